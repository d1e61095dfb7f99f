/*
 * React Native module whose @ReactMethod entry points receive JSON strings from JS, turn them into
 * maps with JSONTransform, pick out named fields and hand them to TMessageManager, or start the
 * Alipay entry activity. Creating the module also calls TMessageManager.initIM, so the IM layer is
 * initialised when the module is created. Replies reach JS as device events, either through
 * sendDataToJs here or through BridgeSendEventManager. Each handler reads its keys with
 * data.get(...).toString(), so a missing key throws NullPointerException instead of being skipped.
 */
package com.torlavo.brideg;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.torlavo.json.JSONTransform;
import com.torlavo.tim.TMessageManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BridgeReceiveEventManager extends ReactContextBaseJavaModule {

    private Context mContext;
    private ReactApplicationContext reactContext;

    public BridgeReceiveEventManager(ReactApplicationContext reactContext) {
        super(reactContext);

        this.reactContext = reactContext;

        //初始化tim
        TMessageManager.initIM(reactContext);

    }

    @Override
    public String getName() {
        return "BridgeReceiveEventManager";
    }


    /**
     * 发消息给JS
     *
     * @param funName
     * @param parameter
     */
    public void sendDataToJs(String funName, Map parameter) {
        // Emits the map as JSON text, not as a native map: {version=1.0.5} arrives in JS as the
        // string "{\"version\":\"1.0.5\"}", which the listener must parse.
        Log.i("发送数据给RN", " \n \n ================ \n 发送数据给RN \n 参数：" + parameter + " \n ================ \n ");
        JSONObject jsonObj = new JSONObject(parameter);
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(funName, jsonObj.toString());
    }


    /**
     * 支付宝登录
     *
     * @param jsonData
     */
    @ReactMethod
    public void onGetAlipayUserInfo(String jsonData) {
        Log.i("QUQU","onGetAlipayUserInfo: == ");

        Map<String, Object> data = JSONTransform.getInstance().jsonToMap(jsonData);
        // The target activity is found by this action string alone, so it must equal the action
        // declared for that activity.
        Intent intent = new Intent("com.appleMassage.AliEntryActivity.ACTION_START");
        // Needed because the activity is started from the application-level React context, not
        // from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // All four keys must be present; non-string values are passed on as their toString text.
        String appid = data.get("appid").toString();
        String pid = data.get("pid").toString();
        String uriStr = data.get("uriStr").toString();
        String infostr = data.get("infostr").toString();

        intent.putExtra("appid", appid);
        intent.putExtra("pid", pid);
        intent.putExtra("uriStr", uriStr);
        intent.putExtra("infostr", infostr);

        //拉起活动
        reactContext.startActivity(intent);
    }


    /**
     * 腾讯登录
     *
     * @param jsonData
     */
    @ReactMethod
    public void onTXLogin(String jsonData) {
        Log.i("  RN - > android", "腾讯登录 onTXLogin: == ");
        //json 转map
        Map<String, Object> data = JSONTransform.getInstance().jsonToMap(jsonData);
        String userid = data.get("user_id").toString();
        String userSig = data.get("userSig").toString();

        Log.i("userid == ", userid);

        //登录
        TMessageManager.getInstance().login(userid, userSig);
    }

    /**
     * 腾讯登出
     */
    @ReactMethod
    public void onTXLogout() {
        Log.i("RN - > android", "腾讯登出 onTXLogout: == ");
        TMessageManager.getInstance().logout();
    }

    /**
     * 获取会话列表
     *
     * @param jsonData
     */
    @ReactMethod
    public void onGetConversationList(String jsonData) {
        Log.i("RN - > android", "获取会话列表 onGetConversationList: == " + jsonData);
        Map<String, Object> data = JSONTransform.getInstance().jsonToMap(jsonData);

        String pageIndex = data.get("page_index").toString();
        String count = data.get("count").toString();

        // Both fields must be whole-number text such as "0" and "20"; Integer.parseInt throws
        // NumberFormatException otherwise.
        TMessageManager.getInstance().getConversationList(Integer.parseInt(pageIndex), Integer.parseInt(count));
    }


    /**
     * 获取 历史消息 列表
     *
     * @param jsonData
     */
    @ReactMethod
    public void onGetC2CHistoryMessageList(String jsonData) {
        Log.i("RN - > android", "获取历史消息列表 onGetC2CHistoryMessageList: == " + jsonData);
        Map<String, Object> data = JSONTransform.getInstance().jsonToMap(jsonData);

        String userID = data.get("user_id").toString();

        String count = data.get("count").toString();

        TMessageManager.getInstance().getC2CHistoryMessageList(userID, Integer.parseInt(count));
    }


    /**
     * 发送文本消息
     *
     * @param jsonData
     */
    @ReactMethod
    public void onSendTextMsg(String jsonData) {
        Log.i("RN - > android", "发送文本消息 onSendTextMsg: == " + jsonData);

        //json 转map
        Map<String, Object> data = JSONTransform.getInstance().jsonToMap(jsonData);
        String text = data.get("text").toString();
        String userid = data.get("user_id").toString();

        //消息发送出去
        TMessageManager.getInstance().sendTextMsg(text, userid);
    }

    /**
     * 发送图片消息
     *
     * @param jsonData
     */
    @ReactMethod
    public void onSendImageMsg(String jsonData) {
        Log.i("RN - > android", "发送 image 消息 onSendImageMsg: == " + jsonData);

        //json 转map
        Map<String, Object> data = JSONTransform.getInstance().jsonToMap(jsonData);
        String imagePath = data.get("image_path").toString();
        String userid = data.get("user_id").toString();

        //消息发送出去
        TMessageManager.getInstance().sendImageMsg(imagePath, userid);
    }


    /**
     * 消息均标记为已读
     *
     * @param jsonData
     */
    @ReactMethod
    public void onMarkC2CMessageAsRead(String jsonData) {
        Log.i("RN - > android", "消息均标记为已读 onMarkC2CMessageAsRead: == " + jsonData);

        //json 转map
        Map<String, Object> data = JSONTransform.getInstance().jsonToMap(jsonData);
        String userid = data.get("user_id").toString();

        TMessageManager.getInstance().markC2CMessageAsRead(userid);

    }

    /**
     * 获取用户资料
     *
     * @param jsonData
     */
    @ReactMethod
    public void onGetUsersInfo(String jsonData) {
        Log.i("RN - > android", "获取用户资料 onGetUsersInfo: == " + jsonData);

        //json 转map
        Map<String, Object> data = JSONTransform.getInstance().jsonToMap(jsonData);
        String listStr = data.get("list").toString();

        Log.i("RN - > android", "获取用户资料 listStr == " + listStr);

        // 用户ID 以 | 分隔
        String[] strarray = listStr.split("[|]");

        List<String> list = new ArrayList<String>();

        for(int i=0;i < strarray.length; i++)
        {
            list.add(strarray[i]);
        }

        Log.i("RN - > android", "获取用户资料 list == " + list);

        TMessageManager.getInstance().onGetUsersInfo(list);
    }

    /**
     * 修改用户资料
     *
     * @param jsonData
     */
    @ReactMethod
    public void onSetSelfInfo(String jsonData) {
        Log.i("RN - > android", "修改用户资料 onSetSelfInfo: == " + jsonData);

        //json 转map
        Map<String, Object> data = JSONTransform.getInstance().jsonToMap(jsonData);

        // The whole parsed map is passed on unchanged, so TMessageManager decides which keys
        // matter.
        TMessageManager.getInstance().onSetSelfInfo(data);
    }


    /**
     *   RN 获取 Android 版本号
     *
     */
    @ReactMethod
    public void onGetVersion(String jsonData) {
        Log.i("QUQU","获取版本号  onGetVersion: == ");
        Log.i("QUQU",jsonData);

        Map<String, Object> data = JSONTransform.getInstance().jsonToMap(jsonData);
        Log.i("QUQU", "获取版本号: == " + data);

        // The reply carries this fixed string; jsonData is parsed only for logging.
        String version = "1.0.5";

        Map parameter = new HashMap<>();
        parameter.put("version",version);

        sendDataToJs(BridgeSendEventManager.FUN_NAME.kOnGetVersionCallBack, parameter);

    }


    //获取版本号
    public static long getAppVersionCode(Context context) {
        // Stays 0 when the package lookup fails, so callers cannot tell a failure from version
        // code 0.
        long appVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // From Android P the long version code is read, which also holds the major part; older
            // releases only have the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appVersionCode = packageInfo.getLongVersionCode();
            } else {
                appVersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return appVersionCode;
    }


    /**
     *   微信登录 ，测试环节
     *
     * @param jsonData
     */
    @ReactMethod
    public void onWXLogin(String jsonData) {
        Log.i("QUQU","onWXLogin: == ");
        Log.i("QUQU",jsonData);
        // The incoming payload is only logged; the reply is the fixed test data built in sendMsg.
        sendMsg();
    }


    /**
     * Emits the same fixed map twice, once under the FUN_NAME test name and once under a literal
     * event name that is not in FUN_NAME.
     */
    public void sendMsg()
    {
        Map parameter = new HashMap();
        parameter.put("user_id","WX登录b");
        parameter.put("text","d123456789");
        parameter.put("image_path","dsakljjklsdfaljkdfasljkfsad");

        Log.i("QUQU","sendMsg: == " );

        BridgeSendEventManager.getInstance().sendEventWithNameAndDataInfo(BridgeSendEventManager.FUN_NAME.kOnFUN_NAME_TEST, parameter);

        BridgeSendEventManager.getInstance().sendEventWithNameAndDataInfo("FUN_NAME_SEND_TEST2", parameter);
    }

}
