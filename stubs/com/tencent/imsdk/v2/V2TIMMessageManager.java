/* Stand-in for Tencent IM's message manager: C2C history, image messages and read marks. */
package com.tencent.imsdk.v2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        V2TIMManager.getInstance().advancedMsgListeners.add(listener);
    }

    /** The messages between the logged-in user and userID, newest first, older than lastMsg. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String self = manager.getLoginUser();
        if (self == null) {
            callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
            return;
        }
        List<V2TIMMessage> result = new ArrayList<>();
        int i = lastMsg == null ? manager.messages.size() : manager.messages.indexOf(lastMsg);
        while (--i >= 0 && result.size() < count) {
            V2TIMMessage message = manager.messages.get(i);
            if (userID.equals(message.peerOf(self))) {
                result.add(message);
            }
        }
        callback.onSuccess(result);
    }

    /** The file is read when the message is sent. */
    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage message = new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE);
        message.imageElem = new V2TIMImageElem(imagePath);
        return message;
    }

    /** A C2C send to receiver; the group, priority, online and push arguments have no effect here. */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        if (manager.getLoginUser() == null) {
            callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
            return null;
        }
        if (message.imageElem != null) {
            try {
                message.imageElem.upload();
            } catch (IOException e) {
                callback.onError(V2TIMManager.ERR_IO, "cannot read image: " + e.getMessage());
                return null;
            }
        }
        // The SDK reports progress while an image uploads and calls back after sendMessage has
        // returned its id; this stub reports 100 just once and calls onSuccess before sendMessage
        // returns.
        callback.onProgress(100);
        manager.send(message, receiver);
        callback.onSuccess(message);
        return message.msgID;
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        if (manager.getLoginUser() == null) {
            callback.onError(V2TIMManager.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
            return;
        }
        manager.unreadCounts.remove(manager.getLoginUser() + "/" + userID);
        callback.onSuccess();
    }
}
