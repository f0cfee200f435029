// Stand-in for React Native's ReactActivity. When created it does React Native's start: it takes
// the app's ReactNativeHost, makes one ReactApplicationContext and has every package create its
// native modules with it. No JS bundle can run on this JVM, so its view stays plain.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

public abstract class ReactActivity extends Activity {

    protected abstract String getMainComponentName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReactNativeHost host = ((ReactApplication) getApplication()).getReactNativeHost();
        // New context each create; React Native keeps one per host.
        ReactApplicationContext reactContext = new ReactApplicationContext(this);
        for (ReactPackage reactPackage : host.getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                Log.d("ReactActivity", "native module " + module.getName());
            }
        }
        Log.d("ReactActivity", "component " + getMainComponentName() + " of "
                + host.getJSMainModuleName() + " would run in JS now");
    }
}
