// Stand-in for the PushPole SDK's NotificationData: a notification's custom content.
package com.pushpole.sdk;

import org.json.JSONObject;

public class NotificationData {
    private final JSONObject customContent;

    public NotificationData(JSONObject customContent) {
        this.customContent = customContent;
    }

    public JSONObject getCustomContent() {
        return customContent;
    }
}
