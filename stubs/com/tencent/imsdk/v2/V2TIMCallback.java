/* Stand-in for Tencent IM's V2TIMCallback: the outcome of a call that returns nothing. */
package com.tencent.imsdk.v2;

public interface V2TIMCallback {

    void onSuccess();

    void onError(int code, String desc);
}
