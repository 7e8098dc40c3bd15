/*
 * A static screen whose content is all in the layout. The code only installs the toolbar as the
 * action bar and gives it a back arrow that closes the screen.
 */
package com.belvador.buggy.babycar.activity.lock;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;

/**
 * 押金规则: the deposit rules as text (the layout shows the string rule_deposit).
 */
public class RuleDepositActivity extends BaseActivity {

    private Toolbar mToolbar;

    @Override
    protected int setContent() {
        return R.layout.activity_rule_deposit;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    protected void setViews() {
        // getSupportActionBar is used only after the Toolbar has been installed as the action bar.
        // The two flags make the up arrow appear and respond to taps.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.ic_back);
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
