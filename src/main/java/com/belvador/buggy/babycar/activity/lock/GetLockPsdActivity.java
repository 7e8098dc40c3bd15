/*
 * Reads the car number and lock password from the launching Intent's extras and shows them under a
 * toolbar with a back arrow. setContent supplies the layout, initViews looks up the views and
 * setViews fills them, so setViews relies on initViews having run first. The confirm button posts
 * the string "jifei" on the default EventBus and then closes the screen. The up arrow closes it
 * without posting anything.
 */
package com.belvador.buggy.babycar.activity.lock;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 开锁密码: shows the lock password ("passWordMajor") of the car ("carnum") that MainActivity
 * unlocked. Confirming posts "jifei", on which the map shows the billing panel, and closes.
 */
public class GetLockPsdActivity extends BaseActivity {

    private Toolbar mToolbar;
    private TextView tvCarnum;
    private TextView tvPassword;
    private Button btConfirm;

    @Override
    protected int setContent() {
        return R.layout.activity_get_lock_psd;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        tvCarnum = (TextView) findViewById(R.id.tv_carnum);
        tvPassword = (TextView) findViewById(R.id.tv_password);
        btConfirm = (Button) findViewById(R.id.bt_confirm);
    }

    @Override
    protected void setViews() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationIcon(R.mipmap.ic_back);
        // A missing "carnum" extra makes getStringExtra return null, and the string concatenation
        // then shows "小车编号 null".
        tvCarnum.setText("小车编号 " + getIntent().getStringExtra("carnum"));
        tvPassword.setText(getIntent().getStringExtra("passWordMajor"));
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始计费
                EventBus.getDefault().post("jifei");
                // The event is posted before finish(). Leaving through the up arrow in
                // onOptionsItemSelected closes the screen without posting "jifei".
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up arrow enabled in setViews; every other item goes
        // to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
