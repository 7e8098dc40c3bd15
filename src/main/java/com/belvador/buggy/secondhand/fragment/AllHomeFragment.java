/*
 * Builds the app's combined home screen: an ad banner, two paged rows (recommended goods and
 * baby-show notes, each split into pages of four) and tiles that lead into the other sections.
 * Each time the fragment resumes it sends two requests, one for the ads of the stored city and one
 * for the recommendations. Both callbacks dismiss the shared loading dialog and fill widgets only
 * when the reply carries result code 1000 and a non-null data part. Every tile, link and banner
 * click first reads the stored user id from spUtils: if it is empty it opens the login screen with
 * a flag extra, otherwise it opens the chosen section.
 */
package com.belvador.buggy.secondhand.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.belvador.buggy.R;
import com.belvador.buggy.babybaike.activity.BabyBaikeMainActivity;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.activity.main.MainActivity;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babyshow.activity.babyshowmain.BabyshowMainActivity;
import com.belvador.buggy.babyshow.adapter.HomeBabyShowVpAdater;
import com.belvador.buggy.babyshow.entity.Notes;
import com.belvador.buggy.secondhand.activity.shopping.ShoppingMainActivity;
import com.belvador.buggy.secondhand.activity.web.WebActivity;
import com.belvador.buggy.secondhand.adapter.HomeVpAdater;
import com.belvador.buggy.secondhand.contants.Url;
import com.belvador.buggy.secondhand.entity.Ad;
import com.belvador.buggy.secondhand.entity.AdListData;
import com.belvador.buggy.secondhand.entity.Good;
import com.belvador.buggy.secondhand.entity.ShopData;
import com.belvador.buggy.secondhand.shoputil.ShopUtil;

import java.util.List;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

/**
 * The layout comes from getLayoutId, and the BaseFragment hooks init and addListeners are
 * overridden here; loadingDialog also comes from the base class.
 */
public class AllHomeFragment extends BaseFragment {
    @Bind(R.id.banner_shopimgs)
    BGABanner bannerShopimgs;
    @Bind(R.id.iv_module3)
    ImageView ivModule3;
    @Bind(R.id.tv_module3)
    TextView tvModule3;

    @Bind(R.id.iv_module2)
    ImageView ivModule2;
    @Bind(R.id.tv_module2)
    TextView tvModule2;
    @Bind(R.id.ll_secondhand_marker)
    LinearLayout llSecondhandMarker;
    @Bind(R.id.iv_module1)
    ImageView ivModule1;
    @Bind(R.id.tv_module1)
    TextView tvModule1;
    @Bind(R.id.ll_babycar)
    LinearLayout llBabycar;
    @Bind(R.id.tv_sail_name)
    TextView tvSailName;
    @Bind(R.id.tv_sail_location)
    TextView tvSailLocation;
    @Bind(R.id.tv_look_moregoods)
    TextView tvLookMoregoods;


    /**
     * Paged view for recommended goods; its adapter is replaced on every successful recommendation
     * reply, that is, on each resume.
     */
    @Bind(R.id.vp_home)
    ViewPager vpHome;


    //宝贝秀的按钮
    @Bind(R.id.ll_babyshow)
    LinearLayout llBabyshow;
    //查看更多的TextView
    @Bind(R.id.tv_look_morebabyshow)
    TextView tvLookMorebabyshow;


    /**
     * Paged view for baby-show notes, filled from the same reply as vpHome.
     */
    @Bind(R.id.vp_home_babyshow)
    ViewPager vpHomeBabyshow;

    @Bind(R.id.iv_module4)
    ImageView ivModule4;
    @Bind(R.id.tv_module4)
    TextView tvModule4;
    @Bind(R.id.ll_baike)
    LinearLayout llBaike;
    /**
     * Source of the user id that gates every click and of the city id appended to the ad URL; null
     * until init runs, so init must come before onResume and any click.
     */
    private SpUtils spUtils;

    /**
     * Layout inflated for this fragment; it must contain every id bound above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_allhome;
    }

    /**
     * Only sets up the preferences helper, using the hosting activity as context.
     */
    @Override
    protected void init() {
        spUtils = SpUtils.getInstance(getActivity());
    }


    /**
     * Both requests start again on every resume, so the banner and both pagers show fresh data
     * each time the user comes back, not just on first creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        //获取商店首页的广告轮播
        getHomeAd();
        //获取首页的推荐商品及秀秀
        getRecommendList();
    }

    /**
     * 商品推荐及秀秀列表
     */
    private void getRecommendList() {
        // POST to the goods endpoint with no parameters; the GenCallback wraps JsonCallBack and
        // hands onResponse a parsed ShopData.
        OkHttpUtils.post().url(Url.HOME_GOODS).build().execute(new GenCallback<ShopData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The dialog is dismissed on failure too, so it does not stay up; the views keep
                // whatever they showed before.
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(ShopData data, int id) {
                loadingDialog.dismiss();
                // A reply with any result code other than 1000, or a missing data part, leaves
                // both pagers as they were.
                if (data != null && data.resultCode == 1000 && data.data != null) {
                    // 设置商品推荐的内容
                    List<Good> goods = data.data.goodsList;
                    //对商品的数据进行分组显示(4个一组)
                    List<List<Good>> vpLists = ShopUtil.split(goods, 4);
                    //将数据显示到页面
                    HomeVpAdater homeAdAdapter = new HomeVpAdater(getActivity(), vpLists);
                    //添加到ViewPager中
                    vpHome.setAdapter(homeAdAdapter);
                    // 设置宝贝秀的内容
                    List<Notes> babyshows = data.data.babyList;
                    //对宝贝秀的数据进行分组显示
                    List<List<Notes>> vpbabyshowLists = ShopUtil.split(babyshows, 4);
                    //将数据显示到宝贝秀的页面上
                    HomeBabyShowVpAdater homeBabyShowVpAdater = new HomeBabyShowVpAdater(getActivity(), vpbabyshowLists);
                    //添加到ViewPager中
                    vpHomeBabyshow.setAdapter(homeBabyShowVpAdater);
                }
            }
        });
    }

    /**
     * Sets up the seven tile and link click handlers and the banner's item renderer and click
     * delegate; each handler reads spUtils when it fires, not when it is attached, so a login made
     * later is picked up.
     */
    @Override
    protected void addListeners() {
        //点击后跳转到宝贝秀的管理页面
        tvLookMorebabyshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null user id counts as logged out; TextUtils.isEmpty covers both.
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    //如果这里为空的话，要跳转到登录页面
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    //设置一个标签
                    intent.putExtra("isSet", true);
                    //获取到页面
                    startActivity(intent);
                } else {
                    //否则的话跳转到宝贝秀的主管页面
                    Intent intent = new Intent(getActivity(), BabyshowMainActivity.class);
                    startActivity(intent);
                }
            }
        });
        //跳转带有更多分类的页面
        tvLookMoregoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    //如果这里为空的话，要跳转到登录页面
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    //设置一个标签
                    intent.putExtra("isSet", true);
                    //获取到页面
                    startActivity(intent);
                } else {
                    // More-goods and the second-hand marker tile lead to the same shopping screen.
                    Intent intent = new Intent(getActivity(), ShoppingMainActivity.class);
                    startActivity(intent);
                }
            }
        });
        //点击跳转到宝贝秀的页面
        llBabyshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    //如果这里为空的话，要跳转到登录页面
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    //设置一个标签
                    intent.putExtra("isSet", true);
                    //获取到页面
                    startActivity(intent);
                } else {
                    //否则的话跳转到宝贝秀的主管页面
                    startActivity(new Intent(getActivity(), BabyshowMainActivity.class));
                }
            }
        });
        // Unlike most tiles, this one and the banner send the extra "isLogin" to the login screen
        // instead of "isSet", and when logged in it opens MainActivity.
        llBabycar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same logged-out check as the other tiles, done each time the tile is
                // clicked.
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    //如果这里为空的话，要跳转到登录页面
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    //点击跳转到跳蚤车的地方，登录标签为true
                    intent.putExtra("isLogin", true);
                    startActivity(intent);
                } else {
                    //跳转到跳蚤车的页面
                    startActivity(new Intent(getActivity(), MainActivity.class));
                }
            }
        });
        //点击二手超市的标识
        llSecondhandMarker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    //如果这里为空的话，要跳转到登录页面
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    //设置一个标签
                    intent.putExtra("isSet", true);
                    //获取到页面
                    startActivity(intent);
                } else {
                    //跳转到商店的页面
                    startActivity(new Intent(getActivity(), ShoppingMainActivity.class));
                }
            }

        });
        //设置轮播图片的加载
        bannerShopimgs.setAdapter(new BGABanner.Adapter() {
            // Each banner model is cast to Ad and each item view to ImageView, so the banner data
            // must be Ad objects, which getHomeAd supplies. The same placeholder image is shown
            // while loading and if the load fails.
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                //获取到页面
                Glide.with(getActivity())
                        //加载图片
                        .load(((Ad) model).imgUrl)
                        //占位图
                        .placeholder(R.mipmap.ic_take_place)
                        //错误加载的图片
                        .error(R.mipmap.ic_take_place)
                        //图片居中裁剪显示
                        .centerCrop()
                        .into((ImageView) view);
            }
        });
        bannerShopimgs.setDelegate(new BGABanner.Delegate() {
            // Clicks on a banner image need a login too; when logged in, the whole Ad is passed to
            // WebActivity.
            @Override
            public void onBannerItemClick(BGABanner banner, View view, Object model, int position) {
                //首先判断是是否登陆了
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    //如果这里为空的话，要跳转到登录页面
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    //设置一个标签
                    intent.putExtra("isLogin", true);
                    //获取到页面
                    startActivity(intent);
                } else {
                    //点击后跳转到另一个页面
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    //将ad传递过去
                    intent.putExtra("ad", (Ad) model);
                    //跳转到另一个页面
                    startActivity(intent);

                }

            }

        });
        //点击跳转到宝贝百科的页面
        llBaike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(spUtils.getUserId())) {
                    //如果这里为空的话，要跳转到登录页面
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    //设置一个标签
                    intent.putExtra("isSet", true);
                    startActivity(intent);
                } else {
                    //否则的话跳转到百科的页面
                    startActivity(new Intent(getActivity(), BabyBaikeMainActivity.class));
                }
            }
        });
    }

    /**
     * 从服务器端获取商店广告数据
     */
    public void getHomeAd() {
        // The stored city id is appended straight onto HOME_AD with no separator added here, so
        // the constant must already end where the id belongs.
        OkHttpUtils.get().url(Url.HOME_AD + spUtils.getCityId()).build().execute(new GenCallback<AdListData>(new JsonCallBack()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Same as in the recommendation request: this closes the shared dialog whichever
                // of the two requests finishes first.
                loadingDialog.dismiss();

            }

            @Override
            public void onResponse(AdListData data, int id) {
                loadingDialog.dismiss();

                // The banner is only replaced on result code 1000 with a non-null list; otherwise
                // it keeps its previous images.
                if (data != null && data.resultCode == 1000 && data.data != null) {
                    bannerShopimgs.setData(data.data, null);

                }
            }
        });
    }


}
