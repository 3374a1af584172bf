/*
 * Handles a tapped PushPole notification: it rebuilds the message from the notification's custom
 * content JSON, marks it seen in the local database, then runs its action through
 * Notif_ActionManager. The other notification callbacks are empty, so button taps, dismissals and
 * received notifications do nothing here.
 */
package com.mivanix.FeaturesZone.PushNotification;

import android.content.Context;

import com.mivanix.AppSetting.DB.database.DataBase;
import com.mivanix.FeaturesZone.PushNotification.Objects.ObjMessage;
import com.mivanix.FeaturesZone.PushNotification.Views.Notif_ActionManager;
import com.pushpole.sdk.NotificationButtonData;
import com.pushpole.sdk.NotificationData;
import com.pushpole.sdk.PushPole;

import org.json.JSONObject;

public class PushpoleNotificationOpenHandler implements PushPole.NotificationListener {

    /**
     * Used both to open the database and, through its application context, to build the action
     * manager.
     */
    private Context context;
    public PushpoleNotificationOpenHandler(Context context) {
        this.context=context;
    }

    @Override
    public void onNotificationClicked(NotificationData notificationData) {
        JSONObject con=notificationData.getCustomContent();
        // Notifications without custom content are ignored.
        if(con != null){
            try {
                String action=con.getString("value");
                String type=con.getString("action");
                String message=con.getString("contents");
                long timestamp=con.getLong("time");
                // Uses the same key mapping and seconds-to-milliseconds scaling as MyFcmService,
                // so a time of 5 becomes 5000.
                ObjMessage msg=new ObjMessage(message,action,type, timestamp*1000l,"");
                msg.setSeen(1);
                DataBase db = new DataBase(context);
                db.open();
                db.getMessage_Dao().Update(msg);
                db.close();
                Notif_ActionManager act = new Notif_ActionManager(context.getApplicationContext());
                act.action(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotificationButtonClicked(NotificationData notificationData, NotificationButtonData notificationButtonData) {

    }

    @Override
    public void onNotificationDismissed(NotificationData notificationData) {

    }

    @Override
    public void onNotificationReceived(NotificationData notificationData) {

    }

    @Override
    public void onCustomContentReceived(JSONObject jsonObject) {

    }
}
