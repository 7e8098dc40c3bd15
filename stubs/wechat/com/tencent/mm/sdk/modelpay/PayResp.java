// Stand-in for the WeChat SDK's PayResp: WeChat's answer to a PayReq, carrying the order's
// prepayId and extData back with the error code.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public String prepayId;
    public String extData;
}
