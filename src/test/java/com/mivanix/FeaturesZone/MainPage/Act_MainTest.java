/*
 * Robolectric tests of the main page against a local ShopServer started with a given setting JSON.
 * Each test builds the activity, then checks the web view's last url, the bar views, the drawer
 * menus, the floating buttons and the intents started. Started activities are read from the
 * ShadowApplication queue. Each getNextStartedActivity consumes one intent, and null means none
 * was started. stop shuts the server after every test, so every test must assign server.
 */
package com.mivanix.FeaturesZone.MainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

import androidx.drawerlayout.widget.DrawerLayout;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.fab_pro.FloatingActionButton;
import com.mivanix.FeaturesZone.MainPage.Views.Act_Main;
import com.mivanix.FeaturesZone.PushNotification.Views.ActMsgInbox;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_DisposablePass;
import com.mivanix.TestUtil;
import com.mivanix.aftab8.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

import shop.ShopServer;

// the main page: the store in the web view, its links, menus, bar buttons and the login gate
@RunWith(RobolectricTestRunner.class)
public class Act_MainTest {
    /**
     * Three menus at positions 1, 2 and 3 hold 2, 1 and 3 items. The menus test finds position 1
     * in the right drawer, where action 4 with value 12 opens ?p=12. It finds position 2 in the
     * left drawer, where action 7 opens the inbox. Position 3 becomes the three floating buttons,
     * where action 3 with value shoes opens ?product_cat=shoes.
     */
    private static final String MENUS = "{\"menus\":[{\"position\":1,\"items\":["
            + "{\"title\":\"a\",\"action\":\"4\",\"value\":\"12\"},{\"title\":\"b\",\"action\":\"1\",\"value\":\"x\"}]},"
            + "{\"position\":2,\"items\":[{\"title\":\"c\",\"action\":\"7\"}]},"
            + "{\"position\":3,\"items\":[{\"title\":\"d\",\"action\":\"1\",\"value\":\"x\"},"
            + "{\"title\":\"e\",\"action\":\"3\",\"value\":\"shoes\"},{\"title\":\"f\",\"action\":\"1\",\"value\":\"x\"}]}]}";
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private ShopServer server;
    private Act_Main main;
    private String site;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so the page has already loaded
     * when the test resumes.
     */
    private void start(String setting) throws Exception {
        server = TestUtil.shop(setting);
        site = TestUtil.site(server);
        main = Robolectric.buildActivity(Act_Main.class).setup().get();
    }

    private ShadowWebView web() {
        return shadowOf((android.webkit.WebView) main.findViewById(R.id.actWebview));
    }

    /**
     * Links in the page open in a new Act_Main that carries the target in EXTRA_URL. This checks
     * that intent and consumes it.
     */
    private void assertOpened(String url) {
        Intent next = app.getNextStartedActivity();
        assertEquals(Act_Main.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra(Act_Main.EXTRA_URL));
    }

    @Test
    public void showsStore() throws Exception {
        // The subdomain url is stored before start, so the bar shows the matching subdomain's
        // name. With NAVIGATION_BUTTON 1, the cart and search buttons are expected to be gone.
        new Pref(RuntimeEnvironment.getApplication()).SetValue("subdomain_url", "http://b.example/");
        start("{\"NAVIGATION_BUTTON\":1,\"subdomains\":[{\"url\":\"http://b.example/\",\"name\":\"شعبه دو\"}]}");
        assertEquals(site, web().getLastLoadedUrl());
        assertEquals("شعبه دو", main.<android.widget.TextView>findViewById(R.id.bar_txt_name).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.bar_rl_buy).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.bar_rl_search).getVisibility());
    }

    @Test
    public void recreatedPageKeepsItsUrl() throws Exception {
        server = TestUtil.shop("{}");
        // After recreate, the rebuilt page loads the site again and starts no other activity.
        main = Robolectric.buildActivity(Act_Main.class).setup().recreate().get();
        assertNull(app.getNextStartedActivity());
        assertEquals(TestUtil.site(server), web().getLastLoadedUrl());
    }

    @Test
    public void linksAndFullscreen() throws Exception {
        start("{}");
        android.webkit.WebView view = main.findViewById(R.id.actWebview);
        // A link on the store's own host loads in place. A link on another host leaves the app as
        // an intent whose data is that url.
        web().getWebViewClient().shouldOverrideUrlLoading(view, site + "/shop/");
        assertEquals(site + "/shop/", web().getLastLoadedUrl());
        assertNull(app.getNextStartedActivity());
        web().getWebViewClient().shouldOverrideUrlLoading(view, "http://other.example/a");
        assertEquals("http://other.example/a", app.getNextStartedActivity().getDataString());
        // A download is handed off as an ACTION_VIEW intent for the file's url.
        web().getDownloadListener().onDownloadStart(site + "/f.pdf", "", "", "application/pdf", 1);
        Intent download = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(site + "/f.pdf", download.getDataString());

        WebChromeClient chrome = web().getWebChromeClient();
        // An empty lambda serves as the CustomViewCallback. Showing and hiding a custom view
        // should toggle the window's fullscreen flag.
        chrome.onShowCustomView(new View(main), () -> { });
        assertTrue(fullscreen());
        chrome.onHideCustomView();
        assertFalse(fullscreen());
    }

    private boolean fullscreen() {
        return (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    // nothing draws under Robolectric: run the drawer's slide by hand
    private void slide(DrawerLayout drawer) {
        // Ten steps of 100 ms advance the clock by one second. Each computeScroll moves the
        // drawer's slide one step.
        for (int i = 0; i < 10; i++) {
            shadowOf(main.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            drawer.computeScroll();
        }
        shadowOf(main.getMainLooper()).idle();
    }

    // a drawer's first menu item
    private static View item(ViewGroup container) {
        // This follows child 0 three levels down, so it depends on how the menu views are nested
        // in the container.
        return ((ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void menus() throws Exception {
        start(MENUS);
        DrawerLayout drawer = main.findViewById(R.id.main_drawer_layout);
        ViewGroup right = main.findViewById(R.id.frg_webview_rl_right_menu_container);
        ViewGroup left = main.findViewById(R.id.frg_webview_rl_left_menu_container);
        main.findViewById(R.id.bar_rl_menu_righti).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(right));
        main.findViewById(R.id.bar_rl_menu_lefti).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(left));

        // Clicking an item should also close its drawer, which the slide and the assert after it
        // confirm.
        item(right).performClick();
        assertOpened(site + "/?p=12");
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(right));
        item(left).performClick();
        assertEquals(ActMsgInbox.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        ViewGroup fab = main.findViewById(R.id.frg_webview_content_fab_menu);
        java.util.List<View> buttons = new java.util.ArrayList<>();
        // Children are filtered by type, so nothing else in the menu is counted. The expected
        // three matches the three items of the position 3 menu.
        for (int i = 0; i < fab.getChildCount(); i++) {
            if (fab.getChildAt(i) instanceof FloatingActionButton) {
                buttons.add(fab.getChildAt(i));
            }
        }
        assertEquals(3, buttons.size());
        buttons.get(1).performClick();
        assertOpened(site + "/?product_cat=shoes");
    }

    @Test
    public void noMenus() throws Exception {
        // An empty menus list hides both bar menu buttons and locks both drawers closed.
        start("{\"menus\":[]}");
        DrawerLayout drawer = main.findViewById(R.id.main_drawer_layout);
        assertEquals(View.GONE, main.findViewById(R.id.bar_rl_menu_righti).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.bar_rl_menu_lefti).getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(main.findViewById(R.id.frg_webview_rl_right_menu_container)));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(main.findViewById(R.id.frg_webview_rl_left_menu_container)));
    }

    @Test
    public void cartAndSearch() throws Exception {
        // With an empty setting, the cart shows and the bar name is app_name. Cart opens /cart/,
        // and search opens /?s=&post_type=product.
        start("{}");
        assertEquals(View.VISIBLE, main.findViewById(R.id.bar_rl_buy).getVisibility());
        assertEquals(main.getString(R.string.app_name), main.<android.widget.TextView>findViewById(R.id.bar_txt_name).getText().toString());
        main.findViewById(R.id.bar_rl_buy).performClick();
        assertOpened(site + "/cart/");
        main.findViewById(R.id.bar_rl_search).performClick();
        assertOpened(site + "/?s=&post_type=product");
    }

    @Test
    public void loginRequired() throws Exception {
        // With ENTER_WITH_LOGIN and no login, the page starts Act_DisposablePass. The server is
        // stopped before the second start because start launches a new one. Once pref_islogin2 is
        // true, nothing is started.
        start("{\"ENTER_WITH_LOGIN\":true}");
        assertEquals(Act_DisposablePass.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        server.stop();
        new Pref(RuntimeEnvironment.getApplication()).SetValue("pref_islogin2", true);
        start("{\"ENTER_WITH_LOGIN\":true}");
        assertNull(app.getNextStartedActivity());
    }
}
