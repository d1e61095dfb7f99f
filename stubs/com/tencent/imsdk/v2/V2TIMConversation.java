/* Stand-in for Tencent IM's V2TIMConversation: one C2C conversation as its owner sees it. */
package com.tencent.imsdk.v2;

public class V2TIMConversation {

    private final String userID;
    private final String showName;
    private final String faceUrl;
    private final int unreadCount;
    private final V2TIMMessage lastMessage;

    /** peer is null for a user who never logged in: the id is then the show name. */
    V2TIMConversation(String userID, V2TIMUserFullInfo peer, int unreadCount, V2TIMMessage lastMessage) {
        this.userID = userID;
        this.showName = peer == null || peer.getNickName().isEmpty() ? userID : peer.getNickName();
        this.faceUrl = peer == null ? "" : peer.getFaceUrl();
        this.unreadCount = unreadCount;
        this.lastMessage = lastMessage;
    }

    public String getUserID() {
        return userID;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
