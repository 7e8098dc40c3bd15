/*
 * Sends GET and multipart POST requests with an authorization header on the client that
 * okhttp.OkHttpUtils creates, so both helpers share one OkHttpClient. Both public methods build a
 * Request and hand it to deliverResult. deliverResult enqueues it, parses a 2xx JSON body with
 * Gson into the type the ResultCallback captured, and posts onResponse or onError to the main
 * thread.
 */
package netframework;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * GET and multipart file posts with an authorization header, on the client that okhttp.OkHttpUtils
 * holds. The JSON answer is parsed with Gson into the callback's type; callbacks run on the main
 * thread, and a reply outside 2xx is an error.
 */
public class OkhttpUtils {

    private static OkhttpUtils mInstance;
    private OkHttpClient mOkHttpClient;
    private Gson mGson;

    private OkhttpUtils() {
        mOkHttpClient = okhttp.OkHttpUtils.getInstance().getOkHttpClient();
        mGson = new Gson();
    }

    public static OkhttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkhttpUtils.class) {
                // Checked again under the lock so that two threads which both saw null don't each
                // build an instance.
                if (mInstance == null)
                    mInstance = new OkhttpUtils();
            }
        }
        return mInstance;
    }

    public <T> void get(String url, String authorization, ResultCallback<T> callback) {
        Request request = new Request.Builder().url(url).addHeader("authorization", authorization).get().build();
        deliverResult(callback, request);
    }

    /**
     * Posts params as form fields and each file as a part named fileKey.
     */
    public <T> void postFiles(String url, Map<String, String> params, String authorization, File[] files, String fileKey, ResultCallback<T> callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // params must not be null; an empty map adds no form fields.
        for (Map.Entry<String, String> param : params.entrySet())
            builder.addFormDataPart(param.getKey(), param.getValue());
        for (File file : files) {
            // The type is guessed from the file name; a name the map doesn't know yields null,
            // which falls back to application/octet-stream.
            String type = URLConnection.getFileNameMap().getContentTypeFor(file.getName());
            MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
            // Every file becomes a separate part under the same name fileKey, and each part keeps
            // its own file name.
            builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(mediaType, file));
        }
        Request request = new Request.Builder().url(url).addHeader("authorization", authorization).post(builder.build()).build();
        deliverResult(callback, request);
    }

    private <T> void deliverResult(final ResultCallback<T> callback, final Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(new IOException("request failed, response code is " + response.code()));
                        return;
                    }
                    // Parsing runs on OkHttp's thread, not the main one; a malformed body throws
                    // into the catch and reaches onError instead.
                    final T result = mGson.fromJson(response.body().string(), callback.mType);
                    okhttp.OkHttpUtils.getInstance().runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    sendError(e);
                } finally {
                    // Runs on every path, including the early return, so no response is left open.
                    response.close();
                }
            }

            private void sendError(final Exception e) {
                okhttp.OkHttpUtils.getInstance().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(request, e);
                    }
                });
            }
        });
    }

    /**
     * T is read from the subclass, as in an anonymous ResultCallback&lt;BaseData&gt;.
     */
    public static abstract class ResultCallback<T> {
        Type mType;

        public ResultCallback() {
            // Needs a subclass that names T, as new ResultCallback<BaseData>() {} does; extending
            // the raw ResultCallback makes getGenericSuperclass return a plain Class, and the cast
            // throws.
            mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
