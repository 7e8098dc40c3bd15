/*
 * Reacts to JPush broadcast intents according to their action. For a received notification, it
 * parses the extras as JSON and sends a local "changeStatus" broadcast. For an opened
 * notification, it starts MessageActivity. Registration and custom-message actions are matched but
 * do nothing, and any other action is only logged.
 */
package com.belvador.buggy.secondhand.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.belvador.buggy.secondhand.activity.message.MessageActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @特殊处理极光消息
 */
public class NoticeReceiver extends BroadcastReceiver {
    private static final String TAG = "NoticeReceiver";
    private NotificationManager nm;
    private Intent intent;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            //接收到消息通知栏时,收到推送下来的通知
            receivingNotification(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            //点击通知栏时所作的操作 打开指定Activity
            openNotification(context, bundle);
        } else {
            Log.i(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    //点击通知栏时所作的操作 打开指定Activity
    private void openNotification(Context context, Bundle bundle) {
        // The bundle is not read, so every opened notification leads to MessageActivity whatever
        // its payload.
        intent = new Intent(context, MessageActivity.class);
        // NEW_TASK is required because a receiver's context is not an activity; CLEAR_TOP clears
        // any activities above an existing MessageActivity in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void receivingNotification(Context context, Bundle bundle) {
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        try {
            // If the extras are malformed, the JSONException is only printed and the changeStatus
            // broadcast is skipped.
            JSONObject jsonObject = new JSONObject(extras);
            jsonObject.optInt("messageType");
            Intent intent =new Intent();
            // The broadcast carries only its action and no data from the notification.
            intent.setAction("changeStatus");
            context.sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
