/*
 * Wraps the IM SDK for a React Native app behind a lazily created singleton. Its methods cover
 * login, logout, conversation and history fetching, sending, read marking and profile updates, and
 * results go back to JavaScript as named events through BridgeSendEventManager. Each request
 * method returns at once. Its answer arrives later in an SDK callback, which builds maps of
 * strings, numbers and nested lists and sends them as one event, with isSucceed set to the string
 * "1" or "0". initIM starts the SDK and has to run first. login both signs in and registers the
 * two listener fields of this instance, so incoming text messages reach JavaScript only after
 * login has been called.
 */
package com.torlavo.tim;

import android.util.Log;

import com.torlavo.brideg.BridgeSendEventManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMDownloadCallback;
import com.tencent.imsdk.v2.V2TIMElem;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageReceipt;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TMessageManager {

    public static TMessageManager instance;
    /**
     * Set by initIM. It is static, so it belongs to the class and is shared by every instance, not
     * only the one getInstance returns.
     */
    private static ReactApplicationContext reactContext; //上下文对象


    /**
     * Creates the instance on the first call and returns that same object on later calls. The two
     * listener fields live on this object, so login called through a separately constructed
     * instance would register different listener objects.
     */
    public static TMessageManager getInstance() {
        if (instance == null) {
            instance = new TMessageManager();
        }
        return instance;
    }

    /**
     * Static, so it needs no instance and can run before getInstance is ever called. Connection
     * progress and failures are only logged here, and nothing from this method is sent to
     * JavaScript.
     */
    public static void initIM(ReactApplicationContext context) {

        reactContext = context;

        Log.i("- QUQU -", "initIM 初始化");

        // 腾讯云 IM 应用的 SDKAppID
        int sdkAppID = 0;

        V2TIMSDKConfig config = new V2TIMSDKConfig();
        config.setLogLevel(4);

        Log.i("- QUQU -", "context = " + context);
        Log.i("- QUQU -", "sdkAppID = " + sdkAppID);
        Log.i("- QUQU -", "config = " + config);

        //通过 SDKConfig 配置初始化 SDK
        V2TIMManager.getInstance().initSDK(context, sdkAppID, config, new V2TIMSDKListener() {
            @Override
            public void onConnecting() {
                Log.i("- QUQU -", "正在连接到腾讯云服务器");
            }

            @Override
            public void onConnectSuccess() {
                Log.i("- QUQU -", "已经成功连接到腾讯云服务器");
            }

            @Override
            public void onConnectFailed(int code, String error) {
                // The failure code and error text given to this callback are dropped, and only a
                // fixed line is logged.
                Log.i("- QUQU -", "连接腾讯云服务器失败");

            }

        });
    }

    // 普通监听
    V2TIMSimpleMsgListener simpleMsgListener = new V2TIMSimpleMsgListener(){

        // The simple listener only logs. One-to-one and group text and custom messages are all
        // printed here and none is forwarded to JavaScript.
        @Override
        public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
            Log.i("- QUQU - 普通监听 - ", "onRecvC2CTextMessage --  收到文本消息 -- text == " + text);
        }

        @Override
        public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
            Log.i("- QUQU - 普通监听 - ", "onRecvC2CCustomMessage --  收到消息");
        }

        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            Log.i("- QUQU - 普通监听 - ", "onRecvGroupTextMessage --  收到文本消息 -- text == " + text);
        }

        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            Log.i("- QUQU - 普通监听 - ", "onRecvGroupCustomMessage --   收到消息");
        }
    };

    // 高级监听
    V2TIMAdvancedMsgListener advancedMsgListener = new V2TIMAdvancedMsgListener(){

        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            // Branches on the message's element type. Text is forwarded to JavaScript as
            // onReceiveTextMsg, images are downloaded to local files, and any other type only
            // reaches the log line above.
            Log.i("- QUQU - 高级监听 - ", "onRecvNewMessage --  收到文本消息 -- msg == " + msg);

             if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {

                 // 拿到文本数据
                 V2TIMTextElem textElem = msg.getTextElem();
                 Log.i("- QUQU - ", "text == " + textElem.getText());
                 Log.i("- QUQU - ", "msgID == " + msg.getMsgID());
                 Log.i("- QUQU - ", "userID == " + msg.getUserID());

                 // 发送消息通知
                 Map<String, String> parameter = new HashMap<>();

                 // All three values are strings, so the event payload is a flat string map with
                 // the keys text, msg_id and user_id.
                 parameter.put("text", textElem.getText());
                 parameter.put("msg_id", msg.getMsgID());
                 parameter.put("user_id", msg.getUserID());

                 BridgeSendEventManager.getInstance().sendEventWithNameAndDataInfo("onReceiveTextMsg", parameter);


             } else if (msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {

                 // 拿到图片数据
                 V2TIMImageElem v2TIMImageElem = msg.getImageElem();

                 // 获取所有图片对象
                 List<V2TIMImageElem.V2TIMImage> imageList = v2TIMImageElem.getImageList();

                 // 遍历输出对象
                 for (V2TIMImageElem.V2TIMImage v2TIMImage : imageList) {

                     // The local path is a fixed directory prefix followed by this image's UUID.
                     // An image already stored under that UUID is therefore not downloaded a
                     // second time.
                     String uuid = v2TIMImage.getUUID();

                     String path = "/sdcard/im/image/" + "myUserID" + uuid;
                     File file = new File(path);

                     // 本地没有缓存时才下载
                     if (!file.exists()) {
                         // All three download callbacks are empty. Progress, failure and
                         // completion are not logged and not sent to JavaScript.
                         v2TIMImage.downloadImage(path, new V2TIMDownloadCallback() {
                             @Override
                             public void onProgress(V2TIMElem.V2ProgressInfo currentInfo) {
                                 //下载进度当前回调 currentInfo
                             }

                             @Override
                             public void onError(int code, String desc) {
                                 // 图片下载失败
                             }

                             @Override
                             public void onSuccess() {
                                 // 下载成功
                             }
                         });
                     }
                 }
             }
        }

        @Override
        public void onRecvC2CReadReceipt(List<V2TIMMessageReceipt> receiptList) {
            // Read receipts and revocations only produce a log line. No event is sent for either
            // of them.
            Log.i("- QUQU - 高级监听 - ", "onRecvC2CReadReceipt --  收到文本消息 -- text == ");
        }

        @Override
        public void onRecvMessageRevoked(String msgID) {
           Log.i("- QUQU - 高级监听 - ", "onRecvMessageRevoked --  收到文本消息 -- msgID == " + msgID);
        }
    };

    // 登录腾讯云
    public void login(String userID, String userSig){

        Log.i("- QUQU -", "腾讯登录 login: userID == " + userID);
        // The listeners below are added right after this asynchronous request is issued, not in
        // its success callback. They are therefore registered whatever the login outcome turns out
        // to be.
        V2TIMManager.getInstance().login(userID, userSig, new V2TIMCallback() {

            // Success and failure both send onTXLoginCallBack. isSucceed is the string "1" or "0",
            // and on failure msg carries the SDK's error text instead of a fixed message.
            public void onSuccess() {
                Log.i("- QUQU -", "登录成功");
                Map<String, String> parameter = new HashMap<>();

                parameter.put("isSucceed", "1");
                parameter.put("msg", "登录成功");

                BridgeSendEventManager.getInstance().sendEventWithNameAndDataInfo("onTXLoginCallBack", parameter);
            }

            @Override
            public void onError(int error, String errorMsg) {
                Log.i("- QUQU -", "登录失败");
                Map<String, String> parameter = new HashMap<>();

                parameter.put("isSucceed", "0");
                parameter.put("msg", errorMsg);

                BridgeSendEventManager.getInstance().sendEventWithNameAndDataInfo("onTXLoginCallBack", parameter);
            }
        });

        // 添加普通监听
        V2TIMManager.getInstance().addSimpleMsgListener(simpleMsgListener);

        // 添加高级监听
        V2TIMManager.getMessageManager().addAdvancedMsgListener(advancedMsgListener);
    }


    //设置离线推送
    public void setOfflinePushSettings() {
        // Uses the older TIMManager API instead of V2TIMManager. Only the enabled flag is set on
        // the settings object before it is applied.
        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
        settings.setEnabled(true);
        TIMManager.getInstance().setOfflinePushSettings(settings);
    }


    // 退出登录
    public void logout() {
        Log.i("- QUQU -", "腾讯登出");
        // The outcome is only logged, so JavaScript gets no event for logout. This method does not
        // remove the listeners that login added.
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i("- QUQU -", "腾讯登出成功");
            }

            @Override
            public void onError(int code, String desc) {
                Log.i("- QUQU -", "腾讯登出 失败");

            }
        });

    }

    // 获取会话列表
    public void getConversationList(int pageIndex, int count){

        // 传入的 count 不使用，固定拉取 100 条
        count = 100;


         Log.i("- QUQU -", "获取会话列表 pageIndex == " + pageIndex);
         Log.i("- QUQU -", "获取会话列表 count == " + count);




       // pageIndex goes to the SDK unchanged as the first argument. It is also echoed back as the
       // string page_index in both the success and the error payload, so JavaScript can match a
       // reply to its request.
       V2TIMManager.getConversationManager().getConversationList(pageIndex, count, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {

                Log.i("- QUQU -", "拉取会话列表成功");

                List<V2TIMConversation> list = v2TIMConversationResult.getConversationList();

                Log.i("- QUQU -", "list == " + list);



                // Each conversation becomes one row map, and the rows are added in the order the
                // SDK returned the conversations.
                List<Object> arr = new ArrayList<>();

                for (int i = 0; i < list.size(); i++) {

                    // 获取会话数据
                    V2TIMConversation conversation = list.get(i);

                    // 会话未读数
                    int unreadCount = conversation.getUnreadCount();

                    // 获取最后一条消息 (null for an empty or cleared conversation)
                    V2TIMMessage lastMessage = conversation.getLastMessage();

                    // 消息时间戳
                    long timestamp = lastMessage != null ? lastMessage.getTimestamp() : 0;

                    // The SDK timestamp is in seconds and SimpleDateFormat expects milliseconds.
                    // For example, 1600000000 becomes 1600000000000 and is then printed in the
                    // device's default time zone.
                    long timeMillis = timestamp * 1000;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Without a last message the time stays empty rather than formatting 0, which
                    // would print a date in 1970.
                    String time = lastMessage != null ? sdf.format(timeMillis) : "";

                    Log.i("- QUQU -", "1234567890 -- 1234567890");
                    Log.i("- QUQU -", "time == " + timeMillis);
                    Log.i("- QUQU -", "sdf == " + sdf);
                    Log.i("- QUQU -", "timestamp == " + time);


                    // The preview text is the message text for text messages. Images and every
                    // other type get a fixed placeholder label; no last message gets none.
                    String msgText = "";
                    // 消息
                    if (lastMessage == null) {
                        msgText = "";
                    } else if (lastMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                        msgText = lastMessage.getTextElem().getText();
                    } else if (lastMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
                        msgText = "[图片]";
                    } else {
                        msgText = "[其他消息]";
                    }




                    // 创建HashMap对象
                    Map<String, Object> row = new HashMap<>();

                    row.put("user_id", conversation.getUserID());
                    row.put("show_name", conversation.getShowName());
                    row.put("face_url", conversation.getFaceUrl());
                    // unread_count is the only row value kept as an int. The other row values are
                    // the strings returned by the getters.
                    row.put("unread_count", unreadCount);
                    row.put("time", time);
                    row.put("text", msgText);


                    arr.add(row);
                }

                // 发送消息通知
                Map<String, Object> parameter = new HashMap<>();

                // isSucceed and page_index are sent as strings, while list holds the row maps
                // built above.
                parameter.put("isSucceed", "1");
                parameter.put("list", arr);
                parameter.put("page_index", String.valueOf(pageIndex));
                parameter.put("msg", "拉取会话列表成功");

                BridgeSendEventManager.getInstance().sendEventWithNameAndDataInfo("onGetConversationListCallBack", parameter);

            }

            @Override
            public void onError(int code, String desc) {

                Log.i("- QUQU -", "拉取会话列表失败");

                // 发送消息通知
                Map<String, Object> parameter = new HashMap<>();

                parameter.put("isSucceed", "0");
                // On failure, list is put as an explicit null, so the key is still present in the
                // payload.
                parameter.put("list", null);
                parameter.put("page_index", String.valueOf(pageIndex));
                parameter.put("msg", desc);

                BridgeSendEventManager.getInstance().sendEventWithNameAndDataInfo("onGetConversationListCallBack", parameter);
            }
        });
    }



    // 获取单聊历史消息列表
    public void getC2CHistoryMessageList(String userID, int count) {


        /*
        *  userID：用户ID
        *  count：拉取消息的个数
        */

        Log.i("- QUQU -", "获取单聊历史消息列表 userID == " + userID + "，count == " + count);

        // One parameter map is shared by every callback below. Each of the four outcomes fills it
        // and sends onGetC2CHistoryMessageListCallBack exactly once: step one failing, step one
        // empty, step two succeeding and step two failing.
        Map<String, Object> parameter = new HashMap<>();

        // 获取数据源
        List<V2TIMMessage> list = new ArrayList<>();


        // 聊天对象ID、拉取消息的个数、最后一条消息
        // 第一步拉取 最后一条消息 为 null
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(userID, 1, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {

                //......第一步 拉取 Message 成功时

                if (v2TIMMessages.size() > 0) {
                    // 取出最新一条消息
                    V2TIMMessage message = v2TIMMessages.get(v2TIMMessages.size() - 1);
                    // The last element of the step-one list becomes the anchor for step two, which
                    // continues from it. With count 20, step one yields 1 message and step two
                    // asks for 19 more, so at most 20 entries are sent.
                    list.add(message);
                    Log.i("- QUQU -", "获取单聊历史消息列表成功 - 11 -" + message);


                    // 拉取第二步
                    V2TIMManager.getMessageManager().getC2CHistoryMessageList(userID, count - 1, message, new V2TIMValueCallback<List<V2TIMMessage>>() {

                        @Override
                        public void onSuccess(List<V2TIMMessage> v2TIMMessages) {


                            Log.i("- QUQU -", "获取单聊历史消息列表成功 - 22 -" + v2TIMMessages);

                            // The anchor message is already the first item in list, and the
                            // step-two results are appended after it in the order the SDK returned
                            // them.
                            list.addAll(v2TIMMessages);


                            List<Object> arr = new ArrayList<>();

                            for (int i = 0; i < list.size(); i++) {
                                V2TIMMessage message = list.get(i);

                                // 创建HashMap对象
                                Map<String, Object> imMessage = new HashMap<>();
                                // Each entry holds _id, createdAt, an optional text or image, and
                                // a nested user map with _id, name and avatar.
                                Map<String, String> user = new HashMap<>();

                                String imageUrl = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1589430978364&di=e5738738782d5a400753dbfdf2f10da2&imgtype=0&src=http%3A%2F%2Fa0.att.hudong.com%2F22%2F43%2F01300533991704134665435963373.jpg";

                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                // 时间戳以秒为单位，转换为毫秒后格式化
                                String timeString = sdf.format(message.getTimestamp() * 1000);



                                // 添加key和对应的value
                                imMessage.put("_id", message.getMsgID());
                                imMessage.put("createdAt", timeString);
                                // The text and image keys are set only when the matching element
                                // is non-null. A message of any other type therefore carries
                                // neither key.
                                if (message.getTextElem() != null) {
                                    imMessage.put("text", message.getTextElem().getText());
                                }

                                if (message.getImageElem() != null) {
                                    imMessage.put("image", imageUrl);
                                }


                                // Sender ID, nickname and face URL are passed on exactly as the
                                // message returns them, including any null value.
                                user.put("_id", message.getSender());
                                user.put("name", message.getNickName());
                                user.put("avatar", message.getFaceUrl());
                                imMessage.put("user", user);


                                arr.add(imMessage);

                            }

                            Log.i("- QUQU -", "获取单聊历史消息列表成功 - 22 -  :  arr == " + arr);


                            // Success sends "onGetC2CHistoryMessageListCallBack" once. If step one
                            // returns an empty list, an empty list is sent instead.
                            parameter.put("isSucceed", "1");
                            parameter.put("list", arr);
                            parameter.put("msg", "拉取消息历史消息列表成功");

                            BridgeSendEventManager.getInstance().sendEventWithNameAndDataInfo("onGetC2CHistoryMessageListCallBack", parameter);
                        }

                        @Override
                        public void onError(int code, String desc) {

                            // 获取失败
                            Log.i("- QUQU -", "获取单聊历史消息列表 - 22 - desc == " + desc);

                            // 发送消息通知
                            parameter.put("isSucceed", "0");
                            // On failure in step two, list is an explicit null, matching the
                            // step-one failure payload below.
                            parameter.put("list", null);
                            parameter.put("msg", desc);

                            BridgeSendEventManager.getInstance().sendEventWithNameAndDataInfo("onGetC2CHistoryMessageListCallBack", parameter);

                        }
                    });
                } else {
                    // 没有消息：空列表
                    parameter.put("isSucceed", "1");
                    // Step two is skipped on this branch because there is no anchor message to
                    // continue from.
                    parameter.put("list", new ArrayList<>());
                    parameter.put("msg", "拉取消息历史消息列表成功");

                    BridgeSendEventManager.getInstance().sendEventWithNameAndDataInfo("onGetC2CHistoryMessageListCallBack", parameter);
                }
            }

            @Override
            public void onError(int code, String desc) {

                // 获取失败
                Log.i("- QUQU -", "获取单聊历史消息列表 - 11 - desc == " + desc);

                parameter.put("isSucceed", "0");
                parameter.put("list", null);
                parameter.put("msg", desc);

                BridgeSendEventManager.getInstance().sendEventWithNameAndDataInfo("onGetC2CHistoryMessageListCallBack", parameter);

            }
        });

    }

    // 发送文本消息
    public void sendTextMsg(String text, String toUserID){

        Log.i("- QUQU -", "发送文本消息");

        // The result is only logged. JavaScript gets no event for a text send, whether it succeeds
        // or fails.
        V2TIMManager.getInstance().sendC2CTextMessage(text, toUserID, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                Log.i("- QUQU -", "发送文本消息成功");

            }

            @Override
            public void onError(int code, String desc) {
                Log.i("- QUQU -", "发送文本消息失败");
            }
        });

    }


    // 发送图片消息
    public void sendImageMsg(String imagePath, String toUserID){

        // The receiver is set and the group ID is null, so this is a one-to-one send. Progress,
        // success and failure are only logged.
        // 获取消息对象
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createImageMessage(imagePath);
        // 创建消息发送回调
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, toUserID, null, 0, true, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                // 接口调用成功
                Log.i("- QUQU -", "图片消息发送成功");
            }

            @Override
            public void onError(int code, String desc) {
                // 接口调用失败
                Log.i("- QUQU -", "图片消息发送失败" + desc);
            }

            @Override
            public void onProgress(int progress) {
                // 返回图片进度
                Log.i("- QUQU -", "图片消息发送进度 == " + progress);
            }
        });


    }



    // 标记已读
    public void markC2CMessageAsRead(String userID){

        // Marks the one-to-one conversation with userID as read. The outcome is only logged and no
        // event is sent.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(userID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i("- QUQU -", "标记已读成功");
            }

            @Override
            public void onError(int code, String desc) {

                Log.i("- QUQU -", "标记已读失败 msg = " + desc);

            }
        });

    }


    // 获取用户信息
    public void onGetUsersInfo(List<String> list)  {


        Log.i("- QUQU -", "获取用户信息 list = " + list);

        // list holds the user IDs to look up. The reply rows follow the order of the SDK's result
        // list.
        V2TIMManager.getInstance().getUsersInfo(list, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {

                Log.i("- QUQU -", "获取用户信息 msg = " + v2TIMUserFullInfos);

                Log.i("- QUQU -", "list == " + v2TIMUserFullInfos);

                List<Object> arr = new ArrayList<>();

                for (int i = 0; i < v2TIMUserFullInfos.size(); i++) {

                    V2TIMUserFullInfo item = v2TIMUserFullInfos.get(i);

                    // 创建HashMap对象
                    Map<String, Object> row = new HashMap<>();

                    // Each row carries user_id, nick_name and face_url, a smaller key set than the
                    // conversation rows.
                    row.put("user_id", item.getUserID());
                    row.put("nick_name", item.getNickName());
                    row.put("face_url", item.getFaceUrl());

                    arr.add(row);
                }

                // 发送消息通知
                Map<String, Object> parameter = new HashMap<>();

                parameter.put("isSucceed", "1");
                parameter.put("list", arr);
                parameter.put("msg", "获取用户信息成功");

                BridgeSendEventManager.getInstance().sendEventWithNameAndDataInfo("onGetUsersInfoCallBack", parameter);

            }

            @Override
            public void onError(int code, String desc) {
                Log.i("- QUQU -", "获取用户信息失败 msg = " + desc);

                Map<String, Object> parameter = new HashMap<>();

                // The failure payload has no list key at all. This differs from the conversation
                // and history failures, which send list as null.
                parameter.put("isSucceed", "0");
                parameter.put("msg", "获取用户信息失败" + desc);

                BridgeSendEventManager.getInstance().sendEventWithNameAndDataInfo("onGetUsersInfoCallBack", parameter);

            }
        });
    }

    // 设置自己的资料
    public void onSetSelfInfo(Map<String, Object> info)  {

        // Both keys have to be present with non-null values, because toString is called on each. A
        // missing key throws NullPointerException before any SDK call is made.
        String nickName = info.get("nick").toString();
        String faceURL = info.get("avatar").toString();

        Log.i("- QUQU -", "修改用户信息 nickName = " + nickName);
        Log.i("- QUQU -", "修改用户信息 faceURL = " + faceURL);


        V2TIMUserFullInfo v2info = new V2TIMUserFullInfo();

        // An empty string leaves that field unset on the request object, so only non-empty values
        // are passed to setSelfInfo. For example, an empty nick with a non-empty avatar sets only
        // the face URL.
        if (nickName.length() > 0) {
            v2info.setNickname(nickName);  //设置昵称
        }
        if (faceURL.length() > 0) {
            v2info.setFaceUrl(faceURL);  //设置头像
        }

        // 个人资料
        V2TIMManager.getInstance().setSelfInfo(v2info, new V2TIMCallback() {
            // Both outcomes send onSetSelfInfoCallBack. On failure, msg is a fixed prefix followed
            // directly by the SDK's error text.
            @Override
            public void onSuccess() {
                Log.i("- QUQU -", "修改用户信息成功");

                Map<String, Object> parameter = new HashMap<>();

                parameter.put("isSucceed", "1");
                parameter.put("msg", "修改个人资料成功");

                BridgeSendEventManager.getInstance().sendEventWithNameAndDataInfo("onSetSelfInfoCallBack", parameter);

            }

            @Override
            public void onError(int errCode, String errorMsg) {

                Log.i("- QUQU -", "修改用户信息失败 msg = " + errorMsg);
                Map<String, Object> parameter = new HashMap<>();

                parameter.put("isSucceed", "0");
                parameter.put("msg", "修改个人资料失败" + errorMsg);

                BridgeSendEventManager.getInstance().sendEventWithNameAndDataInfo("onSetSelfInfoCallBack", parameter);
            }
        });


    }

}
