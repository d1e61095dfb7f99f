/*
 * Checks the Alipay path from the bridge. A sign-in request from JS starts the activity that
 * resolves to AliEntryActivity, carrying the request's extras, and that activity answers JS and
 * finishes. A payment on its own also finishes it. The stubbed Alipay SDK answers every request as
 * cancelled, with status 6001.
 */
package com.torlavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torlavo.activity.AliEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AlipayTest extends AppTest {

    @Test
    public void signInStartsAliEntryActivityAndAnswersJS() throws Exception {
        bridge.onGetAlipayUserInfo("{\"appid\":\"app\",\"pid\":\"pid\",\"uriStr\":\"torlavo://back\",\"infostr\":\"auth\"}");
        // Starting an activity here only records its intent, so nothing runs until the test builds
        // the activity from that intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AliEntryActivity.class.getName(),
                activity.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        assertEquals("torlavo://back", started.getStringExtra("uriStr"));
        assertEquals("auth", started.getStringExtra("infostr"));

        AliEntryActivity aliEntry = Robolectric.buildActivity(AliEntryActivity.class, started).setup().get();
        // settle idles the main looper and sleeps between rounds, so the sign-in's result can post
        // back before the event is read.
        Start.settle();
        JSONObject res = event("onGetAlipayUserInfoCallBack").getJSONObject("res");
        assertEquals("6001", res.getString("resultStatus"));
        assertTrue(aliEntry.isFinishing());
    }

    @Test
    public void paymentClosesTheActivity() throws Exception {
        // Not created, so no sign-in runs beside the payment.
        AliEntryActivity aliEntry = Robolectric.buildActivity(AliEntryActivity.class).get();
        aliEntry.payAli("order");
        Start.settle();
        assertTrue(aliEntry.isFinishing());
    }
}
