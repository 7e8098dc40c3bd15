/*
 * Switches between two fragments, AlreadyUpFragment and AlreadyDownFragment, inside
 * rl_publish_content as the rg_mypublish radio group changes, and slides slideLl under the chosen
 * tab. initViews records the tab ids in order, recovers any fragments the FragmentManager still
 * holds by their class-name tags, and opens tab 0. Each later check maps a radio id to its index
 * and calls selectTab, which hides both fragments, then adds or shows the chosen one in a single
 * transaction. rlPublish opens PublishActivity.
 */
package com.belvador.buggy.secondhand.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bm.corelibs.utils.ToastMgr;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.secondhand.fragment.AlreadyDownFragment;
import com.belvador.buggy.secondhand.fragment.AlreadyUpFragment;
import com.belvador.buggy.secondhand.shoputil.ShopUtil;

import java.util.ArrayList;
import java.util.List;

public class MyPublishedActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * A radio id's index in this list is the tab position passed to selectTab: rb_already_up is 0
     * and rb_already_down is 1.
     */
    private List<Integer> tabIds = new ArrayList<>();
    private AlreadyUpFragment alreadyUpFragment;
    private AlreadyDownFragment alreadyDownFragment;
    private float totalWidth;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.rb_already_down)
    RadioButton rbAlreadyDown;
    @Bind(R.id.rb_already_up)
    RadioButton rbAlreadyUp;
    @Bind(R.id.rg_mypublish)
    RadioGroup rgMypublish;
    @Bind(R.id.slide_ll)
    LinearLayout slideLl;
    @Bind(R.id.tv_publish)
    TextView tvPublish;
    @Bind(R.id.rl_publish)
    RelativeLayout rlPublish;
    @Bind(R.id.rl_publish_content)
    FrameLayout rlPublishContent;

    @Override
    protected int setContent() {
        return R.layout.activity_mypublish;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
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
        tabIds.add(R.id.rb_already_up);
        tabIds.add(R.id.rb_already_down);
        // Reusing fragments found by tag stops a recreated activity from adding a second copy over
        // one the FragmentManager restored. When none exists the lookup gives null, and selectTab
        // creates the fragment.
        alreadyUpFragment = (AlreadyUpFragment) getSupportFragmentManager().findFragmentByTag(AlreadyUpFragment.class.getName());
        alreadyDownFragment = (AlreadyDownFragment) getSupportFragmentManager().findFragmentByTag(AlreadyDownFragment.class.getName());
        selectTab(0);
    }

    @Override
    protected void setViews() {
        rgMypublish.setOnCheckedChangeListener(this);
        rlPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyPublishedActivity.this, PublishActivity.class));
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        // An id missing from tabIds gives -1, which falls to the default branch and commits an
        // empty transaction.
        selectTab(tabIds.indexOf(i));
    }

    /**
     * Only positions 0 and 1 change anything. The hide of the old tab and the add or show of the
     * new one go into one transaction committed at the end, so they take effect together.
     */
    public void selectTab(int position) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        switch (position) {
            case 0:
                translation(position);//已上架
                hideAllFragment(fragmentTransaction);
                if (alreadyUpFragment == null) {
                    alreadyUpFragment = new AlreadyUpFragment();
                }
                // A fragment is added only once, tagged with its class name so initViews can find
                // it again. From then on it is only shown or hidden, which keeps its view state
                // across tab switches.
                if (!alreadyUpFragment.isAdded()) {
                    fragmentTransaction.add(R.id.rl_publish_content, alreadyUpFragment, AlreadyUpFragment.class.getName());
                } else {
                    fragmentTransaction.show(alreadyUpFragment);
                }
                break;

            case 1:
                translation(position);//未上架
                hideAllFragment(fragmentTransaction);
                if (alreadyDownFragment == null) {
                    alreadyDownFragment = new AlreadyDownFragment();
                }
                if (!alreadyDownFragment.isAdded()) {
                    fragmentTransaction.add(R.id.rl_publish_content, alreadyDownFragment, AlreadyDownFragment.class.getName());
                } else {
                    fragmentTransaction.show(alreadyDownFragment);
                }
                break;
            default:
                break;
        }
        fragmentTransaction.commit();

    }

    /**
     * A fragment is still null until its tab is first opened, so each one is hidden only if it
     * exists.
     */
    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        if (alreadyUpFragment != null) {
            fragmentTransaction.hide(alreadyUpFragment);
        }
        if (alreadyDownFragment != null) {
            fragmentTransaction.hide(alreadyDownFragment);
        }
    }

    /**
     * Position 1 shifts slideLl by half the screen width; position 0 uses the width divided by
     * 350. On a 1080-pixel screen that gives 540 and about 3. Any other position reapplies the
     * previous totalWidth.
     */
    public void translation(int position) {
        if (position == 1) {
            totalWidth = ShopUtil.getScreenWidth(ToastMgr.getContext()) / 2;
        } else if (position == 0) {
            totalWidth = ShopUtil.getScreenWidth(ToastMgr.getContext()) / 350;
        }
        slideLl.setTranslationX(totalWidth);

    }

}
