package com.mivanix.AppSetting.AppControl;

// Licence of the app builder's paid features ("F-woo-affiliate", "F-multi-domain").
// This build holds no grant for any of them, so none is valid.
public class FeatureValidation {
    public static boolean isValid(String feature) {
        return false;
    }
}
