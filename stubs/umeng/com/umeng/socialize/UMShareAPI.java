// Stand-in for the Umeng share SDK's UMShareAPI. ShareAction hands the link to Android's
// ACTION_SEND, so no platform answers through onActivityResult and nothing is held to release.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
