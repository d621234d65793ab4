// Stand-in for the Weibo SDK (share service, not available here): the Weibo app's answer to a share,
// errCode one of WBConstants.ErrorCode.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
