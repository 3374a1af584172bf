/*
 * Checks ObjProduct and BasketManager rules with no screen beyond a bare TextView. Each case
 * reuses DlgShowProductTest.product, the in-stock product with id 42 and price 100.
 * getPurchaseState maps product fields to an int code, and setHTMLPriceLabel writes either a
 * styled price or a status label into the view. BasketManager keeps unit counts per product id,
 * and rows() reads its basket table directly through DataBase.
 */
package com.mivanix.FeaturesZone.Product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.mivanix.AppSetting.DB.database.DataBase;
import com.mivanix.FeaturesZone.Order.Helper.BasketManager;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// purchase state, price line and basket rules
@RunWith(RobolectricTestRunner.class)
public class ProductRulesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private int state(String more) throws Exception {
        return DlgShowProductTest.product(more).getPurchaseState(app);
    }

    /**
     * The label strings are fixed so each branch can be recognised by its text alone. The first
     * color, #00ff00, is checked as the span color of a plain price.
     */
    private TextView price(String more) throws Exception {
        TextView view = new TextView(app);
        DlgShowProductTest.product(more).setHTMLPriceLabel(app, view, "#00ff00", "#ff0000", "#000000",
                "ناموجود", "غیر قابل فروش", "تماس بگیرید", "", 5, ObjProduct.Show_Under_Price, "استعلام");
        return view;
    }

    @Test
    public void purchaseStates() throws Exception {
        // Pins the codes: 0 for the base product, -1 for purchasable false, 1 for out of stock, 2
        // for an empty price, 3 for inquiry. The empty-price case also has purchasable false yet
        // yields 2 rather than -1, so an empty price takes precedence.
        assertEquals(0, state(""));
        assertEquals(-1, state(",purchasable:false"));
        assertEquals(1, state(",stock_status:outofstock"));
        assertEquals(2, state(",price:'',purchasable:false"));
        assertEquals(3, state(",inquiry:true"));
    }

    @Test
    public void priceLines() throws Exception {
        TextView view = price("");
        // The 3-character price carries a span whose color is #00ff00 with full alpha, 0xff00ff00.
        assertEquals("100", view.getText().toString());
        Spanned text = (Spanned) view.getText();
        assertEquals(0xff00ff00, text.getSpans(0, 3, ForegroundColorSpan.class)[0].getForegroundColor());
        // On sale, the regular price comes first and the sale price follows after a space. Exactly
        // one strikethrough span ends at index 3, so only the regular price "100" is struck.
        view = price(",on_sale:true,sale_price:'80'");
        assertEquals("100 80", view.getText().toString());
        text = (Spanned) view.getText();
        assertEquals(1, text.getSpans(0, text.length(), StrikethroughSpan.class).length);
        assertEquals(3, text.getSpanEnd(text.getSpans(0, text.length(), StrikethroughSpan.class)[0]));
        // A variable product gets a prefix before the price. The out-of-stock, not-purchasable,
        // empty-price and inquiry cases each show the matching label passed in.
        assertEquals("از 100", price(",type:variable").getText().toString());
        assertEquals("ناموجود", price(",stock_status:outofstock").getText().toString());
        assertEquals("غیر قابل فروش", price(",purchasable:false").getText().toString());
        assertEquals("تماس بگیرید", price(",price:''").getText().toString());
        assertEquals("استعلام", price(",inquiry:true").getText().toString());
        // With an empty price, a non-empty phone argument and the under-price flag false, the
        // phone text itself replaces the call label.
        view = new TextView(app);
        DlgShowProductTest.product(",price:''").setHTMLPriceLabel(app, view, "#00ff00", "#ff0000", "#000000",
                "", "", "تماس بگیرید", "021-123", 5, false, "");
        assertEquals("021-123", view.getText().toString());
    }

    @Test
    public void basketManager() throws Exception {
        // Counts for one product id add up across the second argument. Two adds under 0 and one
        // under 7 give 3 for id 42, and id 43 has none.
        BasketManager basket = new BasketManager(app);
        ObjProduct product = DlgShowProductTest.product("");
        basket.addOneUnitBasket(product, 0);
        basket.addOneUnitBasket(product, 0);
        basket.addOneUnitBasket(product, 7);
        assertEquals(3, basket.getBasketCount(42));
        assertEquals(0, basket.getBasketCount(43));
        // Two subs under 7 remove its single unit, and the extra sub adds no row. Forcing 6 under
        // 0 leaves exactly one row with count 6.
        basket.subOneUnitBasket(product, 7);
        basket.subOneUnitBasket(product, 7);
        basket.forceChangeQuantity(product, 0, 6);
        assertEquals(6, basket.getBasketCount(42));
        assertEquals(1, rows());
        // A sub takes 6 to 5. Forcing the quantity to 0 then removes the row altogether, leaving
        // the basket table empty.
        basket.subOneUnitBasket(product, 0);
        basket.forceChangeQuantity(product, 0, 0);
        assertEquals(0, basket.getBasketCount(42));
        assertEquals(0, rows());
    }

    /**
     * Opens its own DataBase connection and counts the basket table's rows, so storage is checked
     * directly rather than through BasketManager's counts.
     */
    private long rows() {
        DataBase db = new DataBase(app);
        db.open();
        long n = DatabaseUtils.queryNumEntries(db.getDb(), "basket");
        db.close();
        return n;
    }
}
