/* Stand-in for Tencent IM's V2TIMMessageReceipt: the stand-in sends no read receipts. */
package com.tencent.imsdk.v2;

public class V2TIMMessageReceipt {
}
