/*
 * Hosts the messages screen as two radio tabs: the first shows a MessageFragment in the content
 * container, the second launches the instant-messaging conversation list. init registers both
 * button ids in tab order and shows tab 0; from then on each checked change maps the button id to
 * its index and calls selectTab.
 */
package com.belvador.buggy.secondhand.fragment;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：消息页面
 */
public class MessageHomeFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    @Bind(R.id.rb_order_message)
    RadioButton rbOrderMessage;//成交消息
    @Bind(R.id.rb_nearby_contacts)
    RadioButton rbNearbyContacts;//系统消息
    @Bind(R.id.rg_message)
    RadioGroup rgMessage;//Radio
    @Bind(R.id.slide_ll)
    LinearLayout slideLl;//tab
    @Bind(R.id.rl_publish_content)
    FrameLayout rlPublishContent;//显示布局
    @Bind(R.id.toolbar)
    Toolbar toolbar;//标题栏
    private MessageFragment messageListFragment;//消息列表
    private SpUtils spUtils;//SharedPreferences帮助类
    /**
     * A button's position in this list is the tab index passed to selectTab; an unknown id gives
     * -1, which matches no case.
     */
    private List<Integer> tabIds = new ArrayList<>();//TabRadio按钮

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void init() {
        spUtils = SpUtils.getInstance(getActivity());
        tabIds.add(R.id.rb_order_message);
        tabIds.add(R.id.rb_nearby_contacts);
        selectTab(0);
    }

    @Override
    protected void addListeners() {
        rgMessage.setOnCheckedChangeListener(this);
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        selectTab(tabIds.indexOf(checkedId));
    }

    public void selectTab(int index) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (index) {
            case 0:
                hideAllFragment(ft);
                spUtils.saveNavigationIndex(0);
                // The instance the FragmentManager already holds under the class-name tag is
                // reused before a new one is created, so the container never receives a second
                // copy.
                if (null == messageListFragment) {
                    messageListFragment = (MessageFragment) fm.findFragmentByTag(MessageFragment.class.getName());
                }
                if (null == messageListFragment) {
                    messageListFragment = new MessageFragment();
                }
                // Added only the first time and shown afterwards; hideAllFragment has already
                // queued a hide in this same transaction.
                if (!messageListFragment.isAdded()) {
                    ft.add(R.id.rl_publish_content, messageListFragment, MessageFragment.class.getName());
                } else {
                    ft.show(messageListFragment);
                }
                break;
            case 1:
                // opens the IM conversation list, then switches the tab back
                if (!TextUtils.isEmpty(spUtils.getAliUserUid())) {
                    YWIMKit mIMKit = (YWIMKit) YWAPI.getIMKitInstance(spUtils.getAliUserUid(), "YOUR_APP_KEY");
                    Intent intent = mIMKit.getConversationActivityIntent();
                    startActivity(intent);
                }
                // Only case 0 saves an index, always 0, so after tab 1 the first button is
                // re-checked even without an IM user id; that check fires onCheckedChanged and
                // reruns case 0.
                if (0 == spUtils.getNavigationIndex()) {
                    rbOrderMessage.setChecked(true);
                }
                break;
        }
        // Committed for both tabs, though case 1 queues no operations on this transaction.
        ft.commit();
    }

    //隐藏其他界面
    private void hideAllFragment(FragmentTransaction ft) {
        if (messageListFragment != null) {
            ft.hide(messageListFragment);
        }
    }
}
