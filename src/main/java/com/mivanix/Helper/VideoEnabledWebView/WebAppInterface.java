package com.mivanix.Helper.VideoEnabledWebView;

import android.app.Activity;

// the pages' "Android" JavaScript object; the app offers them no call yet
public class WebAppInterface {

    /**
     * The activity is not kept. The object has no methods for the pages to call.
     */
    public WebAppInterface(Activity activity) {
    }
}
