package com.mivanix.AppSetting;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.mivanix.AppSetting.pref.Pref;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the app's settings from one JSON text kept in Pref under "pref_jsonsetting" and answers
 * typed lookups, each with a default the caller gives. Text that fails to parse, including the
 * empty default, leaves an empty object, so every getter then returns its default. price_view and
 * loginPage are taken once, in the constructor.
 */
public class App_Setting {
    private JSONObject json;
    public JSONObject price_view;
    public JSONObject loginPage;

    public App_Setting(Context context) {
        this(new Pref(context).GetValue("pref_jsonsetting", ""));
    }

    public App_Setting(String jsonSetting) {
        try {
            json = new JSONObject(jsonSetting);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        price_view = GetSection("price_view");
        loginPage = GetSection("login_page");
    }

    /**
     * Never returns null: a missing or non-object section becomes a fresh empty object, so callers
     * can chain opt calls on it.
     */
    private JSONObject GetSection(String name) {
        JSONObject section = json.optJSONObject(name);
        return section == null ? new JSONObject() : section;
    }

    public int GetValue(String key, int def) {
        return json.optInt(key, def);
    }

    public boolean GetValue(String key, boolean def) {
        return json.optBoolean(key, def);
    }

    public String GetValue(String key, String def) {
        return json.optString(key, def);
    }

    public JSONObject Get_Icode() {
        return GetSection("icode");
    }

    public boolean getPrimaryBoolean(String section, String key, boolean def) {
        return GetSection(section).optBoolean(key, def);
    }

    public String getPrimaryString(String section, String key, String def) {
        return GetSection(section).optString(key, def);
    }

    public static boolean ColorStatusbarIsLight(Context context) {
        // The stored colour is hex without the "#", and a value Color.parseColor rejects throws
        // IllegalArgumentException. A luminance above 0.5 counts as light.
        int color = Color.parseColor("#" + new Pref(context).GetValue("COLOR_GENERAL_STATUSBAR_BG", "f53600"));
        return ColorUtils.calculateLuminance(color) > 0.5;
    }
}
