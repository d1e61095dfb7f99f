/*
 * Checks what starting MainActivity leaves behind. The three modules are registered by name, the
 * singletons' getInstance() returns the registered objects, the activity is current, and IM
 * accepts a login. It also checks the bridge's fixed version answer, its two WeChat test events,
 * and the manifest's version code.
 */
package com.torlavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.facebook.react.bridge.ReactApplicationContext;
import com.torlavo.brideg.BridgeReceiveEventManager;
import com.torlavo.brideg.BridgeSendEventManager;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void startRegistersTheModulesWithTheActivityInFront() throws Exception {
        ReactApplicationContext reactContext = activity.getReactApplicationContext();
        assertNotNull(bridge);
        // assertSame, not assertEquals, because the registered module and the singleton must be
        // one object.
        assertSame(BridgeSendEventManager.getInstance(), reactContext.getNativeModule("BridgeSendEventManager"));
        assertSame(DownloadApk.getInstance(), reactContext.getNativeModule("DownloadApk"));
        // The stubbed ReactActivity sets this in onResume, which setup() runs.
        assertSame(activity, reactContext.getCurrentActivity());
        // IM was initialised when the bridge was built: login is accepted.
        bridge.onTXLogin("{\"user_id\":\"start\",\"userSig\":\"sig\"}");
        assertEquals("1", event("onTXLoginCallBack").getString("isSucceed"));
    }

    @Test
    public void onGetVersionAnswersTheVersion() throws Exception {
        bridge.onGetVersion("{}");
        // The reported version string 1.0.5 belongs to the same manifest as the version code 5
        // asserted below.
        assertEquals("1.0.5", event("onGetVersionCallBack").getString("version"));
    }

    @Test
    public void onWXLoginSendsTheTwoTestEvents() throws Exception {
        bridge.onWXLogin("{}");
        assertEquals("WX登录b", event("onFUN_NAME_TEST").getString("user_id"));
        assertEquals("d123456789", event("FUN_NAME_SEND_TEST2").getString("text"));
    }

    @Test
    public void appVersionCodeIsTheManifests() {
        assertEquals(5, BridgeReceiveEventManager.getAppVersionCode(activity));
    }
}
