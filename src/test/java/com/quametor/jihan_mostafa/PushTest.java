/*
 * Sends pushes through OneSignal's receiver and checks what NotificationBackgroundService does
 * with each kind: a plain notification is shown under id 1 and opens MainActivity, an incoming
 * call is shown under id 10 and opens the ringing screen, a cancel removes the call and ends that
 * screen, and pushes missing fields show nothing. The last test starts and stops the service
 * directly to check it runs in the foreground.
 */
package com.quametor.jihan_mostafa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLog;

@LazyApplication(LazyLoad.ON)
public class PushTest extends AppRun {

    private static Intent opened(PendingIntent pendingIntent) {
        // Reads the intent a PendingIntent was built with, so targets and extras are checked
        // without firing it.
        return shadowOf(pendingIntent).getSavedIntent();
    }

    @Test
    public void plainNotificationOpensMainActivityAndReachesTheReceivedHandler() throws Exception {
        push(new JSONObject().put("type", "Notification").put("title", "Hello").put("body", "A message"));

        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals(NotificationBackgroundService.CHANNEL_ID_NOTIFICATION, shown.getChannelId());
        assertEquals("Hello", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A message", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), opened(shown.contentIntent).getComponent().getClassName());
        // The handler keeps the push's data fields, here the body.
        assertEquals("A message", NotificationReceivedHandler.getCallData().getString("body"));
    }

    @Test
    public void incomingCallNotificationOpensTheCallScreen() throws Exception {
        Notification shown = callNotification();
        assertEquals(NotificationBackgroundService.CHANNEL_ID_CALL, shown.getChannelId());
        assertEquals("Incoming Video call", shown.extras.getString(Notification.EXTRA_TITLE));
        // Ongoing is a bit in flags; a nonzero mask means the call cannot be swiped away.
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Both the tap and the full-screen intent open the screen with "ringing", which
        // IncomingActivity shows and rings for.
        for (PendingIntent ring : new PendingIntent[] {shown.contentIntent, shown.fullScreenIntent}) {
            Intent intent = opened(ring);
            assertEquals(IncomingActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("ringing", intent.getStringExtra("accepted"));
            assertEquals("Jihan", intent.getStringExtra("name"));
            assertEquals("Dr.", intent.getStringExtra("prefix"));
            assertEquals("file:///none", intent.getStringExtra("image"));
        }
        assertEquals("Accept", shown.actions[0].title);
        // "true" and "false" make IncomingActivity answer in onCreate without showing the caller.
        assertEquals("true", opened(shown.actions[0].actionIntent).getStringExtra("accepted"));
        assertEquals("Decline", shown.actions[1].title);
        assertEquals("false", opened(shown.actions[1].actionIntent).getStringExtra("accepted"));
        assertEquals("Jihan", NotificationBackgroundService.getCallData().getString("senderName"));
    }

    @Test
    public void cancelledCallEndsTheRingingScreen() throws Exception {
        // A ringing screen opened from the call notification, so its ringtone and vibration are
        // running.
        ActivityController<IncomingActivity> screen = Robolectric.buildActivity(IncomingActivity.class,
                opened(callNotification().fullScreenIntent)).setup();

        push(new JSONObject().put("type", "data-only").put("call", "cancel").put("title", "Missed call").put("body", "Jihan called"));

        // The cancel push removes the call notification (id 10) and posts the missed call under
        // the plain id 1.
        assertNull(shadowOf(notifications).getNotification(10));
        assertEquals("Missed call", shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(screen.get().isFinishing());
        assertTrue(!IncomingActivity.currentRingtone.isPlaying());
        assertTrue(!shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void pushesWithMissingFieldsAreLoggedAndShowNothing() throws Exception {
        // The first push lacks a body and the second a type; the handler still records each one's
        // data.
        for (JSONObject data : new JSONObject[] {
                new JSONObject().put("type", "Notification").put("title", "No body"),
                new JSONObject().put("title", "No type").put("body", "B")}) {
            push(data);
            assertEquals(data.getString("title"), NotificationReceivedHandler.getCallData().getString("title"));
        }
        // With no data field at all the handler's data is null afterwards.
        push(null);

        assertNull(NotificationReceivedHandler.getCallData());
        // None of the three pushes posted a notification.
        assertEquals(0, shadowOf(notifications).size());
        // A push without a "type" field is logged with JSONObject's message naming the missing
        // key.
        assertTrue(ShadowLog.getLogsForTag("OneSignalExample serv").stream()
                .anyMatch(log -> log.msg.equals("Json parsing error: No value for type")));
    }

    @Test
    public void backgroundServiceRunsInTheForegroundUntilStopped() {
        // MainApplication has made its channel at start, before any service runs.
        assertNotNull(notifications.getNotificationChannel(MainApplication.CHANNEL_ID));

        app.startService();
        Intent started = shadowOf(app).getNextStartedService();
        NotificationBackgroundService service = Robolectric.buildService(NotificationBackgroundService.class, started)
                .create().startCommand(0, 1).get();
        Notification foreground = shadowOf(service).getLastForegroundNotification();
        assertEquals(MainApplication.CHANNEL_ID, foreground.getChannelId());
        assertEquals("Background service", foreground.extras.getString(Notification.EXTRA_TEXT));

        // The cast picks MainApplication's stopService that takes a View, not Context's that takes
        // an Intent.
        app.stopService((android.view.View) null);
        assertEquals(NotificationBackgroundService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
