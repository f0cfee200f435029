/*
 * Sets up process-wide state when the app process starts: it creates the channel used for the
 * background service's foreground notification, loads native libraries, starts OneSignal with a
 * receive handler, records the OneSignal user id and turns off right-to-left layout. The React
 * Native host it owns adds the incoming-call package to the autolinked packages and loads the
 * "index" bundle without developer support. startService and stopService start and stop
 * NotificationBackgroundService. The start carries the "inputExtra" that makes that service run in
 * the foreground.
 */
package com.quametor.jihan_mostafa;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.modules.i18nmanager.I18nUtil;
import com.facebook.soloader.SoLoader;
import com.onesignal.OneSignal;
import com.reactnativerestart.RestartPackage;

import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  /**
   * Channel id shared with NotificationBackgroundService, which posts its foreground notification
   * on it, so it must match the channel created in createNotificationChannel.
   */
  public static final String CHANNEL_ID = "exampleServiceChannel";
  /**
   * Read only once, in onCreate, and not refreshed by the code here, so it holds whatever
   * OneSignal reported at startup, possibly null.
   */
  private static String oneSignalPlayerId;

  private final ReactNativeHost mReactNativeHost =
      new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
          List<ReactPackage> packages = new PackageList(this).getPackages();
          // Appended after the autolinked packages so React Native also loads the module package
          // built here.
          packages.add(new CustomIncomingCallPackage());
          new RestartPackage();
          return packages;
        }

        @Override
        protected String getJSMainModuleName() {
          return "index";
        }

        @Override
        public boolean getUseDeveloperSupport() {
          // False makes the host load the bundle packaged in the app rather than fetch it from a
          // development server.
          return false;
        }
      };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Creating the channel first means it exists before any service start posts to CHANNEL_ID.
    createNotificationChannel();
    // Native libraries must be loaded before any React Native code runs; false turns off native
    // exopackage loading.
    SoLoader.init(this, false);
Log.d("OneSignalExample main", "onCreate");
   //  OneSignal Initialization
        Log.d("OneSignalExample main", "hasExtra");
        // Notifications that arrive while the app is open still appear in the tray. Each received
        // notification is also passed to NotificationReceivedHandler, which stores its additional
        // data.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .setNotificationReceivedHandler(new NotificationReceivedHandler(this))
                .init();
      oneSignalPlayerId = OneSignal.getPermissionSubscriptionState().getSubscriptionStatus().getUserId();
      Log.d("OneSignalExample", "oneSignalPlayerId: " + oneSignalPlayerId);

I18nUtil sharedI18nUtilInstance = I18nUtil.getInstance();
// Calling both keeps layout left-to-right even when the device locale is right-to-left.
sharedI18nUtilInstance.forceRTL(this, false);
sharedI18nUtilInstance.allowRTL(this, false);

  }

  public static String getOneSignalPlayerId() {
      return oneSignalPlayerId;
  }

  private void createNotificationChannel() {
  // NotificationChannel exists only from API 26; older versions post without a channel.
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                CHANNEL_ID,
                "Example Service Channel",
                NotificationManager.IMPORTANCE_DEFAULT
            );

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);

  }
  }

      /**
       * The "inputExtra" value becomes the foreground notification text in
       * NotificationBackgroundService.onStartCommand. Without it, that service hands the start to
       * OneSignal instead of going foreground.
       */
      public void startService() {
       Intent serviceIntent = new Intent(this, NotificationBackgroundService.class);
       serviceIntent.putExtra("inputExtra", "Background service");
       ContextCompat.startForegroundService(this, serviceIntent);
    }

    /**
     * Stops the same service component that startService started, whatever extras that start
     * carried.
     */
    public void stopService(View v) {
        Intent serviceIntent = new Intent(this, NotificationBackgroundService.class);
        stopService(serviceIntent);
    }
}
