/* Stand-in for Tencent IM's V2TIMElem: the content of a message. */
package com.tencent.imsdk.v2;

public class V2TIMElem {

    /** A transfer's progress; the stand-in's transfers are whole at once and report none. */
    public static class V2ProgressInfo {
    }
}
