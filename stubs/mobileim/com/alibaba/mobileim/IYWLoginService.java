// Stand-in for the Alibaba IM SDK's IYWLoginService (a sign-in service); see YWIMKit.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWLoginService {

    void login(YWLoginParam param, IWxCallback callback);
}
