/*
 * React Native module kept as a static singleton so that native code outside the bridge calls,
 * such as activities and receivers, can emit device events to JS. FUN_NAME holds the event-name
 * strings that both sides must agree on. sendEventWithNameAndDataInfo turns a map into JSON text
 * and emits it under the given name through RCTDeviceEventEmitter. The no-argument getInstance
 * returns null until getInstance(ReactApplicationContext) has run, so that call must come first.
 */
package com.torlavo.brideg;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Map;

import org.json.JSONObject;

public class BridgeSendEventManager extends ReactContextBaseJavaModule {

    /**
     * Public and mutable; only getInstance(ReactApplicationContext) assigns it, so an object made
     * with the public constructor is never stored here.
     */
    public static BridgeSendEventManager instance;
    private ReactApplicationContext reactContext;

    public static BridgeSendEventManager getInstance() {
        return instance;
    }

    public static BridgeSendEventManager getInstance(ReactApplicationContext reactContext) {
        if (instance == null) {
            instance = new BridgeSendEventManager(reactContext);
        }
        return instance;
    }

    public BridgeSendEventManager(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "BridgeSendEventManager";
    }

    /**
     * 方法名
     * <p>
     * 1: 函数名要以 k 开头，然后每个单词首个字母大写。例如：kOnUserDisagreeWithTreaty、kSUserDidLogin。
     * 2: 函数的value 就是方法名 ，一般是API 名字 ，例如：有 onGetAlipayUserInfo 方法,类 ，那么 函数名要以 kOn 开头，后面是方法名 （onGetAlipayUserInfo）
     * Android 与 RN 要统一
     */
    public final class FUN_NAME {
        public static final String kOnFUN_NAME_TEST = "onFUN_NAME_TEST";

        public static final String kOnGetAlipayUserInfo = "onGetAlipayUserInfo"; //获取支付宝帐号信息
        public static final String kOnGetAlipayUserInfoCallBack = "onGetAlipayUserInfoCallBack"; //获取支付宝帐号信息回调

        public static final String kOnTXLogin = "onTXLogin"; //腾讯登录
        public static final String kOnTXLoginCallBack = "onTXLoginCallBack"; //腾讯登录回调
        public static final String kOnTXLogout = "onTXLogout"; //腾讯登出
        public static final String kOnGetConversationList = "onGetConversationList";  //获取会话列表
        public static final String kOnGetConversationListCallBack = "onGetConversationListCallBack";  //获取会话列表回调
        public static final String kOnGetC2CHistoryMessageList = "onGetC2CHistoryMessageList"; //获取历史消息列表
        public static final String kOnGetC2CHistoryMessageListCallBack = "onGetC2CHistoryMessageListCallBack";  //获取历史消息列表回调

        public static final String kOnSendTextMsg = "onSendTextMsg"; //发送文本消息
        public static final String kOnSendTextMsgCallBack = "onSendTextMsgCallBack"; //发送文本消息回调
        public static final String kOnReceiveTextMsg = "onReceiveTextMsg"; //收到新的文本消息时，会触发此返回

        public static final String kOnSendImageMsg = "onSendImageMsg"; //发送 image 消息
        public static final String kOnSendImageMsgCallBack = "onSendImageMsgCallBack"; //发送 image 消息回调
        public static final String kOnReceiveImageMsg = "onReceiveImageMsg"; //收到新的 image消息时，会触发此返回

        public static final String kOnMarkC2CMessageAsRead = "onMarkC2CMessageAsRead"; //消息均标记为已读
        public static final String kOnGetUsersInfo = "onGetUsersInfo"; //获取用户资料
        public final static String kOnGetUsersInfoCallBack = "onGetUsersInfoCallBack";  //获取用户资料回调

        public static final String kOnSetSelfInfo = "onSetSelfInfo"; //修改用户资料
        public final static String kOnSetSelfInfoCallBack = "onSetSelfInfoCallBack";  //修改用户资料回调

        public static final String kOnGetVersion = "onGetVersion"; //获取 Android 版本号
        public static final String kOnGetVersionCallBack = "onGetVersionCallBack"; //获取 Android 版本号回调

        /**
         * A private constructor keeps this a holder of constants only.
         */
        private FUN_NAME() {}
    }


    /**
     * Android 调用  JS
     *
     * @param funName
     * @param parameter
     */
    public void sendEventWithNameAndDataInfo(String funName, Map parameter) {

        String msg = " \n  \n ------- Android -> RN 数据 ------- \n  name = " + funName + "\n  data = " + parameter + " \n ------------------ \n ";

        Log.i("发送数据给RN", msg);

        // Any map, including nested maps such as an SDK result, becomes a JSON object; JS receives
        // it as one string and must parse it.
        JSONObject jsonObj = new JSONObject(parameter);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(funName, jsonObj.toString());
    }

}
