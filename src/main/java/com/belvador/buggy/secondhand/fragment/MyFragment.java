/*
 * Shows the account screen for the signed-in user and routes its menu rows to other screens. Each
 * onResume reads the stored user id through spUtils: with no id it shows the login prompt,
 * otherwise it shows the name and starts two requests, one for the profile (avatar and nickname)
 * and one for the user type behind the certification label. Both callbacks skip their work once
 * the fragment's view is gone, and both treat result codes 1005 and 1006 the same way, clearing
 * the stored session and opening LoginActivity. onClick receives taps from the views wired by
 * MyFragment$$ViewBinder, and for most rows it sends a signed-out user to login before opening
 * that row's screen. The user type saved by the type request decides whether the certification row
 * opens anything.
 */
package com.belvador.buggy.secondhand.fragment;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.activity.wallet.MyWalletActivity;
import com.belvador.buggy.babycar.contants.Url;
import com.belvador.buggy.babycar.entity.BaseData;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babyshow.activity.show.MyCollectBabyShowActivity;
import com.belvador.buggy.babyshow.activity.show.MyPulishBabyShowActivity;
import com.belvador.buggy.babyshow.util.OssUtils;
import com.belvador.buggy.babyshow.view.GlideCircleTransform;
import com.belvador.buggy.secondhand.activity.address.ManagerReceiverAddressActivity;
import com.belvador.buggy.secondhand.activity.message.MessageActivity;
import com.belvador.buggy.secondhand.activity.setting.PersonInfoActivity;
import com.belvador.buggy.secondhand.activity.setting.ShSettingActivity;
import com.belvador.buggy.secondhand.activity.shopping.MyBuyedActivity;
import com.belvador.buggy.secondhand.activity.shopping.MyCollectActivity;
import com.belvador.buggy.secondhand.activity.shopping.MyPublishedActivity;
import com.belvador.buggy.secondhand.activity.shopping.MySailActivity;
import com.belvador.buggy.secondhand.activity.shopping.ShCertificationActivity;
import com.belvador.buggy.secondhand.entity.UserData;

import java.util.HashMap;
import java.util.Map;

import netframework.OkhttpUtils;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;
import okhttp3.Request;

/**
 * View fields stay package-private because MyFragment$$ViewBinder assigns them directly. They are
 * null before bind and after unbind.
 */
public class MyFragment extends BaseFragment {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.iv_touxiang)
    ImageView ivTouxiang;
    @Bind(R.id.iv_certification)
    ImageView ivCertification;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.rl_certification)
    RelativeLayout rlCertification;
    @Bind(R.id.iv_publish)
    ImageView ivPublish;
    @Bind(R.id.rl_my_publish)
    RelativeLayout rlMyPublish;
    @Bind(R.id.iv_seil)
    ImageView ivSeil;
    @Bind(R.id.textView12)
    TextView textView12;
    @Bind(R.id.rl_my_seil)
    RelativeLayout rlMySeil;
    @Bind(R.id.iv_buy)
    ImageView ivBuy;
    @Bind(R.id.rl_my_buy)
    RelativeLayout rlMyBuy;
    @Bind(R.id.iv_collet)
    ImageView ivCollet;
    @Bind(R.id.rl_my_collet)
    RelativeLayout rlMyCollet;
    @Bind(R.id.iv_shipping_address)
    ImageView ivShippingAddress;
    @Bind(R.id.rl_shipping_address)
    RelativeLayout rlShippingAddress;
    @Bind(R.id.iv_setting)
    ImageView ivSetting;
    @Bind(R.id.rl_my_setting)
    RelativeLayout rlMySetting;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_renzheng)
    TextView tvRenzheng;
    @Bind(R.id.iv_mywallet)
    ImageView ivMywallet;
    @Bind(R.id.rl_mywallet)
    RelativeLayout rlMywallet;
    @Bind(R.id.ivrepair)
    ImageView ivrepair;
    @Bind(R.id.rl_personInfo)
    RelativeLayout rlPersonInfo;

    @Bind(R.id.iv_xiajia)
    ImageView ivXiajia;
    @Bind(R.id.textView11)
    TextView textView11;
    @Bind(R.id.rl_my_xiajia)
    RelativeLayout rlMyXiajia;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.rl_message)
    RelativeLayout rlMessage;

    /**
     * Assigned in init and read by onResume and by every click; the stored user id it returns
     * decides between signed-in and signed-out behaviour throughout the class.
     */
    private SpUtils spUtils;
    private OssUtils ossUtils;
    private String pay_account;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void init() {
        // onResume dereferences spUtils, so init must have run before the first resume, or
        // onResume throws a NullPointerException.
        spUtils = SpUtils.getInstance(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, so the two requests repeat each time and the name
        // and label refresh. A null id counts as signed out, the same as an empty one.
        if (TextUtils.isEmpty(spUtils.getUserId())) {
            tvLogin.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.GONE);
        } else {
            tvLogin.setVisibility(View.GONE);
            tvName.setVisibility(View.VISIBLE);
            // The two requests are independent and may finish in either order; each updates only
            // its own views.
            getUserInfo();
            getUserType();

        }
    }

    /**
     * Fetches the user type with a GET whose URL is Url.GET_USERTYPW followed by the raw user id,
     * with a Bearer token header. Network errors are ignored, so the previous label and saved type
     * stay in place.
     */
    private void getUserType() {
        OkhttpUtils okhttpUtils = OkhttpUtils.getInstance();
        okhttpUtils.get(Url.GET_USERTYPW + spUtils.getUserId(), "Bearer " + spUtils.getToken(), new OkhttpUtils.ResultCallback<BaseData>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(BaseData response) {
                // getView() is null once the fragment's view is destroyed, so a late reply is
                // dropped instead of touching cleared fields.
                if (response != null && getView() != null) {
                    if (response.resultCode == 1000) {
                        String data = response.data;
                        // data must be a decimal integer string; otherwise Integer.valueOf throws
                        // NumberFormatException before the label is set. The saved value is what
                        // onClick compares for the certification row.
                        spUtils.saveUserType(Integer.valueOf(data));
                        // Worked case: data "3" saves type 3 and shows the first label. Data "1"
                        // saves 1, shows the second label, and makes a later tap on the
                        // certification row open ShCertificationActivity, because 1 <= 1.
                        if (data.equals("2") || data.equals("3") || data.equals("4")) {
                            tvRenzheng.setText("已认证");
                        } else {
                            tvRenzheng.setText("未认证");
                        }
                    }else if ((response.resultCode == 1005||response.resultCode == 1006) && !TextUtils.isEmpty(spUtils.getUserId())){
                        // Clears the id and the three stored flags, so later checks in onResume
                        // and onClick treat the user as signed out.
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(getActivity(),LoginActivity.class));
                    }
                }
            }
        });
    }

    /**
     * Sends the userId map through postJson to GET_USERINFO with an authorization Bearer header
     * and parses the reply into UserData. GET_USERINFO comes from the second-hand module's Url
     * class, not the imported one used for the type request.
     */
    private void getUserInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", spUtils.getUserId());
        OkHttpUtils.postJson()
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(com.belvador.buggy.secondhand.contants.Url.GET_USERINFO)
                .addParams(params)
                .build()
                .execute(new GenCallback<UserData>(new JsonCallBack()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // loadingDialog comes from BaseFragment. It is dismissed on error and at
                        // the top of every response, before any guard, so it closes whatever the
                        // outcome.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(UserData val, int id) {
                        loadingDialog.dismiss();
                        // Glide and the intents need getActivity(), and the bound views need
                        // getView(); either one being null means the fragment has left the screen.
                        if (val == null || getActivity() == null || getView() == null) {
                            return;
                        }
                        if (val.resultCode == 1000) {
                            // The avatar shows the app logo while loading and on failure, and
                            // GlideCircleTransform is applied to the loaded image.
                            Glide.with(getActivity()).load(val.data.head_img)
                                    .placeholder(R.mipmap.ic_app_logo).error(R.mipmap.ic_app_logo)
                                    .centerCrop()
                                    .transform(new GlideCircleTransform(getActivity()))
                                    .into(ivTouxiang);
                            tvName.setText(val.data.nick_name);
                        }else if ((val.resultCode == 1005||val.resultCode == 1006) && !TextUtils.isEmpty(spUtils.getUserId())){
                            spUtils.saveUserId("");
                            spUtils.saveIsOpen(false);
                            spUtils.saveIsClickOpen(false);
                            spUtils.saveIsUseCar(false);
                            AppManager.getAppManager().finishAllActivity();
                            startActivity(new Intent(getActivity(),LoginActivity.class));
                        }
                    }
                });
    }

    @Override
    protected void addListeners() {

    }




    /**
     * This id list must match the views the binder attaches listeners to; all fourteen ids reach
     * this one method.
     */
    @OnClick({R.id.rl_message,R.id.rl_personInfo,R.id.tv_login,R.id.rl_certification, R.id.rl_mywallet, R.id.rl_my_publish, R.id.rl_my_collet_baby, R.id.rl_my_publish_baby, R.id.rl_my_buy, R.id.rl_my_collet, R.id.rl_my_xiajia, R.id.rl_shipping_address,R.id.rl_my_seil,R.id.rl_my_setting})
    public void onClick(View view) {
        // Most rows follow one pattern: with no stored user id, open LoginActivity with
        // isLogin=true; otherwise open the row's own screen. tv_login, rl_my_xiajia and rl_message
        // skip the id check, and rl_certification adds a user-type check.
        switch (view.getId()) {
            case R.id.rl_mywallet:
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isLogin", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), MyWalletActivity.class);
                    intent.putExtra("isHideYanjin", true);
                    startActivity(intent);
                }
                break;

            case R.id.rl_my_publish_baby:
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isLogin", true);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), MyPulishBabyShowActivity.class));
                }
                break;
            case R.id.rl_my_collet_baby:
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isLogin", true);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), MyCollectBabyShowActivity.class));
                }
                break;

            case R.id.rl_personInfo:
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isLogin", true);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), PersonInfoActivity.class));
                }
                break;
            case R.id.tv_login:
                // Declared without braces, intent stays in scope until the end of the switch. A
                // later case declaring another variable named intent would not compile, which is
                // why the later cases use intent1.
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isLogin", true);
                startActivity(intent);
                break;
            case R.id.rl_certification:

                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    intent1.putExtra("isLogin", true);
                    startActivity(intent1);
                } else {
                    // Opens certification only when the saved type is 1 or below. A type such as 2
                    // makes the tap do nothing, with no message.
                    if (spUtils.getUserType() <= 1)
                    startActivity(new Intent(getActivity(), ShCertificationActivity.class));
                }
                break;
            case R.id.rl_my_publish:
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    intent1.putExtra("isLogin", true);
                    startActivity(intent1);
                } else
                    startActivity(new Intent(getActivity(), MyPublishedActivity.class));

                break;
            case R.id.rl_my_seil:
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    intent1.putExtra("isLogin", true);
                    startActivity(intent1);
                } else
                    startActivity(new Intent(getActivity(), MySailActivity.class));

                break;
            case R.id.rl_my_buy:
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    intent1.putExtra("isLogin", true);
                    startActivity(intent1);
                } else
                    startActivity(new Intent(getActivity(), MyBuyedActivity.class));

                break;
            case R.id.rl_my_collet:
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    intent1.putExtra("isLogin", true);
                    startActivity(intent1);
                } else
                    startActivity(new Intent(getActivity(), MyCollectActivity.class));
                break;
            case R.id.rl_my_xiajia:
                // No sign-in check here. The row opens the same MyPublishedActivity as
                // rl_my_publish, without extras.
                Intent intent2 = new Intent(getActivity(), MyPublishedActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_shipping_address:
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    intent1.putExtra("isLogin", true);
                    startActivity(intent1);
                } else {
                    // Reuses intent2, declared in the rl_my_xiajia case, because all cases share
                    // the switch's scope. Wrapping that case in braces, or moving this case above
                    // it, would break compilation.
                    intent2 = new Intent(getActivity(), ManagerReceiverAddressActivity.class);
                    // noClick is put as the String "6", not an int, so the receiver must read it
                    // with getStringExtra.
                    intent2.putExtra("noClick", "6");
                    startActivity(intent2);
                }
                break;
            case R.id.rl_my_setting:
                // The blank line after else does not end the branch: the startActivity below is
                // still the else body.
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    intent1.putExtra("isLogin", true);
                    startActivity(intent1);
                } else

                startActivity(new Intent(getActivity(), ShSettingActivity.class));
                break;

            case R.id.rl_message:
                // Opens messages with no sign-in check, unlike most rows above.
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;

        }
    }
}
