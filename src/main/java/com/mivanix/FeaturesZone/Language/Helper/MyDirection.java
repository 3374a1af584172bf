package com.mivanix.FeaturesZone.Language.Helper;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import java.util.Locale;

/**
 * Fixes the language once, at construction, so a later change needs a new instance. Init returns a
 * copy of the context set to that locale, and the two getters give the matching view directions.
 */
public class MyDirection {
    private final Context context;
    private final LangSetting.Language lang;

    public MyDirection(Context context) {
        this.context = context;
        lang = new LangSetting(context).getCurrentLang();
    }

    public Context Init() {
        // The configuration is copied so that the context's own resources keep their locale; only
        // the returned context uses the new one.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(lang.getCode()));
        return context.createConfigurationContext(configuration);
    }

    public int GetLayoutDirection() {
        return lang.isRtl() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
    }

    public int GetTextDirection() {
        return lang.isRtl() ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR;
    }
}
