/*
 * Stand-in for im.delight.android.webview.AdvancedWebView (the Android-AdvancedWebView library, not served by a
 * registry): a plain WebView with the members this app calls.
 */
package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    protected Listener mListener;

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Activity activity, Listener listener) {
        mListener = listener;
    }

    // goes back in the history; true when there is nothing to go back to
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }
}
