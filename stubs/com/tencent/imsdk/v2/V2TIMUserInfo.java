/* Stand-in for Tencent IM's V2TIMUserInfo: a user's id, nick name and face url. */
package com.tencent.imsdk.v2;

public class V2TIMUserInfo {

    String userID;
    /** Null on a request where it was not set. */
    String nickName;
    String faceUrl;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
