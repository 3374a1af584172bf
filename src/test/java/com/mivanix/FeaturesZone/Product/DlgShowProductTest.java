/*
 * Drives DlgShowProduct under Robolectric. Each test saves a site-setting JSON into Pref, builds a
 * plain AppCompatActivity and opens the dialog on an ObjProduct parsed from JSON. It then reads
 * views by id or clicks them. Basket changes go through the add and sub arrows and through the
 * number dialog that the count view opens. Persistence is checked by opening a fresh dialog for
 * the same product id. The card click is checked through the next activity the Robolectric
 * application shadow records as started.
 */
package com.mivanix.FeaturesZone.Product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.MainPage.Views.Act_Main;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;
import com.mivanix.FeaturesZone.Product.Views.DlgShowProduct;
import com.mivanix.aftab8.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// the product quick view
@RunWith(RobolectricTestRunner.class)
public class DlgShowProductTest {
    private AppCompatActivity activity;

    /**
     * Builds a purchasable, in-stock simple product with id 42, price 100 and max_quantity 10.
     * more is spliced in before the closing brace, so it must start with a comma. The tests pass
     * keys already in the base, such as id, type or stock_status, and expect the later value to
     * win. The text relies on lenient parsing of unquoted names and single-quoted strings.
     */
    static ObjProduct product(String more) throws Exception {
        return new ObjProduct(new JSONObject("{id:42,name:'گوشی',type:simple,price:'100',regular_price:'100',"
                + "purchasable:true,stock_status:instock,max_quantity:10" + more + "}"));
    }

    @Before
    public void setUp() {
        // Must run before any dialog is built, because the expected results come from this
        // setting. The out_off_stock text is later expected as the price of an out-of-stock
        // product, and site_url is the start of the product page url.
        new Pref(RuntimeEnvironment.getApplication()).SetValue("pref_jsonsetting", "{site_url:'http://shop.test',"
                + "price_view:{out_off_stock:'تمام شد',unavailable:'فروشی نیست',variables:5}}");
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Shows the dialog at once so its views exist for findViewById. The caller dismisses it or
     * leaves it open.
     */
    private DlgShowProduct open(ObjProduct product) {
        DlgShowProduct dlg = new DlgShowProduct(activity, product);
        dlg.show();
        return dlg;
    }

    /**
     * Throws NullPointerException if the dialog has no view with this id, and ClassCastException
     * if that view is not a TextView.
     */
    private static String text(Dialog dlg, int id) {
        return ((TextView) dlg.findViewById(id)).getText().toString();
    }

    @Test
    public void showsProduct() throws Exception {
        // A 350-character short description checks truncation. The HTML loaded into the WebView
        // must hold a run of exactly 300 of those characters followed by two spaces and an
        // ellipsis. A run of 301 must be absent.
        DlgShowProduct dlg = open(product(",short_description:'" + "ب".repeat(350) + "'"));
        assertEquals("گوشی", text(dlg, R.id.dlg_show_product_txt_title));
        assertEquals("100", text(dlg, R.id.dlg_show_product_txt_price));
        // With no images array the product image view is hidden.
        assertEquals(View.GONE, dlg.findViewById(R.id.dlg_show_product_img_product).getVisibility());
        String html = shadowOf((WebView) dlg.findViewById(R.id.dlg_show_product_webview_short)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("ب".repeat(300) + "  ...") && !html.contains("ب".repeat(301)));

        // An out-of-stock product with one image reverses the first case. The image is shown, and
        // the short-description WebView is hidden because no short_description is given. The price
        // is replaced by the out_off_stock setting, and the add arrow is hidden.
        dlg = open(product(",stock_status:outofstock,images:[{src:'http://shop.test/a.jpg'}]"));
        assertEquals(View.VISIBLE, dlg.findViewById(R.id.dlg_show_product_img_product).getVisibility());
        assertEquals(View.GONE, dlg.findViewById(R.id.dlg_show_product_webview_short).getVisibility());
        assertEquals("تمام شد", text(dlg, R.id.dlg_show_product_txt_price));
        assertEquals(View.GONE, dlg.findViewById(R.id.dlg_show_product_img_arrow_point_add).getVisibility());
    }

    @Test
    public void basket() throws Exception {
        DlgShowProduct dlg = open(product(""));
        View add = dlg.findViewById(R.id.dlg_show_product_img_arrow_point_add);
        TextView sub = dlg.findViewById(R.id.dlg_show_product_img_arrow_point_sub);
        TextView count = dlg.findViewById(R.id.dlg_show_product_txt_count);
        // The count stays hidden while the basket holds none of this product. Two adds give 2 and
        // the sub glyph is a minus. One sub gives 1 and the glyph turns to the trash icon.
        assertEquals(View.GONE, count.getVisibility());
        add.performClick();
        add.performClick();
        assertEquals("2", count.getText().toString());
        assertEquals(activity.getString(R.string.font_awesome_minus), sub.getText().toString());
        sub.performClick();
        assertEquals("1", count.getText().toString());
        assertEquals(activity.getString(R.string.font_awesome_trash), sub.getText().toString());

        // Tapping the count opens a number dialog, taken as the latest dialog shown. Each of 0,
        // 999 and empty input must raise exactly one toast, keep that dialog open and leave the
        // count at 1.
        count.performClick();
        Dialog number = ShadowDialog.getLatestDialog();
        EditText edit = number.findViewById(R.id.dlg_get_number_edt_number);
        for (String refused : new String[]{"0", "999", ""}) {
            int toasts = ShadowToast.shownToastCount();
            edit.setText(refused);
            number.findViewById(R.id.dlg_get_number_btn_ok).performClick();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertTrue(number.isShowing());
            assertEquals("1", count.getText().toString());
        }
        // A valid 5 closes the number dialog and updates the count. A newly opened dialog for the
        // same id 42 also shows 5, so the quantity outlives the dialog that set it.
        edit.setText("5");
        number.findViewById(R.id.dlg_get_number_btn_ok).performClick();
        assertFalse(number.isShowing());
        assertEquals("5", count.getText().toString());
        dlg.dismiss();
        assertEquals("5", text(open(product("")), R.id.dlg_show_product_txt_count));

        // For a variable product with id 7, pressing add leaves the count hidden. Clicking the
        // hidden count must open no dialog, which is checked by the latest dialog staying the same
        // object.
        dlg = open(product(",id:7,type:variable"));
        dlg.findViewById(R.id.dlg_show_product_img_arrow_point_add).performClick();
        count = dlg.findViewById(R.id.dlg_show_product_txt_count);
        assertEquals(View.GONE, count.getVisibility());
        Dialog latest = ShadowDialog.getLatestDialog();
        count.performClick();
        assertSame(latest, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cardOpensProductPage() throws Exception {
        DlgShowProduct dlg = open(product(""));
        dlg.findViewById(R.id.dlg_show_product_cv_main).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Act_Main.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://shop.test/?p=42", intent.getStringExtra("url"));
        assertFalse(dlg.isShowing());
    }
}
