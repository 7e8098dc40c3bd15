/*
 * Runs phone-number and SMS-code sign-in. A tap on the code button, when no countdown is running
 * and the number validates, requests a code and starts a 60-second countdown that blocks repeat
 * requests. Completing the slide bar checks the number, a four-character code and the agreement
 * checkbox, then posts the login. On success the user id, token and profile values go into
 * SpUtils, and two token-authorised requests start back to back: one fetches IM credentials and
 * signs into the Alibaba IM service, the other fetches the profile and picks the next screen from
 * the isLogin and isSet intent extras.
 */
package com.belvador.buggy.babycar.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseSpandWeActivity;
import com.belvador.buggy.babycar.contants.Url;
import com.belvador.buggy.babycar.entity.BeanData;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.TextTool;
import com.belvador.buggy.babycar.util.Toasts;
import com.belvador.buggy.babycar.widget.GradientView;
import com.belvador.buggy.babycar.widget.SlideBar;
import com.belvador.buggy.secondhand.activity.setting.PersonInfoActivity;
import com.belvador.buggy.secondhand.activity.shmain.KangaroosFamilyActivity;
import com.belvador.buggy.secondhand.entity.UserData;

import java.util.HashMap;
import java.util.Map;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 登录
 */
public class LoginActivity extends BaseSpandWeActivity implements View.OnClickListener,
        SlideBar.OnTriggerListener, View.OnTouchListener {

    private static final String TAG = "LoginActivity";

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Bind(R.id.iv_user)
    ImageView ivUser;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.bt_identifier)
    Button btIdentifier;
    @Bind(R.id.ll_user)
    LinearLayout llUser;
    @Bind(R.id.iv_identifier)
    ImageView ivIdentifier;
    @Bind(R.id.et_identifier)
    EditText etIdentifier;
    @Bind(R.id.ll_identifier)
    LinearLayout llIdentifier;
    @Bind(R.id.ll_xieyi)
    LinearLayout llXieyi;
    @Bind(R.id.gradientView)
    GradientView gradientView;
    @Bind(R.id.slideBar)
    SlideBar slideBar;
    @Bind(R.id.cb_check)
    CheckBox cbCheck;
    @Bind(R.id.tv_user_xieyi)
    TextView tvUserXieyi;
    /**
     * Found again with findViewById in initViews; they reference the same views as the bound
     * fields with matching ids, and the rest of the class works through these.
     */
    private Button bt_identifier;
    private EditText et_phone;
    private EditText et_identifier;
    private SpUtils sp;
    private CountDownTimer timer;
    /**
     * True while a new code may be requested. It is cleared only when a code request succeeds and
     * set again when the countdown finishes, so taps during the 60 seconds are ignored.
     */
    private boolean isCount = true;
    /**
     * Trimmed number captured at successful login, saved to SpUtils and used as the push alias.
     */
    private String phone;
    /**
     * From the "isLogin" intent extra; when true and isSet is false, a finished login posts a
     * "refresh" event instead of opening KangaroosFamilyActivity.
     */
    private boolean isLogin;
    /**
     * From the "isSet" intent extra; checked before isLogin in getUserInfo, so it wins when both
     * are true.
     */
    private boolean isSet;
    /**
     * Null until getAliUserInfo assigns it, which happens just before loginIm uses it.
     */
    private YWIMKit mIMKit;
    SlideBar sb_login;


    @Override
    protected int setContent() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; registration needs at least one @Subscribe
        // method, which refresh provides.
        EventBus.getDefault().register(this);
        isLogin = getIntent().getBooleanExtra("isLogin", false);
        isSet = getIntent().getBooleanExtra("isSet", false);
        bt_identifier = (Button) findViewById(R.id.bt_identifier);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_identifier = (EditText) findViewById(R.id.et_identifier);
        sp = SpUtils.getInstance(this);
        // Prefills the number saved by the last successful login.
        et_phone.setText(sp.getPhone());
        // 60 000 ms in total with 1 000 ms ticks. It is created once here and restarted by
        // getMessage after each successful send.
        timer=new CountDownTimer(1000*60,1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, e.g. 45 300 ms shows 45.
                bt_identifier.setText((millisUntilFinished / 1000) + "秒后可重发");

            }

            @Override
            public void onFinish() {
                // Allows code requests again and clears the pressed look that getMessage set.
                isCount=true;
                bt_identifier.setPressed(false);
                bt_identifier.setText("获取验证码");
            }
        };

        // setViews attaches both listeners to this reference, so it depends on this assignment.
        sb_login = (SlideBar) findViewById(R.id.slideBar);
    }

    @Override
    protected void setViews() {
        // Returns false from onTouch, so the slide bar still receives its touch events; onTrigger
        // arrives through the trigger listener.
        sb_login.setOnTouchListener(this);
        sb_login.setOnTriggerListener(this);
        // Returns true for every event, which consumes them so the button's own click and press
        // handling never runs; the pressed state is set by hand in getMessage and onFinish.
        bt_identifier.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // While a countdown runs isCount is false, so the tap does nothing.
                    if (isCount) {
                        if (et_phone.getText().toString() != null && TextTool.validateMobilePhone(et_phone.getText().toString())) {
                            getMessage();
                        } else {
                            Toasts.makeText("请输入正确的手机号");
                        }

                    }
                }
                return true;
            }
        });
        // Opens UserAgreementActivity when the agreement text is tapped.
        tvUserXieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this,UserAgreementActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button closes this screen.
        if ((item.getItemId() == android.R.id.home)) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTrigger() {
        // Checks run in order and stop at the first failure: number, then a code of exactly four
        // characters after trimming, then the checkbox. For example, the code " 12345 " trims to
        // five characters and is rejected.
        if (!TextTool.validateMobilePhone(et_phone.getText().toString())) {
            Toasts.makeText("请输入正确的手机号");
        } else if (TextUtils.isEmpty(et_identifier.getText().toString().trim()) || et_identifier.getText().toString().trim().length() != 4) {
            Toasts.makeText("请输入正确的验证码");
        } else {
            if (!cbCheck.isChecked()){
                Toasts.makeText("请先同意用户服务协议");
            }else{
                // The dialog stays up until a callback in login, getUserInfo or getAliUserInfo
                // dismisses it.
                loadingDialog.show();
                login();
            }
        }
    }

    /*
    * 登录
    * */

    private void login() {
        // The trimmed number is sent as user_id and the SMS code as pass_word.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", et_phone.getText().toString().trim());
        params.put("pass_word", et_identifier.getText().toString().trim());

        OkHttpUtils
                .postJson()
                .url(Url.LOGIN)
                .addParams(params)
                .build()
                .execute(new GenCallback<BeanData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network or parse failure hides the dialog and shows a generic failure
                        // toast.
                        loadingDialog.dismiss();
                        Toasts.makeText("登录失败，请稍后重试");
                    }

                    @Override
                    public void onResponse(BeanData data, int id) {
                        loadingDialog.dismiss();
                        if (data != null) {
                            // 1000 means success here. Any other code shows the server's error
                            // text, and a null body does nothing after the dialog closes.
                            if (data.resultCode == 1000) {
                                if (data.data != null) {
                                    // All of these are stored before the two follow-up requests
                                    // start, because both read the user id and token back from
                                    // SpUtils for their body and authorization header.
                                    sp.saveUserId(data.data.user_id + "");
                                    sp.saveUserType(data.data.user_type);
                                    sp.saveSignConten(data.data.signContent);
                                    phone = et_phone.getText().toString().trim();
                                    sp.savePhone(phone);
                                    sp.saveToken(data.data.token);
                                    // Sets the phone number as the push alias, with sequence 0.
                                    JPushInterface.setAlias(LoginActivity.this, 0, phone);
                                    // Both requests are asynchronous and started back to back, so
                                    // their responses can arrive in either order.
                                    getAliUserInfo();
                                    getUserInfo();
                                }
                            } else Toasts.makeText(data.error);
                        }
                    }
                });
    }

    private void getUserInfo() {
        Map<String, Object> params = new HashMap<String, Object>();
        // The userId and Bearer token are the values login has just saved.
        params.put("userId", sp.getUserId());
        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + sp.getToken())
                .url(com.belvador.buggy.secondhand.contants.Url.GET_USERINFO)
                .addParams(params)
                .build()
                .execute(new GenCallback<UserData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(UserData data, int id) {
                        loadingDialog.dismiss();
                        if (data != null) {
                            if (data.resultCode == 1000) {
                                // The default nickname is the prefix, an underscore and characters
                                // 7 to 10 of the saved phone. For example, 13800001234 gives 1234.
                                // The saved number must have at least 11 characters for substring
                                // to succeed.
                                String defaultNicname="袋鼠"+"_"+sp.getPhone().substring(7,11);
                               String  nick_name = data.data.nick_name;
                                // With isSet, the profile screen opens only while the nickname is
                                // still the default. Without isSet, isLogin chooses between
                                // opening KangaroosFamilyActivity and posting a refresh event.
                                if (isSet){
                                if (defaultNicname.equals(nick_name)){
                                    Intent intent=new Intent(LoginActivity.this,PersonInfoActivity.class);
                                    intent.putExtra("isSet",isSet);
                                    startActivity(intent);
                                }
                                }else if(!isLogin) {
                                    startActivity(new Intent(LoginActivity.this, KangaroosFamilyActivity.class));
                                }else if(isLogin){
                                    EventBus.getDefault().post("refresh");
                                }
                                // Runs for every 1000 result, whichever branch above was taken.
                                finish();
                            } else if (data.resultCode == 1005) {
                                sp.saveUserId("");
                                sp.saveIsOpen(false);
                                sp.saveIsClickOpen(false);
                                sp.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(LoginActivity.this, LoginActivity.class));
                            } else if (data.resultCode == 1006) {
                                sp.saveUserId("");
                                sp.saveIsOpen(false);
                                sp.saveIsClickOpen(false);
                                sp.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(LoginActivity.this, LoginActivity.class));
                            }
                        }
                    }
                });
    }

    private void getMessage() {
        String moible = et_phone.getText().toString().trim();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("moible", moible);
        // The number is appended to the URL path after a slash.
        OkHttpUtils
                .post()
                .url(Url.INT_MESSAGE + "/" + moible)
                .build()
                .execute(new GenCallback<BeanData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // isCount stays true on failure, so the user can tap again at once.
                        Toasts.makeText("获取验证码失败，请稍后重试");
                    }

                    @Override
                    public void onResponse(BeanData data, int id) {
                        if (data != null) {
                            if (data.resultCode == 1000) {
                                // Only a successful send starts the countdown and blocks further
                                // requests until onFinish.
                                isCount =false;
                                bt_identifier.setPressed(true);
                                timer.start();
                            } else Toasts.makeText(data.error);
                        }
                    }
                });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Neither case acts; returning false leaves every event unconsumed for the slide bar.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:

                break;
        }
        return false;
    }

    private void getAliUserInfo() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", sp.getUserId());
        OkHttpUtils
                .postJson()
                .addHeader("authorization", "Bearer " + sp.getToken())
                .url(com.belvador.buggy.secondhand.contants.Url.GET_ALIUSERINFO)
                .addParams(params)
                .build()
                .execute(new GenCallback<UserData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(UserData data, int id) {
                        loadingDialog.dismiss();
                        if (data != null) {
                            // Saves the IM uid and password, then creates the IM kit for that uid.
                            // loginIm needs both: it reads the credentials back from SpUtils and
                            // calls into mIMKit.
                            if (data.resultCode == 1000) {
                                String uid = data.data.uid;
                                String password = data.data.password;
                                sp.saveAliUserUid(uid);
                                sp.saveAliUserPs(password);
                                mIMKit = YWAPI.getIMKitInstance(uid, "YOUR_IM_APP_KEY");
                                loginIm();
                            } else if (data.resultCode == 1005) {
                                sp.saveUserId("");
                                sp.saveIsOpen(false);
                                sp.saveIsClickOpen(false);
                                sp.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(LoginActivity.this, LoginActivity.class));
                            } else if (data.resultCode == 1006) {
                                sp.saveUserId("");
                                sp.saveIsOpen(false);
                                sp.saveIsClickOpen(false);
                                sp.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(LoginActivity.this, LoginActivity.class));
                            }
                        }
                    }
                });
    }

    /**
     * Reads back the credentials getAliUserInfo just stored and signs into the IM service
     * asynchronously.
     */
    private void loginIm() {

        String userid = sp.getAliUserUid();
        String password = sp.getAliUserPs();

        IYWLoginService loginService = mIMKit.getLoginService();
        YWLoginParam loginParam = YWLoginParam.createLoginParam(userid, password);
        loginService.login(loginParam, new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                // Only success sets this flag; an error shows the IM service's description and
                // leaves the flag unchanged.
                sp.saveLoginAliSuccess(true);
            }

            @Override
            public void onProgress(int arg0) {
            }

            @Override
            public void onError(int errCode, String description) {
                Toasts.makeText(description);
            }
        });

    }

    /**
     * Receives every posted String event, including the "refresh" this activity posts, and ignores
     * it.
     */
    @Subscribe
    public void refresh(String refresh) {

    }

    @Override
    protected void onDestroy() {
        // Unregisters to match initViews and cancels the countdown, so onTick and onFinish no
        // longer write to this activity's button once it is destroyed.
        EventBus.getDefault().unregister(this);
        timer.cancel();
        super.onDestroy();
    }

}
