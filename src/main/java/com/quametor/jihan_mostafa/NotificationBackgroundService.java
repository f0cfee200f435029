/*
 * Turns incoming OneSignal pushes into local notifications, and also acts as the foreground
 * service that MainApplication starts. onNotificationProcessing reads the payload's additional
 * data. Type "data-only" with call "incoming" stores the data and posts an ongoing full-screen
 * call notification with accept, decline and ringing intents to IncomingActivity. Call "cancel"
 * removes that notification, posts a plain one and closes IncomingActivity, while type
 * "Notification" posts a plain notification from the title and body fields. The latest payload and
 * the service instance are kept in static fields, and the display methods read them.
 */
package com.quametor.jihan_mostafa;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationBackgroundService extends NotificationExtenderService {
    /**
     * Overwritten by every processed push, and set to null when a push has no additional data.
     * displayStaticNotification reads title and body from it.
     */
    private static JSONObject notifData;
    /**
     * Set to the service instance in the constructor and used as the Context for every intent and
     * builder here.
     */
    private static Context context;
    /**
     * Each channel is created right before posting on it, so the first notification of either kind
     * already has its channel.
     */
    public static final String CHANNEL_ID_CALL = "CALL_NOTIFICATION";
    public static final String CHANNEL_ID_NOTIFICATION = "STATIC_NOTIFICATION";
    public static String name;
    /**
     * Replaced only by an incoming-call payload, so it still holds the last incoming call after a
     * cancel push arrives.
     */
    private static  JSONObject callData;


    public static JSONObject getCallData(){
       return callData;
    }

    public NotificationBackgroundService() {
               super();
       context = this;

    }



    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {

       // additionalData is the custom key-value part of the push. Without it nothing is posted,
       // but the push is still reported as handled.
       notifData = receivedResult.payload.additionalData;

        Log.d("OneSignalExample serv","Notification Data ++++++++++++++++++++++++++++++++++++++++++++++++++++ ");

        if (notifData != null){
                           try {
                           // A missing key here or in the call branch throws JSONException. The
                           // catch below only logs it, so the push is dropped without a
                           // notification.
                           String type = notifData.getString("type");
                           Log.d("OneSignalExample serv","Notification type ::: " + type);

                           if (type.equals("data-only")){
                           String call = notifData.getString("call");
                           Log.d("OneSignalExample serv","Notification call ::: " + call);

                           // Example: {type:"data-only", call:"incoming", senderName,
                           // senderPrefix, senderImage} posts the call notification; any call
                           // value other than "incoming" or "cancel" does nothing.
                           if (call.equals("incoming")){
                           callData = receivedResult.payload.additionalData;
                            displayCallNotification(notifData.getString("senderName"), notifData.getString("senderPrefix"), notifData.getString("senderImage"));
                           }else if (call.equals("cancel")){
                           Log.d("OneSignalExample serv","Notification Cancel ++++++++++++++++++++++++++++++++++++++++++++++++++++ ");
                            // Id 10 is the id displayCallNotification posts with, so this removes
                            // the ringing call notification before the plain one appears.
                            NotificationManagerCompat.from(this).cancel(10);
                            // A cancel payload also needs title and body here. If they are
                            // missing, displayStaticNotification catches the error itself, so
                            // endCall still runs.
                            displayStaticNotification();
                            endCall();
                           }
                           }else if (type.equals("Notification")){
                             Log.d("OneSignalExample serv","Notification Data ++++++++++++++++++++++++++++++++++++++++++++++++++++ ");

                           displayStaticNotification();
                           }

                            } catch (Exception e) {
                                  Log.e("OneSignalExample serv", "Json parsing error: " + e.getMessage());
                            }

        }
          // True is returned on every path, parse failures included, so OneSignal does not display
          // its own notification for these pushes.
          return true;

    }


    private void startRinging() {

        Uri soundUri = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE);
        long[] pattern = {0, 200, 200, 200, 200, 200, 500, 500, 200, 500, 200, 500, 500, 200, 200, 200, 200, 200, 1000};

          }

      /**
       * Builds three PendingIntents to IncomingActivity that differ only in extras and request
       * code: 0 for accept, 1 for decline, 2 for ringing with the caller details. Extras don't
       * make intents distinct, so with one shared code FLAG_UPDATE_CURRENT would give all three
       * the last extras.
       */
      private void displayCallNotification(String senderName, String senderPrefix, String senderImage) {

              Intent intentAccept = new Intent(context, IncomingActivity.class);
              intentAccept.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
              intentAccept.putExtra("accepted", "true");
              PendingIntent pendingIntentAccept = PendingIntent.getActivity(context, 0, intentAccept, PendingIntent.FLAG_UPDATE_CURRENT);


              Intent intentDecline = new Intent(context, IncomingActivity.class);
              intentDecline.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
              intentDecline.putExtra("accepted", "false");
              PendingIntent pendingIntentDecline = PendingIntent.getActivity(context, 1, intentDecline, PendingIntent.FLAG_UPDATE_CURRENT);

              Intent intentRing = new Intent(context, IncomingActivity.class);
              intentRing.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
              intentRing.putExtra("name", senderName);
              intentRing.putExtra("prefix", senderPrefix);
              intentRing.putExtra("accepted", "ringing");
              intentRing.putExtra("image", senderImage);
              // displayStaticNotification also uses request code 2, but its intent targets
              // MainActivity, so the two PendingIntents stay separate.
              PendingIntent pendingIntentRing = PendingIntent.getActivity(context, 2, intentRing, PendingIntent.FLAG_UPDATE_CURRENT);


              // The device's default ringtone is the sound handed to the builder below.
              Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
              Uri soundUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/2131623938");
              // Vibration timings in milliseconds, alternating off and on; the leading 0 starts
              // vibrating at once.
              long[] pattern = {0, 200, 200, 200, 200, 200, 500, 500, 200, 500, 200, 500, 500, 200, 200, 200, 200, 200, 1000, 200, 200, 200, 200, 200, 500, 500, 200, 500, 200, 500, 500, 200, 200, 200, 200, 200};


              NotificationCompat.Builder builder;
              NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
              // From API 26 the channel, not the builder, decides sound, vibration and importance;
              // IMPORTANCE_HIGH lets the call pop up. Recreating an existing channel only updates
              // its name, so changing these settings later does not reach devices that already
              // have the channel.
              if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                  String channelId = NotificationBackgroundService.CHANNEL_ID_CALL;
                  NotificationChannel channel =
                            new NotificationChannel(
                                    channelId,
                                    "Quametor2",
                                    NotificationManager.IMPORTANCE_HIGH);
                    channel.setLightColor(Color.GRAY);
                    channel.enableLights(true);
                    channel.enableVibration(true);
                    AudioAttributes attributes = new AudioAttributes.Builder()
                         .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                         .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                         .build();


                  if (mNotificationManager != null) {
                      mNotificationManager.createNotificationChannel(channel);

                  }
              }

              // The full-screen intent and a tap on the body both open IncomingActivity with the
              // ringing extras, while the two actions send accepted "true" or "false".
              builder = new NotificationCompat.Builder(context, NotificationBackgroundService.CHANNEL_ID_CALL)
                      .setSmallIcon(R.mipmap.ic_launcher)
                      .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                              R.mipmap.ic_launcher))
                      .setContentTitle("Incoming Video call")
                      .setPriority(Notification.PRIORITY_HIGH)
                      .setContentIntent(pendingIntentRing)
                      .setFullScreenIntent(pendingIntentRing, true)
                      .addAction(R.mipmap.phone, "Accept", pendingIntentAccept)
                      .addAction(R.mipmap.phone, "Decline", pendingIntentDecline);
              builder.setVibrate(pattern);
              builder.setSound(alarmSound);
              // Ongoing stops the user swiping the call away; it goes when a cancel push triggers
              // cancel(10).
              builder.setOngoing(true);
              builder.setWhen(System.currentTimeMillis());
              builder.setVisibility(Notification.VISIBILITY_PUBLIC);

              // Fixed id 10 makes a new incoming call replace the current call notification
              // instead of stacking.
              mNotificationManager.notify(10, builder.build());

      }

    private void displayStaticNotification() {

            // Tapping opens MainActivity in a fresh task; CLEAR_TASK together with NEW_TASK first
            // clears any activities already in that task.
            Intent intentMain = new Intent(context, MainActivity.class);
            intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntentMain = PendingIntent.getActivity(context, 2, intentMain, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder;
            NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = NotificationBackgroundService.CHANNEL_ID_NOTIFICATION;
                NotificationChannel notificationChannel = new NotificationChannel(channelId, "Quametor", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setLightColor(Color.GRAY);
                notificationChannel.enableLights(true);

                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();

                if (mNotificationManager != null) {
                    mNotificationManager.createNotificationChannel(notificationChannel);

                }
            }

            // Needs title and body in the payload. If either is missing, the JSONException is
            // caught here and nothing is posted.
            try {

                String title = notifData.getString("title");
                String message = notifData.getString("body");

                Log.d("OneSignalExample serv","title :" + title);
                Log.d("OneSignalExample serv","message :" + message);

                builder = new NotificationCompat.Builder(context, NotificationBackgroundService.CHANNEL_ID_NOTIFICATION)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                                R.mipmap.ic_launcher))
                        .setContentTitle(title)
                        .setContentText(message)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pendingIntentMain);

                // Fixed id 1 makes each plain notification replace the previous one, and it is
                // separate from the call notification id 10.
                mNotificationManager.notify(1,  builder.build());

            } catch (JSONException e) {
                e.printStackTrace();
            }

    }

      /**
       * Shuts down IncomingActivity's static activity, ringtone and vibrator in that order. If one
       * of them is null, the exception skips the remaining steps and is only logged; for example,
       * a null fa leaves the ringtone and vibrator running.
       */
      private void endCall() {
        try {
            IncomingActivity.fa.finish();
            IncomingActivity.currentRingtone.stop();
            IncomingActivity.mVibrator.cancel();
        } catch(Exception e) {
         Log.e("error :", e.getMessage());
        }

      }

    /**
     * MainApplication.startService starts this service with "inputExtra" to keep it running in the
     * foreground; OneSignal's own starts carry no such extra and go on to the extender.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as a sticky restart can deliver, is handled like a start without the
        // extra.
        String input = intent == null ? null : intent.getStringExtra("inputExtra");
        if (input == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Foreground notification id 2 on MainApplication.CHANNEL_ID, showing the extra as its
        // text, for example "Background service".
        startForeground(2, new NotificationCompat.Builder(this, MainApplication.CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentText(input)
                .build());
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
       super.onDestroy();
       super.onDestroy();
    }

}
