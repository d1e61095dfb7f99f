package com.torlavo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: Robolectric, Android here, creates MainApplication and starts MainActivity; then this
 * plays the JS side. It reads calls from the file named by -Dcalls, one a line: "Module.method",
 * then its argument (a JSON array holds several), and calls the module's @ReactMethod as React
 * Native's bridge does. It launches each activity that the app starts, as Android resolves it
 * through the manifest, lets the app's threads and main looper run, and prints every event that
 * reaches JS as "name json".
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        ReactApplicationContext.js = (eventName, data) -> System.out.println(eventName + " " + data);
        ReactApplicationContext reactContext = Robolectric.buildActivity(MainActivity.class).setup().get()
                .getReactApplicationContext();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] call = line.trim().split(" ", 2);
            String[] name = call[0].split("\\.");
            Object[] arguments = call.length < 2 ? new Object[0]
                    : call[1].startsWith("[") ? toStrings(new JSONArray(call[1])) : new Object[]{call[1]};
            NativeModule module = reactContext.getNativeModule(name[0]);
            reactMethod(module, name[1], arguments.length).invoke(module, arguments);
            settle();
        }
    }

    private static Object[] toStrings(JSONArray array) throws Exception {
        Object[] strings = new Object[array.length()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = array.getString(i);
        }
        return strings;
    }

    private static Method reactMethod(NativeModule module, String name, int argumentCount) {
        for (Method method : module.getClass().getMethods()) {
            if (method.isAnnotationPresent(ReactMethod.class) && method.getName().equals(name)
                    && method.getParameterCount() == argumentCount) {
                return method;
            }
        }
        throw new IllegalArgumentException("no @ReactMethod " + module.getName() + "." + name);
    }

    /** Launches what the app started and runs the main looper, a while, so threads can post back. */
    static void settle() throws Exception {
        for (int round = 0; round < 20; round++) {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                launch(intent);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void launch(Intent intent) throws Exception {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            System.out.println("(no activity here for " + intent + ")");
            return;
        }
        System.out.println("(started " + info.activityInfo.name + ")");
        Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup();
    }
}
