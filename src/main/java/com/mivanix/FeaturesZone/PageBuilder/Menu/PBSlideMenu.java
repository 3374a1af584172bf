/*
 * Each row is a plain TextView in the app font, with 16 dp padding on every side and 16 sp text.
 * The rows stack in a vertical LinearLayout, which the ScrollView wraps to fill its RelativeLayout
 * parent.
 */
package com.mivanix.FeaturesZone.PageBuilder.Menu;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Objects.ObjSlideMenu;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Objects.ObjSlideMenuItem;

// a drawer's list of menu items; a click closes the drawer and runs the item's action
public class PBSlideMenu extends ScrollView {

    public PBSlideMenu(Activity activity, ObjSlideMenu menu, DrawerLayout drawer, RelativeLayout container) {
        super(activity);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) ObjSlideMenu.pxFromDp(activity, 16);
        // The font is loaded once and shared by all rows, since GetFontApp reads the asset again
        // on each call.
        Typeface font = Pref.GetFontApp(activity);
        for (ObjSlideMenuItem item : menu.GetItems(activity)) {
            TextView row = new TextView(activity);
            row.setText(item.GetTitle());
            row.setTextSize(16);
            row.setTypeface(font);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> {
                // The drawer is closed first, so it is already sliding shut when the action opens
                // another screen or page.
                drawer.closeDrawer(container);
                new MenuActionManager(activity).action(item);
            });
            list.addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        addView(list);
    }
}
