/*
 * Home screen of the channel browser. init asks the server for the channel list using the saved
 * token, and a successful reply fills a pager with one ChannelFragment per top-level channel,
 * linked to a tab indicator. The first child of the first channel decides the values passed to the
 * host activity's setIsShow, setCurrentPage and setPublish, using a page saved per channel and ten
 * items per page. The adapter tracks the page in front, which refresh calls from the activity and
 * page changes act on. A 1005 or 1006 reply clears the saved login state and opens the login
 * screen.
 */
package com.belvador.buggy.babybaike.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belvador.buggy.R;
import com.belvador.buggy.babybaike.activity.BabyBaikeMainActivity;
import com.belvador.buggy.babybaike.contants.Url;
import com.belvador.buggy.babybaike.entity.AllChannelData;
import com.belvador.buggy.babybaike.entity.ChannelListData;
import com.belvador.buggy.babybaike.entity.ChildrensChannel;
import com.belvador.buggy.babybaike.util.CommonUtils;
import com.belvador.buggy.babybaike.view.TabPageIndicator;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.util.AppManager;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.secondhand.fragment.BaseFragment;
import com.belvador.buggy.secondhand.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import okhttp.OkHttpUtils;
import okhttp.callback.GenCallback;
import okhttp.callback.JsonCallBack;

import okhttp3.Call;

public class BabyBaikeHomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener {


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
    @Bind(R.id.viewPager)
    NoScrollViewPager viewPager;

    private List<Fragment> fragments;

    private SpUtils spUtils;
    /**
     * Page count for the first child channel at ten items per page; set in onResponse.
     */
    private int totalPages;
    /**
     * Starts at 1 and is replaced by the page saved for the channel whenever that value is
     * nonzero, so it is never 0; it is compared with totalPages to detect the last page.
     */
    private int currentPage=1;
    private BasePagerAdapter adapter;
    /**
     * Shared with the adapter: getItem stores each newly built fragment here, then setPrimaryItem
     * overwrites it with the fragment on screen.
     */
    private ChannelFragment channelFragment;
    /**
     * Channel list from the last successful reply, kept so its first child can be read.
     */
    private List<AllChannelData> datas;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_babybaike_home;
    }

    @Override
    protected void init() {
        // Starts the request; the pager stays empty until a successful reply arrives.
        fragments=new ArrayList<>();
        spUtils=SpUtils.getInstance(getActivity());
        getAllChannel();

        rlShopSearch.setVisibility(View.GONE);
    }

    private void getAllChannel() {
        // Sends the stored token as a Bearer authorization header; GenCallback with JsonCallBack
        // hands the parsed ChannelListData to onResponse.
        OkHttpUtils.post()
                .url(Url.GET_CHANNEL)
                .addHeader("authorization", "Bearer " + spUtils.getToken())
                .build()
                .execute(new GenCallback<ChannelListData>(new JsonCallBack()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // loadingDialog comes from BaseFragment. It is dismissed on both paths,
                        // and an error leaves the pager empty.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(ChannelListData data, int id) {
                        loadingDialog.dismiss();
                        // A page left before the answer arrives has no views to fill.
                        if (data != null && getActivity() != null && getView() != null) {
                            // 1000 counts as success; any other code except 1005 and 1006 is
                            // ignored.
                            if (data.resultCode == 1000) {
                                // A null or empty list leaves the pager untouched.
                                if (data.data != null && data.data.size() > 0) {
                                    datas=data.data;
                                    adapter = new BasePagerAdapter(getChildFragmentManager(), data.data);
                                    viewPager.setAdapter(adapter);
                                    indicator.setViewPager(viewPager);
                                    // Keeps every channel page alive. For example, 4 channels give
                                    // a limit of 3, so no page is rebuilt while swiping; with one
                                    // channel the limit is 0, which ViewPager raises to its
                                    // minimum of 1.
                                    viewPager.setOffscreenPageLimit(data.data.size() - 1);
                                    viewPager.setCurrentItem(0);

                                    // Publish state and paging come only from the first child of
                                    // the first channel, whichever page is showing.
                                    ChildrensChannel childrensChannel=datas.get(0).childrens.get(0);
                                    int templateType=childrensChannel.templateType;
                                    int isPublish=childrensChannel.isPublish;
                                    int channelId=childrensChannel.channelId;
                                    int productTotalCount=childrensChannel.productTotalCount;
                                    String publishName=childrensChannel.publishName;

                                    // A stored value of 0 means no page was saved, so currentPage
                                    // keeps its previous value, which is 1 on the first load.
                                    if (spUtils.getMemory(""+channelId)!=0){
                                        currentPage=spUtils.getMemory(""+channelId);
                                    }

                                    // Ceiling division by a page size of 10: 30 items give 3
                                    // pages, 31 give 4, and 0 give 0.
                                    if (productTotalCount%10==0){
                                        totalPages = productTotalCount/10;
                                    }else{
                                        totalPages = productTotalCount/10+1;
                                    }

                                    // The flag is true, with the page passed along, only when
                                    // there is more than one page and the saved page is the last.
                                    // For example, 25 items with saved page 3 give true, and saved
                                    // page 2 gives false. With 0 items totalPages is 0, which
                                    // currentPage never equals, so the flag is false.
                                    if (totalPages!=1) {
                                        if (currentPage==totalPages){
                                            ((BabyBaikeMainActivity)getActivity()).setIsShow(true);
                                            ((BabyBaikeMainActivity)getActivity()).setCurrentPage(currentPage);
                                        }else{
                                            ((BabyBaikeMainActivity)getActivity()).setIsShow(false);
                                        }
                                    }else{
                                        ((BabyBaikeMainActivity)getActivity()).setIsShow(false);
                                    }
                                    ((BabyBaikeMainActivity)getActivity()).setPublish(templateType,isPublish,channelId,publishName,productTotalCount);
                                    // Runs after the indicator has been attached to the pager.
                                    setTabPagerIndicator();
                                }
                            } else if (data.resultCode == 1005||data.resultCode==1006) {
                                // Codes 1005 and 1006 clear the saved user id and three saved
                                // flags, close every activity tracked by AppManager, and open the
                                // login screen.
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

    @Override
    protected void addListeners() {
        // The activity's refresh callback is routed, with its channel id and page, to whichever
        // ChannelFragment setPrimaryItem recorded last.
        viewPager.addOnPageChangeListener(this);
        ((BabyBaikeMainActivity)getActivity()).setRefreshDataListener(new BabyBaikeMainActivity.RefreshDataListener() {
            @Override
            public void refresh(int channelId,int page) {
                ChannelFragment channelFragment=adapter.getCurrentFragment();
                channelFragment.setFreshData(channelId,page);
            }
        });
    }

    /**
     * One ChannelFragment per top-level channel. FragmentStatePagerAdapter may destroy pages and
     * ask for them again, in which case getItem builds a fresh fragment from the same list entry.
     */
    class BasePagerAdapter extends FragmentStatePagerAdapter {

        public BasePagerAdapter(FragmentManager fm, List<AllChannelData> titles) {
            super(fm);
            this.titles = titles;
        }

        private final List<AllChannelData> titles;

        @Override
        public Fragment getItem(int position) {
            // Each page receives its AllChannelData under the key childrenChannel. Because the
            // outer field is written here, getCurrentFragment returns the last page built until
            // setPrimaryItem runs.
            channelFragment = new ChannelFragment();
            Bundle bundle=new Bundle();
            bundle.putSerializable("childrenChannel", titles.get(position));
            channelFragment.setArguments(bundle);
            return channelFragment;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels are the channel names.
            return titles.get(position).name;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this with the page in front after each change, which keeps
            // getCurrentFragment pointing at the visible page.
            channelFragment = (ChannelFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public ChannelFragment getCurrentFragment() {
            return channelFragment;
        }
    }


    private void setTabPagerIndicator() {
        // Tab look: white divider and indicator line, orange selected text, grey normal text and a
        // light grey underline. Padding and text size go through CommonUtils to turn 20dp and 16sp
        // into pixels.
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_NOWEIGHT_EXPAND_NOSAME);
        indicator.setDividerColor(Color.parseColor("#ffffff"));
        indicator.setDividerPadding(CommonUtils.dip2px(getActivity(), 20));
        indicator.setIndicatorColor(Color.parseColor("#ffffff"));
        indicator.setTextColorSelected(Color.parseColor("#FFA800"));
        indicator.setTextColor(Color.parseColor("#666666"));
        indicator.setTextSize(CommonUtils.sp2px(getActivity(), 16));
        indicator.setUnderlineColor(Color.parseColor("#e5e5e5"));
        indicator.setUnderlineHeight(2);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Resets whichever fragment setPrimaryItem last recorded. There is none yet when a rebuilt
        // screen's pager goes back to the page it showed as its adapter is set.
        ChannelFragment channelFragment = adapter.getCurrentFragment();
        if (channelFragment != null) {
            channelFragment.reSet();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @OnClick(R.id.rl_back)
    public void onClick(View view) {
        // rl_back is the only view bound to this handler; it finishes the host activity rather
        // than removing just this fragment.
        switch (view.getId()) {
            case R.id.rl_back:
                getActivity().finish();
                break;
        }
    }
}
