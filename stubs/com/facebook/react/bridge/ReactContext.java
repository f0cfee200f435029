// Stand-in for React Native's ReactContext: the context of the running React instance, through
// which Java reaches the JS modules. The only JS module here is the device event emitter.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

public class ReactContext extends ContextWrapper {

    private final DeviceEventManagerModule.RCTDeviceEventEmitter eventEmitter =
            new DeviceEventManagerModule.RCTDeviceEventEmitter();

    public ReactContext(Context base) {
        super(base);
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        // Other interfaces throw ClassCastException here.
        return jsInterface.cast(eventEmitter);
    }
}
