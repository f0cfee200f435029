package com.quametor.jihan_mostafa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import java.io.InputStream;
import java.net.URL;

/**
 * The incoming-call screen. Opened with "accepted" "ringing" (or none) it shows the caller, rings
 * and vibrates; with "true" or "false", as the call notification's actions open it, it answers at
 * once. The static fields let NotificationBackgroundService and ShowIncomingCall end the call.
 */
public class IncomingActivity extends Activity {

    public static Activity fa;
    /**
     * Static so that a later screen, opened by a notification action, can stop the ring and
     * vibration an earlier ringing screen started.
     */
    public static Ringtone currentRingtone;
    public static Vibrator mVibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on every create, the answering opens too, so it holds the latest screen; this class
        // never clears it.
        fa = this;
        setContentView(R.layout.activity_incoming);
        findViewById(R.id.accept).setOnClickListener(v -> answer(true));
        findViewById(R.id.decline).setOnClickListener(v -> answer(false));

        Intent intent = getIntent();
        String accepted = intent.getStringExtra("accepted");
        if ("true".equals(accepted) || "false".equals(accepted)) {
            // Returns before the ringtone starts; answer then stops the static ringtone and
            // vibrator an earlier screen left, if any.
            answer(Boolean.parseBoolean(accepted));
            return;
        }
        ((TextView) findViewById(R.id.callerName)).setText(
                intent.getStringExtra("prefix") + " " + intent.getStringExtra("name"));
        loadImage(intent.getStringExtra("image"));

        // getRingtone can give null when no ringtone is found, hence the checks here and in
        // answer.
        currentRingtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (currentRingtone != null) {
            currentRingtone.play();
        }
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrate 1 s, pause 1 s, repeating from the start until the call is answered.
        mVibrator.vibrate(new long[] {0, 1000, 1000}, 0);
    }

    /**
     * Loads the caller's picture off the main thread; the layout's placeholder stays until then.
     */
    private void loadImage(String image) {
        ImageView imageView = findViewById(R.id.callerImage);
        new Thread(() -> {
            // A null or malformed URL throws here and is only logged; the layout's placeholder
            // then stays.
            try (InputStream in = new URL(image).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                runOnUiThread(() -> imageView.setImageBitmap(bitmap));
            } catch (Exception e) {
                Log.e("OneSignalExample", "caller image: " + e);
            }
        }).start();
    }

    /**
     * Also runs on a screen that never rang, where the static ringtone and vibrator are an earlier
     * screen's or null.
     */
    private void answer(boolean isAnswer) {
        ShowIncomingCall.answer(isAnswer);
        if (currentRingtone != null) {
            currentRingtone.stop();
        }
        if (mVibrator != null) {
            mVibrator.cancel();
        }
        // 10 is the id the call notification is shown under.
        NotificationManagerCompat.from(this).cancel(10);
        if (isAnswer) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
