package com.mivanix.FeaturesZone.UserAccount.Objects;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

// the customer's record as kept in pref_infologin2: its fields, and under "meta" the user meta (WordPress keeps names there)
public class Obj_RegisterUser {
    public JSONObject json;

    public Obj_RegisterUser(JSONObject json) {
        this.json = json;
    }

    public Obj_RegisterUser() {
        this(new JSONObject());
    }

    public void PUT_Customer(JSONObject customer) throws JSONException {
        for (Iterator<String> keys = customer.keys(); keys.hasNext(); ) {
            String key = keys.next();
            json.put(key, customer.get(key));
        }
    }

    public void PUT_Meta(JSONObject meta) throws JSONException {
        json.put("meta", meta);
    }
}
