package com.belvador.buggy.babybaike.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvador.buggy.R;
import com.belvador.buggy.babybaike.dialog.BaikeChoosePublishTypeDialog;
import com.belvador.buggy.babybaike.fragment.BabyBaikeHomeFragment;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 宝贝百科: hosts BabyBaikeHomeFragment. Its channel pages tell it the shown sub-channel
 * (setPublish), whether to show the page control (setIsShow) and the page reached
 * (setCurrentPage). The page control offers every page (10 products each) and has the listener
 * load the picked one; the publish button, shown when the channel takes posts and labelled with
 * its publishName, opens the publish screen of the channel's template. "baikerefresh" (a post
 * published) reloads the channel from page 1.
 */
public class BabyBaikeMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Loads page `page` of channel `channelId` in the shown channel page.
     */
    public interface RefreshDataListener {
        void refresh(int channelId, int page);
    }

    private static final int REQUEST_CODE_AUDIO = 188;
    private LinearLayout llPage;
    private TextView tvPage;
    private Button btPublish;
    private BaikeChoosePublishTypeDialog choosePublishTypeDialog;
    private RefreshDataListener refreshDataListener;
    private int templateType;
    private int channelId;
    private String publishName;
    private int totalPages;
    private int currentPage = 1;

    @Override
    protected int setContent() {
        return R.layout.activity_babybaike_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        llPage = (LinearLayout) findViewById(R.id.ll_page);
        tvPage = (TextView) findViewById(R.id.tv_page);
        btPublish = (Button) findViewById(R.id.bt_publish);
        choosePublishTypeDialog = new BaikeChoosePublishTypeDialog(this);
        choosePublishTypeDialog.setListener(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, new BabyBaikeHomeFragment(), BabyBaikeHomeFragment.class.getName())
                    .commit();
        }
    }

    @Override
    protected void setViews() {
        tvPage.setOnClickListener(this);
        btPublish.setOnClickListener(this);
    }

    public void setIsShow(boolean isShow) {
        llPage.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        tvPage.setText("第" + currentPage + "页/共" + totalPages + "页");
    }

    public void setPublish(int templateType, int isPublish, int channelId, String publishName, int productTotalCount) {
        this.templateType = templateType;
        this.channelId = channelId;
        this.publishName = publishName;
        totalPages = productTotalCount % 10 == 0 ? productTotalCount / 10 : productTotalCount / 10 + 1;
        btPublish.setVisibility(isPublish == 1 ? View.VISIBLE : View.GONE);
        btPublish.setText(publishName);
        // The home page reports the remembered page before the channel's size.
        setCurrentPage(currentPage);
    }

    public void setRefreshDataListener(RefreshDataListener refreshDataListener) {
        this.refreshDataListener = refreshDataListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //跳页
            case R.id.tv_page:
                choosePage();
                break;
            //发布
            case R.id.bt_publish:
                publish();
                break;
            //录音
            case R.id.ll_audio:
                choosePublishTypeDialog.dismiss();
                PictureSelector.create(this).openCamera(PictureMimeType.ofAudio()).forResult(REQUEST_CODE_AUDIO);
                break;
            //上传音频
            case R.id.ll_upload_audio:
                choosePublishTypeDialog.dismiss();
                startActivity(publishIntent(BaikePublishAudioActivity.class));
                break;
            case R.id.ll_cancle_audio:
                choosePublishTypeDialog.dismiss();
                break;
        }
    }

    private void choosePage() {
        String[] pages = new String[totalPages];
        for (int i = 0; i < totalPages; i++) {
            pages[i] = "第" + (i + 1) + "页";
        }
        new AlertDialog.Builder(this).setItems(pages, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setCurrentPage(which + 1);
                if (refreshDataListener != null) {
                    refreshDataListener.refresh(channelId, currentPage);
                }
            }
        }).show();
    }

    /**
     * Template 0 audio, 1/4/6 video, 2 pictures, 5 text; 3 (H5 articles) takes no posts.
     */
    private void publish() {
        switch (templateType) {
            case 0:
                choosePublishTypeDialog.show();
                break;
            case 1:
            case 4:
            case 6:
                startActivity(publishIntent(BaikePublishVideoActivity.class));
                break;
            case 2:
                startActivity(publishIntent(BaikePublishPicActivity.class));
                break;
            case 5:
                startActivity(publishIntent(BaikePublishTextActivity.class));
                break;
        }
    }

    /**
     * The publish screens read both extras as Strings.
     */
    private Intent publishIntent(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("channelId", String.valueOf(channelId));
        intent.putExtra("publishName", publishName);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_AUDIO && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (!selectList.isEmpty()) {
                Intent intent = publishIntent(BaikePublishAudioActivity.class);
                intent.putExtra("imgUrls", selectList.get(0));
                startActivity(intent);
            }
        }
    }

    /**
     * 发布成功后从第一页刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(String refresh) {
        if ("baikerefresh".equals(refresh) && refreshDataListener != null) {
            setCurrentPage(1);
            refreshDataListener.refresh(channelId, currentPage);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
