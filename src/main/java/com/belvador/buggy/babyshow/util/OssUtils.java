package com.belvador.buggy.babyshow.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.belvador.buggy.babycar.util.SpUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp.OkHttpUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files to the object store and turns stored object names into URLs. The endpoint,
 * bucket, CDN URL and temporary credentials are the ones WelcomeActivity saved in SpUtils from
 * appcontext and ossToken. An upload is an OSS-style PUT of the file to
 * endPoint/bucket/objectName, signed with the saved key; the listener hears the outcome on the
 * main thread, with the object name it was given.
 */
public class OssUtils {

    private static OssUtils mInstance;
    private SpUtils spUtils;
    private UploadListener uploadListener;

    private OssUtils(Context context) {
        spUtils = SpUtils.getInstance(context);
    }

    public static OssUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (OssUtils.class) {
                if (mInstance == null)
                    mInstance = new OssUtils(context.getApplicationContext());
            }
        }
        return mInstance;
    }

    /**
     * One listener at a time: the screen that uploads last sets it.
     */
    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    /**
     * Object name for an upload: kind 0 is a picture, any other kind a video or audio file.
     * E.g. (0, "13800138000", 2, ".jpeg") gives "picture/13800138000_1700000000000_2.jpeg".
     */
    public String getFileName(int kind, String phone, int idx, String ext) {
        return (kind == 0 ? "picture/" : "video/") + phone + "_" + System.currentTimeMillis() + "_" + idx + ext;
    }

    /**
     * The CDN URL of a stored object name. An empty name stays empty, so image loaders show their
     * error picture.
     */
    public String getUrl(String key) {
        if (TextUtils.isEmpty(key)) {
            return key;
        }
        return spUtils.getOssUrl() + key;
    }

    /**
     * Sends the file at localPath as objectName. Success is any 2xx answer.
     */
    public void upload(final String objectName, String localPath) {
        final UploadListener listener = uploadListener;
        Request request;
        try {
            request = buildPut(objectName, new File(localPath));
        } catch (Exception e) {
            deliver(listener, objectName, false);
            return;
        }
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, objectName, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean ok = response.isSuccessful();
                response.close();
                deliver(listener, objectName, ok);
            }
        });
    }

    Request buildPut(String objectName, File file) throws Exception {
        if (!file.isFile()) {
            throw new IOException("no file " + file);
        }
        String endPoint = spUtils.getEndPoint();
        if (!endPoint.contains("://")) {
            endPoint = "https://" + endPoint;
        }
        String bucket = spUtils.getBucketName();
        String contentType = contentType(objectName);
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());
        String token = spUtils.getOssToken();
        // OSS header signature: HMAC-SHA1 with the secret over verb, md5, type, date, oss headers
        // and /bucket/object.
        String toSign = "PUT\n\n" + contentType + "\n" + date + "\n"
                + (TextUtils.isEmpty(token) ? "" : "x-oss-security-token:" + token + "\n")
                + "/" + bucket + "/" + objectName;
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(spUtils.getAKS().getBytes("UTF-8"), "HmacSHA1"));
        String signature = Base64.encodeToString(mac.doFinal(toSign.getBytes("UTF-8")), Base64.NO_WRAP);
        Request.Builder builder = new Request.Builder()
                .url(endPoint.replaceAll("/+$", "") + "/" + bucket + "/" + objectName)
                .header("Date", date)
                .header("Authorization", "OSS " + spUtils.getAK() + ":" + signature)
                .put(RequestBody.create(MediaType.parse(contentType), file));
        if (!TextUtils.isEmpty(token)) {
            builder.header("x-oss-security-token", token);
        }
        return builder.build();
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.US);
        if (n.endsWith(".jpeg") || n.endsWith(".jpg")) {
            return "image/jpeg";
        } else if (n.endsWith(".png")) {
            return "image/png";
        } else if (n.endsWith(".mp4")) {
            return "video/mp4";
        } else if (n.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        return "application/octet-stream";
    }

    private static void deliver(final UploadListener listener, final String objectName, final boolean ok) {
        OkHttpUtils.getInstance().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.upLoadSucess(objectName);
                } else {
                    listener.upLoadFail(objectName);
                }
            }
        });
    }

    public interface UploadListener {
        void upLoadSucess(String fileName);

        void upLoadFail(String fileName);
    }
}
