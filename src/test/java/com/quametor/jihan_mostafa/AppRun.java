package com.quametor.jihan_mostafa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Looper;

import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.facebook.soloader.SoLoader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * What the tests share: the app started as on a device, pushes sent the way a device gets them,
 * and the JS side's view of the events.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {

    protected MainApplication app;
    protected NotificationManager notifications;

    @Before
    public void startApp() {
        ShadowLog.stream = System.out;
        // Lets React Native classes load on the JVM without unpacking native libraries.
        SoLoader.setInTestMode();
        app = (MainApplication) RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The device's default ringtone, and a ringer that is not silenced.
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Robolectric's media player only plays a source it has info for: here 1000 ms long, no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The process as it is before MainActivity has ever started: no React module, no call screen. */
    protected static void freshProcess() throws Exception {
        for (String field : new String[] {"context", "reactContext"}) {
            // getDeclaredField throws NoSuchFieldException if these fields of ShowIncomingCall are
            // renamed.
            java.lang.reflect.Field f = ShowIncomingCall.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        }
        IncomingActivity.fa = null;
    }

    protected static List<Map<String, Object>> listen(String event) {
        List<Map<String, Object>> events = new ArrayList<>();
        // The emitter keeps listeners in a static map and never removes them, so each call adds
        // one that stays.
        RCTDeviceEventEmitter.addListener(event, data -> events.add((Map<String, Object>) data));
        return events;
    }

    /**
     * Sends a push with these data fields (null: none) through OneSignal's receiver and runs the
     * extender service that OneSignal starts, until it has stopped itself.
     */
    protected void push(JSONObject data) throws Exception {
        // A new "i" for each push, so no two pushes share a notification id.
        JSONObject custom = new JSONObject().put("i", UUID.randomUUID().toString());
        if (data != null) {
            // Without "a" the push carries no data fields, as push(null) relies on.
            custom.put("a", data);
        }
        // The FCM receive action, addressed to this package, the way Google Play services delivers
        // a message.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(app.getPackageName())
                .setPackage(app.getPackageName())
                .putExtra("from", "1")
                .putExtra("custom", custom.toString())
                .putExtra("pri", "10");
        app.sendOrderedBroadcast(push, null);
        idle();
        // OneSignal only asks for the extender service to start; the test builds and starts it
        // from the recorded intent.
        ServiceController<NotificationBackgroundService> service = Robolectric.buildService(
                NotificationBackgroundService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Waits at most 200 × 20 ms = 4 s for the service to stop itself, and does not fail if it
        // never does.
        for (int i = 0; i < 200 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** The call notification that an incoming-call push shows. */
    protected Notification callNotification() throws Exception {
        push(new JSONObject().put("type", "data-only").put("call", "incoming")
                .put("senderName", "Jihan").put("senderPrefix", "Dr.").put("senderImage", "file:///none"));
        // Null if no notification was shown under id 10.
        return shadowOf(notifications).getNotification(10);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
