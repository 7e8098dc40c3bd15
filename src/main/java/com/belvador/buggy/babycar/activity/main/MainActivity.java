/*
 * Drives the main map screen: it locates the user, draws nearby carts and parking zones, and runs
 * the unlock, ride timer, out-of-zone vibration alert and close-lock flow. Location fixes from the
 * AMap utility are saved in SpUtils as strings, and most later steps read them back from there. An
 * unlock starts from a scanned QR code or an EventBus string. A successful reply sets the price,
 * radius and offset fields, starts a one-second Timer and, after a confirming request, the
 * LocationService. Closing checks the parking points from the last nearby-car reply, and every
 * network handler sends the user to login on result code 1005 or 1006.
 */
package com.belvador.buggy.babycar.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.activity.invest.InvestActivity;
import com.belvador.buggy.babycar.activity.lock.GetLockPsdActivity;
import com.belvador.buggy.babycar.activity.lock.ScanActivity;
import com.belvador.buggy.babycar.activity.lock.SubmitRepairInfoActivity;
import com.belvador.buggy.babycar.activity.login.CertificationActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.activity.ltinerary.MyItineraryActivity;
import com.belvador.buggy.babycar.activity.pay.BillActivity;
import com.belvador.buggy.babycar.activity.pay.DepositActivity;
import com.belvador.buggy.babycar.activity.pay.MyCouponActivity;
import com.belvador.buggy.babycar.activity.pay.UnpaidOrderActivity;
import com.belvador.buggy.babycar.activity.setting.SetActivity;
import com.belvador.buggy.babycar.activity.wallet.BlanceChargeActivity;
import com.belvador.buggy.babycar.activity.wallet.MyWalletActivity;
import com.belvador.buggy.babycar.activity.web.BabyCarWebActivity;
import com.belvador.buggy.babycar.contants.Url;
import com.belvador.buggy.babycar.dialog.CustomDialog;
import com.belvador.buggy.babycar.entity.BaseCarPosition;
import com.belvador.buggy.babycar.entity.BaseData;
import com.belvador.buggy.babycar.entity.BeanData;
import com.belvador.buggy.babycar.entity.CarPosition;
import com.belvador.buggy.babycar.entity.Coupon;
import com.belvador.buggy.babycar.service.LocationService;
import com.belvador.buggy.babycar.util.AmapLocationUtils;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.Geohash;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.babycar.util.Utils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import netframework.OkhttpUtils;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AmapLocationUtils.LocateCallBack
        , AMap.OnCameraChangeListener {
    /**
     * 主菜单
     */
    @Bind(R.id.menu_1)
    LinearLayout menu1;
    @Bind(R.id.menu_2)
    LinearLayout menu2;
    @Bind(R.id.menu_3)
    LinearLayout menu3;
    @Bind(R.id.menu_4)
    LinearLayout menu4;
    @Bind(R.id.menu)
    LinearLayout menu;
    /**
     * 侧滑菜单
     */
    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.map)
    MapView mMapView;
    @Bind(R.id.iv_center)
    ImageView ivCenter;
    @Bind(R.id.bt_location)
    Button btLocation;
    @Bind(R.id.bt_refresh)
    Button btRefresh;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.ll_scan)
    LinearLayout llScan;
    @Bind(R.id.iv_person)
    RelativeLayout ivPerson;
    @Bind(R.id.iv_repair)
    RelativeLayout ivRepair;
    @Bind(R.id.textView)
    TextView textView;
    @Bind(R.id.tv_car_number)
    TextView tvCarNumber;
    @Bind(R.id.tv_yujifeiyong)
    TextView tvYujifeiyong;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.iv_kajuan)
    ImageView ivKajuan;
    private TextView tv_coupon;
    private String androidURL;
    private String versionCode;
    @Bind(R.id.tv_vibrate)
    TextView tvVibrate;
    @Bind(R.id.bt_endusecar)
    Button btEndusecar;
    @Bind(R.id.ivrepair)
    ImageView ivrepair;
    @Bind(R.id.tv_car_time)
    TextView tvCarTime;
    @Bind(R.id.ll_vibrate)
    LinearLayout llVibrate;
    @Bind(R.id.ll_jifei)
    LinearLayout llJifei;
    @Bind(R.id.menu_5)
    LinearLayout menu5;
    @Bind(R.id.iv_ad)
    ImageView ivAd;
    @Bind(R.id.textView5)
    TextView textView5;
    @Bind(R.id.tv_yuan)
    LinearLayout tvYuan;
    private AMap aMap;
    /**
     * Request code given to the settings dialog that both permission listeners open when a
     * permission was denied for good.
     */
    private static final int REQUEST_CODE_SETTING = 300;
    /**
     * The same code is used for the location request in initViews and for the camera and storage
     * request behind the scan button. The two requests are told apart only by which listener
     * object gets the callback.
     */
    private static final int REQUEST_CODE_PERMISSION_SINGLE = 100;
    private final int REQUEST_CODE_ASK_PERMISSON = 0;//动态权限
    /**
     * onActivityResult matches this code to find the scanner's reply and ignores any other code.
     */
    private final int REQUEST_CODE_SCAN = 1;//二维码扫描 成功
    private AmapLocationUtils amapLocationUtils;
    private CustomDialog customDialog;
    /**
     * Distance from the zone centre in the last unlock reply to the stored location, as returned
     * by Utils.getDistance. jifei compares its integer part with offset.
     */
    private double distance;
    private boolean isShow;
    /**
     * Seconds shown by the ride timer. openLock resets it to 0, the restore button sets it to
     * minutes times 60, and each Mytask tick shows the value and then increments it.
     */
    private int cnt = 0;
    /**
     * Filled once by requestYanjin and placed in the deposit-or-recharge dialog. If that request
     * has not answered yet, string concatenation prints it as null.
     */
    private String yanjin;//押金
    private Double latitude, longitude;//获取到的当前位置的纬度和经度
    /**
     * Only the first fix centres the map and loads carts; later fixes just update the stored
     * coordinates.
     */
    private boolean isFirstLocation = true;
    /**
     * Flipped on each run of runnable so the alert icon alternates between two images.
     */
    private boolean isFirstVibrate = true;
    private SpUtils sp;
    private Handler handler;
    private Intent intent;
    /**
     * Set from getUserType's reply on every onResume. It is null until then, and while it is null
     * neither the scan permission callback nor the EventBus unlock path does anything.
     */
    private String user_type;
    private int buggyID;
    /**
     * Threshold for distance in jifei, taken from the last unlock reply; it is 0 until an unlock
     * succeeds.
     */
    private int offset;
    /**
     * Centre of the last finished camera move or location fix. The refresh button reloads carts
     * around this point, not around the user; both values are 0 before either event.
     */
    private double refreshLatitue, refreshLongitude;
    private int maxTime;//包年包月限制时间
    private double locationPrice;//计费规则
    private int spaceRadius;//旷工计费半径
    private Vibrator mVibrator;//手机震动
    /**
     * Parking points from the latest successful nearby-car reply. Each such reply replaces the
     * list, possibly with null, and the close button reads it.
     */
    private List<BaseCarPosition.DpsBean> dps;
    //动态权限回调
    private PermissionListener permissionListener = new PermissionListener() {
        // Runs once camera and storage are granted and routes by user_type. "1" goes to
        // certification, "0" or "2" to the deposit-or-recharge dialog, and "3" or "4" to the
        // scanner; any other value, null included, does nothing.
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_SINGLE: {
                    if ("1".equals(user_type)) {
                        //跳转到实名认证页面
                        startActivity(new Intent(MainActivity.this, CertificationActivity.class));
                    } else if ("0".equals(user_type) || "2".equals(user_type)) {
                        //选择交押金或充值
                        final CustomDialog customDialog = new CustomDialog(MainActivity.this);
                        customDialog.show();
                        customDialog.showHomeTitleAndMsg("请选择以下任一使用方式", "1.充值\n可选充值金额：30元、50元及其他\n2.缴纳押金\n押金费用为" + yanjin + "元",
                                "交押金", "去充值", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        customDialog.dismiss();
                                        startActivity(new Intent(MainActivity.this, DepositActivity.class));
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        customDialog.dismiss();
                                        startActivity(new Intent(MainActivity.this, BlanceChargeActivity.class));
                                    }
                                });
                    } else if ("3".equals(user_type) || "4".equals(user_type)) {
                        //打开扫描二维码
                        startActivityForResult(new Intent(MainActivity.this, ScanActivity.class), REQUEST_CODE_SCAN);
                    }
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
                // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                AndPermission.defaultSettingDialog(MainActivity.this, REQUEST_CODE_SETTING)
                        .show();
            }
        }
    };
    /**
     * Listener for the location request made in initViews. Location starts only from here, so
     * without the grant no fix reaches onLocateSuccess and no carts load on their own.
     */
    private PermissionListener permissionListener1=new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            // 权限申请成功回调。

            // 这里的requestCode就是申请时设置的requestCode。
            // 和onActivityResult()的requestCode一样，用来区分多个不同的请求。
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_SINGLE: {

                    amapLocationUtils.startLocation();

                    break;

                }
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // 权限申请失败回调。
            if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
                // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                AndPermission.defaultSettingDialog(MainActivity.this, REQUEST_CODE_SETTING)
                        .show();
            }
        }
    };

    @Override
    protected int setContent() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // MapView needs the saved state passed in here, matched by the onResume, onPause,
        // onSaveInstanceState and onDestroy calls below. Leaving out any of them puts the map's
        // lifecycle out of step with the activity.
        mMapView.onCreate(savedInstanceState);
        sp = SpUtils.getInstance(this);
        //toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        // The toolbar's back icon finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The vibration runnable is posted to and removed from this handler, which belongs to the
        // thread that runs initViews.
        handler = new Handler();
        // Registered here and unregistered in onDestroy. Both String subscribers below receive
        // every String posted to the default bus.
        EventBus.getDefault().register(this);
        // The map object is fetched once from the view; every marker, fence and clear call goes
        // through it.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        aMap.getUiSettings().setZoomControlsEnabled(false);
        amapLocationUtils = AmapLocationUtils.getInstacne(this);

        // A grant leads to permissionListener1 and startLocation. The rationale callback shows the
        // library's default dialog, which can resume the request.
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_SINGLE)
                .permission(Permission.LOCATION)// 权限数组
                .callback(permissionListener1)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // 此对话框可以自定义，调用rationale.resume()就可以继续申请。
                        AndPermission.rationaleDialog(MainActivity.this, rationale).show();
                    }
                }).start();
        //地图监听事件
        aMap.setOnCameraChangeListener(this);
        //启动震动功能
        mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
        // When the click-open flag is false, the open flag is forced to true. The open flag gates
        // the vibration alert in jifei and getIsLockInfo and is checked again in onResume.
        if (!sp.getIsClickOpen()) {
            sp.saveIsOpen(true);
        }

        // One Intent for LocationService is kept as a field so the same service can be started on
        // unlock or restore and stopped in requestCloseLock and onDestroy.
        intent = new Intent(this, LocationService.class);

        //获取押金金额
        requestYanjin();
    }

    //eventBus方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String open) {
        // Any string except "close" and "jifei" is taken as a cart number to unlock, but only for
        // user types "3" and "4". The same event also reaches jifei, which ignores it unless it is
        // "jifei".
        if (!"close".equals(open) && !"jifei".equals(open) && ("3".equals(user_type) || "4".equals(user_type))) {
            openLock(open);
            Log.i("open", "open");
        }
    }

    //开始计费的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jifei(String jifei) {
        // The null checks guard against events that arrive after unbinding has cleared the views.
        if (llScan == null || llJifei == null)
            return;
        if ("jifei".equals(jifei)) {
            llScan.setVisibility(View.GONE);
            llJifei.setVisibility(View.VISIBLE);
            //已驶出运营区域时开始震动
            if (!TextUtils.isEmpty(sp.getLat()) && !TextUtils.isEmpty(sp.getLon()) && (int) distance > offset && sp.getIsOpen()) {
                llVibrate.setVisibility(View.VISIBLE);
                handler.post(runnable);
                // With repeat index 0 the pattern loops: wait 1000 ms, vibrate 1000 ms, pause 1000
                // ms, vibrate 1000 ms, then start over until mVibrator.cancel is called.
                long[] pattern = new long[]{1000, 1000, 1000, 1000};   // 停止 开启 停止 开启
                mVibrator.vibrate(pattern, 0);           //从下标0开始循环震动
            }
        }
    }

    //显示主页面菜单
    public void showMenuList() {
        drawerLayout.openDrawer(Gravity.LEFT);
        isShow = true;
    }

    //隐藏菜单
    public void hideMenuList() {
        drawerLayout.closeDrawers();
        isShow = false;
    }

    /**
     * All registered clicks go to onClick, which switches on the view id. The location callback is
     * set here so fixes reach onLocateSuccess.
     */
    @Override
    protected void setViews() {


        ivAd.setOnClickListener(this);//广告点击事件
        amapLocationUtils.setLocateCallback(this);

        btLocation.setOnClickListener(this);
        menu1.setOnClickListener(this);
        menu2.setOnClickListener(this);
        menu3.setOnClickListener(this);
        menu4.setOnClickListener(this);
        menu5.setOnClickListener(this);
        ivPerson.setOnClickListener(this);

        ivRepair.setOnClickListener(this);//破损
        btEndusecar.setOnClickListener(this);
        btRefresh.setOnClickListener(this);

        ivKajuan.setOnClickListener(this);//优惠卷图标
        if (!TextUtils.isEmpty(sp.getPhone())) {
            // Masks the middle of the stored phone number, keeping characters 0 to 2 and 7 to 10.
            // For example, "12345678901" becomes "123****8901"; the substring bounds need at least
            // 11 characters.
            tvName.setText(sp.getPhone().substring(0, 3) + "****" + sp.getPhone().substring(7, 11));
        }

        setUI();
        // Asks on each creation whether an unclosed ride exists, which may open the restore
        // dialog.
        getIsLockInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind fields through MainActivity$$ViewBinder.
        ButterKnife.bind(this);


    }

    /*
  获取优惠卷
   */
    private void requestCouponData() {
        // The coupon icon shows when any of the three coupon counts is non-zero and hides when all
        // are zero; a failed request leaves the icon as it was.
        OkhttpUtils okhttpUtils = OkhttpUtils.getInstance();
        okhttpUtils.get(Url.USER_COUPON + sp.getUserId(), "Bearer " + sp.getToken(), new OkhttpUtils.ResultCallback<Coupon>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Coupon data) {
                if (data != null) {
                    if (data.resultCode == 1000) {
                        int juan1 = data.data.num_type_one;
                        int juan2 = data.data.num_type_two;
                        int juan3 = data.data.num_type_three;
                        if (juan1 == 0 && juan2 == 0 && juan3 == 0) {
                            ivKajuan.setVisibility(View.GONE);
                        } else {
                            ivKajuan.setVisibility(View.VISIBLE);
                        }
                    } else if (data.resultCode == 1005 || data.resultCode == 1006) {
                        // This 1005/1006 branch, repeated in the requests below, clears the stored
                        // user id and flags, finishes every activity through AppManager and opens
                        // login.
                        sp.saveUserId("");
                        sp.saveIsOpen(false);
                        sp.saveIsClickOpen(false);
                        sp.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    }
                }
            }
        });
    }

    /*
   获取是否有锁车信息
    */
    private void getIsLockInfo() {
        // A 1000 reply with non-null data means this user has a ride that was never closed.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", sp.getUserId());
        OkHttpUtils.postJson().addHeader("authorization", "Bearer " + sp.getToken()).url(Url.GET_CAR_ISUSE)
                .addParams(params).build().execute(new GenCallback<BeanData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(final BeanData data, int id) {
                if (data != null) {
                    if (data.resultCode == 1000) {
                        if (data.data != null) {
                            if (!TextUtils.isEmpty(sp.getLat()) && !TextUtils.isEmpty(sp.getLon())) {
                                // Uses the offset from this reply, because the offset field is
                                // only set by openLock.
                                double distance = Utils.getDistance(data.data.lat, data.data.lng, Double.valueOf(sp.getLat()), Double.valueOf(sp.getLon()));
                                if ((int) distance > data.data.offset && sp.getIsOpen()) {
                                    llVibrate.setVisibility(View.VISIBLE);
                                    handler.post(runnable);
                                    long[] pattern = new long[]{1000, 1000, 1000, 1000};   // 停止 开启 停止 开启
                                    mVibrator.vibrate(pattern, 0);           //从下标0开始循环震动

                                }
                            }
                            // Saves the cart id so requestCloseLock can close this cart, and
                            // copies the billing values read by Mytask and the close check.
                            sp.saveBuggyId("" + data.data.cartId);
                            locationPrice = data.data.locationPrice;
                            maxTime = data.data.maxTime;
                            spaceRadius = data.data.spaceRadius;
                            customDialog = new CustomDialog(MainActivity.this);
                            customDialog.show();
                            // Nothing resumes until the user presses the restore button; the
                            // panels, timer and service change only in that listener.
                            customDialog.showRefundNotify("未完成订单", "您有未关锁小车", "恢复", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customDialog.dismiss();
                                    llJifei.setVisibility(View.VISIBLE);
                                    llScan.setVisibility(View.GONE);
                                    tvCarNumber.setText("小车编号 " + data.data.cartNo);
                                    int time = data.data.time;
                                    // The reply's time is in minutes. For example, 5 gives cnt =
                                    // 300, so the first tick shows 300 seconds.
                                    cnt = time * 60;//分钟变成秒
                                    timer = new Timer();
                                    timerTask = new Mytask();
                                    // Delay 0 and period 1000 ms: the first tick runs at once,
                                    // then once a second on the Timer's own thread.
                                    timer.schedule(timerTask, 0, 1000);
                                    startService(intent);
                                    sp.saveIsUseCar(true);

                                }
                            });


                        }
                    } else if (data.resultCode == 1005 || data.resultCode == 1006) {
                        sp.saveUserId("");
                        sp.saveIsOpen(false);
                        sp.saveIsClickOpen(false);
                        sp.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    }
                }
            }
        });
    }

    /*
   获取用户类型
    */
    private void getUserType() {
        OkhttpUtils okhttpUtils = OkhttpUtils.getInstance();
        // Fetched again on every onResume. Type "4" is the only one that shows menu4, which opens
        // InvestActivity.
        okhttpUtils.get(Url.GET_USERTYPW + sp.getUserId(), "Bearer " + sp.getToken(), new OkhttpUtils.ResultCallback<BaseData>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(BaseData data) {
                if (data != null) {
                    if (data.resultCode == 1000) {
                        user_type = data.data;
                        if ("4".equals(user_type)) {
                            menu4.setVisibility(View.VISIBLE);
                        } else {
                            menu4.setVisibility(View.GONE);
                        }
                    } else if (data.resultCode == 1005 || data.resultCode == 1006) {
                        sp.saveUserId("");
                        sp.saveIsOpen(false);
                        sp.saveIsClickOpen(false);
                        sp.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Teardown follows setup: map, drawer, timer, vibration alert, location, service, EventBus
        // and the in-use flag, with super.onDestroy last.
        if (mMapView != null)
            mMapView.onDestroy();
        if (drawerLayout != null) {
            hideMenuList();
        }
        // Cancelling the task stops further ticks, and cancelling the Timer ends its background
        // thread.
        if (timerTask != null && timer != null) {
            timerTask.cancel();
            timer.cancel();
        }
        if (tvVibrate != null) {
            if (llVibrate.getVisibility() == View.VISIBLE) {
                handler.removeCallbacks(runnable);
                mVibrator.cancel();
                llVibrate.setVisibility(View.GONE);
                ivrepair.setImageResource(R.mipmap.ic_repair);
            }
        }

        amapLocationUtils.stopLocation();
        stopService(intent);
        EventBus.getDefault().unregister(this);
        // The in-use flag is cleared here even if a ride is still open; on the next start,
        // getIsLockInfo finds such a ride from the server.
        sp.saveIsUseCar(false);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // The user type is fetched on every return to the screen, so a change in type is picked up
        // without restarting.
        getUserType();
        // If the open flag was turned off while the screen was away, a running alert is stopped
        // and its icon reset.
        if (!sp.getIsOpen()) {
            if (llVibrate.getVisibility() == View.VISIBLE) {
                handler.removeCallbacks(runnable);
                mVibrator.cancel();
                llVibrate.setVisibility(View.GONE);
                ivrepair.setImageResource(R.mipmap.ic_repair);
            }
        }
        requestCouponData();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Cancels OkHttpUtils requests registered under this activity as their tag whenever the
        // screen leaves the foreground.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    private void setUI() {

        llScan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // This local intent shadows the LocationService intent field inside onClick.
        Intent intent;
        switch (v.getId()) {
            //我的钱包
            case R.id.menu_1:
                intent = new Intent(this, MyWalletActivity.class);
                startActivity(intent);
                break;
            //我的优惠券
            case R.id.menu_2:
                startActivity(new Intent(this, MyCouponActivity.class));
                break;
            //历史订单
            case R.id.menu_3:
                startActivity(new Intent(this, MyItineraryActivity.class));
                break;
            //管理员模式
            case R.id.menu_4:
                startActivity(new Intent(this, InvestActivity.class));
                break;
            //设置
            case R.id.menu_5:
                startActivity(new Intent(this, SetActivity.class));
                break;

            //打开侧滑菜单
            case R.id.iv_person:
                showMenuList();
                break;
            //小车破损
            case R.id.iv_repair:
                // The repair button has two roles. While the alert panel is visible it silences
                // the alert; otherwise it opens the damage report.
                if (llVibrate.getVisibility() == View.VISIBLE) {
                    handler.removeCallbacks(runnable);
                    mVibrator.cancel();
                    llVibrate.setVisibility(View.GONE);
                    ivrepair.setImageResource(R.mipmap.ic_repair);
                } else {
                    startActivity(new Intent(this, SubmitRepairInfoActivity.class));
                }

                break;
            //自己定位
            case R.id.bt_location:
                //清楚其他标志
                aMap.clear();
                // clear removed every marker and fence. They are redrawn from the stored location,
                // and no request is sent if no fix has been stored yet.
                if (!TextUtils.isEmpty(sp.getLat()) && !TextUtils.isEmpty(sp.getLon())) {
                    //重新设置自己的位置
                    amapLocationUtils.setLocationMark(aMap, this, Double.valueOf(sp.getLat()), Double.valueOf(sp.getLon()));
                    amapLocationUtils.setMapCenter(aMap, this, Double.valueOf(sp.getLat()), Double.valueOf(sp.getLon()));
                    //发送请求
                    requestBabyCarLocation(Double.valueOf(sp.getLat()), Double.valueOf(sp.getLon()));
                }

                break;
            //刷新
            case R.id.bt_refresh:
                // Refresh reloads carts around the last camera or fix centre, then puts the user's
                // own marker back.
                aMap.clear();
                //重新标注小车位置
                requestBabyCarLocation(refreshLatitue, refreshLongitude);
                if (!TextUtils.isEmpty(sp.getLat()) && !TextUtils.isEmpty(sp.getLon())) {
                    //重新设置自己的位置
                    amapLocationUtils.setLocationMark(aMap, this, Double.valueOf(sp.getLat()), Double.valueOf(sp.getLon()));
                }
                break;
            //开锁
            case R.id.ll_scan:
                // On a grant of camera and storage, permissionListener decides by user type what
                // happens next.
                AndPermission.with(this)
                        .requestCode(REQUEST_CODE_PERMISSION_SINGLE)
                        .permission(Permission.CAMERA,Permission.STORAGE)// 权限数组
                        .callback(permissionListener)
                        .rationale(new RationaleListener() {
                            @Override
                            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                // 此对话框可以自定义，调用rationale.resume()就可以继续申请。
                                AndPermission.rationaleDialog(MainActivity.this, rationale).show();
                            }
                        }).start();

                break;
            //广告点击
            case R.id.iv_ad:
                //跳转到web页面
                intent = new Intent(this, BabyCarWebActivity.class);
                startActivity(intent);
                break;
            //优惠卷显示框
            case R.id.iv_kajuan:
                startActivity(new Intent(this, MyCouponActivity.class));
                break;
            //关锁
            case R.id.bt_endusecar:
                // dps holds the parking points from the latest nearby-car reply. When there are
                // none, or no location is stored, the close is offered with no distance check.
                if (dps != null && dps.size() > 0 && !TextUtils.isEmpty(sp.getLat()) && !TextUtils.isEmpty(sp.getLon())) {
                    //不在范围内的停车点
                    List<Integer> radiusList = new ArrayList<>();
                    // Stops at the first parking point that allows closing: within that point's
                    // radius, or at least twice spaceRadius away. For example, with spaceRadius
                    // 500 and two points of radius 50 at distances 120 and 80, neither is ≤ 50 or
                    // ≥ 1000, so both are collected and the toast appears. While spaceRadius is
                    // still 0, any distance passes the second test at the first point.
                    for (BaseCarPosition.DpsBean dp : dps) {
                        double distance = Utils.getDistance(dp.lat, dp.lnt, Double.valueOf(sp.getLat()), Double.valueOf(sp.getLon()));
                        if (distance <= dp.radius || distance >= spaceRadius * 2) {
                            customDialog = new CustomDialog(this);
                            customDialog.show();
                            customDialog.showTitleAndMsg("确定关锁", "关锁后请拨乱密码盘", "", "", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    customDialog.dismiss();
                                    if (llVibrate.getVisibility() == View.VISIBLE) {
                                        handler.removeCallbacks(runnable);
                                        mVibrator.cancel();
                                        llVibrate.setVisibility(View.GONE);
                                        ivrepair.setImageResource(R.mipmap.ic_repair);

                                    }
                                    requestCloseLock();
                                }
                            }, null);
                            // This break leaves the for loop, not the switch, so at most one
                            // confirm dialog opens.
                            break;
                        } else {
                            radiusList.add(dp.radius);
                            // The toast shows only when every point has been rejected, that is
                            // when the list size equals the number of points.
                            if (radiusList.size() == dps.size()) {
                                Toasts.makeText("请到出入口等指定停车点停车");
                            }
                        }
                    }
                } else {
                    // With no parking points or no stored location, closing is confirmed with no
                    // distance check.
                    customDialog = new CustomDialog(this);
                    customDialog.show();
                    customDialog.showTitleAndMsg("确定关锁", "关锁后请拨乱密码盘", "", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            customDialog.dismiss();
                            if (llVibrate.getVisibility() == View.VISIBLE) {
                                handler.removeCallbacks(runnable);
                                mVibrator.cancel();
                                llVibrate.setVisibility(View.GONE);
                                ivrepair.setImageResource(R.mipmap.ic_repair);

                            }
                            requestCloseLock();
                        }
                    }, null);

                }
                break;
        }
    }

    /*
   获取押金
    */
    private void requestYanjin() {
        // The deposit request is sent without the auth header; on success the reply's param_value
        // string is kept for the dialog.
        OkHttpUtils.get().url(Url.GET_YANJIN + "/depositVar").build().execute(new GenCallback<BeanData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(BeanData data, int id) {
                if (data != null) {
                    if (data.resultCode == 1000) {
                        if (data.data != null) {
                            yanjin = data.data.param_value;
                        }
                    } else if (data.resultCode == 1005 || data.resultCode == 1006) {
                        sp.saveUserId("");
                        sp.saveIsOpen(false);
                        sp.saveIsClickOpen(false);
                        sp.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    }
                }
            }
        });
    }

    /*
  关锁
   */
    private void requestCloseLock() {
        Map<String, Object> params = new HashMap<>();
        // Closes the cart whose id was last saved by openLock or the restore path, with successIs
        // fixed to "1".
        params.put("buggyId", sp.getBuggyId());
        params.put("userId", sp.getUserId());
        params.put("successIs", "1");
        if (!TextUtils.isEmpty(sp.getLat()) && !TextUtils.isEmpty(sp.getLon())) {
            params.put("lat", sp.getLat());
            params.put("lng", sp.getLon());
            // The location is sent as lat/lng strings plus the first nine characters of its
            // geohash; without a stored location all three are left out.
            String geohash = Geohash.encode(Double.valueOf(sp.getLat()), Double.valueOf(sp.getLon())).substring(0, 9);
            params.put("geoHashStr", geohash);
        }
        OkHttpUtils.postJson().addHeader("authorization", "Bearer " + sp.getToken()).url(Url.CLOSE_LOCK)
                .addParams(params).build().execute(new GenCallback<BeanData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toasts.makeText("网络错误，请重试");
            }

            @Override
            public void onResponse(BeanData data, int id) {
                if (data != null) {
                    if (data.resultCode == 1000) {
                        // On success the panels swap back, the timer and LocationService stop, and
                        // the bill from the reply is passed to BillActivity as the "bill" extra.
                        llJifei.setVisibility(View.GONE);
                        llScan.setVisibility(View.VISIBLE);
                        if (timerTask != null && timer != null) {
                            timerTask.cancel();
                            timer.cancel();
                        }
                        sp.saveIsUseCar(false);
                        stopService(intent);
                        Intent intent = new Intent(MainActivity.this, BillActivity.class);
                        intent.putExtra("bill", data.data);
                        startActivity(intent);

                    } else if (data.resultCode == 1005 || data.resultCode == 1006) {
                        sp.saveUserId("");
                        sp.saveIsOpen(false);
                        sp.saveIsClickOpen(false);
                        sp.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    } else if (data.resultCode == 1001) {
                    }
                }
            }
        });
    }

    // 处理二维码扫描结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan with REQUEST_CODE_SCAN is handled; if it returns no "result"
        // extra, nothing happens.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data.getStringExtra("result") != null) {
                String result = data.getStringExtra("result");
                // downUrl is everything before the first '?', and carnum is everything after the
                // last '?'. For example, "prefix?123456789" gives "prefix" and "123456789"; with
                // no '?' both are the whole string.
                String downUrl = result.split("[?]")[0];
                //截取扫描过来的二维码中的编号
                String carnum = result.substring(result.lastIndexOf("?") + 1, result.length());
                // The cart number must be exactly nine characters long.
                if (TextUtils.isEmpty(downUrl) || TextUtils.isEmpty(carnum) || carnum.length() != 9) {
                    Toasts.makeText("请对准乐行小车二维码扫描");
                    return;
                }
                //打开锁之前先进行参数校验
                if (downUrl.equals("https://www.rental-cart.example/download") || downUrl.equals("http://weixin.qq.com/r/YOUR_WECHAT_QR_ID")) {
                    openLock(carnum);
                } else {
                    Toasts.makeText("请对准乐行小车二维码扫描");
                }

            }
        }
    }

    /*
   开锁
   */
    private void openLock(final String carNum) {
        // Sends the cart number and, if stored, the location with its nine-character geohash.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", sp.getUserId());
        params.put("cartNum", carNum);
        if (!TextUtils.isEmpty(sp.getLat()) && !TextUtils.isEmpty(sp.getLon())) {
            params.put("lat", sp.getLat());
            params.put("lng", sp.getLon());
            String geohash = Geohash.encode(Double.valueOf(sp.getLat()), Double.valueOf(sp.getLon())).substring(0, 9);
            params.put("geoHashStr", geohash);
        }
        OkHttpUtils.postJson().addHeader("authorization", "Bearer " + sp.getToken()).url(Url.OPENLOCK).addParams(params)
                .build().execute(new GenCallback<BeanData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toasts.makeText("网络错误，请重试");

            }

            @Override
            public void onResponse(BeanData data, int id) {
                if (data != null) {
                    if (data.resultCode == 1000) {
                        buggyID = data.data.buggyID;
                        sp.saveBuggyId("" + buggyID);
                        String muuid = data.data.uuid;
                        String passWordMajor = data.data.passWordMajor;
                        locationPrice = data.data.locationPrice;//计费规则
                        maxTime = data.data.maxTime;//包年包月限制时间
                        spaceRadius = data.data.spaceRadius;//旷工计费半径
                        offset = data.data.offset;
                        // uuid "0" sends the user to GetLockPsdActivity with the password and cart
                        // number, and "1" shows the billing panel directly; any other value
                        // changes no panel.
                        if ("0".equals(muuid)) {//读取失败
                            Intent intent = new Intent(MainActivity.this, GetLockPsdActivity.class);
                            intent.putExtra("passWordMajor", passWordMajor);
                            intent.putExtra("carnum", carNum);
                            startActivity(intent);
                            Log.i("jicia", "jici");
                        } else if ("1".equals(muuid)) {
                            llJifei.setVisibility(View.VISIBLE);
                            llScan.setVisibility(View.GONE);


                        }
                        // Whatever the uuid, the ride is marked in use, the zone distance is
                        // recomputed, the timer restarts from 0 and the unlock is confirmed.
                        sp.saveIsUseCar(true);
                        if (!TextUtils.isEmpty(sp.getLat()) && !TextUtils.isEmpty(sp.getLon())) {
                            // distance changes only when a location is stored; otherwise it keeps
                            // its previous value.
                            distance = Utils.getDistance(data.data.centerlat, data.data.centerLng, Double.valueOf(sp.getLat()), Double.valueOf(sp.getLon()));
                        }
                        //显示小车编号
                        if (tvCarNumber != null)
                            tvCarNumber.setText("小车编号 " + carNum);
                        cnt = 0;
                        timer = new Timer();
                        timerTask = new Mytask();
                        timer.schedule(timerTask, 0, 1000);
                        submitOpenLockSucess(carNum);
                    } else if (data.resultCode == 1005 || data.resultCode == 1006) {
                        sp.saveIsOpen(false);
                        sp.saveIsClickOpen(false);
                        sp.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    } else if (data.resultCode == 1001) {
                        // Code 1001 with status 6 or 7 opens the unpaid-order screen with the
                        // reply's data; other statuses show the server's error text.
                        int status = data.status;
                        if (status == 6 || status == 7) {
                            Intent intent = new Intent(MainActivity.this, UnpaidOrderActivity.class);
                            intent.putExtra("UnpayOrder", data.data);
                            startActivity(intent);
                        } else {
                            Toasts.makeText(data.error);
                        }

                    }

                }
            }
        });

    }

    /*
   开锁成功的回调
    */
    public void submitOpenLockSucess(String carnum) {
        // Confirms the unlock for the buggyID that openLock set just before. LocationService
        // starts only after this confirmation returns 1000.
        Map<String, Object> params = new HashMap<>();
        params.put("buggyId", "" + buggyID);
        params.put("userId", sp.getUserId());
        params.put("majorIs", "1");
        OkHttpUtils.postJson().addHeader("authorization", "Bearer " + sp.getToken()).url(Url.SUBMIT_OPENLOCK_SUCESS).addParams(params)
                .build().execute(new GenCallback<BeanData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(BeanData data, int id) {
                if (data != null) {
                    if (data.resultCode == 1000) {
                        startService(intent);
                    } else if (data.resultCode == 1005 || data.resultCode == 1006) {
                        sp.saveUserId("");
                        sp.saveIsOpen(false);
                        sp.saveIsClickOpen(false);
                        sp.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    } else if (data.resultCode == 1001) {
                        Toasts.makeText(data.error);
                    }
                }
            }
        });
    }

    @Override
    public void onLocateSuccess(AMapLocation amapLocation) {
        // Every fix overwrites the stored coordinates as decimal strings, which other methods
        // parse back with Double.valueOf, and also moves the refresh centre.
        latitude = amapLocation.getLatitude();
        longitude = amapLocation.getLongitude();
        sp.saveLat(latitude + "");
        sp.saveLon(longitude + "");
        refreshLatitue = amapLocation.getLatitude();
        refreshLongitude = amapLocation.getLongitude();
        if (isFirstLocation) {
            amapLocationUtils.setLocationMark(aMap, this, latitude, longitude);
            amapLocationUtils.setMapCenter(aMap, this, latitude, longitude);
            isFirstLocation = false;
            requestBabyCarLocation(latitude, longitude);
        }
    }

    //请求附近的小车
    public void requestBabyCarLocation(double latitude, double longitude) {
        // Sends the centre point with its nine-character geohash. The reply carries car positions
        // in data and parking points in info.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", sp.getUserId());
        params.put("lng", longitude);
        params.put("lat", latitude);
        String geohash = Geohash.encode(latitude, longitude).substring(0, 9);
        params.put("geoHashStr", geohash);
        OkHttpUtils.postJson().addHeader("authorization", "Bearer " + sp.getToken()).url(Url.NEARBY_CAR).addParams(params)
                .build().execute(new GenCallback<BaseCarPosition>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(BaseCarPosition data, int id) {
                if (data != null) {
                    if (data.resultCode == 1000) {
                        List<CarPosition> list = data.data;
                        // dps is replaced even when info is null, so the close button then skips
                        // its distance check.
                        dps = data.info;
                        if (dps != null) {
                            if (dps != null && dps.size() > 0) {
                                // Parking zones are drawn first and car markers second, both on
                                // the map that the caller usually has just cleared.
                                amapLocationUtils.addGeoFence(MainActivity.this, aMap, dps);
                            }
                        }
                        if (data.data != null) {
                            if (list != null && list.size() > 0) {
                                Log.i("data", data.data.toString());
                                amapLocationUtils.addMark(MainActivity.this, aMap, list);
                            }
                        }

                    } else if (data.resultCode == 1005 || data.resultCode == 1006) {
                        sp.saveUserId("");
                        sp.saveIsOpen(false);
                        sp.saveIsClickOpen(false);
                        sp.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    }

                }


            }
        });
    }

    @Override
    public void onLocateFail(String error) {

    }


    //地图监听
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Each finished camera move clears the map, reloads carts around the new centre and makes
        // that centre the refresh point.
        LatLng target = cameraPosition.target;
        double longitude = target.longitude;
        double latitude = target.latitude;
        refreshLatitue = target.latitude;
        refreshLongitude = target.longitude;
        aMap.clear();
        //重新计算小车位置
        requestBabyCarLocation(latitude, longitude);
        if (!TextUtils.isEmpty(sp.getLat()) && !TextUtils.isEmpty(sp.getLon())) {
            amapLocationUtils.setLocationMark(aMap, this, Double.valueOf(sp.getLat()), Double.valueOf(sp.getLon()));
        }
        Log.i("oncamer", "oncar");
    }

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Runs on the Timer's thread, so its view updates are posted to the main thread.
     */
    public class Mytask extends TimerTask {

        @Override
        public void run() {

            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // tvCarTime is null after unbind; the check keeps late ticks from touching
                    // views.
                    if (tvCarTime != null) {
                        // cnt++ shows the current value and then advances it, so with cnt at 0 the
                        // first tick shows zero seconds.
                        tvCarTime.setText(Utils.formatTime(cnt++));
                        // The amount shown is locationPrice times 2 on every tick, whatever the
                        // elapsed time; for example, 1.5 shows "3.0".
                        tvMoney.setText(locationPrice * 2 + "");
                    }
                }
            });
        }
    }

    /**
     * Blinks the alert: each run swaps between two icons and toggles tvVibrate, then reschedules
     * itself 800 ms later. It keeps running until removeCallbacks is called on the handler.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isFirstVibrate) {
                ivrepair.setImageResource(R.mipmap.ic_vibrate);
                tvVibrate.setVisibility(View.VISIBLE);
                isFirstVibrate = false;
            } else {
                ivrepair.setImageResource(R.mipmap.ic_vibrate_no);
                tvVibrate.setVisibility(View.GONE);
                isFirstVibrate = true;
            }
            handler.postDelayed(this, 800);
        }
    };

}
