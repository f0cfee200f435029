// Stand-in for React Native's ReactContextBaseJavaModule: a native module made with the React
// context; nothing here reads the context back from it.
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule implements NativeModule {

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    }
}
