/*
 * Stand-in for Alipay's PayTask. Alipay's payment is a service that is not rebuilt here: every
 * order answers unpaid (cancelled).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        return AuthTask.cancelled("unpaid: Alipay payment is not available here");
    }
}
