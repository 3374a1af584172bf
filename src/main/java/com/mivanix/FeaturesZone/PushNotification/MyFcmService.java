/*
 * Receives Firebase Cloud Messaging callbacks and hands each one to the PushPole FCM handler. For
 * incoming messages that the handler accepts, it also saves the message's custom content as an
 * ObjMessage through MessageDao. The token, sent, send-error and deleted callbacks only forward to
 * PushPole.
 */
package com.mivanix.FeaturesZone.PushNotification;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mivanix.AppSetting.DB.database.DataBase;
import com.mivanix.AppSetting.DB.database.daos.MessageDao;
import com.mivanix.FeaturesZone.PushNotification.Objects.ObjMessage;
import com.pushpole.sdk.PushPole;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFcmService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only messages for which the PushPole handler returns true are parsed and stored here.
        if (PushPole.getFcmHandler(this).onMessageReceived(remoteMessage)) {
            Map<String, String> data = remoteMessage.getData();
            // If the data map has no custom_content key, this stays empty, the JSON parse below
            // throws JSONException, and the catch skips storing.
            String custom_content="";
            for(String key:data.keySet()){
                if(key.equals("custom_content")){
                    custom_content=data.get(key);
                    break;
                }
            }
            try {
                JSONObject jsonObject=new JSONObject(custom_content);
                // The JSON key "value" fills the action argument and "action" fills the type
                // argument; a missing key throws JSONException.
                String action=jsonObject.getString("value");
                String type=jsonObject.getString("action");
                String message=jsonObject.getString("contents");
                long timestamp=jsonObject.getLong("time");

                // the payload time is in seconds
                ObjMessage objMessage=new ObjMessage(message,action,type, timestamp*1000l,"");
                // The database is opened only for this insert and closed right after it.
                DataBase db = new DataBase(this);
                db.open();
                new MessageDao(db.getDb()).Add(objMessage);
                db.close();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onNewToken(String token) {
        PushPole.getFcmHandler(this).onNewToken(token);
    }

    @Override
    public void onMessageSent(String msgId) {
        PushPole.getFcmHandler(this).onMessageSent(msgId);
    }

    @Override
    public void onSendError(String msgId, Exception e) {
        PushPole.getFcmHandler(this).onSendError(msgId, e);
    }

    @Override
    public void onDeletedMessages() {
        PushPole.getFcmHandler(this).onDeletedMessages();
    }
}
