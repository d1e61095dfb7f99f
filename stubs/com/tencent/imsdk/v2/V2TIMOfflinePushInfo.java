/* Stand-in for Tencent IM's V2TIMOfflinePushInfo: the stand-in pushes nothing to devices. */
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
