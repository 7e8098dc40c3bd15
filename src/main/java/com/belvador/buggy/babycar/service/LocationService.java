/*
 * Started service that keeps the device location fresh and reports it to the server. A main-thread
 * Handler repeatedly re-triggers AMap location. Each successful fix is stored in preferences and
 * then posted as JSON with the saved buggy id, user id, bearer token and a nine-character geohash.
 * onDestroy stops both the timer and location.
 */
package com.belvador.buggy.babycar.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.belvador.buggy.babycar.contants.Url;
import com.belvador.buggy.babycar.entity.BeanData;
import com.belvador.buggy.babycar.util.AmapLocationUtils;
import com.belvador.buggy.babycar.util.Geohash;
import com.belvador.buggy.babycar.util.SpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

public class LocationService extends Service {

    private AmapLocationUtils amapLocationUtils;
    private SpUtils sp;
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    public void init() {
        amapLocationUtils = AmapLocationUtils.getInstacne(this);
        sp = SpUtils.getInstance(this);
        handler = new Handler();
        // post only queues the runnable, so its first run comes after init returns, once location
        // has been initialized.
        handler.post(runnable);


        //初始化定位信息
        amapLocationUtils.initLocation(this);
        //开始定位
        amapLocationUtils.startLocation();
        // Each fix is saved before the upload. A failed fix stores nothing and uploads nothing.
        amapLocationUtils.setLocateCallback(new AmapLocationUtils.LocateCallBack() {
            @Override
            public void onLocateSuccess(AMapLocation aMapLocation) {
                double mLatitude = aMapLocation.getLatitude();
                double mLongitude = aMapLocation.getLongitude();
                sp.saveLat(mLatitude + "");
                sp.saveLon(mLongitude + "");

                uploadPosition(mLatitude, mLongitude);
            }

            @Override
            public void onLocateFail(String message) {
            }
        });
    }


    // Re-runs location every sp.getTime() seconds
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            amapLocationUtils.startLocation();
            // The interval is re-read on every run. For example, 30 gives a 30000 ms delay, and 0
            // reposts at once.
            handler.postDelayed(this, Integer.valueOf(sp.getTime()) * 1000);
        }
    };


    private void uploadPosition(double mLatitude, double mLongitude) {
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("buggyId", sp.getBuggyId());
        paramsMap.put("userId", sp.getUserId());
        paramsMap.put("lat", mLatitude + "");
        paramsMap.put("lng", mLongitude + "");
        // substring(0, 9) keeps the first nine characters and throws
        // StringIndexOutOfBoundsException if encode returns fewer.
        String geoHash = Geohash.encode(mLatitude, mLongitude).substring(0, 9);
        paramsMap.put("geoHashStr", geoHash);

        Log.i("buggyid", sp.getBuggyId());
        // Failed requests are not retried; the next fix simply sends a new position.
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + sp.getToken())
                .url(Url.SUBMIT_CAR_POSITION)
                .addParams(paramsMap)
                .build()
                .execute(new GenCallback<BeanData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(BeanData response, int id) {
                        //  {"resultCode":1,"message":"SUCCESS","info":"4075"}
                        if (response != null) {
                            if (response.resultCode == 1000) {


                            }
                        }
                    }
                });
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }


    @Override
    public void onDestroy() {
        // Removing the callbacks ends the self-rescheduling loop, which would otherwise keep
        // restarting location after shutdown.
        handler.removeCallbacks(runnable);
        amapLocationUtils.stopLocation();
        super.onDestroy();
    }
}
