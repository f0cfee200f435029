// Stand-in for React Native's ViewManager: only its type is used here.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
