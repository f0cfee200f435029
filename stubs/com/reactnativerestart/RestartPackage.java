// Stand-in for react-native-restart's RestartPackage, whose source builds only against the real
// React Native. The app only constructs it and never adds it to its packages.
package com.reactnativerestart;

public class RestartPackage {
}
