/* Stand-in for React Native's ReactNativeHost: it lists the packages whose modules JS calls. */
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {

    /** Takes the application as React Native's host does; the stand-in needs nothing from it. */
    protected ReactNativeHost(Application application) {
    }

    protected abstract List<ReactPackage> getPackages();
}
