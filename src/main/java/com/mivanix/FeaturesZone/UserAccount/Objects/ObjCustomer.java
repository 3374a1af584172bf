/*
 * Converts a customer between JSON text and fields, reading id, first_name and last_name and
 * writing the same three keys back.
 */
package com.mivanix.FeaturesZone.UserAccount.Objects;

import org.json.JSONException;
import org.json.JSONObject;

// the logged-in customer as the store's login answers it (kept in pref_infologin2)
public class ObjCustomer {
    private int id;
    public String First_Name = "";
    public String Last_Name = "";

    /**
     * Never returns null: bad JSON is logged and leaves id 0 and empty names, and opt gives 0 or
     * "" for any missing key.
     */
    public static ObjCustomer GetCustomer(String json) {
        ObjCustomer customer = new ObjCustomer();
        try {
            JSONObject jso = new JSONObject(json);
            customer.id = jso.optInt("id");
            customer.First_Name = jso.optString("first_name");
            customer.Last_Name = jso.optString("last_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return customer;
    }

    /**
     * Writes only these three keys, so other fields of the stored record are not kept.
     */
    public static JSONObject GetCustomer(ObjCustomer customer) throws JSONException {
        return new JSONObject().put("id", customer.id).put("first_name", customer.First_Name).put("last_name", customer.Last_Name);
    }

    public int GetId() {
        return id;
    }
}
