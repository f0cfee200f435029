package com.quametor.jihan_mostafa;

import com.facebook.react.ReactActivity;

/**
 * The launcher screen; React Native runs the JavaScript component "jihan_mostafa" in it.
 */
public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        // Must match the name the JS side registers its root component under.
        return "jihan_mostafa";
    }
}
