// Stand-in for the WeChat SDK's PayReq: the signed pay order the app hands to WeChat
// through IWXAPI.sendReq. Only the fields the pay screens fill.
package com.tencent.mm.sdk.modelpay;

public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
}
