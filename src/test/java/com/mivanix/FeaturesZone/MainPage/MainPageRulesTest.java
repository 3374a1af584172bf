/*
 * Robolectric tests of the main page's rules, each fed stored preferences or literal input. They
 * cover which urls BaseUrlExternal counts as external, how ObjSlideMenu.GetMenu parses menus, what
 * HelperClass.Encode_Url escapes, and when the status-bar colour counts as light.
 */
package com.mivanix.FeaturesZone.MainPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Objects.ObjSlideMenu;
import com.mivanix.FeaturesZone.Splash.Helper.BaseUrlExternal;
import com.mivanix.Helper.HelperClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

// the main page's rules: which links leave the app, the menus' parsing, url encoding, status bar colour
@RunWith(RobolectricTestRunner.class)
public class MainPageRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void externalLinks() {
        new Pref(context).SetValue("pref_jsonsetting", "{\"site_url\":\"https://shop.example/\"}");
        BaseUrlExternal base = new BaseUrlExternal(context);
        assertFalse(base.IsChackExternalLink("http://SHOP.example/a/?p=1"));
        assertTrue(base.IsChackExternalLink("https://www.shop.example/"));
        assertTrue(base.IsChackExternalLink("https://other.example/shop.example"));
        assertTrue(base.IsChackExternalLink("tel:0211234"));
    }

    @Test
    public void menusByPosition() {
        List<ObjSlideMenu> menus = ObjSlideMenu.GetMenu("{\"menus\":[{\"position\":2,\"items\":[]},"
                + "{\"position\":4,\"items\":[{\"title\":\"t\",\"pic\":\"p\",\"action\":\"1\",\"value\":\"v\"}]}]}");
        // Menus come back in input order with their positions, and a menu with no items gives an
        // empty item list.
        assertEquals(2, menus.size());
        assertEquals(2, menus.get(0).GetPositon());
        assertEquals(0, menus.get(0).GetItems(context).size());
        assertEquals(4, menus.get(1).GetPositon());
        assertEquals("t", menus.get(1).GetItems(context).get(0).GetTitle());
        assertEquals("p", menus.get(1).GetItems(context).get(0).GetPic());
        // A non-object item, or JSON that is cut off, makes GetMenu return an empty list for the
        // whole input.
        assertEquals(0, ObjSlideMenu.GetMenu("{\"menus\":[{\"position\":1,\"items\":[1]}]}").size());
        assertEquals(0, ObjSlideMenu.GetMenu("{\"menus\":").size());
    }

    @Test
    public void encodeUrl() {
        // Characters outside the kept set become percent-encoded UTF-8 bytes; for example, the
        // space becomes %20.
        assertEquals("http://a.example/x%20y?s=%DA%A9%D9%81%D8%B4", HelperClass.Encode_Url("http://a.example/x y?s=کفش"));
        assertEquals("", HelperClass.Encode_Url(""));
        // % is in the kept set, so an existing escape such as %20 is not encoded a second time.
        assertEquals("http://a.example/x%20y.png", HelperClass.Encode_Url("http://a.example/x%20y.png"));
    }

    @Test
    public void statusBarColour() {
        // The colour is stored as hex without #. A near-white value counts as light and a
        // near-black one does not.
        new Pref(context).SetValue("COLOR_GENERAL_STATUSBAR_BG", "fafafa");
        assertTrue(App_Setting.ColorStatusbarIsLight(context));
        new Pref(context).SetValue("COLOR_GENERAL_STATUSBAR_BG", "202020");
        assertFalse(App_Setting.ColorStatusbarIsLight(context));
    }
}
