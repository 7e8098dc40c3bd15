package okhttp;

import android.os.Handler;
import android.os.Looper;

import okhttp.builder.GetBuilder;
import okhttp.builder.PostFormBuilder;
import okhttp.builder.PostStringBuilder;
import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Entry point of the request builders. One OkHttpClient serves every request of the app, and
 * answers are handed to the callbacks on the main thread.
 */
public class OkHttpUtils {

    private static OkHttpUtils mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;

    private OkHttpUtils() {
        mOkHttpClient = new OkHttpClient();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null)
                    mInstance = new OkHttpUtils();
            }
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Runs r on the main thread.
     */
    public void runOnMain(Runnable r) {
        mDelivery.post(r);
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postJson() {
        return new PostStringBuilder();
    }

    /**
     * Cancels the queued and running calls whose request carries this tag.
     */
    public void cancelTag(Object tag) {
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
    }
}
