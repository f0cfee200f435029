/*
 * Checks what app start leaves behind and that, once MainActivity has built the native modules, a
 * token sent from Java reaches a JS listener.
 */
package com.quametor.jihan_mostafa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;

import com.facebook.react.modules.i18nmanager.I18nUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;
import java.util.Map;

@LazyApplication(LazyLoad.ON)
public class AppStartTest extends AppRun {

    @Test
    public void appStartsWithOneSignalAndLeftToRightLayout() {
        SharedPreferences i18n = app.getSharedPreferences(I18nUtil.PREFERENCES, 0);
        // The default true makes a missing key fail, so these pass only if false was stored for
        // both settings.
        assertFalse(i18n.getBoolean("forceRTL", true));
        assertFalse(i18n.getBoolean("allowRTL", true));
        // No OneSignal server answers here, so no player id is known at start.
        assertNull(MainApplication.getOneSignalPlayerId());
    }

    @Test
    public void mainActivityCreatesTheShowCallModuleAndTokensReachJs() throws Exception {
        // Clears the module's static contexts so the send below can only work through the context
        // this MainActivity's start gives it.
        freshProcess();
        Robolectric.buildActivity(MainActivity.class).setup();
        List<Map<String, Object>> tokens = listen("TOKEN");

        ShowIncomingCall.sendToken("device-token");

        // The module sends the literal "toto", whatever token it is given.
        assertEquals(List.of(Map.of("token", "toto")), tokens);
    }
}
