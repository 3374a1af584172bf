package com.mivanix.FeaturesZone.Language.Helper;

import android.content.Context;

import com.mivanix.AppSetting.pref.Pref;

/**
 * Reads the chosen language code from Pref, "fa" when none is stored, and derives the reading
 * direction and the calendar from it.
 */
public class LangSetting {
    public enum CalendarType {LUNAR, SOLAR, GREGORIAN}

    public static class Language {
        private final String code;

        Language(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public boolean isRtl() {
            // Only "fa" and "ar" read right to left. "en" gives LTR and, below, the Gregorian
            // calendar; "fa" gives the solar calendar and "ar" the lunar one.
            return code.equals("fa") || code.equals("ar");
        }

        public CalendarType getCalendarType() {
            return code.equals("fa") ? CalendarType.SOLAR : code.equals("ar") ? CalendarType.LUNAR : CalendarType.GREGORIAN;
        }
    }

    private final Pref pref;

    public LangSetting(Context context) {
        pref = new Pref(context);
    }

    public Language getCurrentLang() {
        return new Language(pref.GetValue("pref_lang", "fa"));
    }
}
