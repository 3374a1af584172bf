package com.mivanix.AppSetting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mivanix.API.LinkMaker;
import com.mivanix.FeaturesZone.MainPage.Views.Act_Main;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Objects.ProductFilter;
import com.mivanix.FeaturesZone.UserAccount.Views.Act_DisposablePass;

/**
 * Opens the store's pages for the rest of the app. Most methods build a site URL from LinkMaker
 * and pass it to goWebViewWithUrl, which shows it inside Act_Main; the others start an outside
 * browser or the one-time-password login screen. Every launch passes through start.
 */
public class ActionManager {
    private final Context context;

    public ActionManager(Context context) {
        this.context = context;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the launch work from a context that is not an Activity, such as
     * the application context; without it, such a start throws.
     */
    private void start(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goWebViewWithUrl(String url) {
        start(new Intent(context, Act_Main.class).putExtra(Act_Main.EXTRA_URL, url));
    }

    public void goExternalBrowserWithUrl(String url) {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void goCustomerLogin() {
        start(new Intent(context, Act_DisposablePass.class));
    }

    public void goShoppingCard() {
        goWebViewWithUrl(LinkMaker.GetSiteUrl(context) + "/cart/");
    }

    public void goSearchProduct() {
        // The search query s is empty, and post_type keeps the results to products.
        goWebViewWithUrl(LinkMaker.GetSiteUrl(context) + "/?s=&post_type=product");
    }

    public void goProductPageWithPID(int id) {
        // Products and posts both open by id through getPostSiteUrl: id 42 gives the root plus
        // "/?p=42".
        goWebViewWithUrl(LinkMaker.getPostSiteUrl(context, String.valueOf(id)));
    }

    public void goProductPageWithObject(ObjProduct product) {
        goProductPageWithPID(product.getProductId());
    }

    public void goProductList(ProductFilter filter) {
        goWebViewWithUrl(LinkMaker.GetSiteUrl(context) + "/?product_cat=" + filter.cat_slug);
    }

    public void goPostsListWithCatID(int id, String title) {
        goWebViewWithUrl(LinkMaker.GetSiteUrl(context) + "/?cat=" + id);
    }

    public void goPostPageWithID(int id) {
        goWebViewWithUrl(LinkMaker.getPostSiteUrl(context, String.valueOf(id)));
    }
}
