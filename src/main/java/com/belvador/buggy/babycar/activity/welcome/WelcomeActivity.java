/*
 * Runs the launch screen. It requests location permission and, once granted, stores the current
 * position; it also fetches storage credentials when none are stored and loads a server-chosen
 * welcome image plus storage settings. A delayed task then calls StartApp, which uses the stored
 * first-launch flag to route to the guide on first launch and to KangaroosFamilyActivity
 * afterwards. Network and location results arrive asynchronously and are written to SpUtils, so
 * the timer may fire before they complete. onDestroy removes the pending task.
 */
package com.belvador.buggy.babycar.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.Bind;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseSpandWeActivity;
import com.belvador.buggy.babycar.entity.Version;
import com.belvador.buggy.babycar.util.AmapLocationUtils;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Utils;
import com.belvador.buggy.secondhand.activity.shmain.KangaroosFamilyActivity;
import com.belvador.buggy.secondhand.contants.Url;
import com.belvador.buggy.secondhand.entity.OssTokenData;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

public class WelcomeActivity extends BaseSpandWeActivity implements AmapLocationUtils.LocateCallBack{

    @Bind(R.id.iv_welcome)
    ImageView ivWelcome;
    /**
     * Store that every callback in this screen reads from and writes to.
     */
    private SpUtils shopSpUtils;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
    private AmapLocationUtils amapLocationUtils;
    private String ossUrl;
    private Handler handler;


    @Override
    protected int setContent() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        shopSpUtils=SpUtils.getInstance(this);
        startLocation();
        // Credentials are fetched only when no expiration is stored; once one is saved this launch
        // path does not fetch again, and the stored value is not compared with the time.
        if (TextUtils.isEmpty(shopSpUtils.getExpiration())){
            getToken();
        }
        // getImage reads the province, city and area already in storage, because the location
        // started above reports asynchronously; on a first launch these may still be unset.
        getImage();

        handler=new Handler();
            // First launch waits 5000 ms and later launches 3000 ms; the flag is not written here
            // but in StartApp, so both this check and StartApp see the same value.
            if (shopSpUtils.getFirst().equals("1")) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartApp();
                    }
                }, 3000);
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        StartApp();
                    }
                }, 5000);
            }
    }

    /**
     * Plain GET with no headers; on result code 1000 the four credential values are copied to
     * fields and persisted, while other codes and errors leave storage unchanged.
     */
    public void getToken(){
        OkHttpUtils
                .get()
                .url(Url.GET_OSSTOKEN)
                .build()
                .execute(new GenCallback<OssTokenData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(OssTokenData response, int id) {
                        if (response!=null){
                            if (response.resultCode==1000){
                                accessKeyId=response.data.accessKeyId;
                                accessKeySecret=response.data.accessKeySecret;
                                securityToken=response.data.securityToken;
                                expiration=response.data.expiration;
                                shopSpUtils.saveAk(accessKeyId);
                                shopSpUtils.saveAkS(accessKeySecret);
                                shopSpUtils.saveOssToken(securityToken);
                                shopSpUtils.saveExpiration(expiration);

                            }
                        }
                    }
                });
    }



    @Override
    protected void setViews() {

    }

    @Override
    protected void onDestroy() {
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Example: with no flag stored, the first call saves "1" and opens SplashActivity; on the next
     * launch getFirst returns "1" and the app goes straight to KangaroosFamilyActivity. Either way
     * this screen finishes so Back skips it.
     */
    public void StartApp()
    {
        SpUtils sp=SpUtils.getInstance(this);
        if (sp.getFirst().equals("1"))
        {
            Intent intent=new Intent(this, KangaroosFamilyActivity.class);
            startActivity(intent);
        }
        else
        {
            sp.saveFirst("1");
            Intent intent=new Intent();
            intent.setClass(this,SplashActivity.class);
            startActivity(intent);
        }

        finish();
    }

    /**
     * Posts the app version name and stored location fields. Success with data loads the returned
     * image, falling back to the bundled welcome image if that load fails, and saves the city id,
     * bucket name, endpoint and CDN URL for later use.
     */
    public void getImage(){
        Map<String,Object>params=new HashMap<>();
        params.put("versionNumber", Utils.getVersionName(this));
        params.put("province",shopSpUtils.getProvince());
        params.put("cityName",shopSpUtils.getCity());
        params.put("area",shopSpUtils.getArea());
        OkHttpUtils
                .postJson()
                .url(com.belvador.buggy.babycar.contants.Url.GET_VERSIONCODE)
                .addParams(params)
                .build()
                .execute(new GenCallback<Version>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        // A failed request still shows the bundled welcome image so the screen is
                        // not blank.
                        Glide
                                .with(context)
                                .load(R.mipmap.ic_welcome)
                                .centerCrop()
                                .into(ivWelcome);

                    }

                    @Override
                    public void onResponse(Version response, int id) {
                        loadingDialog.dismiss();
                        if (response!=null){
                            if (response.resultCode==1000){
                                if (response.data!=null){
                                    Glide
                                            .with(context)
                                            .load(response.data.imgUrl)
                                            .error(R.mipmap.ic_welcome)
                                            .centerCrop()
                                            .into(ivWelcome);
                                    shopSpUtils.saveCityId(response.data.cityId);
                                    shopSpUtils.saveBucketName(response.data.bucketName);
                                    shopSpUtils.saveEndPoint(response.data.endPoint);
                                    shopSpUtils.saveOssUrl(response.data.cdnURL);

                                }
                            }
                        }
                    }
                });

    }

    /**
     * Request code for the settings dialog shown after a permanent denial.
     */
    private static final int REQUEST_CODE_SETTING = 300;
    /**
     * Request code for the location permission request; onSucceed starts locating only for this
     * code.
     */
    private static final int REQUEST_CODE_PERMISSION_SINGLE = 100;

    private void startLocation(){
        amapLocationUtils = AmapLocationUtils.getInstacne(this);
        amapLocationUtils.setLocateCallback(this);
        // The rationale listener shows AndPermission's dialog when the system asks for an
        // explanation before re-requesting.
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_SINGLE)
                .permission(Permission.LOCATION)
                .callback(permissionListener1)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(WelcomeActivity.this, rationale).show();
                    }
                }).start();
    }

    private PermissionListener permissionListener1 = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_SINGLE: {
                    // Locating begins only after the grant, so a denied permission leaves any
                    // location stored on earlier launches in place.
                    amapLocationUtils.startLocation();
                    break;
                }
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // 是否有不再提示并拒绝的权限。
            if (AndPermission.hasAlwaysDeniedPermission(getApplicationContext(), deniedPermissions)) {
                // 用AndPermission默认的提示语。
                AndPermission.defaultSettingDialog(WelcomeActivity.this, REQUEST_CODE_SETTING).show();
            }
        }
    };

    @Override
    public void onLocateSuccess(AMapLocation amapLocation) {
        // Coordinates are stored as strings by concatenation, for example 31.5 becomes "31.5"; the
        // saved province, city and district are what getImage later sends.
        double lat=amapLocation.getLatitude();
        double lon=amapLocation.getLongitude();
        shopSpUtils.saveLat(lat+"");
        shopSpUtils.saveLon(lon+"");
        shopSpUtils.saveProvince(amapLocation.getProvince());
        shopSpUtils.saveCity(amapLocation.getCity());
        shopSpUtils.saveAddr(amapLocation.getAddress());
        shopSpUtils.saveArea(amapLocation.getDistrict());
        shopSpUtils.saveRoad(amapLocation.getRoad());
    }

    @Override
    public void onLocateFail(String error) {

    }
}
