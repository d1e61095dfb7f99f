/* Stand-in for Tencent IM's V2TIMGroupMemberInfo: the stand-in has no groups. */
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo extends V2TIMUserInfo {
}
