// Stand-in for the Alibaba IM SDK's IWxCallback: how the IM login answers.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {

    void onSuccess(Object... result);

    void onProgress(int progress);

    void onError(int code, String info);
}
