package com.mivanix.API;

import android.content.Context;

import com.mivanix.AppSetting.App_Setting;

public class LinkMaker {

    public static String GetSiteUrl(Context context) {
        return new App_Setting(context).GetValue("site_url", "").replaceAll("/+$", "");
    }

    public static String getPostSiteUrl(Context context, String id) {
        return GetSiteUrl(context) + "/?p=" + id;
    }
}
