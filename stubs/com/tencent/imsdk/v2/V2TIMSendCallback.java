/* Stand-in for Tencent IM's V2TIMSendCallback: a send's outcome, with its progress in percent. */
package com.tencent.imsdk.v2;

public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {

    void onProgress(int progress);
}
