/*
 * Stand-in for Alipay's AuthTask. Alipay's sign-in is a service that is not rebuilt here: every
 * authorisation answers as a user who does not sign in (cancelled).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        return cancelled("cancelled: Alipay sign-in is not available here");
    }

    /** Alipay's answer when the user leaves without signing in or paying. */
    static Map<String, String> cancelled(String memo) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", memo);
        result.put("result", "");
        return result;
    }
}
