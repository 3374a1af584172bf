package com.mivanix.FeaturesZone.Splash.Helper;

import android.content.Context;
import android.net.Uri;

import com.mivanix.API.LinkMaker;

public class BaseUrlExternal {
    private final Context context;

    public BaseUrlExternal(Context context) {
        this.context = context;
    }

    // true when the url is not on the store's host (site_url)
    public boolean IsChackExternalLink(String url) {
        String host = Uri.parse(url).getHost();
        return host == null || !host.equalsIgnoreCase(Uri.parse(LinkMaker.GetSiteUrl(context)).getHost());
    }
}
