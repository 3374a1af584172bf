package com.mivanix.AppSetting.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

/**
 * Wraps the private SharedPreferences file "pref", where the app keeps its settings, and loads the
 * app's fonts from assets.
 */
public class Pref {
    private final SharedPreferences sp;

    public Pref(Context context) {
        sp = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    public String GetValue(String key, String def) {
        return sp.getString(key, def);
    }

    public boolean GetValue(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void SetValue(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void SetValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static String GetNameFontApp(Context context) {
        return "DejaVuSans.ttf";
    }

    public static Typeface GetFontApp(Context context) {
        // A new Typeface is made from the asset on every call, so code that styles many views
        // should load it once.
        return Typeface.createFromAsset(context.getAssets(), "fonts/" + GetNameFontApp(context));
    }

    public static Typeface GetFontAwesome(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
    }
}
