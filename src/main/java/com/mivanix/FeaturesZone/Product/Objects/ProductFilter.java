/*
 * Holds a product filter's category slug, an empty string until set.
 */
package com.mivanix.FeaturesZone.Product.Objects;

public class ProductFilter {
    public String cat_slug = "";
}
