/*
 * Wraps an HTML body in a page that sets its text direction and a font loaded from the app's
 * assets.
 */
package com.mivanix.Helper;

import android.view.View;

public class HTMLBuilder {
    public static String SetFontHtml(int dir, String font, String body, String size) {
        // size is taken as CSS px; any direction other than RTL gives ltr.
        return "<html dir=\"" + (dir == View.LAYOUT_DIRECTION_RTL ? "rtl" : "ltr") + "\"><head><meta charset=\"utf-8\">"
                + "<style>@font-face{font-family:app;src:url('file:///android_asset/fonts/" + font + "');}"
                + "body{font-family:app;font-size:" + size + "px;}</style></head><body>" + body + "</body></html>";
    }
}
