/*
 * Stand-in for React Native's ReactApplicationContext. It holds the app's native modules by name
 * and the current activity, and hands every event that a module emits through the
 * RCTDeviceEventEmitter, unchanged, to whatever plays JS here (the start, the tests).
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Map;

public class ReactApplicationContext extends ContextWrapper {

    /** What plays JS: it receives every emitted event; until the start or a test sets it, none. */
    public static DeviceEventManagerModule.RCTDeviceEventEmitter js = (eventName, data) -> { };

    private final Map<String, NativeModule> nativeModules = new HashMap<>();
    private Activity currentActivity;

    public ReactApplicationContext(Context base) {
        super(base);
    }

    /** Only the device event emitter is a JS module here. */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(js);
    }

    public void addNativeModule(NativeModule module) {
        nativeModules.put(module.getName(), module);
    }

    public NativeModule getNativeModule(String moduleName) {
        return nativeModules.get(moduleName);
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
