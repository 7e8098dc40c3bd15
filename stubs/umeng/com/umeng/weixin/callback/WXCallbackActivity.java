// Stand-in for the Umeng share SDK's WXCallbackActivity, the base of the app's
// wxapi.WXEntryActivity that WeChat answers shares to. Shares go through Android's ACTION_SEND
// here, so nothing answers through it: it finishes.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
