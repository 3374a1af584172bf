/*
 * Every read and write opens its own DataBase and closes it before returning, so no connection is
 * held between calls. Adding or removing one unit reads the current quantity, then writes the
 * changed value back through forceChangeQuantity.
 */
package com.mivanix.FeaturesZone.Order.Helper;

import android.content.Context;
import android.database.Cursor;

import com.mivanix.AppSetting.DB.database.DataBase;
import com.mivanix.FeaturesZone.Product.Objects.ObjProduct;

// the basket: quantity per product and variation (0 for a product without variations) in DataBase's basket table
public class BasketManager {
    private final Context context;

    public BasketManager(Context context) {
        this.context = context;
    }

    // the product's units over all its variations
    public long getBasketCount(int productId) {
        // Adds up every variation's row: variation 0 with 2 units and variation 5 with 3 units
        // give 5.
        return query("SELECT SUM(quantity) FROM basket WHERE product_id=" + productId);
    }

    public void addOneUnitBasket(ObjProduct product, int variation) {
        forceChangeQuantity(product, variation, (int) quantity(product, variation) + 1);
    }

    public void subOneUnitBasket(ObjProduct product, int variation) {
        // From 1 this gives 0 and the row is deleted; from 0, when there is no row, it gives -1
        // and the delete matches nothing.
        forceChangeQuantity(product, variation, (int) quantity(product, variation) - 1);
    }

    // n < 1 removes the row
    public void forceChangeQuantity(ObjProduct product, int variation, int n) {
        DataBase DB = new DataBase(context);
        DB.open();
        if (n > 0) {
            // The (product, variation) key makes this replace the old quantity rather than add a
            // second row.
            DB.getDb().execSQL("INSERT OR REPLACE INTO basket VALUES (?,?,?)", new Object[]{product.getProductId(), variation, n});
        } else {
            DB.getDb().execSQL("DELETE FROM basket WHERE product_id=? AND variation_id=?", new Object[]{product.getProductId(), variation});
        }
        DB.close();
    }

    private long quantity(ObjProduct product, int variation) {
        return query("SELECT quantity FROM basket WHERE product_id=" + product.getProductId() + " AND variation_id=" + variation);
    }

    private long query(String sql) {
        DataBase DB = new DataBase(context);
        DB.open();
        Cursor cursor = DB.getDb().rawQuery(sql, null);
        // No row counts as 0, so an unknown product or variation reads as an empty basket entry.
        long value = cursor.moveToFirst() ? cursor.getLong(0) : 0;
        cursor.close();
        DB.close();
        return value;
    }
}
