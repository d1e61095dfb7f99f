/* Stand-in for Tencent IM's V2TIMMessage: one C2C message, text or image. */
package com.tencent.imsdk.v2;

public class V2TIMMessage {

    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 2;

    private final int elemType;
    String msgID;
    long timestamp;
    String sender;
    String receiver;
    String nickName;
    String faceUrl;
    V2TIMTextElem textElem;
    V2TIMImageElem imageElem;

    V2TIMMessage(int elemType) {
        this.elemType = elemType;
    }

    /** The other party when the message is userID's, else null. */
    String peerOf(String userID) {
        return sender.equals(userID) ? receiver : receiver.equals(userID) ? sender : null;
    }

    public String getMsgID() {
        return msgID;
    }

    /** In seconds. */
    public long getTimestamp() {
        return timestamp;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public String getSender() {
        return sender;
    }

    /** The sender's nick name when it was sent. */
    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** The other party of the message, as the logged-in user sees it. */
    public String getUserID() {
        return peerOf(V2TIMManager.getInstance().getLoginUser());
    }
}
