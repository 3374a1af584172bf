package com.mivanix.AppSetting;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivanix.AppSetting.pref.Pref;

/**
 * Walks a view tree from its root and gives every TextView in it the app font from Pref.
 */
public class TFace {
    public static void overrideFonts(Context context, View v) {
        overrideFonts(Pref.GetFontApp(context), v);
    }

    private static void overrideFonts(Typeface font, View v) {
        // A ViewGroup is only descended into. Leaves that are TextViews, including subclasses such
        // as Button and EditText, get the font, and any other view is left as it is.
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                overrideFonts(font, vg.getChildAt(i));
            }
        } else if (v instanceof TextView) {
            ((TextView) v).setTypeface(font);
        }
    }
}
