/*
 * Hands React Native one native module, a new ShowIncomingCall built on the context it is given,
 * and no view managers.
 */
package com.quametor.jihan_mostafa;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Gives JavaScript the "ShowCall" module, which shows and closes the incoming-call screen.
 */
public class CustomIncomingCallPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // A new module per call, so each React start gets one tied to that start's context.
        modules.add(new ShowIncomingCall(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
