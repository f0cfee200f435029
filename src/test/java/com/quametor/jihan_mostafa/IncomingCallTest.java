/*
 * Drives the incoming-call screen each way it can be opened and ended: from the call
 * notification's full-screen intent, its Accept and Decline actions, its own buttons, and
 * ShowIncomingCall's show and close. The @Before starts MainActivity so the module has its
 * context, and collects the "incomingCall" events JS would get; assertCallEnded then checks the
 * effects of ending a call together.
 */
package com.quametor.jihan_mostafa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

@LazyApplication(LazyLoad.ON)
public class IncomingCallTest extends AppRun {

    private Vibrator vibrator;
    private List<Map<String, Object>> answers;

    @Before
    public void startMainActivity() {
        // MainActivity's start builds the native modules, so ShowIncomingCall has a React context
        // for these tests.
        Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity's own start is dropped so assertCallEnded sees only activities the call
        // screen starts.
        shadowOf(app).clearNextStartedActivities();
        vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        answers = listen("incomingCall");
    }

    private IncomingActivity open(Intent intent) {
        // setup runs onCreate, so a "true" or "false" extra is answered before this returns.
        return Robolectric.buildActivity(IncomingActivity.class, intent).setup().get();
    }

    private void assertCallEnded(IncomingActivity screen, boolean answer) {
        assertEquals(List.of(Map.of("answer", answer)), answers);
        // The ringtone is static, so after a notification action it is the one the earlier ringing
        // screen started.
        assertFalse(IncomingActivity.currentRingtone.isPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertNull(shadowOf(notifications).getNotification(10));
        Intent next = shadowOf(app).getNextStartedActivity();
        // Accepting starts MainActivity; declining starts nothing, so the next started activity is
        // null.
        assertEquals(answer ? MainActivity.class.getName() : null, next == null ? null : next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ringingScreenShowsTheCallerRingsAndVibrates() throws Exception {
        File picture = File.createTempFile("caller", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The intent saved in the notification's PendingIntent, with the image pointed at the
        // local 7x7 PNG so loading needs no network.
        Intent ringing = shadowOf(callNotification().fullScreenIntent).getSavedIntent()
                .putExtra("image", picture.toURI().toString());

        IncomingActivity screen = open(ringing);

        assertSame(screen, IncomingActivity.fa);
        assertEquals("Dr. Jihan", ((TextView) screen.findViewById(R.id.callerName)).getText().toString());
        ImageView image = screen.findViewById(R.id.callerImage);
        Drawable placeholder = image.getDrawable();
        assertNotNull(placeholder);
        // Polls up to 100 times 20 ms while the background thread decodes; idle runs the image
        // update it posts to the main thread.
        for (int i = 0; i < 100 && image.getDrawable() == placeholder; i++) {
            Thread.sleep(20);
            idle();
        }
        // Width 7 shows the decoded picture, not the layout's placeholder, is now displayed.
        assertEquals(7, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertTrue(IncomingActivity.currentRingtone.isPlaying());
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void acceptAndDeclineButtonsAnswerAndEndTheCall() throws Exception {
        for (boolean accept : new boolean[] {true, false}) {
            // The listener list is shared across both rounds, so it is emptied each time.
            answers.clear();
            IncomingActivity screen = open(shadowOf(callNotification().fullScreenIntent).getSavedIntent());

            screen.findViewById(accept ? R.id.accept : R.id.decline).performClick();

            assertCallEnded(screen, accept);
        }
    }

    @Test
    public void notificationActionsAnswerAndEndTheCall() throws Exception {
        for (int action : new int[] {0, 1}) {
            answers.clear();
            Notification call = callNotification();
            // The ringing screen runs first, so the ringtone and vibration are on before the
            // action ends them.
            open(shadowOf(call.fullScreenIntent).getSavedIntent());

            IncomingActivity answered = open(shadowOf(call.actions[action].actionIntent).getSavedIntent());

            // Action 0 is Accept, so it must answer true.
            assertCallEnded(answered, action == 0);
        }
    }

    @Test
    public void showOpensTheRingingScreenAndCloseEndsIt() {
        ShowIncomingCall.show("Jihan", "Dr.", "file:///none");

        // Most recent first: the call screen, started after MainActivity.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Jihan", call.getStringExtra("name"));
        assertEquals("Dr.", call.getStringExtra("prefix"));
        IncomingActivity screen = open(call);
        assertTrue(IncomingActivity.currentRingtone.isPlaying());

        ShowIncomingCall.close();

        assertTrue(screen.isFinishing());
        assertFalse(IncomingActivity.currentRingtone.isPlaying());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void showAndCloseBeforeTheModuleExistsOnlyLog() throws Exception {
        // With no React context, show and close each log under "error :" and start nothing, so two
        // log lines are expected.
        freshProcess();

        ShowIncomingCall.show("Jihan", "Dr.", "file:///none");
        ShowIncomingCall.close();

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(2, ShadowLog.getLogsForTag("error :").size());
    }
}
