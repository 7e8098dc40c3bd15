// Stand-in for the WeChat SDK's PayResp: WeChat's answer to a PayReq, with its error code.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}
