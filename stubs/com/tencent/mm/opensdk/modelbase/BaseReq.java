// Stand-in for the WeChat open SDK (share service, not available here): base of a request sent to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
