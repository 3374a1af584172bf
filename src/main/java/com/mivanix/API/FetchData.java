/*
 * Posts name-value pairs as a URL-encoded form body to a link on a new background thread, then
 * hands back the response text or the exception on the main thread through the stored onComplete.
 * Call setCallBack before excute, because both result paths call the stored callback.
 */
package com.mivanix.API;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

// posts the pairs form-encoded off the main thread and answers on the main thread
public class FetchData {
    private onComplete callBack;

    public FetchData(Context context) {
    }

    public void setCallBack(onComplete callBack) {
        this.callBack = callBack;
    }

    public void excute(final String link, final ArrayList<NameValuePair> pairs) {
        // The handler is bound to the main looper, not the caller's thread, so onDone and onError
        // always run on the UI thread, whichever thread called excute.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                StringBuilder form = new StringBuilder();
                // Joins the pairs as name=value with & between them, percent-encoding each side.
                // For example, (q, "a b") and (n, "1") give q=a%20b&n=1. An empty list sends an
                // empty body.
                for (NameValuePair pair : pairs)
                    form.append(form.length() == 0 ? "" : "&").append(Uri.encode(pair.getName())).append('=').append(Uri.encode(pair.getValue()));
                HttpURLConnection con = (HttpURLConnection) new URL(link).openConnection();
                // Enabling output makes HttpURLConnection send the request as a POST rather than a
                // GET.
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = con.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // An HTTP status of 400 or above makes getInputStream throw, so the call ends in
                // onError and no body is read.
                try (InputStream in = con.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                } finally {
                    // Disconnecting in finally runs whether or not reading the body succeeded.
                    con.disconnect();
                }
                final String result = body.toString("UTF-8");
                handler.post(() -> callBack.onDone(result));
            } catch (final Exception e) {
                // This catches every failure, from a malformed link or a network error to a bad
                // status.
                handler.post(() -> callBack.onError(e));
            }
        }).start();
    }

    public interface onComplete {
        void onDone(String result);

        void onError(Exception e);
    }
}
