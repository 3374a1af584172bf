/*
 * Formats epoch milliseconds in the device's default time zone; Locale.US keeps the digits Latin.
 */
package com.mivanix.FeaturesZone.Order.Objects;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ObjOrder_2Remove {
    // Gregorian date and time
    public static String getLongDate(long millis) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(new Date(millis));
    }
}
