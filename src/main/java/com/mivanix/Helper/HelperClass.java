package com.mivanix.Helper;

import android.net.Uri;

public class HelperClass {
    // percent-encodes what a URL can't hold, keeping its own marks and escapes
    public static String Encode_Url(String url) {
        return url == null ? "" : Uri.encode(url, ":/?#[]@!$&'()*+,;=%~");
    }
}
