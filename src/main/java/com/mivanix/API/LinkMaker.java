/*
 * Builds the store's endpoint URLs and the form fields sent with them, all rooted at the
 * "site_url" setting read through App_Setting. Each Link_ method goes with the ValuePair_ method
 * of the same name, which gives the fields for that request. Api joins the account API path to the
 * site root, and Pairs turns alternating name and value arguments into the field list.
 */
package com.mivanix.API;

import android.content.Context;

import com.mivanix.AppSetting.App_Setting;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LinkMaker {

    public static String GetSiteUrl(Context context) {
        // Trailing slashes are cut so that each path added later starts with exactly one: "abc//"
        // becomes "abc". With no setting stored the root is "", and every URL here is then a bare
        // path.
        return new App_Setting(context).GetValue("site_url", "").replaceAll("/+$", "");
    }

    public static String getPostSiteUrl(Context context, String id) {
        return GetSiteUrl(context) + "/?p=" + id;
    }

    // the store's account api (the app builder's plugin; stubs/shop/ShopServer stands in for it)
    private static String Api(Context context, String name) {
        return GetSiteUrl(context) + "/wp-json/app/v1/" + name;
    }

    /**
     * Arguments go name, value, name, value, and the pairs keep that order. An odd count reads
     * past the end and throws ArrayIndexOutOfBoundsException.
     */
    private static ArrayList<NameValuePair> Pairs(String... nameValues) {
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        for (int i = 0; i < nameValues.length; i += 2)
            pairs.add(new BasicNameValuePair(nameValues[i], nameValues[i + 1]));
        return pairs;
    }

    public static String Link_GET_VerifySms(Context context) {
        return Api(context, "verify_sms");
    }

    public static ArrayList<NameValuePair> ValuePair_GET_VerifySms(String mobile, String appSignature) {
        return Pairs("mobile", mobile, "signature", appSignature);
    }

    public static String Link_POST_Customer2(Context context) {
        return Api(context, "register");
    }

    /**
     * Sends every top-level key of the object as a field, with its value as text; nested objects
     * and arrays go as their JSON text. Field order follows the object's key iteration.
     */
    public static ArrayList<NameValuePair> ValuePair_POST_customer_cf(JSONObject json) {
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            pairs.add(new BasicNameValuePair(key, json.optString(key)));
        }
        return pairs;
    }

    public static String Link_POST_Login(Context context) {
        return Api(context, "login");
    }

    public static ArrayList<NameValuePair> ValuePair_POST_Login(String user, String pass) {
        return Pairs("username", user, "password", pass);
    }

    // WordPress's own login form: signs a web view into the site
    public static String Link_Login_Site(Context context) {
        return GetSiteUrl(context) + "/wp-login.php";
    }

    public static String Link_PUT_Customer_Update(Context context) {
        return Api(context, "customer_update");
    }

    public static ArrayList<NameValuePair> ValuePair_PUT_Customer_Update(int id, String pass, String firstName, String lastName,
                                                                         String email, String phone, String city, String address, String postcode) {
        return Pairs("id", String.valueOf(id), "password", pass, "first_name", firstName, "last_name", lastName,
                "email", email, "phone", phone, "city", city, "address", address, "postcode", postcode);
    }

    public static String Link_POST_Icode(Context context) {
        return Api(context, "icode");
    }

    public static ArrayList<NameValuePair> ValuePair_POST_Icode(int customerId, String code) {
        return Pairs("id", String.valueOf(customerId), "code", code);
    }
}
