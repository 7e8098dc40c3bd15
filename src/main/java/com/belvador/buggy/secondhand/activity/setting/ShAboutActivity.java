/*
 * Shows the about screen, with a toolbar back arrow and a label holding the app version name.
 * setViews uses the toolbar reference that initViews looked up, so initViews must run before it,
 * and tapping the home arrow closes the screen.
 */
package com.belvador.buggy.secondhand.activity.setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.util.Utils;

/**
 * function: 关于页面
 */
public class ShAboutActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.iv_logo)
    ImageView ivLogo;
    @Bind(R.id.tv_edition)
    TextView tvEdition;

    private Toolbar mToolbar;

    @Override
    protected int setContent() {
        return R.layout.activity_shabout;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Looks up the same R.id.toolbar view that the bound toolbar field points to; setViews
        // works only with this reference.
        mToolbar= (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    protected void setViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);//显示返回键
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//决定左上角的图标是否可以点击
        mToolbar.setNavigationIcon(R.mipmap.ic_back);//左上角返回按键
        // If the version name is 2.1, the label reads v2.1.
        tvEdition.setText("v" + Utils.getVersionName(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
