// Stand-in for the Alipay SDK's PayTask (a billing service). Called off the main thread, as the
// real one must be: new PayTask(activity).payV2(orderInfo, showLoading) returns a map with
// "resultStatus", "result" and "memo". No Alipay is here, so it answers unpaid:
// resultStatus "6001" (the user backed out). Only tests may call setPaidForTests(true); then it
// answers "9000" and, before answering, tells the backend stand-in the order was paid with
// POST <buggy.server>/stub/pay/notify {"channel":"alipay","orderInfo":..} (a failed notify is
// only logged). AlipayUtil sends Integer.parseInt(result.get("resultStatus")) as msg.what.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PayTask {

    private static final String TAG = "PayTaskStandIn";

    private static volatile boolean paid;

    /** Test code only: true makes orders answer "9000" and notify the backend. */
    public static void setPaidForTests(boolean paidForTests) {
        paid = paidForTests;
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("result", "");
        if (!paid) {
            result.put("resultStatus", "6001");
            result.put("memo", "unpaid");
            return result;
        }
        notifyPaid(orderInfo);
        result.put("resultStatus", "9000");
        result.put("memo", "");
        return result;
    }

    private static void notifyPaid(String orderInfo) {
        String server = System.getProperty("buggy.server");
        if (server == null) {
            Log.w(TAG, "buggy.server not set, pay notify skipped");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("channel", "alipay");
            body.put("orderInfo", orderInfo);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Request request = new Request.Builder()
                .url(server + "/stub/pay/notify")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                Log.w(TAG, "pay notify answered " + response.code());
            }
        } catch (IOException e) {
            Log.w(TAG, "pay notify failed", e);
        }
    }
}
