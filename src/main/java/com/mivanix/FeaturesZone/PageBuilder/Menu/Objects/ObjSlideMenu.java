/*
 * Parses the settings JSON into its menus, each holding a position and its items in array order;
 * GetMenu is the only way to build one.
 */
package com.mivanix.FeaturesZone.PageBuilder.Menu.Objects;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

// one of the settings' "menus": position 1 right drawer, 2 left drawer, 3/4 floating button (right/left)
public class ObjSlideMenu {
    private final int position;
    private final List<ObjSlideMenuItem> items = new ArrayList<>();

    private ObjSlideMenu(JSONObject json) throws JSONException {
        // A missing position reads as 0, which is outside the listed positions.
        position = json.optInt("position");
        JSONArray jsonItems = json.optJSONArray("items");
        for (int i = 0; jsonItems != null && i < jsonItems.length(); i++) {
            items.add(new ObjSlideMenuItem(jsonItems.getJSONObject(i)));
        }
    }

    public static List<ObjSlideMenu> GetMenu(String settingsJson) {
        List<ObjSlideMenu> menus = new ArrayList<>();
        try {
            JSONArray jsonMenus = new JSONObject(settingsJson).getJSONArray("menus");
            for (int i = 0; i < jsonMenus.length(); i++) {
                menus.add(new ObjSlideMenu(jsonMenus.getJSONObject(i)));
            }
        } catch (JSONException e) {
            // One bad menu or item, or a missing "menus" array, empties the whole list instead of
            // keeping the menus already read.
            menus.clear();
        }
        return menus;
    }

    public int GetPositon() {
        return position;
    }

    public List<ObjSlideMenuItem> GetItems(Context context) {
        return items;
    }

    public static float pxFromDp(Context context, float dp) {
        // 16 dp at density 2 gives 32 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
