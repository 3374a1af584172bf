package com.mivanix.FeaturesZone.PageBuilder.Menu.Objects;

import org.json.JSONObject;

// a menu item: its title, picture url, and the action (MenuActionManager's codes) with its value
public class ObjSlideMenuItem {
    private final String title;
    private final String pic;
    private final String action;
    private final String value;

    public ObjSlideMenuItem(JSONObject json) {
        title = json.optString("title");
        pic = json.optString("pic");
        action = json.optString("action");
        value = json.optString("value");
    }

    public String GetTitle() {
        return title;
    }

    public String GetPic() {
        return pic;
    }

    public String GetAction() {
        return action;
    }

    public String GetValue() {
        return value;
    }
}
