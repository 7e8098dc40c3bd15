/*
 * Shows a three-image guide banner and then opens KangaroosFamilyActivity, either when the enter
 * or skip view is clicked or 3000 ms after the last image is selected. One handler holds the
 * delayed start. The click handler and onDestroy clear it first, so the main screen is not opened
 * late or twice.
 */
package com.belvador.buggy.babycar.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGABannerUtil;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseSpandWeActivity;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.widget.CircleIndicator;
import com.belvador.buggy.secondhand.activity.shmain.KangaroosFamilyActivity;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseSpandWeActivity {


    @Bind(R.id.banner_guide)
    BGABanner bannerGuide;
    private ViewPager viewPager;
    private List<View> images;
    private PercentRelativeLayout prl_end;
    private CircleIndicator circleIndicator;
    private Button bt_confirm;
    private List<View> viewList;
    private Handler handler;
    private SpUtils spUtils;


    @Override

    protected int setContent() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {


        // Page order follows insertion order, and images.size() later decides which page is last,
        // here index 2.
        images=new ArrayList<>();

        images.add(BGABannerUtil.getItemImageView(this, R.mipmap.ic_sp_one));
        images.add(BGABannerUtil.getItemImageView(this, R.mipmap.ic_sp_two));
        images.add(BGABannerUtil.getItemImageView(this, R.mipmap.ic_sp_three));
        spUtils=SpUtils.getInstance(this);
        bannerGuide.setData(images);
        // Used only for the delayed start scheduled in onPageSelected.
        handler=new Handler();

    }

    /**
     * Runs from the delayed task; it finishes the splash so Back does not return to the guide.
     */
    public void StartApp()
    {
        Intent intent=new Intent(this, KangaroosFamilyActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void setViews() {
        // Both the enter and skip ids are the banner's own id. The delegate cancels any pending
        // delayed start before launching, so a click during the 3000 ms wait does not start the
        // main screen a second time.
        bannerGuide.setEnterSkipViewIdAndDelegate(R.id.banner_guide, R.id.banner_guide, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                handler.removeCallbacksAndMessages(null);
                Intent intent=new Intent(SplashActivity.this, KangaroosFamilyActivity.class);
                startActivity(intent);
                finish();
            }
        });
        bannerGuide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reaching the last page starts the app after 3000 ms. Selecting that page again
                // replaces any pending delayed start.
                if (position==images.size()-1){
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartApp();
                        }
                    },3000);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null check guards against initViews not having run; removing callbacks here stops a
        // pending start from firing after the activity is gone.
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

}
