/*
 * Static helpers with no shared state: distance and text formatting for display, the installed
 * version name, and a self-update flow. In that flow, updateVersion downloads an APK while showing
 * a progress dialog and then passes the file to installApk.
 */
package com.belvador.buggy.babycar.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.belvador.buggy.babycar.contants.Url;

import java.io.File;
import java.util.Locale;

import okhttp.OkHttpUtils;
import okhttp.callback.FileCallBack;

import okhttp3.Call;

public class Utils {

    /**
     * The mean Earth radius in metres, which is why getDistance returns metres.
     */
    private static final double EARTH_RADIUS = 6371000.0;

    /**
     * Great-circle distance in metres between two points given in degrees.
     */
    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        // Haversine formula: for one degree of latitude along a meridian, dLat is about 0.017453
        // rad, a is about 7.615e-5, and the result is about 111195 m.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }

    /**
     * Seconds as hours:minutes:seconds, e.g. 3725 gives "01:02:05".
     */
    public static String formatTime(int sec) {
        // Hours are not wrapped at 24, e.g. 90000 seconds gives "25:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", sec / 3600, sec % 3600 / 60, sec % 60);
    }

    /**
     * An amount with two decimals, e.g. 5.5 gives "5.50".
     */
    public static String doubleFormat(double d) {
        // Locale.US keeps a dot as the decimal mark whatever the device language is.
        return String.format(Locale.US, "%.2f", d);
    }

    /**
     * The app's versionName from the manifest, or "" if it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Downloads the new APK from url into Url.APK_PATH on the external storage, showing the
     * progress, then hands it to the system installer.
     */
    public static void updateVersion(final Activity activity, String url) {
        final Context appContext = activity.getApplicationContext();
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载");
        progressDialog.setMax(100);
        // The dialog is not cancelable, so it stays up until the download ends in onError or
        // onResponse, both of which dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + Url.APK_PATH;
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(dir, Url.APK_NAME + ".apk") {
            @Override
            public void inProgress(float progress, long total, int id) {
                // The progress value is read as a fraction of 1, e.g. 0.42 shows as 42 on the
                // dialog's scale of 0 to 100.
                progressDialog.setProgress((int) (progress * 100));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                progressDialog.dismiss();
                Toast.makeText(appContext, "下载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(File file, int id) {
                progressDialog.dismiss();
                installApk(appContext, file);
            }
        });
    }

    private static void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N on, a plain file URI cannot be shared with another app, so a
            // FileProvider content URI is built instead; its authority, the package name plus
            // ".fileprovider", must match a provider declared in the manifest.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            // Grants the installer read access to that content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // This flag is needed because the intent is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
