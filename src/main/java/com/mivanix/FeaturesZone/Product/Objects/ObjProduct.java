package com.mivanix.FeaturesZone.Product.Objects;

import android.content.Context;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import org.json.JSONArray;
import org.json.JSONObject;

// a product as the store's REST API gives it (WooCommerce shape, plus min_quantity / max_quantity for the basket)
public class ObjProduct {
    // the sale price under the struck regular price (true) or beside it (false)
    public static final boolean Show_Under_Price = false;
    private final JSONObject json;

    public ObjProduct(JSONObject json) {
        this.json = json;
    }

    public int getProductId() {
        return json.optInt("id");
    }

    public String getTitle() {
        return json.optString("name");
    }

    public String getIndexImg() {
        JSONArray images = json.optJSONArray("images");
        return images == null || images.length() == 0 ? "" : images.optJSONObject(0).optString("src");
    }

    public String getShort_Description() {
        return json.optString("short_description");
    }

    public String getType() {
        return json.optString("type", "simple");
    }

    public int getMinBasketQuantity() {
        return json.optInt("min_quantity", 1);
    }

    public int getMaxBasketQuantity() {
        return json.optInt("max_quantity", json.optInt("stock_quantity", 9999));
    }

    // 3 the store asks an inquiry for its price ("inquiry": true); 2 it has no price: price on call
    // (WooCommerce then also says not purchasable); -1 not purchasable; 1 out of stock; 0 buyable
    public int getPurchaseState(Context context) {
        if (json.optBoolean("inquiry")) return 3;
        if (json.optString("price").equals("")) return 2;
        if (!json.optBoolean("purchasable", true)) return -1;
        if (json.optString("stock_status").equals("outofstock")) return 1;
        return 0;
    }

    // the price line of the purchase state in the given colours. variables: the store's way of showing a variable
    // product's price (5 by default); this build has one: its lowest price (WooCommerce's price) after "از"
    public void setHTMLPriceLabel(Context context, TextView price, String regularColor, String onSaleColor,
                                  String priceTextColor, String out_off_stock, String unavailable, String callText,
                                  String callToPrice, int variables, boolean showUnderPrice, String inquiryTitle) {
        String html;
        switch (getPurchaseState(context)) {
            case -1: html = font(priceTextColor, unavailable); break;
            case 1: html = font(priceTextColor, out_off_stock); break;
            case 2: html = font(priceTextColor, callToPrice.equals("") ? callText : callToPrice); break;
            case 3: html = font(priceTextColor, inquiryTitle); break;
            default:
                if (getType().equals("variable")) {
                    html = font(regularColor, "از " + json.optString("price"));
                } else if (json.optBoolean("on_sale")) {
                    html = "<strike>" + font(regularColor, json.optString("regular_price")) + "</strike>"
                            + (showUnderPrice ? "<br>" : " ") + font(onSaleColor, json.optString("sale_price"));
                } else {
                    html = font(regularColor, json.optString("price"));
                }
        }
        price.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }

    private static String font(String color, String text) {
        return "<font color=\"" + color + "\">" + text + "</font>";
    }
}
