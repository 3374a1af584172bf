/*
 * Runs the action of a tapped menu item. The code chooses the target, and the item's value is that
 * target's URL, slug or id. Links, products, categories and posts open through ActionManager; the
 * inbox is started directly from the activity.
 */
package com.mivanix.FeaturesZone.PageBuilder.Menu;

import android.app.Activity;
import android.content.Intent;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.FeaturesZone.PageBuilder.Menu.Objects.ObjSlideMenuItem;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.FeaturesZone.PushNotification.Views.ActMsgInbox;
import com.mivanix.FeaturesZone.PushNotification.Views.Notif_ActionManager;

// actions: Notif_ActionManager's "1" link (url), "3" product category (slug), "4" product (id),
// "5" post category (id), "6" post (id), and "7" the message inbox
public class MenuActionManager {
    public static final String Action_Inbox = "7";

    private final Activity activity;

    public MenuActionManager(Activity activity) {
        this.activity = activity;
    }

    public void action(ObjSlideMenuItem item) {
        // Trimming lets " 4" match as "4". A code that matches no branch below does nothing.
        String type = item.GetAction().trim();
        ActionManager manager = new ActionManager(activity);
        if (type.equals(Notif_ActionManager.Action_Link)) {
            manager.goWebViewWithUrl(item.GetValue());
        } else if (type.equals(Notif_ActionManager.Action_Product)) {
            // Id values are parsed as int, and a value that is not a number throws
            // NumberFormatException out of this method.
            manager.goProductPageWithPID(Integer.parseInt(item.GetValue()));
        } else if (type.equals(Notif_ActionManager.Action_CatProduct)) {
            ProductFilter filter = new ProductFilter();
            filter.cat_slug = item.GetValue();
            manager.goProductList(filter);
        } else if (type.equals(Notif_ActionManager.Action_CatPost)) {
            manager.goPostsListWithCatID(Integer.parseInt(item.GetValue()), item.GetTitle());
        } else if (type.equals(Notif_ActionManager.Action_post)) {
            manager.goPostPageWithID(Integer.parseInt(item.GetValue()));
        } else if (type.equals(Action_Inbox)) {
            activity.startActivity(new Intent(activity, ActMsgInbox.class));
        }
    }
}
