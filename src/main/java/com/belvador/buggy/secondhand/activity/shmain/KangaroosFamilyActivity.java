/*
 * Hosts three tab fragments in one container, switched by a bottom radio group, and at startup
 * asks the server whether a newer app version exists. initViews reuses or prepares the fragments
 * and shows the first tab; setViews then starts the version check and attaches the tab listener. A
 * newer version leads to an update dialog, a storage permission request and, once that is granted,
 * Utils.updateVersion with the server's download URL; the forced variant also closes this screen.
 * Back must be pressed twice within three seconds to leave.
 */
package com.belvador.buggy.secondhand.activity.shmain;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.contants.Url;
import com.belvador.buggy.babycar.dialog.CustomDialog;
import com.belvador.buggy.babycar.entity.Version;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.babycar.util.Utils;
import com.belvador.buggy.secondhand.fragment.AllHomeFragment;
import com.belvador.buggy.secondhand.fragment.MessageHomeFragment;
import com.belvador.buggy.secondhand.fragment.MyFragment;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.builder.PostStringBuilder;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

/**
 * function:底部导航
 */
public class KangaroosFamilyActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.fl_content)
    FrameLayout flContent;
    @Bind(R.id.rb_home)
    RadioButton rbHome;
    @Bind(R.id.rb_message)
    RadioButton rbMessage;
    @Bind(R.id.rb_mine)
    RadioButton rbMine;
    @Bind(R.id.rg_bottom_bar)
    RadioGroup rgBottomBar;
    /**
     * Radio button ids in tab order; an id's position in this list is the index selectTab takes,
     * so rb_home maps to 0 and rb_mine to 2.
     */
    private List<Integer> tabIds=new ArrayList<>();

    /**
     * One instance per tab, kept across switches so each fragment is hidden and shown instead of
     * recreated; null until first selected or restored.
     */
    private AllHomeFragment allHomeFragment;
    private MessageHomeFragment messageFragment;
    private MyFragment myfragment;
    private SpUtils sp;
    /**
     * Holds the installed version name, not a number, and is the left side passed to
     * compareVersion.
     */
    private String versionCode;
    /**
     * Download URL from the last successful check; the permission callbacks read it after the
     * dialog is tapped.
     */
    private String androidURL;
    private CustomDialog customDialog;

    /**
     * False only during the 3-second window after a first back press.
     */
    private boolean isFirst=true;//是否点击返回键第一次
    private Handler handler;
    // 申请权限的请求码
    private static final int REQUEST_CODE_PERMISSION_SINGLE = 100;

    // 设置的请求码
    private static final int REQUEST_CODE_SETTING = 300;

    @Override
    protected int setContent() {
        return R.layout.activity_kangaroosfamily;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        sp = SpUtils.getInstance(this);

        handler=new Handler();

        tabIds.add(R.id.rb_home);
        tabIds.add(R.id.rb_message);
        tabIds.add(R.id.rb_mine);
        // Picks up tab fragments the fragment manager restored, so they are reused rather than added again.
        allHomeFragment = (AllHomeFragment) getSupportFragmentManager().findFragmentByTag(AllHomeFragment.class.getName());
        messageFragment = (MessageHomeFragment) getSupportFragmentManager().findFragmentByTag(MessageHomeFragment.class.getName());
        myfragment = (MyFragment) getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName());
        // Shows the home tab directly, because the radio group listener is attached only later, in
        // setViews.
        selectTab(0);

    }

    @Override
    protected void setViews() {
        versionCode = Utils.getVersionName(KangaroosFamilyActivity.this);
        // Only starts the request; the result arrives later in the callback, after setViews has
        // returned.
        checkVersion();

        rgBottomBar.setOnCheckedChangeListener(this);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id missing from tabIds gives index -1, which matches no case, so an empty transaction
        // is committed and the visible tab stays the same.
        selectTab(tabIds.indexOf(checkedId));
    }

    public void selectTab(int index)
    {
        // One transaction per switch: every existing fragment is hidden, then the chosen one is
        // added or shown, and both changes take effect together at commit.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (index)
        {
            //首页
            case 0:
                hideAllFragment(ft);
                if (allHomeFragment == null) {
                    allHomeFragment = new AllHomeFragment();
                }
                // A fragment is added once, with its class name as tag, which is the tag initViews
                // searches for; after that it is only shown again.
                if (!allHomeFragment.isAdded()) {
                    ft.add(R.id.fl_content, allHomeFragment, AllHomeFragment.class.getName());
                } else {
                    ft.show(allHomeFragment);
                }
                break;
            //消息
            case 1:
                hideAllFragment(ft);
                if (messageFragment == null) {
                    messageFragment = new MessageHomeFragment();
                }
                if (!messageFragment.isAdded()) {
                    ft.add(R.id.fl_content, messageFragment, MessageHomeFragment.class.getName());
                } else {
                    ft.show(messageFragment);
                }
                break;
            //我的
            case 2:
                hideAllFragment(ft);
                if (myfragment == null) {
                    myfragment = new MyFragment();
                }
                if (!myfragment.isAdded()) {
                    ft.add(R.id.fl_content, myfragment, MyFragment.class.getName());
                } else {
                    ft.show(myfragment);
                }
                break;
        }
        ft.commit();
    }

    /**
     * Hides only the fragments that exist; a null field means that tab was never created, so there
     * is nothing to hide.
     */
    private void hideAllFragment(FragmentTransaction ft) {
        if (allHomeFragment!=null)
        {
            ft.hide(allHomeFragment);
        }
        if (messageFragment!=null)
        {
            ft.hide(messageFragment);
        }
        if (myfragment!=null)
        {
            ft.hide(myfragment);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //判断是否有新版本
    private void checkVersion() {
        // The request body carries the installed version name and the saved province, city and
        // area.
        Map<String, Object> params = new HashMap<>();
        params.put("versionNumber", Utils.getVersionName(KangaroosFamilyActivity.this));
        params.put("province", sp.getProvince());
        params.put("cityName", sp.getCity());
        params.put("area", sp.getArea());

        PostStringBuilder builder = OkHttpUtils.postJson().url(Url.GET_VERSIONCODE);
        builder.addParams(params).build().execute(new GenCallback<Version>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a failed request only the inherited loadingDialog is closed, and no update is
                // offered.
                KangaroosFamilyActivity.this.loadingDialog.dismiss();
            }

            @Override
            public void onResponse(Version data, int id) {
                KangaroosFamilyActivity.this.loadingDialog.dismiss();

                // Only resultCode 1000 with a data body counts as a valid answer; anything else is
                // ignored without notice.
                if (data!=null&&data.resultCode==1000)
                {
                    if (data.data!=null)
                    {
                        String androidVersion = data.data.androidVersion;
                        String currentVersion = versionCode+"";
                        androidURL = data.data.androidURL;

                        //获取上报间隔时间
                        String reportInterval = data.data.reportInterval;
                        //是否强制更新
                        String isForceUpdate=data.data.update_flag;
                        // The report interval is saved before the version comparison, so it is
                        // stored even when no update is needed.
                        sp.saveTime(reportInterval);
                        // Versions are compared numerically, part by part. "1.2.0"
                        // against "1.3.0" gives a negative result, so the update is offered. An
                        // empty remote version or URL skips it.
                        if (!TextUtils.isEmpty(androidVersion) && compareVersion(currentVersion, androidVersion) < 0 && !TextUtils.isEmpty(androidURL)) {

                            updateVersion(isForceUpdate,androidURL);
                        }


                    }

                }

            }
        });

    }
    /**
     * Each part keeps only its leading digits, and a missing or digitless part counts as 0; the
     * first part that differs decides. For example, 1.10 against 1.9 returns 1 because 10 > 9, 2
     * against 2.0 returns 0, and 1.2-beta against 1.2 returns 0 since -beta is dropped. A part
     * with more digits than a long can hold makes Long.parseLong throw NumberFormatException.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String s = i < x.length ? x[i].replaceAll("\\D.*", "") : "";
            String t = i < y.length ? y[i].replaceAll("\\D.*", "") : "";
            long p = s.isEmpty() ? 0 : Long.parseLong(s);
            long q = t.isEmpty() ? 0 : Long.parseLong(t);
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }
    //更新版本
    private void updateVersion(final String isForceUpdate, String androidURL) {
        // A new dialog is built on each call and kept in customDialog so the permission callbacks
        // can dismiss it. update_flag 0 or empty gives the optional prompt, 1 gives the
        // showRefundNotify prompt with a single button label, and any other value leaves the
        // dialog built but never shown.
        customDialog = new CustomDialog(KangaroosFamilyActivity.this);
        if ("0".equals(isForceUpdate) || TextUtils.isEmpty(isForceUpdate)) {
            customDialog.show();
            // The first click listener asks for storage permission and sends the answer to
            // permissionListener2; the last argument is null.
            customDialog.showTitleAndMsg("更新", "发现新版本，请升级到最新版本", "", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //权限申请
                    AndPermission.with(KangaroosFamilyActivity.this)
                            .requestCode(REQUEST_CODE_PERMISSION_SINGLE)
                            .permission(Permission.STORAGE)
                            .callback(permissionListener2)
                            .rationale(new RationaleListener() {
                                @Override
                                public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                    // 这里的对话框可以自定义，只要调用rationale.resume()就可以继续申请。
                                    AndPermission.rationaleDialog(KangaroosFamilyActivity.this, rationale).show();
                                }
                            }).start();

                }
            }, null);


        } else if ("1".equals(isForceUpdate)) {
            customDialog.show();
            // Same permission flow, but the answer goes to permissionListener3, which also closes
            // this screen after starting the update.
            customDialog.showRefundNotify("更新", "发现新版本，请升级到最新版本", "确定",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //权限申请
                            AndPermission.with(KangaroosFamilyActivity.this)
                                    .requestCode(REQUEST_CODE_PERMISSION_SINGLE)
                                    .permission(Permission.STORAGE)
                                    .callback(permissionListener3)
                                    .rationale(new RationaleListener() {
                                        @Override
                                        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                            // 这里的对话框可以自定义，只要调用rationale.resume()就可以继续申请。
                                            AndPermission.rationaleDialog(KangaroosFamilyActivity.this, rationale).show();
                                        }
                                    }).start();

                        }
                    });
        }
    }
    // 回调监听。
    //选择更新的权限申请
    private PermissionListener permissionListener2 = new PermissionListener() {
        // Starts the update only for request code 100, and only while a dialog exists and the URL
        // is not empty; other codes match no case and do nothing.
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_SINGLE: {
                    if (customDialog != null && !TextUtils.isEmpty(androidURL)) {
                        customDialog.dismiss();
                        Utils.updateVersion(KangaroosFamilyActivity.this, androidURL);
                    }
                    break;
                }

            }
        }

        // A plain denial does nothing; only permissions denied for good bring up the settings
        // dialog, with request code 300.
        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(KangaroosFamilyActivity.this, deniedPermissions)) {
                // 用默认的提示语。
                AndPermission.defaultSettingDialog(KangaroosFamilyActivity.this, REQUEST_CODE_SETTING).show();
            }
        }
    };
    //强制更新的权限申请
    private PermissionListener permissionListener3 = new PermissionListener() {
        // Same as permissionListener2, except that the screen finishes right after the update
        // starts.
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_SINGLE: {
                    if (customDialog != null && !TextUtils.isEmpty(androidURL)) {
                        customDialog.dismiss();
                        Utils.updateVersion(KangaroosFamilyActivity.this, androidURL);
                        // Sits inside the same check as the update, so with an empty URL or no
                        // dialog the screen stays open.
                        finish();


                    }
                    break;
                }

            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

            // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
            if (AndPermission.hasAlwaysDeniedPermission(KangaroosFamilyActivity.this, deniedPermissions)) {
                // 用默认的提示语。
                AndPermission.defaultSettingDialog(KangaroosFamilyActivity.this, REQUEST_CODE_SETTING).show();
            }
        }
    };

    /**
     * The first back press shows a toast and returns false without calling super, so the default
     * back handling does not run for it; a second press within 3000 ms reaches super and leaves as
     * usual. For example, presses at 0 s and 2 s exit, while presses at 0 s and 4 s each only show
     * the toast.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isFirst) {
                // A second press inside the window does not cancel this pending reset; after it
                // fires, the next press counts as the first again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //如果超出一定的时间重新设置为第一次按返回键
                        isFirst=true;

                    }
                },3000);
                isFirst=false;
                Toasts.makeText("再按一次退出程序");
                return false;
            } else{
                return super.onKeyDown(keyCode, event);
            }



        }

        // Every other key goes straight to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
