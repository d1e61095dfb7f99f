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
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(AliEntryActivity.class.getName(),
                activity.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        assertEquals("torlavo://back", started.getStringExtra("uriStr"));
        assertEquals("auth", started.getStringExtra("infostr"));

        Start.settle();
        JSONObject res = event("onGetAlipayUserInfoCallBack").getJSONObject("res");
        assertEquals("6001", res.getString("resultStatus"));
    }

    @Test
    public void paymentClosesTheActivity() throws Exception {
        Intent intent = new Intent().putExtra("infostr", "auth");
        AliEntryActivity aliEntry = Robolectric.buildActivity(AliEntryActivity.class, intent).setup().get();
        aliEntry.payAli("order");
        Start.settle();
        assertTrue(aliEntry.isFinishing());
    }
}
