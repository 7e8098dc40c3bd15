/*
 * Hosts a bottom tab bar whose home, publish and mine buttons switch the content frame between a
 * home fragment and a MyFragment. Home is shown once; choosing it again opens
 * KangaroosFamilyActivity and finishes this activity. Publish only opens a dialog and re-checks
 * the previously stored tab. Dialog choices arrive in onClick and either open a publish screen or
 * record a video whose result, under request code 188, goes to the video publish screen. A
 * "refresh" string posted on EventBus reloads the home fragment, with registration in initViews
 * and removal in onDestroy.
 */
package com.belvador.buggy.babyshow.activity.babyshowmain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babyshow.activity.show.ByShowPublishActivity;
import com.belvador.buggy.babyshow.activity.show.ByShowPublishVideoActivity;
import com.belvador.buggy.babyshow.dialog.ChoosePublishTypeDialog;
import com.belvador.buggy.babyshow.fragment.BabyShowHomeFragment;
import com.belvador.buggy.secondhand.activity.shmain.KangaroosFamilyActivity;
import com.belvador.buggy.secondhand.fragment.MyFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BabyshowMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {


    @Bind(R.id.fl_content)
    FrameLayout flContent;
    @Bind(R.id.rb_home)
    RadioButton rbHome;
    @Bind(R.id.rb_publish)
    RadioButton rbPublish;
    @Bind(R.id.rb_mine)
    RadioButton rbMine;
    @Bind(R.id.rg_bottom_bar)
    RadioGroup rgBottomBar;
    private BabyShowHomeFragment babyshowhomefragment;
    private MyFragment myBabyShowFragment;
    private SpUtils shopSpUtils;
    /**
     * The position of a button id in this list is the index passed to selectTab.
     */
    private List<Integer> tabIds = new ArrayList<>();
    /**
     * True until the home tab has been shown; while it is false, selecting home leaves this
     * activity instead.
     */
    boolean isFirst = true;
    private ChoosePublishTypeDialog choosePublishTypeDialog;
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    protected int setContent() {
        return R.layout.activity_shopping_mian;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        shopSpUtils = SpUtils.getInstance(this);
        choosePublishTypeDialog = new ChoosePublishTypeDialog(this);
        choosePublishTypeDialog.setListener(this);
        tabIds.add(R.id.rb_home);
        tabIds.add(R.id.rb_publish);
        tabIds.add(R.id.rb_mine);
        rbPublish.setText("秀一下");
        // Fragments restored by the FragmentManager are found by tag, so they are reused rather
        // than added a second time.
        babyshowhomefragment = (BabyShowHomeFragment) getSupportFragmentManager().findFragmentByTag(BabyShowHomeFragment.class.getName());
        myBabyShowFragment = (MyFragment) getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName());
        selectTab(0);
    }

    @Override
    protected void setViews() {
        rgBottomBar.setOnCheckedChangeListener(this);
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // An id outside tabIds gives -1, which matches no case and commits an empty transaction.
        selectTab(tabIds.indexOf(checkedId));
    }

    /**
     * @param index 0,1,2
     */
    public void selectTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (index) {
            case 0:

                if (isFirst == true) {
                    // Stored so that a later tap on publish re-checks home.
                    shopSpUtils.saveIndex(0);
                    rbHome.setChecked(false);
                    hideAllFragment(ft);
                    if (babyshowhomefragment == null) {
                        babyshowhomefragment = new BabyShowHomeFragment();
                    }
                    if (!babyshowhomefragment.isAdded()) {
                        ft.add(R.id.fl_content, babyshowhomefragment, BabyShowHomeFragment.class.getName());
                    } else {
                        ft.show(babyshowhomefragment);
                    }
                    isFirst = false;
                } else {
                    Intent intent = new Intent(this, KangaroosFamilyActivity.class);
                    startActivity(intent);
                    this.finish();
                }
                break;
            case 1:
                // Publish is not a page. After the dialog opens, re-checking mine or home fires
                // onCheckedChanged again, and that nested selectTab does the fragment work. For
                // example, from mine a publish tap checks rbMine, selectTab(2) shows MyFragment,
                // and this call commits an empty transaction. From home, isFirst is set back to
                // true first, so home is shown instead of leaving.
                choosePublishTypeDialog.show();
                if (2 == shopSpUtils.getIndex()) {  // 如果上次点过我的 这次点发布 选中我
                    rbMine.setChecked(true);
                }
                if (0 == shopSpUtils.getIndex()) {
                    isFirst = true;
                    rbHome.setChecked(true);
                }

                break;
            case 2:
                shopSpUtils.saveIndex(2);
                hideAllFragment(ft);
                if (null == myBabyShowFragment) {
                    myBabyShowFragment = new MyFragment();
                }
                if (!myBabyShowFragment.isAdded()) {
                    ft.add(R.id.fl_content, myBabyShowFragment, MyFragment.class.getName());
                } else {
                    ft.show(myBabyShowFragment);
                }

                break;
        }
        ft.commit();
    }


    /**
     * Hides whichever fragments exist before the caller adds or shows one.
     */
    private void hideAllFragment(FragmentTransaction ft) {
        if (babyshowhomefragment != null) ft.hide(babyshowhomefragment);
        if (myBabyShowFragment != null) ft.hide(myBabyShowFragment);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // These ids belong to the publish type dialog, which uses this activity as its click
        // listener; every branch dismisses it.
        switch (v.getId()) {

            case R.id.ll_pictext:
                startActivity(new Intent(this, ByShowPublishActivity.class));
                choosePublishTypeDialog.dismiss();
                break;
            case R.id.ll_video:
                chooseVideo();
                choosePublishTypeDialog.dismiss();
                break;
            case R.id.ll_upload_video:
                choosePublishTypeDialog.dismiss();
                startActivity(new Intent(this, ByShowPublishVideoActivity.class));
                break;
            case R.id.ll_publish_cancle:
                choosePublishTypeDialog.dismiss();
                break;
        }

    }


    /**
     * 选则视频
     */
    private void chooseVideo() {
        // Opens the camera in video mode for a single clip of up to 10 seconds; the result returns
        // to onActivityResult under request code 188.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofVideo())
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 选择模式
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .videoQuality(1)
                .videoMaxSecond(10)  //录制视频秒数 多少秒
                .recordVideoSecond(10)//视频秒数
                .forResult(188);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188://视频
                    selectList = PictureSelector.obtainMultipleResult(data);
                    Intent intent1 = new Intent(this, ByShowPublishVideoActivity.class);
                    // Only the first selected item is passed on, under the extra key imgUrls.
                    intent1.putExtra("imgUrls", selectList.get(0));
                    startActivity(intent1);
                    break;

            }
        }
    }

    /**
     * 刷新首页
     * @param refresh
     */
    @Subscribe
    public void refresh(String refresh) {
        // Any other string posted on the bus is ignored here.
        if ("refresh".equals(refresh)) {
            babyshowhomefragment.refresh();
        }
    }
}
