/*
 * Native module registered with React Native under the name "ShowCall", with static helpers that
 * native code calls once the module has been constructed. The constructor stores the React context
 * in static fields. show brings MainActivity forward and then opens IncomingActivity with the
 * caller details, and close shuts IncomingActivity's activity, ringtone and vibrator. answer and
 * sendToken emit events to JavaScript through the device event emitter.
 */
package com.quametor.jihan_mostafa;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import javax.annotation.Nullable;

public  class ShowIncomingCall extends ReactContextBaseJavaModule {

       private static final String DURATION_SHORT_KEY = "SHORT";
       private static final String DURATION_LONG_KEY = "LONG";
       /**
        * Static, so every helper uses the context of the most recently constructed module; the
        * module must exist before any helper is called.
        */
       private static Context context;
       private static ReactContext reactContext;

    public ShowIncomingCall(ReactApplicationContext reactContext) {
    super(reactContext);
    Log.d("OneSignalExample", "Show inc constractor + ++ + ++ ++ + ++ ++ + + ");
    context = reactContext;
    ShowIncomingCall.reactContext = reactContext;
    }



    public static void show(String senderName, String senderPrefix, String senderImage) {

         try {
           Log.d("OneSignalExample", "show ----------------------------------------------------:  11111111");

                       // MainActivity starts first so IncomingActivity opens on top of it.
                       // NEW_TASK is needed because the stored context is not an Activity.
                       Intent mainIntent = new Intent(context, MainActivity.class);
                       mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
           Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                       context.startActivity(mainIntent);
                               // 前台显示界面
                       Log.d("OneSignalExample", "show ----------------------------------------------------:  2222222222222");

                        Intent incomingCallIntent = new Intent(context, IncomingActivity.class);
                       incomingCallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
           Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
           incomingCallIntent.putExtra("name", senderName);
           incomingCallIntent.putExtra("prefix", senderPrefix);
           incomingCallIntent.putExtra("image", senderImage);

           context.startActivity(incomingCallIntent);
        } catch(Exception e) {
         Log.e("error :", e.getMessage());
        }

    }

     /**
      * Same shutdown order as NotificationBackgroundService.endCall: a null field skips the
      * remaining steps and the error is only logged.
      */
     public static void close() {
        try {
             IncomingActivity.fa.finish();
            IncomingActivity.currentRingtone.stop();
            IncomingActivity.mVibrator.cancel();

        } catch(Exception e) {
         Log.e("error :", e.getMessage());
        }
    }

      /**
       * JavaScript listeners receive "incomingCall" with {answer: true} or {answer: false}.
       */
      public static void answer(boolean isAnswer) {

        WritableMap params = Arguments.createMap();
        params.putBoolean("answer", isAnswer);
        sendEvent(reactContext, "incomingCall", params);
    }

     public static void sendToken(String token) {

        WritableMap params = Arguments.createMap();
        params.putString("token", "toto");
        sendEvent(reactContext, "TOKEN", params);
    }


     private static void sendEvent(ReactContext reactContext,
                    String eventName,
                    @Nullable WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }


    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.ShowCall.
        return "ShowCall";
    }
}
