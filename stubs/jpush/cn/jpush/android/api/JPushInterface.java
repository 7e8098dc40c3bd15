// Stand-in for the JPush SDK's JPushInterface (a push service). setAlias keeps the alias in
// memory ("" clears it). No push service is here: the start runner delivers a push as the
// broadcast NoticeReceiver is registered for, with one of the ACTION_* actions below and the
// push's JSON extras under EXTRA_EXTRA (the strings NoticeReceiver compares).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static volatile String alias;

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (callback != null) {
            callback.gotResult(0, alias, null);
        }
    }
}
