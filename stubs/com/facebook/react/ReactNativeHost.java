// Stand-in for React Native's ReactNativeHost: what the app tells React Native about its packages
// and its JS bundle. ReactActivity reads it when it starts.
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {

    /**
     * Application ignored, unlike React Native.
     */
    protected ReactNativeHost(Application application) {
    }

    protected abstract List<ReactPackage> getPackages();

    protected abstract String getJSMainModuleName();

    public abstract boolean getUseDeveloperSupport();
}
