// Stand-in for the WeChat SDK's IWXAPI (a billing service): registerApp, sendReq of a pay
// order and handleIntent of WeChat's answer. See WXAPIFactory for how it answers.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(PayReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
