/*
 * Hosts the main web-page fragment. On first run it seeds pref_jsonsetting from
 * assets/setting.json. It takes the url from the EXTRA_URL extra or from the site_url setting, and
 * puts the fragment straight into the window's content. Back steps through the web view's history
 * before leaving the activity.
 */
package com.mivanix.FeaturesZone.MainPage.Views;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.MainPage.Views.Frg.Frg_Main_Webview;

import java.io.IOException;
import java.util.Scanner;

public class Act_Main extends AppCompatActivity {
    public static final String EXTRA_URL = "url";
    private Frg_Main_Webview frg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Pref pref = new Pref(this);
        // Seeding happens only while the stored setting is empty, so a setting already saved is
        // kept.
        if (pref.GetValue("pref_jsonsetting", "").equals("")) {
            try (Scanner scanner = new Scanner(getAssets().open("setting.json"), "UTF-8")) {
                // The \A delimiter makes next() return the whole stream as one token.
                pref.SetValue("pref_jsonsetting", scanner.useDelimiter("\\A").next());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without the extra, as on a normal launch, the page opens the store's site_url.
        if (url == null) {
            url = new App_Setting(this).GetValue("site_url", "");
        }
        frg = Frg_Main_Webview.newInstance(url, "");
        // The fragment replaces android.R.id.content, so the activity needs no layout of its own.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, frg).commit();
    }

    @Override
    public void onBackPressed() {
        if (frg.getWebView().canGoBack()) {
            frg.onback();
        } else {
            super.onBackPressed();
        }
    }
}
