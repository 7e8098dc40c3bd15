package com.belvador.buggy.babycar.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays an order string with Alipay. The payment runs on its own thread, as PayTask must not run
 * on the main thread; its resultStatus reaches the handler as msg.what (9000 paid, 8000 being
 * processed, 6001 backed out, 4000 failed), with the whole result map as msg.obj.
 */
public class AlipayUtil {

    public AlipayUtil(final Activity activity, final String orderInfo, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                Message msg = Message.obtain();
                msg.what = Integer.parseInt(result.get("resultStatus"));
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
