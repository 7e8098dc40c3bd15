/*
 * Hosts the second-hand section's bottom bar of three radio buttons over a fragment container.
 * Checking a button maps its id through tabIds to an index for selectTab. Index 0 shows the home
 * fragment the first time; after that it opens KangaroosFamilyActivity and finishes. Index 1 opens
 * PublishActivity and re-checks the tab saved in SpUtils. Index 2 shows MyFragment. Fragments are
 * first looked up by class-name tag, so existing ones are shown rather than added again.
 */
package com.belvador.buggy.secondhand.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.secondhand.activity.shmain.KangaroosFamilyActivity;
import com.belvador.buggy.secondhand.fragment.MyFragment;
import com.belvador.buggy.secondhand.fragment.ShoppingHomeFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 二手
 */
public class ShoppingMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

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
    private ShoppingHomeFragment shoppinghomefragmnt;
    private MyFragment myfragment;
    private SpUtils shopSpUtils;
    /**
     * The list order fixes the indexes: rb_home is 0, rb_publish is 1 and rb_mine is 2.
     */
    private List<Integer> tabIds = new ArrayList<>();

    /**
     * Lets index 0 show the home fragment once. After that, selecting home leaves the screen
     * unless case 1 sets this back to true.
     */
    boolean isFirst = true;

    @Override
    protected int setContent() {
        return R.layout.activity_shopping_mian;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        shopSpUtils = SpUtils.getInstance(this);
        tabIds.add(R.id.rb_home);
        tabIds.add(R.id.rb_publish);
        tabIds.add(R.id.rb_mine);
        // Fragments the manager still holds, for example after recreation, are found by the same
        // class-name tags that ft.add uses.
        shoppinghomefragmnt = (ShoppingHomeFragment) getSupportFragmentManager().findFragmentByTag(ShoppingHomeFragment.class.getName());
        myfragment = (MyFragment) getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName());
        selectTab(0);
    }

    @Override
    protected void setViews() {
        rgBottomBar.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id not in tabIds gives -1. That matches no case, so only an empty transaction is
        // committed.
        selectTab(tabIds.indexOf(checkedId));
    }

    public void selectTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (index) {
            case 0:
                if (isFirst) {
                    // The saved index is what case 1 reads back to decide which tab to re-check.
                    shopSpUtils.saveIndex(0);
                    rbHome.setChecked(false);
                    hideAllFragment(ft);
                    if (shoppinghomefragmnt == null) {
                        shoppinghomefragmnt = new ShoppingHomeFragment();
                    }
                    if (!shoppinghomefragmnt.isAdded()) {
                        ft.add(R.id.fl_content, shoppinghomefragmnt, ShoppingHomeFragment.class.getName());
                    } else {
                        ft.show(shoppinghomefragmnt);
                    }
                    isFirst = false;
                } else {
                    startActivity(new Intent(this, KangaroosFamilyActivity.class));
                    finish();
                }

                break;
            case 1:
                // Checking a button below re-enters selectTab through onCheckedChanged. For
                // example, with saved index 0, isFirst becomes true, so the nested selectTab(0)
                // shows the home fragment instead of leaving.
                startActivity(new Intent(ShoppingMainActivity.this, PublishActivity.class));
                if (2 == shopSpUtils.getIndex()) {
                    rbMine.setChecked(true);
                }
                if (0 == shopSpUtils.getIndex()) {
                    isFirst = true;
                    rbHome.setChecked(true);
                }
                break;
            case 2:
                // Saves index 2 so that returning from the publish tab re-checks rbMine.
                shopSpUtils.saveIndex(2);
                hideAllFragment(ft);
                if (myfragment == null) {
                    myfragment = new MyFragment();
                }
                if (!myfragment.isAdded()) {
                    ft.add(R.id.fl_content, myfragment, MyFragment.class.getName());
                } else {
                    ft.show(myfragment);
                }
                break;

        }
        // The transaction is committed for every index. For index 1 it holds no changes.
        ft.commit();
    }

    //隐藏所有的fragment
    private void hideAllFragment(FragmentTransaction ft) {
        // Only fragments that have already been created are hidden.
        if (shoppinghomefragmnt != null) {
            ft.hide(shoppinghomefragmnt);
        }
        if (myfragment != null) {
            ft.hide(myfragment);
        }
    }

    @Subscribe
    public void received(String Erhuorefresh) {
        if ("Erhuorefresh".equals(Erhuorefresh)) {
            // Forwards the refresh to the home fragment, which is created on the first
            // selectTab(0) from initViews.
            shoppinghomefragmnt.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
