// Stand-in for the WeChat open SDK (share service, not available here): base of WeChat's answer;
// errCode 0 means done.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
