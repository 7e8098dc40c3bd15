/*
 * Shows a two-tab message screen whose toolbar back arrow simply finishes the activity. The first
 * tab shows a MessageFragment inside rl_publish_content. The fragment is created once and then
 * reused, either through the field or through its class-name tag. The second tab launches the IM
 * conversation screen when a user id for it is stored. It then moves the check back to the first
 * tab. The last tab index, saved in SpUtils, connects these two paths.
 */
package com.belvador.buggy.secondhand.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.secondhand.fragment.AlreadyDownFragment;
import com.belvador.buggy.secondhand.fragment.MessageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *  消息
 */

public class MessageActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.rb_order_message)
    RadioButton rbOrderMessage;
    @Bind(R.id.rb_nearby_contacts)
    RadioButton rbNearbyContacts;
    @Bind(R.id.rg_message)
    RadioGroup rgMessage;
    @Bind(R.id.slide_ll)
    LinearLayout slideLl;
    @Bind(R.id.rl_publish_content)
    FrameLayout rlPublishContent;

    /**
     * List position is the tab index: 0 is rb_order_message and 1 is rb_nearby_contacts.
     */
    private List<Integer> tabIds = new ArrayList<>();
    private float totalWidth;
    private SpUtils spUtils;
    private MessageFragment messageListFragment;
    private AlreadyDownFragment alreadyDownFragment;


    @Override
    protected int setContent() {
        return R.layout.activity_message;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        spUtils = SpUtils.getInstance(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tabIds.add(R.id.rb_order_message);
        tabIds.add(R.id.rb_nearby_contacts);
        // Looking the fragment up by its tag reuses one that the fragment manager already holds,
        // so selectTab(0) shows it instead of adding a second copy.
        messageListFragment = (MessageFragment) getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName());
        selectTab(0);
    }

    @Override
    protected void setViews() {
        rgMessage.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // indexOf turns the checked radio id into a tab index. An id not in tabIds gives -1, which
        // reaches the default branch and commits an empty transaction.
        selectTab(tabIds.indexOf(checkedId));
    }

    /**
     * Builds one transaction per call. Index 0 adds or shows the list fragment, index 1 starts the
     * conversation screen, and any other index changes nothing.
     */
    public void selectTab(int index) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        switch (index) {
            case 0:
                hideAllFragment(ft);
                // Only this branch saves an index, so case 1 can tell that the list tab was the
                // last real tab shown.
                spUtils.saveNavigationIndex(0);
                if (messageListFragment==null){
                    messageListFragment=new MessageFragment();
                }
                // The first selection adds the fragment with its tag, and later selections only
                // show it again after hideAllFragment hid it.
                if (!messageListFragment.isAdded()){
                    ft.add(R.id.rl_publish_content, messageListFragment,MessageFragment.class.getName());
                }else {
                    ft.show(messageListFragment);
                }
                break;
            case 1:
                //阿里接口
                if (!TextUtils.isEmpty(spUtils.getAliUserUid())) {
                    YWIMKit mIMKit = (YWIMKit) YWAPI.getIMKitInstance(spUtils.getAliUserUid(), "YOUR_ALI_IM_APP_KEY");
                    Intent intent = mIMKit.getConversationActivityIntent();
                    startActivity(intent);
                }
                // Checking the first radio button fires onCheckedChanged, which runs selectTab(0)
                // with its own transaction and returns the screen to the list tab.
                if (spUtils.getNavigationIndex() == 0) {
                    rbOrderMessage.setChecked(true);
                }
                break;
            default:
                break;
        }
        // For index 1 this transaction holds no operations.
        ft.commit();
    }

    /**
     * Before the first selectTab(0) the fragment may be null, so nothing is hidden.
     */
    private void hideAllFragment(FragmentTransaction ft) {
        if(messageListFragment!=null){
            ft.hide(messageListFragment);
        }

    }
}
