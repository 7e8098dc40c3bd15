// Stand-in for the WeChat SDK's WXAPIFactory and the IWXAPI it makes (WeChat pay, a billing
// service). No WeChat is here, so a pay order answers unpaid: errCode -2, as when the user backs
// out of WeChat. Only tests may call setPaidForTests(true); then the order answers errCode 0 and,
// before answering, the stand-in tells the backend stand-in the order was paid with
// POST <buggy.server>/stub/pay/notify {"channel":"wxpay","prepayId":..,"partnerId":..}
// (a failed notify is only logged). The answer reaches the app as WeChat's does: it starts
// <package>.wxapi.WXPayEntryActivity with the PayResp in the extras, where handleIntent reads it.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WXAPIFactory {

    private static final String TAG = "WXAPIStandIn";
    private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";

    private static volatile boolean paid;

    /** Test code only: true makes pay orders answer paid (errCode 0) and notify the backend. */
    public static void setPaidForTests(boolean paidForTests) {
        paid = paidForTests;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context, appId);
    }

    private static class StandInApi implements IWXAPI {

        private final Context context;

        StandInApi(Context context, String appId) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(PayReq req) {
            final PayResp resp = new PayResp();
            final boolean isPaid = paid;
            resp.errCode = isPaid ? 0 : -2;
            final Handler main = new Handler(Looper.getMainLooper());
            final Runnable deliver = new Runnable() {
                @Override
                public void run() {
                    answer(resp);
                }
            };
            if (!isPaid) {
                main.post(deliver);
                return true;
            }
            String server = System.getProperty("buggy.server");
            if (server == null) {
                Log.w(TAG, "buggy.server not set, pay notify skipped");
                main.post(deliver);
                return true;
            }
            JSONObject body = new JSONObject();
            try {
                body.put("channel", "wxpay");
                body.put("prepayId", req.prepayId);
                body.put("partnerId", req.partnerId);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            Request request = new Request.Builder()
                    .url(server + "/stub/pay/notify")
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                    .build();
            new OkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.w(TAG, "pay notify failed", e);
                    main.post(deliver);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (!response.isSuccessful()) {
                        Log.w(TAG, "pay notify answered " + response.code());
                    }
                    response.close();
                    main.post(deliver);
                }
            });
            return true;
        }

        /** Starts the app's wxapi.WXPayEntryActivity with the answer, as WeChat does. */
        private void answer(PayResp resp) {
            String pkg = context.getPackageName();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"));
            intent.putExtra(KEY_ERR_CODE, resp.errCode);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Bundle extras = intent == null ? null : intent.getExtras();
            if (extras == null || !extras.containsKey(KEY_ERR_CODE)) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = extras.getInt(KEY_ERR_CODE);
            handler.onResp(resp);
            return true;
        }
    }
}
