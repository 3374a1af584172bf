/*
 * Starts a local ShopServer, saves the given settings JSON to preferences with site_url aimed at
 * it, and polls conditions while running the Robolectric main looper, failing after ten seconds.
 */
package com.mivanix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mivanix.AppSetting.pref.Pref;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import shop.ShopServer;

// the stand-in shop server on 127.0.0.1 with site_url pointed at it, and the main looper waits
public class TestUtil {

    public static ShopServer shop(String settingJson) throws Exception {
        // Port 0 makes the system pick a free port, which site reads back.
        ShopServer server = new ShopServer(0);
        JSONObject json = new JSONObject(settingJson);
        json.put("site_url", site(server));
        new Pref(RuntimeEnvironment.getApplication()).SetValue("pref_jsonsetting", json.toString());
        return server;
    }

    public static String site(ShopServer server) {
        return "http://127.0.0.1:" + server.getPort();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            // Idling the main looper runs queued UI-thread work that may make the condition true.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
