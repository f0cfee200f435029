package com.quametor.jihan_mostafa;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a device does: Robolectric creates MainApplication from the manifest, then the
 * launcher's activity is started. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // SoLoader's own mode for JVM runs: there are no native libraries to unpack here.
        SoLoader.setInTestMode();
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher intent, so this starts whatever activity the manifest names.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume, as a launch on a device does.
        Robolectric.buildActivity(launcher, launch).setup();
    }
}
