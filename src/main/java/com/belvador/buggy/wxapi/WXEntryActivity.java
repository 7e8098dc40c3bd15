/*
 * Entry activity for WeChat callbacks, with all behaviour inherited from WXCallbackActivity.
 */
package com.belvador.buggy.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
