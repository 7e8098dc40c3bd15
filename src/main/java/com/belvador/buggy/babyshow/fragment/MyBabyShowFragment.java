/*
 * Shows the "my" page of the baby-show section: login state, avatar, nickname and a certification
 * label on top, and a list of rows that open the user's screens. Each time the fragment resumes,
 * it checks the stored user id; when one exists, it fires two independent requests, one for the
 * profile and one for the user type, and each callback writes into the bound views only if the
 * fragment still has a view. Both callbacks share one session rule: result codes 1005 or 1006 wipe
 * the stored login state, close every activity and open the login screen. Clicks all go through
 * one onClick that, for most rows, sends logged-out users to login with an isLogin flag instead of
 * the requested screen.
 */
package com.belvador.buggy.babyshow.fragment;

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
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.activity.wallet.MyWalletActivity;
import com.belvador.buggy.babycar.contants.Url;
import com.belvador.buggy.babycar.entity.BaseData;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babyshow.view.GlideCircleTransform;
import com.belvador.buggy.secondhand.activity.address.ManagerReceiverAddressActivity;
import com.belvador.buggy.secondhand.activity.setting.PersonInfoActivity;
import com.belvador.buggy.secondhand.activity.setting.ShSettingActivity;
import com.belvador.buggy.secondhand.activity.shopping.MyBuyedActivity;
import com.belvador.buggy.secondhand.activity.shopping.MyCollectActivity;
import com.belvador.buggy.secondhand.activity.shopping.MyPublishedActivity;
import com.belvador.buggy.secondhand.activity.shopping.MySailActivity;
import com.belvador.buggy.secondhand.activity.shopping.ShCertificationActivity;
import com.belvador.buggy.secondhand.entity.UserData;
import com.belvador.buggy.secondhand.fragment.AlreadyDownFragment;
import com.belvador.buggy.secondhand.fragment.BaseFragment;
import com.belvador.buggy.secondhand.fragment.MessageHomeFragment;

import java.util.HashMap;
import java.util.Map;

import netframework.OkhttpUtils;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;
import okhttp3.Request;

public class MyBabyShowFragment extends BaseFragment {
    /**
     * Each field name here must match what the binder assigns, and the widget type must match the
     * layout, or binding fails with a cast error.
     */
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.rl_message)
    RelativeLayout rlMessage;
    @Bind(R.id.iv_touxiang)
    ImageView ivTouxiang;
    @Bind(R.id.iv_certification)
    ImageView ivCertification;
    @Bind(R.id.rl_certification)
    RelativeLayout rlCertification;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.rl_my_publish)
    RelativeLayout rlMyPublish;
    @Bind(R.id.rl_my_seil)
    RelativeLayout rlMySeil;
    @Bind(R.id.rl_my_buy)
    RelativeLayout rlMyBuy;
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
    @Bind(R.id.iv_publish)
    ImageView ivPublish;
    @Bind(R.id.iv_seil)
    ImageView ivSeil;
    @Bind(R.id.iv_buy)
    ImageView ivBuy;
    @Bind(R.id.iv_collet)
    ImageView ivCollet;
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
    @Bind(R.id.rl_my_xiajia)
    RelativeLayout rlMyXiajia;
    @Bind(R.id.textView12)
    TextView textView12;
    @Bind(R.id.textView11)
    TextView textView11;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.iv_collet_baby)
    ImageView ivColletBaby;
    @Bind(R.id.rl_my_collet_baby)
    RelativeLayout rlMyColletBaby;
    @Bind(R.id.iv_publish_baby)
    ImageView ivPublishBaby;
    @Bind(R.id.rl_my_publish_baby)
    RelativeLayout rlMyPublishBaby;
    /**
     * Shared preference wrapper that holds the user id, token, user type and the session flags; it
     * is read on every resume and click and written by both response handlers.
     */
    private SpUtils spUtils;


    /**
     * The base fragment inflates this layout; the binder expects every id it looks up to be
     * present in it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    /**
     * onResume and onClick dereference spUtils, so this setup has to have run before either of
     * them.
     */
    @Override
    protected void init() {
        spUtils = SpUtils.getInstance(getActivity());
    }

    @Override
    protected void addListeners() {

    }

    /**
     * Holds the payment account from the most recent successful profile response; it stays null
     * until such a response arrives.
     */
    private String pay_account;

    /**
     * Runs on every return to this page, so a login or logout done in another screen is reflected
     * here; an empty user id counts as logged out and skips both requests, leaving the avatar,
     * name and label as they were.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(spUtils.getUserId())) {
            tvLogin.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.GONE);
        } else {
            tvLogin.setVisibility(View.GONE);
            tvName.setVisibility(View.VISIBLE);
            getUserInfo();
            getUserType();
        }
    }

    /**
     * The user id goes in the URL path and the token in a Bearer header; a result of 1000 both
     * updates the label and stores the numeric type that the certification row checks later.
     */
    private void getUserType() {
        OkhttpUtils okhttpUtils = OkhttpUtils.getInstance();
        okhttpUtils.get(Url.GET_USERTYPW + spUtils.getUserId(), "Bearer " + spUtils.getToken(), new OkhttpUtils.ResultCallback<BaseData>() {
            // A failed request changes nothing on screen and keeps the previously stored type.
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(BaseData usertype) {
                // A null body, a page already left or an unknown result code leaves the label and
                // the stored type as they were.
                if (usertype != null && getView() != null) {
                    if (usertype.resultCode == 1000) {
                        String type = usertype.data;
                        // The data string is parsed as an integer before saving, so a value of "3"
                        // saves 3; a value that is not a whole number makes Integer.valueOf throw
                        // here, before the label is set.
                        spUtils.saveUserType(Integer.valueOf(type));
                        // Types 2, 3 and 4 get the first label; every other type, for example "1",
                        // gets the second, which matches onClick opening the certification screen
                        // only for stored types up to 1.
                        if (type.equals("2") || type.equals("3") || type.equals("4")) {
                            tvRenzheng.setText("已认证");
                        } else {
                            tvRenzheng.setText("未认证");
                        }
                    } else if (usertype.resultCode == 1005 || usertype.resultCode == 1006) {
                        // Clearing the id makes every later login check treat the user as logged
                        // out, and the three flags are reset with it; finishing all activities
                        // before starting login keeps the back stack from returning to screens of
                        // the old session.
                        spUtils.saveUserId("");
                        spUtils.saveIsOpen(false);
                        spUtils.saveIsClickOpen(false);
                        spUtils.saveIsUseCar(false);
                        AppManager.getAppManager().finishAllActivity();
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }
            }
        });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // The profile request sends the user id in a JSON body, unlike the type request which puts
        // it in the URL.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", spUtils.getUserId());
        // The header name here is lowercase "authorization", carrying the same Bearer token as the
        // type request.
        OkHttpUtils.postJson().addHeader("authorization", "Bearer " + spUtils.getToken())
                .url(com.belvador.buggy.secondhand.contants.Url.GET_USERINFO)
                .addParams(map)
                .build()
                .execute(new GenCallback<UserData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The dialog is dismissed on both failure and success so it never stays up
                        // after this request ends.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(UserData response, int id) {
                        loadingDialog.dismiss();
                        // Glide and startActivity need an attached activity, and the views need a
                        // live layout, so a response that arrives after the user has left the page
                        // is ignored apart from the dialog.
                        if (response != null && getActivity() != null && getView() != null) {
                            if (response.resultCode == 1000) {
                                pay_account = response.data.pay_account;
                                // The avatar is center-cropped and then cut to a circle by the
                                // transform before being drawn into the header image.
                                Glide.with(getActivity()).load(response.data.head_img).centerCrop()
                                        .transform(new GlideCircleTransform(getActivity())).into(ivTouxiang);
                                tvName.setText(response.data.nick_name);
                            } else if (response.resultCode == 1005 || response.resultCode == 1006) {
                                // Same session reset as in the user-type callback; whichever of
                                // the two requests reports the code first triggers it.
                                spUtils.saveUserId("");
                                spUtils.saveIsOpen(false);
                                spUtils.saveIsClickOpen(false);
                                spUtils.saveIsUseCar(false);
                                AppManager.getAppManager().finishAllActivity();
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                        }
                    }
                });
    }

    /**
     * One handler for all the listed ids; it branches on the clicked view's id, and for guarded
     * rows an empty stored user id sends the user to login with isLogin set to true instead of the
     * requested screen.
     */
    @OnClick({R.id.rl_message, R.id.rl_personInfo, R.id.tv_login, R.id.rl_certification, R.id.rl_mywallet, R.id.rl_my_buy, R.id.rl_my_collet, R.id.rl_my_publish, R.id.rl_my_seil, R.id.rl_my_xiajia, R.id.rl_shipping_address, R.id.rl_my_setting,
            R.id.rl_my_collet_baby, R.id.rl_my_publish_baby})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_message:
                // This row opens its target with no login check.
                startActivity(new Intent(getActivity(), MessageHomeFragment.class));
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
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isLogin", true);
                startActivity(intent);
                break;
            case R.id.rl_certification:
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    Intent intent1= new Intent(getActivity(),LoginActivity.class);
                    intent1.putExtra("isLogin",true);
                    startActivity(intent1);
                } else{
                    // Logged-in users with a stored type of 0 or 1 open certification; types of 2
                    // or more, which getUserType labels as certified, get no response to the tap,
                    // and a user whose type was never saved gets whatever default the preference
                    // wrapper returns.
                    if (spUtils.getUserType()<=1){
                        startActivity(new Intent(getActivity(), ShCertificationActivity.class));
                    }}
                break;
            case R.id.rl_mywallet:
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    Intent intent1= new Intent(getActivity(),LoginActivity.class);
                    intent1.putExtra("isLogin",true);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getActivity(), MyWalletActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.rl_my_buy:
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    Intent intent1= new Intent(getActivity(),LoginActivity.class);
                    intent1.putExtra("isLogin",true);
                    startActivity(intent1);
                } else{
                    startActivity(new Intent(getActivity(), MyBuyedActivity.class));
                }

                break;
            case R.id.rl_my_collet:
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    Intent intent1= new Intent(getActivity(),LoginActivity.class);
                    intent1.putExtra("isLogin",true);
                    startActivity(intent1);
                } else{
                    startActivity(new Intent(getActivity(), MyCollectActivity.class));
                }
                break;
            case R.id.rl_my_publish:
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    Intent intent1= new Intent(getActivity(),LoginActivity.class);
                    intent1.putExtra("isLogin",true);
                    startActivity(intent1);
                } else{
                    startActivity(new Intent(getActivity(), MyPublishedActivity.class));
                }

                break;
            case R.id.rl_my_seil:
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    Intent intent1= new Intent(getActivity(),LoginActivity.class);
                    intent1.putExtra("isLogin",true);
                    startActivity(intent1);
                } else{
                    startActivity(new Intent(getActivity(),MySailActivity.class));
                }

                break;
            // Like the message row, this row skips the login check and opens its target directly.
            case R.id.rl_my_xiajia: {
                Intent intent1 = new Intent(getActivity(),AlreadyDownFragment.class);
                startActivity(intent1);
                break;
            }
            case R.id.rl_shipping_address:
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    Intent intent11= new Intent(getActivity(),LoginActivity.class);
                    intent11.putExtra("isLogin",true);
                    startActivity(intent11);
                } else{
                    Intent mineIntent = new Intent(getActivity(), ManagerReceiverAddressActivity.class);
                    // The address screen receives a "noClick" extra of "6" on top of the plain
                    // start used by the other rows.
                    mineIntent.putExtra("noClick", "6");
                    startActivity(mineIntent);
                }

                break;
            case R.id.rl_my_setting:
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    Intent intent1= new Intent(getActivity(),LoginActivity.class);
                    intent1.putExtra("isLogin",true);
                    startActivity(intent1);
                } else{
                    startActivity(new Intent(getActivity(), ShSettingActivity.class));
                }

                break;
        }
    }
}
