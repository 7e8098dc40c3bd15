/*
 * Runs the second-hand shopping home screen: a pager with three child fragments (all goods, same
 * city, nearby) driven by a bottom radio bar, plus a search screen and a filter popup. init builds
 * the pages and starts a POST that fills three string lists with filter option names, and those
 * lists are handed to the popup each time it opens. Tab clicks store the chosen index in SpUtils
 * and move the pager, and the filter button reads that index back to keep the right tab checked.
 * Search keywords and filter choices are copied to all three child fragments alike.
 */
package com.belvador.buggy.secondhand.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.secondhand.activity.shopping.ShopSearchActivity;
import com.belvador.buggy.secondhand.adapter.ShopNavigationAdapter;
import com.belvador.buggy.secondhand.contants.Url;
import com.belvador.buggy.secondhand.dialog.FlowPopWindow;
import com.belvador.buggy.secondhand.entity.AmountBean;
import com.belvador.buggy.secondhand.entity.CategoryBean;
import com.belvador.buggy.secondhand.entity.NewBean;
import com.belvador.buggy.secondhand.entity.ShopFliterData;
import com.belvador.buggy.secondhand.shoputil.ShopUtil;
import com.belvador.buggy.secondhand.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

/**
 * <li>类说明:首页，车易淘
 */
public class ShoppingHomeFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener, FlowPopWindow.FilterListener {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.rl_back)
    RelativeLayout rlBack;
    @Bind(R.id.rl_shop_search)
    RelativeLayout rlShopSearch;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.rb_allgoods)
    RadioButton rbAllgoods;
    @Bind(R.id.rb_nearby)
    RadioButton rbNearby;
    @Bind(R.id.rb_singalcity)
    RadioButton rbSingalcity;
    @Bind(R.id.rb_choose)
    RadioButton rbChoose;
    @Bind(R.id.rg_bottom_bar)
    RadioGroup rgBottomBar;
    @Bind(R.id.slide_ll)
    LinearLayout slideLl;
    @Bind(R.id.vp_navigation)
    NoScrollViewPager vpNavigation;
    private FlowPopWindow flowPopWindow;

    private NearByFragment nearByFragment;
    private SameCityFragment cityWideFragment;
    private AllGoodsFragment allGoodsFragment;
    private List<Fragment> fragments;
    private ShopNavigationAdapter shopNavigationAdapter;
    private SpUtils shopSpUtils;
    private List<String> prices = new ArrayList<>();
    private List<String> products = new ArrayList<>();
    private List<String> oldNews = new ArrayList<>();
    //选中的项
    public int oldNewPosition = -1;
    public int pricesPosition = -1;
    public int fliterPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopping_home;
    }

    @Override
    protected void init() {
        initNavigation();
    }

    @Override
    protected void addListeners() {
        vpNavigation.addOnPageChangeListener(this);
    }

    /**
     * 初始化底部导航
     */
    private void initNavigation() {
        shopSpUtils = SpUtils.getInstance(getActivity());
        // When a city is stored, the label is the text before the first 市, so that suffix is
        // dropped. TextUtils.isEmpty covers both null and empty, and either one falls back to the
        // default label.
        rbSingalcity.setText(TextUtils.isEmpty(shopSpUtils.getCity()) ? "同城" : shopSpUtils.getCity().split("市")[0]);
        fragments = new ArrayList<>();
        nearByFragment = new NearByFragment();
        cityWideFragment = new SameCityFragment();
        allGoodsFragment = new AllGoodsFragment();

        // The order of this list fixes the page indices used everywhere else: 0 is all goods, 1 is
        // same city and 2 is nearby. This matches the onClick cases and onPageSelected.
        fragments.add(allGoodsFragment);
        fragments.add(cityWideFragment);
        fragments.add(nearByFragment);

        // With three pages, a limit of 2 keeps every page within range of whichever one is
        // showing, so no child page is torn down as the user moves between the ends.
        vpNavigation.setOffscreenPageLimit(2);
        shopNavigationAdapter = new ShopNavigationAdapter(fragments, getFragmentManager());
        vpNavigation.setAdapter(shopNavigationAdapter);
        vpNavigation.setCurrentItem(0);

        // Sets the stored index to match page 0, because the rb_choose branch trusts this value
        // rather than the pager's current item.
        shopSpUtils.saveNavigationIndex(0);
        rbAllgoods.setChecked(true);

        // Runs last, after shopSpUtils is assigned, because the request reads the token from it.
        getGoodsFliter();
    }

    @OnClick({R.id.rl_back, R.id.rl_shop_search, R.id.rb_allgoods, R.id.rb_singalcity, R.id.rb_nearby, R.id.rb_choose})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
            case R.id.rl_shop_search:
                Intent intent = new Intent(getActivity(), ShopSearchActivity.class);
                // Request code 1 is the value that onActivityResult checks for.
                startActivityForResult(intent, 1);
                break;
            case R.id.rb_allgoods:
                shopSpUtils.saveNavigationIndex(0);
                vpNavigation.setCurrentItem(0);
                break;
            case R.id.rb_singalcity:
                shopSpUtils.saveNavigationIndex(1);
                vpNavigation.setCurrentItem(1);
                break;
            case R.id.rb_nearby:
                shopSpUtils.saveNavigationIndex(2);
                vpNavigation.setCurrentItem(2);
                break;
            case R.id.rb_choose:
                // A new popup is built on every tap from the lists as they stand. If the tap comes
                // before the filter request has answered, the lists passed in are still empty.
                flowPopWindow = new FlowPopWindow(getActivity(), prices, products, oldNews);
                flowPopWindow.showAsDropDown(toolbar);
                flowPopWindow.setFilterListener(this);

                // Re-checks the tab for the page last chosen, using the index stored by the other
                // cases, so opening the filter does not leave the bar showing a selection other
                // than the page in view.
                if (shopSpUtils.getNavigationIndex() == 0) {
                    rbAllgoods.setChecked(true);
                } else if (1 == shopSpUtils.getNavigationIndex()) {
                    rbSingalcity.setChecked(true);
                } else if (2 == shopSpUtils.getNavigationIndex()) {
                    rbNearby.setChecked(true);
                }

                break;
        }
    }


    /**
     * 滑块当前的位置
     */
    private float totalWidth;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A zero pixel offset skips the update, so the slider keeps the last computed position.
        if (positionOffsetPixels != 0) {
            // From page 1 onward the slider starts a quarter-screen in. For example, position 1
            // halfway to page 2 on a 1080 px screen gives 270 + 135 = 405 px.
            if (position == 1 || position == 2 || position == 3) {
                // Each of the four buttons is a quarter of the screen wide. At position 0 on a
                // 1080 px screen, offset 0.5 and 540 px give 540 / 4 = 135 px.
                totalWidth = ShopUtil.getScreenWidth(getContext()) / 4 + positionOffsetPixels / 4f;
            } else {
                totalWidth = positionOffsetPixels / 4f;
            }
        }
        // The translation is applied even when nothing was recomputed, reusing the value kept in
        // totalWidth from earlier callbacks.
        slideLl.setTranslationX(totalWidth);
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the radio bar in step however the page changes, including the setCurrentItem calls
        // made from onClick.
        switch (position) {
            case 0:
                rbAllgoods.setChecked(true);
                break;
            case 1:
                rbSingalcity.setChecked(true);
                break;
            case 2:
                rbNearby.setChecked(true);
                break;
            case 3:
                rbChoose.setChecked(true);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with code 3 for request 1 is handled. Its keyWord extra is read and given
        // to all three pages.
        if (requestCode == 1 && resultCode == 3) {
            nearByFragment.setkeyWord(data.getStringExtra("keyWord"));
            cityWideFragment.setkeyWord(data.getStringExtra("keyWord"));
            allGoodsFragment.setkeyWord(data.getStringExtra("keyWord"));
        }
    }

    /**
     * 获取筛选项接口
     */
    private void getGoodsFliter() {
        // The token is sent as a Bearer authorization header. Both callbacks dismiss the loading
        // dialog from BaseFragment, so it closes on success and on failure alike.
        OkHttpUtils.post()
                .addHeader("authorization", "Bearer " + shopSpUtils.getToken())
                .url(Url.GET_GOODS_FLITER)
                .build()
                .execute(new GenCallback<ShopFliterData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(ShopFliterData response, int id) {

                        loadingDialog.dismiss();
                        // Only result code 1000 with a data body fills the lists. Any other answer
                        // leaves them unchanged, so the popup shows no new options.
                        if (response != null && response.resultCode == 1000) {
                            if (response.data != null) {

                                List<NewBean> oldNew = response.data.oldNew;
                                List<AmountBean> amount = response.data.amount;
                                List<CategoryBean> category = response.data.category;
                                // Names are appended to the existing lists rather than replacing
                                // them. Each list holds display names only, in the order the
                                // server sent them.
                                for (int i = 0; i < oldNew.size(); i++) {
                                    oldNews.add(oldNew.get(i).name);
                                }
                                for (int i = 0; i < amount.size(); i++) {
                                    prices.add(amount.get(i).name);
                                }
                                for (int i = 0; i < category.size(); i++) {
                                    products.add(category.get(i).category_name);
                                }
                            }
                        }
                    }
                });
    }


    @Override
    public void filter(int oldNew, int price, int category) {
        // The popup's selected positions arrive as ints and are turned into strings, so 2 becomes
        // "2". The same three values are sent to every page.
        nearByFragment.setFliterId("" + oldNew, "" + price, "" + category);
        cityWideFragment.setFliterId("" + oldNew, "" + price, "" + category);
        allGoodsFragment.setFliterId("" + oldNew, "" + price, "" + category);
    }

    /**
     * Needs init to have run first, because the three child fragments are only created in
     * initNavigation.
     */
    public void refresh() {
        //刷新所有fragment
        nearByFragment.refreshData();
        cityWideFragment.refreshData();
        allGoodsFragment.refreshData();
    }
}
