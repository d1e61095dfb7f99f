/*
 * Activity that runs an Alipay SDK authorization (or payment) call on a background thread and
 * turns the result into a JS event. onCreate reads four string extras but passes only infostr on,
 * to the single-argument getAliAccInfo; the others are only logged. Every worker thread posts its
 * SDK result map to the shared mHandler, whose what code decides the outcome: payment results just
 * close the activity, and anything else is forwarded through BridgeSendEventManager before the
 * activity finishes.
 */
package com.torlavo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.torlavo.brideg.BridgeSendEventManager;

import java.util.HashMap;
import java.util.Map;

public class AliEntryActivity extends Activity {

    /**
     * Message what codes that let mHandler tell a payment result from an authorization result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * 支付宝登录
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String appid = intent.getStringExtra("appid");
        String pid = intent.getStringExtra("pid");
        String uriStr = intent.getStringExtra("uriStr");
        String infostr = intent.getStringExtra("infostr");

        Log.i("QUQU", "onCreate appid == " + appid);
        Log.i("QUQU", "onCreate pid == " + pid);
        Log.i("QUQU", "onCreate uriStr == " + uriStr);
        Log.i("QUQU", "onCreate infostr ==" + infostr);

        // Starts authorization at once; the activity stays open until mHandler receives the result
        // and calls finish.
        getAliAccInfo(infostr);

    }

    //拉起支付宝支付
    public void payAli(String payStr) {
        Log.i("QUQU", "支付 宝支付");
        final String orderInfo = "notify_url=https%3A%2F%2Fapi.shop.example%2Fv2%2Forder.notify.alipay.app&partner=YOUR_ALIPAY_PARTNER_ID&seller_id=YOUR_ALIPAY_PARTNER_ID&out_trade_no=2019090555196&subject=Shop&body=Shop&total_fee=1599.00&service=mobile.securitypay.pay&payment_type=1&_input_charset=utf-8&it_b_pay=30m&show_url=m.alipay.com&sign=YOUR_ORDER_SIGN&sign_type=RSA";

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(AliEntryActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // payV2 blocks while the Alipay flow runs, so it is called on its own thread and its
        // result map returns to the main thread through mHandler.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void   getAliAccInfo(final String appid, String pid, String uriStr) {
        Log.i("QUQU","支付 宝支付");
        String authInfo = "123";

        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                AuthTask authTask = new AuthTask(AliEntryActivity.this);
                Map<String, String> result = authTask.authV2(authInfo, true);
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();

    }


    /**
     * Runs authV2 on a new thread because the SDK call blocks until the user finishes; the result
     * map is posted as an SDK_AUTH_FLAG message.
     */
    public void   getAliAccInfo(String infoStr) {
        Log.i("QUQU","支付 宝支付");
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                AuthTask authTask = new AuthTask(AliEntryActivity.this);
                Map<String, String> result = authTask.authV2(infoStr, true);
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();

    }


    /**
     * Same flow as getAliAccInfo(String), without the log line.
     */
    public void   authV2(String infoStr) {

        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                AuthTask authTask = new AuthTask(AliEntryActivity.this);
                Map<String, String> result = authTask.authV2(infoStr, true);
                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();

    }


    /**
     * A Handler built without a Looper binds to the constructing thread's looper; this field is
     * set while the activity is constructed on the main thread, so handleMessage and finish run
     * there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A payment result only closes the activity. Every other code is treated as an auth
            // result, sent to JS, and then the activity closes too.
            if (msg.what == SDK_PAY_FLAG) {

                finish();

            } else {

                // authCode is a fixed "---"; the SDK result map goes under "res", and JSONObject
                // turns that nested map into a nested object in the emitted JSON.
                Map parameter = new HashMap();

                String authCode = "---";
                parameter.put("authCode", authCode);
                parameter.put("res", msg.obj);

                Log.i("QUQU", "授权结果"+msg);

                //发送事件
                BridgeSendEventManager.getInstance().sendEventWithNameAndDataInfo(BridgeSendEventManager.FUN_NAME.kOnGetAlipayUserInfoCallBack, parameter);

                finish();

            }
        }
    };

}
