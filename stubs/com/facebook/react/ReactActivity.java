/*
 * Stand-in for React Native's ReactActivity. React Native's JS engine and renderer are native
 * Android code that cannot run here, so this stand-in only does the host's part: when the activity
 * starts it creates one ReactApplicationContext and the native modules of the application's
 * packages, and on resume it becomes the modules' current activity. Nothing is rendered.
 */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

public abstract class ReactActivity extends Activity {

    private ReactApplicationContext reactContext;

    /** The component that JS would render in this activity. */
    protected abstract String getMainComponentName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactContext = new ReactApplicationContext(getApplication());
        for (ReactPackage reactPackage : ((ReactApplication) getApplication()).getReactNativeHost().getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                reactContext.addNativeModule(module);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        reactContext.onHostResume(this);
    }

    /** The context that the modules of this activity were created with. */
    public ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }
}
