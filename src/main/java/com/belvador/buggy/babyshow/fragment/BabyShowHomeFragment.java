/*
 * Builds the baby-show home screen: a tab strip over a pager of four note fragments, where one tab
 * title depends on the saved city. It passes search keywords returned from the shop search screen,
 * and sex/age/theme filter choices, on to the three note-listing fragments. When the navigation is
 * set up, it fetches age and theme names from the server into local lists. The back button
 * finishes the hosting activity.
 */
package com.belvador.buggy.babyshow.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belvador.buggy.R;
import com.belvador.buggy.babybaike.util.CommonUtils;
import com.belvador.buggy.babybaike.view.TabPageIndicator;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babyshow.contants.Url;
import com.belvador.buggy.babyshow.dialog.BabyShowFlowPopWindow;
import com.belvador.buggy.babyshow.entity.AgeTheme;
import com.belvador.buggy.babyshow.entity.NotesData;
import com.belvador.buggy.secondhand.activity.shopping.ShopSearchActivity;
import com.belvador.buggy.secondhand.fragment.BaseFragment;
import com.belvador.buggy.secondhand.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

/**
 * Description:宝秀首页
 */
public class BabyShowHomeFragment extends BaseFragment implements View.OnClickListener, BabyShowFlowPopWindow.FilterListener {
    /**
     * These fields are package-private so the view binder in the same package can assign them, and
     * their names must match the ones it sets and clears.
     */
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.rl_back)
    RelativeLayout rlBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rl_shop_search)
    RelativeLayout rlShopSearch;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.indicator)
    TabPageIndicator indicator;
    @Bind(R.id.vp_navigation)
    NoScrollViewPager vpNavigation;

    private Display mDisplay;
    private int width;
    private float totalWidth;

    /**
     * titles and fragments are parallel lists: entry i of titles labels page i, so both must keep
     * the same length and order.
     */
    private List<String> titles;
    private List<Fragment> fragments;
    /**
     * Filled with theme names by getGoodsFliter; oldNews gets the age names in the same way.
     */
    private List<String> prices = new ArrayList<>();
    private List<String> oldNews = new ArrayList<>();
    /**
     * Only their starting value of -1 is set in this class.
     */
    public int oldNewPosition = -1;
    public int pricesPosition = -1;
    public int fliterPosition = -1;
    private NearByNoteFragment nearByNoteFragment;
    private BasePagerAdapter shopNavigationAdapter;
    private SameCityNoteFragment sameCityNoteFragment;
    private AllNotesFragment allNotesFragment;
    private MyPhotoFragment myPhotoFragment;
    private LinearLayout.LayoutParams params;
    private BabyShowFlowPopWindow flowPopWindow;
    private SpUtils shopSpUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_babyshow_home;
    }

    @Override
    protected void init() {
        initNavigation();
    }

    @Override
    protected void addListeners() {

    }

    /**
     * 顶部导航栏
     */
    private void initNavigation() {
        shopSpUtils = SpUtils.getInstance(getActivity());
        // 初始化标题
        titles = new ArrayList<>();
        titles.add("全部");
        // A stored city such as "杭州市" is cut at the first "市", giving the tab title "杭州"; with no
        // stored city the tab reads "同城".
        if (TextUtils.isEmpty(shopSpUtils.getCity())) {
            titles.add("同城");//默认
        } else {
            String city = shopSpUtils.getCity().split("市")[0];
            titles.add(city);
        }
        titles.add("附近");
        titles.add("我的");

        // 初始化Fragment
        fragments = new ArrayList<>();
        nearByNoteFragment = new NearByNoteFragment();
        sameCityNoteFragment = new SameCityNoteFragment();
        allNotesFragment = new AllNotesFragment();
        myPhotoFragment = new MyPhotoFragment();

        // The order matches titles: 全部 is all notes, the city tab is same-city notes, 附近 is nearby
        // notes, 我的 is my photos.
        fragments.add(allNotesFragment);
        fragments.add(sameCityNoteFragment);
        fragments.add(nearByNoteFragment);
        fragments.add(myPhotoFragment);

        // 设置是离屏缓存，fragment的生命周期在后台存活
        vpNavigation.setOffscreenPageLimit(3);
        // With the offscreen limit of 3 and four pages, every page stays within range of the
        // selected one, so no page fragment is torn down when switching tabs.
        shopNavigationAdapter = new BasePagerAdapter(getChildFragmentManager());
        vpNavigation.setAdapter(shopNavigationAdapter);
        indicator.setViewPager(vpNavigation);
        vpNavigation.setCurrentItem(0);
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_SAME);
        indicator.setDividerColor(Color.parseColor("#ffffff"));
        indicator.setDividerPadding(CommonUtils.dip2px(getActivity(), 20));
        indicator.setIndicatorColor(Color.parseColor("#FFA800"));
        // Indicator and underline heights are passed as raw numbers, while divider padding and
        // text size are converted with dip2px and sp2px.
        indicator.setIndicatorHeight(7);
        indicator.setUnderlineColor(Color.parseColor("#e5e5e5"));
        indicator.setUnderlineHeight(2);
        indicator.setTextColorSelected(Color.parseColor("#333333"));
        indicator.setTextColor(Color.parseColor("#666666"));
        indicator.setTextSize(CommonUtils.sp2px(getActivity(), 16));

        // The fetch starts at the end of setup, and its callback dismisses the base class's
        // loadingDialog on both success and error.
        getGoodsFliter();
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @OnClick({R.id.rl_back, R.id.rl_shop_search})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Back closes the whole hosting activity, not only this fragment.
                getActivity().finish();
                break;
            case R.id.rl_shop_search:
                // Request code 1 is the one onActivityResult checks for the search result.
                startActivityForResult(new Intent(getActivity(), ShopSearchActivity.class), 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result code 3 is handled. The "keyWord" extra goes to the all,
        // same-city and nearby fragments; the my-photos page gets none.
        if (requestCode == 1 && resultCode == 3) {
            nearByNoteFragment.setkeyWord(data.getStringExtra("keyWord"));
            sameCityNoteFragment.setkeyWord(data.getStringExtra("keyWord"));
            allNotesFragment.setkeyWord(data.getStringExtra("keyWord"));

        }
    }


    /**
     * pagerAdapter
     */
    class BasePagerAdapter extends FragmentStatePagerAdapter {
        public BasePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the pre-built instance, so each page uses the same fragment object held in
            // the fields above.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Page count follows titles, so fragments must have at least as many entries.
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * 获取年龄类别、主题类别
     */
    private void getGoodsFliter() {
        OkHttpUtils.post()
                .url(Url.GET_THEME_AGE)
                .build()
                .execute(new GenCallback<NotesData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();

                    }

                    @Override
                    public void onResponse(NotesData response, int id) {
                        loadingDialog.dismiss();
                        // The response is used only when it is non-null, resultCode is 1000 and
                        // data is present; otherwise the lists stay as they were.
                        if (response != null && response.resultCode == 1000 && response.data != null) {
                            List<AgeTheme> ages = response.data.age;
                            List<AgeTheme> title = response.data.title;
                            // Age names go to oldNews and theme names to prices, in the order the
                            // server sends them.
                            for (int i = 0; i < ages.size(); i++) {
                                oldNews.add(ages.get(i).name);
                            }
                            for (int i = 0; i < title.size(); i++) {
                                prices.add(title.get(i).name);
                            }

                        }
                    }
                });
    }

    /**
     * 筛选拿到id
     *
     * @param sex
     * @param age
     * @param theme
     */
    @Override
    public void filter(String sex, String age, String theme) {
            // Passes the three values unchanged to the same three note fragments that receive
            // search keywords.
            nearByNoteFragment.setFliterId(sex,age,theme);
            sameCityNoteFragment.setFliterId(sex,age,theme);
            allNotesFragment.setFliterId(sex,age,theme);

    }

    /**
     * 重置
     */
    public void refresh() {
        // Sends empty strings for sex, age and theme to the same three fragments that filter()
        // updates.
        nearByNoteFragment.setFliterId("","","");
        sameCityNoteFragment.setFliterId("","","");
        allNotesFragment.setFliterId("","","");
    }
}
