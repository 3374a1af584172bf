/*
 * Routes a tapped notification message to a screen through ActionManager, choosing the screen by
 * comparing the message's trimmed type with the code constants below. Product, post-category and
 * post actions parse the content as an integer id, so non-numeric content throws
 * NumberFormatException. A link opens the content as a URL in a web view, and a product category
 * uses it as the category slug.
 */
package com.mivanix.FeaturesZone.PushNotification.Views;

import android.content.Context;

import com.mivanix.AppSetting.ActionManager;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.FeaturesZone.PushNotification.Objects.ObjMessage;

public class Notif_ActionManager {
    public static final String Action_Link = "1";
    public static final String Action_Product = "4";
    public static final String Action_CatProduct = "3";
    public static final String Action_CatPost = "5";
    public static final String Action_post = "6";

    Context ctx;

    public Notif_ActionManager(Context ctx) {
        this.ctx = ctx;

    }

    /**
     * A type that matches none of the five codes does nothing. A post-category action passes the
     * message title along with the parsed id.
     */
    public void action(ObjMessage msg) {

        if (msg.getType().trim().equals(Action_Product)) {
            ActionManager manager = new ActionManager(ctx);
            manager.goProductPageWithPID(Integer.parseInt(msg.getContent()));
        } else if (msg.getType().trim().equals(Action_Link)) {
            ActionManager manager = new ActionManager(ctx);
            manager.goWebViewWithUrl(msg.getContent());
        } else if (msg.getType().trim().equals(Action_CatProduct)) {
            ProductFilter filter = new ProductFilter();
            filter.cat_slug = msg.getContent();
            ActionManager manager = new ActionManager(ctx);
            manager.goProductList(filter);
        } else if (msg.getType().trim().equals(Action_CatPost)) {
            ActionManager manager = new ActionManager(ctx);
            manager.goPostsListWithCatID(Integer.parseInt(msg.getContent()),msg.getTitle());
        }

        else if (msg.getType().trim().equals(Action_post)) {
            ActionManager manager = new ActionManager(ctx);
            manager.goPostPageWithID(Integer.parseInt(msg.getContent()) );
        }

    }
}
