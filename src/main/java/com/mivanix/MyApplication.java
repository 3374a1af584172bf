/*
 * Starts the PushPole push SDK when the app starts and routes opened notifications to
 * PushpoleNotificationOpenHandler.
 */
package com.mivanix;

import android.app.Application;

import com.mivanix.FeaturesZone.PushNotification.PushpoleNotificationOpenHandler;
import com.pushpole.sdk.PushPole;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PushPole.initialize(this, false);
        PushPole.setNotificationListener(new PushpoleNotificationOpenHandler(this));
    }
}
