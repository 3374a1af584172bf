/*
 * Looks up a URL in the stored settings' subdomain list and returns that entry's name. The app
 * name is returned when the list is missing, the text fails to parse, or no entry matches.
 */
package com.mivanix.FeaturesZone.MultiDomain.Objects;

import android.content.Context;

import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.aftab8.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// the settings' "subdomains": [{url, name}], one store name per address
public class Obj_SubDomain {

    public static String GetNameSubDomain(String url, Context context) {
        try {
            JSONArray subdomains = new JSONObject(new Pref(context).GetValue("pref_jsonsetting", "")).optJSONArray("subdomains");
            for (int i = 0; subdomains != null && i < subdomains.length(); i++) {
                JSONObject subdomain = subdomains.getJSONObject(i);
                // The match is by exact string and the first matching entry wins; an entry with no
                // name gives "".
                if (subdomain.optString("url").equals(url)) {
                    return subdomain.optString("name");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return context.getString(R.string.app_name);
    }
}
