// Stand-in for React Native's I18nUtil: keeps the right-to-left settings in the app's
// SharedPreferences, where the layout direction is read from at the next start.
package com.facebook.react.modules.i18nmanager;

import android.content.Context;

public class I18nUtil {
    public static final String PREFERENCES = "I18nUtil";
    private static I18nUtil instance;

    public static synchronized I18nUtil getInstance() {
        if (instance == null) {
            instance = new I18nUtil();
        }
        return instance;
    }

    public void allowRTL(Context context, boolean allowRTL) {
        save(context, "allowRTL", allowRTL);
    }

    public void forceRTL(Context context, boolean forceRTL) {
        save(context, "forceRTL", forceRTL);
    }

    private void save(Context context, String key, boolean value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
