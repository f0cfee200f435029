/*
 * Receives each notification OneSignal delivers to the app and keeps its custom additional data in
 * a static field, which getCallData returns. MainApplication registers it during OneSignal
 * initialisation. Each notification replaces the stored data, so only the latest one is kept.
 */
package com.quametor.jihan_mostafa;

import android.app.Application;
import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

    private Application application;
    private static  JSONObject callData;


    public static JSONObject getCallData(){
       return callData;
    }

    public NotificationReceivedHandler(Application application) {
        this.application = application;
        Log.d("OneSignalExample", "Recc ----------------------------------------------------: ");
    }

    @Override
    public void notificationReceived(OSNotification notification) {
       Log.d("OneSignalExample", "Notification Receved ----------------------------------------------------: " + notification.payload);
       callData = notification.payload.additionalData;
    }

}
