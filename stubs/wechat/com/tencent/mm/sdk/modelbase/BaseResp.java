// Stand-in for the WeChat SDK's BaseResp: the answer WeChat hands back to the app's
// wxapi entry activity. errCode 0 means done, -2 means the user backed out.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;
}
