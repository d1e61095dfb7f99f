/* Stand-in for Tencent IM's V2TIMUserFullInfo: a user's profile, or a request to change one. */
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo extends V2TIMUserInfo {

    /** A request: only what is set on it changes. */
    public V2TIMUserFullInfo() {
    }

    /** A new user, with an empty profile. */
    V2TIMUserFullInfo(String userID) {
        this.userID = userID;
        this.nickName = "";
        this.faceUrl = "";
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
