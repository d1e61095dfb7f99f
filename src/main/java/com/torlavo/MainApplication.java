/*
 * Supplies React Native's host for the app. The application holds one host, and its package list
 * is a single lambda package that builds the native modules JS calls by name. Each time
 * getPackages runs, it makes a new BridgeReceiveEventManager, while the send manager and
 * DownloadApk come from their getInstance(context).
 */
package com.torlavo;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.torlavo.brideg.BridgeReceiveEventManager;
import com.torlavo.brideg.BridgeSendEventManager;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    /**
     * The host is built together with the application object, and getReactNativeHost returns this
     * same host each time.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        // The app's one package. The singletons are created through getInstance(context), so
        // that their getInstance() used everywhere else is set.
        @Override
        protected List<ReactPackage> getPackages() {
            // The lambda is the package's createNativeModules, so the modules are bound to
            // whatever context the caller passes in.
            return Arrays.<ReactPackage>asList(reactContext -> Arrays.<NativeModule>asList(
                    BridgeSendEventManager.getInstance(reactContext),
                    new BridgeReceiveEventManager(reactContext),
                    DownloadApk.getInstance(reactContext)));
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
