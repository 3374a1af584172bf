/*
 * Logs the customer in by sending the user and password to the store's login endpoint through
 * FetchData, then reading the "result" object of the JSON answer. On success it can save the
 * customer record and password in Pref and post the same credentials to the site's login page in a
 * web view. It then reports STATUS_LOGGED_IN to the caller. Any failure only shows a toast, and
 * only when showMsg is set.
 */
package com.mivanix.FeaturesZone.UserAccount.Helper;

import android.app.Activity;
import android.net.Uri;
import android.widget.Toast;

import com.mivanix.API.FetchData;
import com.mivanix.API.LinkMaker;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.ToastAlert;
import com.mivanix.aftab8.R;

import im.delight.android.webview.AdvancedWebView;

import org.json.JSONException;
import org.json.JSONObject;

// logs the customer in with the store; calls back only once logged in
public class LoginManager {
    /**
     * The only status this class ever passes to the callback.
     */
    public static final int STATUS_LOGGED_IN = 1;

    private final Activity activity;
    private final LoginCallBack callBack;

    public LoginManager(Activity activity, LoginCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    // showMsg: tell the user why it failed; saveInfo: keep the customer in the preferences; signInWebView: log the web view into the site
    public void loginWithUserPass(final String user, final String pass, final AdvancedWebView webView,
                                  final boolean showMsg, final boolean saveInfo, final boolean signInWebView) {
        FetchData fetchData = new FetchData(activity);
        fetchData.setCallBack(new FetchData.onComplete() {
            @Override
            public void onDone(String res) {
                try {
                    // Expects a body like {"result":{"status":...}}; a missing key or unparsable
                    // text throws JSONException and falls to the server-error toast.
                    JSONObject result = new JSONObject(res).getJSONObject("result");
                    // A false status stops here with the server's own message, so the callback is
                    // never reached on failure.
                    if (!result.getBoolean("status")) {
                        Show(result.getString("msg"));
                        return;
                    }
                    if (saveInfo) {
                        Pref pref = new Pref(activity);
                        // The customer object is stored as JSON text, the form
                        // ObjCustomer.GetCustomer(String) reads back.
                        pref.SetValue("pref_infologin2", result.getJSONObject("customer").toString());
                        pref.SetValue("pref_passlogin", pass);
                        pref.SetValue("pref_islogin2", true);
                    }
                    // Posts log and pwd as a form, each percent-encoded so an & or = in them can't
                    // split the fields, giving the web view its own site session.
                    if (signInWebView)
                        webView.postUrl(LinkMaker.Link_Login_Site(activity), ("log=" + Uri.encode(user) + "&pwd=" + Uri.encode(pass)).getBytes());
                    // Reached only after any saving and web view posting have run.
                    callBack.onDone(STATUS_LOGGED_IN);
                } catch (JSONException e) {
                    Show(activity.getString(R.string.error_on_server));
                }
            }

            @Override
            public void onError(Exception e) {
                // Every request failure is shown as no connection, whatever its cause.
                Show(activity.getString(R.string.no_internet));
            }

            // Shared by both failure paths; with showMsg false a failure passes silently and the
            // caller hears nothing.
            void Show(String msg) {
                if (showMsg) ToastAlert.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
        fetchData.excute(LinkMaker.Link_POST_Login(activity), LinkMaker.ValuePair_POST_Login(user, pass));
    }

    public interface LoginCallBack {
        void onDone(int status);
    }
}
