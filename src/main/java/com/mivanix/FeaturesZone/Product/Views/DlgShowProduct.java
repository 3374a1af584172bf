/*
 * Shows a quick-view dialog for one product, with its title, image, a shortened description in a
 * WebView, a price label and basket controls. onCreate inflates the layout and then calls
 * FindView, SetSetting, Listener and init in that order; init relies on the colors from SetSetting
 * and on app_setting, which is built just before. The add, subtract and count controls change the
 * stored quantity through BasketManager, and refreshBasketCount then re-reads that quantity to
 * update the subtract icon and the count's visibility. Tapping the card or the description opens
 * the full product page and dismisses the dialog.
 */
package com.mivanix.FeaturesZone.Product.Views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.mivanix.AppSetting.ActionManager;
import com.mivanix.AppSetting.App_Setting;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.CustomViewes.InputDialogs.GetNumberDialog;
import com.mivanix.FeaturesZone.Language.Helper.MyDirection;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.Helper.HTMLBuilder;
import com.mivanix.Helper.HelperClass;
import com.mivanix.aftab8.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DlgShowProduct extends Dialog{

    private final ObjProduct objProduct;
    private final Context context;
    /**
     * App font applied to the title, price and count text views in FindView.
     */
    private final Typeface TF;
    private App_Setting app_setting;
    private Pref pref;
    /**
     * Each is "#" plus a hex value read from Pref; all three are passed to the price label in
     * init.
     */
    private String regularColor, onSaleColor, priceTextColor;
    private CardView crd_main;
    private ImageView pro_img;
    private TextView pro_name;
    private TextView price;
    private WebView txt_short;
    private TextView txtAdd, txtSub;
    private TextView txtCount;
    private final MyDirection mydir;

    /**
     * The font and direction helper are built here so they are ready when FindView styles the
     * views during onCreate.
     */
    public DlgShowProduct(Context context, ObjProduct objProduct) {
        super(context);
        this.objProduct = objProduct;
        this.context = context;
        mydir = new MyDirection(context);
        TF = Pref.GetFontApp(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_show_pro);
        // A transparent window background leaves only the inflated layout visible, not the default
        // dialog backdrop.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must exist before init, which reads price_view and other settings from it.
        app_setting=new App_Setting(context);
        FindView();
        SetSetting();
        Listener();
        init();

    }
    /**
     * Stored colors carry no "#", so a missing key such as COLOR_PRODUCTCELL_PRICE_TEXT falls back
     * to "1aac1a" and becomes "#1aac1a".
     */
    private void SetSetting(){
        pref = new Pref(context);
        regularColor = "#" + pref.GetValue("COLOR_PRODUCTCELL_PRICE_TEXT", "1aac1a");
        onSaleColor = "#" + pref.GetValue("COLOR_PRODUCTCELL_OFFPRICE_TEXT", "ff0000");
        priceTextColor="#"+pref.GetValue("UNAVAILABLE_PRODUCT_COLOR","000000");
    }

    /**
     * Must run after setContentView, because findViewById returns views only from the inflated
     * layout.
     */
    private void FindView() {
        pro_name = findViewById(R.id.dlg_show_product_txt_title);
        pro_name.setTextDirection(mydir.GetTextDirection());
        pro_name.setTypeface(TF);
        txt_short = findViewById(R.id.dlg_show_product_webview_short);
        WebSettings settings = txt_short.getSettings();
        // These settings apply to the HTML description that init loads into this WebView.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        txt_short.setHorizontalScrollBarEnabled(false);
        txt_short.setVerticalScrollBarEnabled(false);
        pro_img = findViewById(R.id.dlg_show_product_img_product);
        price = findViewById(R.id.dlg_show_product_txt_price);
        price.setTextDirection(mydir.GetTextDirection());
        price.setTypeface(TF);
        crd_main = findViewById(R.id.dlg_show_product_cv_main);
        crd_main.setTextDirection(mydir.GetTextDirection());
        // The add and subtract controls are TextViews that show glyphs from the icon font set
        // below, so changing their text changes the icon.
        txtAdd =  findViewById(R.id.dlg_show_product_img_arrow_point_add);
        txtSub =  findViewById(R.id.dlg_show_product_img_arrow_point_sub);
        txtCount =  findViewById(R.id.dlg_show_product_txt_count);
        txtCount.setTypeface(TF);
        Typeface font_icon= Pref.GetFontAwesome(context);
        txtAdd.setTypeface(font_icon);
        txtSub.setTypeface(font_icon);

    }

    /**
     * Fills the views from objProduct and sets the visibility of the basket controls.
     */
    private void init() {
        pro_name.setText(objProduct.getTitle());
        String imgAddress = objProduct.getIndexImg();
        imgAddress = HelperClass.Encode_Url(imgAddress);
        // An empty encoded address hides the image view entirely rather than loading nothing.
        if (imgAddress.equals("")) {
            pro_img.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(HelperClass.Encode_Url(imgAddress)).into(pro_img);
        }
        String short_Description = objProduct.getShort_Description();
        if (!short_Description.equals("")) {
            // Long text is cut, so a 450-character description shows its first 300 characters
            // followed by "  ...".
            if (short_Description.length() > 300)
                short_Description = short_Description.substring(0, 300) + "  ...";
            txt_short.setVisibility(View.VISIBLE);
            // Wraps the text in HTML with the current layout direction, the app font name and a
            // size of 14.
            String html = HTMLBuilder.SetFontHtml(mydir.GetLayoutDirection(), Pref.GetNameFontApp(getContext()), short_Description, "14");
            txt_short.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
        } else {
            txt_short.setVisibility(View.GONE);
        }
        // These labels are fallbacks, kept when price_view lacks the matching key.
        String out_off_stock = "\u0646\u0627\u0645\u0648\u062c\u0648\u062f";
        String unavailable = "غیر قابل فروش";
        JSONObject price_view = app_setting.price_view;
        int variables ;
        // The reads stop at the first missing key, so if "unavailable" is absent, out_off_stock
        // keeps its JSON value, unavailable keeps its default and variables becomes 5.
        try {
            out_off_stock = price_view.getString("out_off_stock");
            unavailable = price_view.getString("unavailable");
            variables = price_view.getInt("variables");
        } catch (JSONException e) {
            e.printStackTrace();
            variables=5;
        }
        // Empty when the setting is absent; it is handed to the price label together with the
        // fixed call text.
        String callToPrice=app_setting.GetValue("calltoprice_price","");
        objProduct.setHTMLPriceLabel(context,price, regularColor, onSaleColor, priceTextColor,
                out_off_stock, unavailable, "تماس بگیرید",callToPrice,
                variables, ObjProduct.Show_Under_Price, app_setting.GetValue(
                        "products_inquiry_title", context.getResources().getString(R.string.inquiry)));
        refreshBasketCount();
        long count_of_pro = new BasketManager(context).getBasketCount(objProduct.getProductId());
        txtCount.setText(Long.toString(count_of_pro));
        // A count of 0, or any variable product, hides both subtract and count; a count of 1 shows
        // a trash icon, and a count of 2 or more shows a minus icon.
        if (count_of_pro == 0 || objProduct.getType().equals("variable")) {
            txtSub.setVisibility(View.GONE);
            txtCount.setVisibility(View.GONE);
        } else if (count_of_pro == 1) {
            txtSub.setText(context.getResources().getString(R.string.font_awesome_trash));
            txtSub.setVisibility(View.VISIBLE);
            txtCount.setVisibility(View.VISIBLE);
        } else {
            txtSub.setText(context.getResources().getString(R.string.font_awesome_minus));
            txtSub.setVisibility(View.VISIBLE);
            txtCount.setVisibility(View.VISIBLE);
        }
        // -1 hides add, 0 shows a plus icon, 1 shows a call icon only when
        // is_calltoprice_outofstock is set, and 2 or 3 show a call icon. Any other value leaves
        // the add control as the layout defines it.
        int purchaseState=objProduct.getPurchaseState(context);
        switch (purchaseState){
            case -1:
                txtAdd.setVisibility(View.GONE);
                break;
            case 0:
                txtAdd.setVisibility(View.VISIBLE);
                txtAdd.setText(context.getResources().getString(R.string.font_awesome_pluse));
                break;
            case 1:
                if(app_setting.GetValue("is_calltoprice_outofstock",false)){
                    txtAdd.setVisibility(View.VISIBLE);
                    txtAdd.setText(context.getResources().getString(R.string.font_awesome_call));
                }else{
                    txtAdd.setVisibility(View.GONE);
                    txtAdd.setText(context.getResources().getString(R.string.font_awesome_pluse));
                }
                break;
            case 2:
            case 3:
                txtAdd.setVisibility(View.VISIBLE);
                txtAdd.setText(context.getResources().getString(R.string.font_awesome_call));
                break;
        }
        }

    private void Listener() {
        crd_main.setOnClickListener(v-> {
            new ActionManager(context).goProductPageWithObject(objProduct);
            dismiss();
        });

        // Fires on every touch event, including the first down event, so a single touch already
        // opens the product page; returning false still passes the event on to the WebView.
        txt_short.setOnTouchListener((view,motionEvent)-> {
            new ActionManager(context).goProductPageWithObject(objProduct);
            dismiss();
            return false;
        });
        txtAdd.setOnClickListener(clickAdd);
        txtSub.setOnClickListener(clickSub);
        txtCount.setOnClickListener(clickNumber);
        txtCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Removes one unit and refreshes, so a count of 2 drops to 1 and the icon switches from minus
     * to trash.
     */
    private final View.OnClickListener clickSub=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            new BasketManager(context).subOneUnitBasket(objProduct, 0);
            refreshBasketCount();
        }
    };

    /**
     * Adds one unit, then refreshes so the count and subtract control appear once the count is
     * above zero.
     */
    private final View.OnClickListener clickAdd=new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            new BasketManager(context).addOneUnitBasket(objProduct, 0);
            refreshBasketCount();
        }
    };

    /**
     * Variable products are ignored here; otherwise a number dialog opens, bounded by the
     * product's minimum and maximum basket quantity and carrying the product back through its
     * callback.
     */
    View.OnClickListener clickNumber=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if("variable".equals(objProduct.getType())){
                return;
            }
            GetNumberDialog ndd=new GetNumberDialog(getContext()
                    ,objProduct,
                    objProduct.getMinBasketQuantity() ,
                    objProduct.getMaxBasketQuantity(),
                    numberDialogCallback,
                    getContext().getString(R.string.enter_quantity));
            ndd.show();
        }
    };

    /**
     * Casts the returned object back to ObjProduct and sets the quantity directly to the chosen
     * number instead of stepping it by one.
     */
    GetNumberDialog.Callback numberDialogCallback=new GetNumberDialog.Callback() {
        @Override
        public void onSelect(int number, Object obj) {
            ObjProduct obj_product= (ObjProduct) obj;
            new BasketManager(getContext()).forceChangeQuantity(obj_product,0, number);
            refreshBasketCount();
        }

    };

    /**
     * Reads the current count from a new BasketManager on every call, so the views match the
     * stored basket after each change.
     */
    private void refreshBasketCount(){
        long count_of_pro = new BasketManager(context).getBasketCount(objProduct.getProductId());
        txtCount.setText(Long.toString(count_of_pro));
        if (count_of_pro == 0 || objProduct.getType().equals("variable")) {
            txtSub.setVisibility(View.GONE);
            txtCount.setVisibility(View.GONE);
        } else if (count_of_pro == 1) {
            txtSub.setText(context.getResources().getString(R.string.font_awesome_trash));
            txtSub.setVisibility(View.VISIBLE);
            txtCount.setVisibility(View.VISIBLE);
        } else {
            txtSub.setText(context.getResources().getString(R.string.font_awesome_minus));
            txtSub.setVisibility(View.VISIBLE);
            txtCount.setVisibility(View.VISIBLE);
        }
    }
    }
