// Stand-in for the PushPole push SDK's entry point (com.pushpole.sdk.PushPole): initialize does nothing, the
// notification listener is kept, and the FCM handler takes every push as PushPole's own (answers true).
package com.pushpole.sdk;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

public class PushPole {

    public interface NotificationListener {
        void onNotificationReceived(NotificationData notificationData);

        void onNotificationClicked(NotificationData notificationData);

        void onNotificationButtonClicked(NotificationData notificationData, NotificationButtonData notificationButtonData);

        void onCustomContentReceived(JSONObject customContent);

        void onNotificationDismissed(NotificationData notificationData);
    }

    public static class FcmHandler {
        public boolean onMessageReceived(RemoteMessage remoteMessage) {
            // The real PushPole handler returns false for messages it did not send, so the app can
            // handle them; this stub claims every message.
            return true;
        }

        public void onNewToken(String token) {
        }

        public void onMessageSent(String msgId) {
        }

        public void onSendError(String msgId, Exception exception) {
        }

        public void onDeletedMessages() {
        }
    }

    private static NotificationListener listener;

    public static void initialize(Context context, boolean showDialog) {
    }

    public static void setNotificationListener(NotificationListener notificationListener) {
        listener = notificationListener;
    }

    public static NotificationListener getNotificationListener() {
        return listener;
    }

    public static FcmHandler getFcmHandler(Context context) {
        return new FcmHandler();
    }
}
