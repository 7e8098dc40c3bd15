// Stand-in for the Alibaba IM SDK's YWIMKit (a sign-in and chat service). The login answers on
// the main thread: onError(1, ..) for an empty account or password, else onSuccess(). The chat
// and conversation screens are the SDK's own, not rebuilt: their intents name the stand-in
// action ACTION_CHAT, which no app screen claims, with extras "userId", "appKey" and, for a
// chat, "targetId".
package com.alibaba.mobileim;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWIMKit {

    public static final String ACTION_CHAT = "com.alibaba.mobileim.STANDIN_CHAT";

    private final String userId;
    private final String appKey;

    YWIMKit(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    public IYWLoginService getLoginService() {
        return new IYWLoginService() {
            @Override
            public void login(final YWLoginParam param, final IWxCallback callback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(param.userId) || TextUtils.isEmpty(param.password)) {
                            callback.onError(1, "empty IM account or password");
                        } else {
                            callback.onSuccess();
                        }
                    }
                });
            }
        };
    }

    public Intent getChattingActivityIntent(String targetId, String targetAppKey) {
        return getConversationActivityIntent().putExtra("targetId", targetId).putExtra("appKey", targetAppKey);
    }

    public Intent getConversationActivityIntent() {
        return new Intent(ACTION_CHAT).putExtra("userId", userId).putExtra("appKey", appKey);
    }
}
