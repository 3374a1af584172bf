/*
 * Starts Act_Main under Robolectric after TestUtil.shop loads the bundled assets/setting.json into
 * a ShopServer. It prints the toolbar title and the URL last loaded into the main AdvancedWebView
 * and asserts nothing. The settings path is relative, so the test must run with the module
 * directory as its working directory.
 */
package com.mivanix;

import android.widget.TextView;

import com.mivanix.FeaturesZone.MainPage.Views.Act_Main;
import com.mivanix.aftab8.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

import im.delight.android.webview.AdvancedWebView;
import shop.ShopServer;

// the README's start: the launcher under Robolectric on the shipped settings, site_url on the stand-in shop server
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        ShopServer server = TestUtil.shop(new String(Files.readAllBytes(Paths.get("src/main/assets/setting.json")), "UTF-8"));
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        System.out.println("title: " + ((TextView) main.findViewById(R.id.bar_txt_name)).getText());
        System.out.println("page:  " + shadowOf((AdvancedWebView) main.findViewById(R.id.actWebview)).getLastLoadedUrl());
        server.stop();
    }
}
