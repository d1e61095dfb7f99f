/*
 * Stand-in for Tencent IM's V2TIMManager. The served SDK runs only through its Android native
 * library against Tencent's servers, so this is a small IM service inside this process instead:
 * users, login, C2C text and image messages, conversations with unread counts, history and
 * profiles, kept in memory for the process. Every callback runs on the caller's thread.
 */
package com.tencent.imsdk.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class V2TIMManager {

    static final int ERR_NOT_LOGGED_IN = 1;
    static final int ERR_INVALID_PARAMETERS = 2;
    static final int ERR_IO = 3;
    static final int ERR_NOT_INITIALIZED = 4;
    static final String NOT_LOGGED_IN = "not logged in";

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private static final V2TIMConversationManager conversationManager = new V2TIMConversationManager();

    final Map<String, V2TIMUserFullInfo> users = new HashMap<>();
    /** Every message, oldest first. */
    final List<V2TIMMessage> messages = new ArrayList<>();
    /** Unread counts by owner and peer: "owner/peer". */
    final Map<String, Integer> unreadCounts = new HashMap<>();
    final Set<V2TIMSimpleMsgListener> simpleMsgListeners = new LinkedHashSet<>();
    final Set<V2TIMAdvancedMsgListener> advancedMsgListeners = new LinkedHashSet<>();
    private boolean initialized;
    private String loginUser;

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public static V2TIMConversationManager getConversationManager() {
        return conversationManager;
    }

    /** The service is in this process: it connects at once. */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        listener.onConnecting();
        initialized = true;
        listener.onConnectSuccess();
        return true;
    }

    /** Sign-in is not rebuilt: any non-empty user sig is taken, and the user exists from then on. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (!initialized) {
            callback.onError(ERR_NOT_INITIALIZED, "initSDK has not run");
            return;
        }
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            callback.onError(ERR_INVALID_PARAMETERS, "user id and user sig are required");
            return;
        }
        users.computeIfAbsent(userID, V2TIMUserFullInfo::new);
        loginUser = userID;
        callback.onSuccess();
    }

    public void logout(V2TIMCallback callback) {
        if (loginUser == null) {
            callback.onError(ERR_NOT_LOGGED_IN, NOT_LOGGED_IN);
            return;
        }
        loginUser = null;
        callback.onSuccess();
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        simpleMsgListeners.add(listener);
    }

    public void sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        if (loginUser == null) {
            callback.onError(ERR_NOT_LOGGED_IN, NOT_LOGGED_IN);
            return;
        }
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT);
        message.textElem = new V2TIMTextElem(text);
        send(message, userID);
        callback.onSuccess(message);
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (loginUser == null) {
            callback.onError(ERR_NOT_LOGGED_IN, NOT_LOGGED_IN);
            return;
        }
        List<V2TIMUserFullInfo> result = new ArrayList<>();
        for (String userID : userIDList) {
            if (!users.containsKey(userID)) {
                callback.onError(ERR_INVALID_PARAMETERS, "no such user: " + userID);
                return;
            }
            result.add(users.get(userID));
        }
        callback.onSuccess(result);
    }

    /** Sets on the logged-in user only the fields that were set on info. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (loginUser == null) {
            callback.onError(ERR_NOT_LOGGED_IN, NOT_LOGGED_IN);
            return;
        }
        V2TIMUserFullInfo self = users.get(loginUser);
        if (info.nickName != null) {
            self.nickName = info.nickName;
        }
        if (info.faceUrl != null) {
            self.faceUrl = info.faceUrl;
        }
        callback.onSuccess();
    }

    /**
     * Stores a message from the logged-in user to receiver, counts it unread for the receiver, and
     * delivers it to this client's listeners when the receiver is the user logged in here.
     */
    void send(V2TIMMessage message, String receiver) {
        V2TIMUserFullInfo sender = users.get(loginUser);
        message.msgID = UUID.randomUUID().toString();
        message.timestamp = System.currentTimeMillis() / 1000;
        message.sender = loginUser;
        message.receiver = receiver;
        message.nickName = sender.nickName;
        message.faceUrl = sender.faceUrl;
        messages.add(message);
        unreadCounts.merge(receiver + "/" + loginUser, 1, Integer::sum);
        if (receiver.equals(loginUser)) {
            if (message.textElem != null) {
                for (V2TIMSimpleMsgListener listener : simpleMsgListeners) {
                    listener.onRecvC2CTextMessage(message.msgID, sender, message.textElem.getText());
                }
            }
            for (V2TIMAdvancedMsgListener listener : advancedMsgListeners) {
                listener.onRecvNewMessage(message);
            }
        }
    }
}
