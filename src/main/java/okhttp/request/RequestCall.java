/*
 * Wraps an OkHttpRequest and, on execute, builds the okhttp3 request, enqueues it on the shared
 * client and routes the outcome through a Callback. Parsing happens where OkHttp delivers the
 * response, so work such as FileCallBack's file writes stays off the main thread. The result or
 * any error is then posted back with runOnMain, together with the request's id.
 */
package okhttp.request;

import java.io.IOException;

import okhttp.OkHttpUtils;
import okhttp.callback.Callback;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Sends the request on the shared client. The callback's parseNetworkResponse runs on the network
 * thread; onResponse and onError run on the main thread. A reply outside 2xx is an error.
 */
public class RequestCall {
    private OkHttpRequest okHttpRequest;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public <T> void execute(final Callback<T> callback) {
        final int id = okHttpRequest.getId();
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        // generateRequest is called on every execute, so each execution sends a freshly built
        // request.
        utils.getOkHttpClient().newCall(okHttpRequest.generateRequest()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(call, new IOException("request failed, response code is " + response.code()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, id);
                    utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    sendError(call, e);
                } finally {
                    // Closed on every path, including the non-2xx early return and a throwing
                    // parseNetworkResponse.
                    response.close();
                }
            }

            private void sendError(final Call call, final Exception e) {
                utils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e, id);
                    }
                });
            }
        });
    }
}
