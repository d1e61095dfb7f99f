package com.torlavo;

import com.facebook.react.bridge.ReactApplicationContext;
import com.torlavo.brideg.BridgeReceiveEventManager;
import com.torlavo.brideg.BridgeSendEventManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as Android does and records every event that reaches JS. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private final List<String[]> events = new ArrayList<>();
    protected MainActivity activity;
    protected BridgeReceiveEventManager bridge;

    @Before
    public void startApp() {
        // The modules' singletons outlive the app of an earlier test.
        BridgeSendEventManager.instance = null;
        DownloadApk.instance = null;
        ReactApplicationContext.js = (eventName, data) -> events.add(new String[]{eventName, (String) data});
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        bridge = (BridgeReceiveEventManager) activity.getReactApplicationContext().getNativeModule("BridgeReceiveEventManager");
    }

    /** The data of the last event of that name. */
    protected JSONObject event(String eventName) throws Exception {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i)[0].equals(eventName)) {
                return new JSONObject(events.get(i)[1]);
            }
        }
        throw new AssertionError("no event " + eventName);
    }
}
