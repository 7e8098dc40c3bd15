/*
 * A screen for entering a trade password twice. The back arrow finishes the activity. The confirm
 * button checks both entries in order and shows the shared loadingDialog only when every check
 * passes.
 */
package com.belvador.buggy.secondhand.activity.setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.base.BaseActivity;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.Toasts;

/**
 * SettingTraderPasswordActivity is a class to describe 设置交易密码
 */
public class SettingTraderPasswordActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.et_track_pw)
    EditText etTrackPw;
    @Bind(R.id.et_sure_track_pw)
    EditText etSureTrackPw;
    @Bind(R.id.bt_sure)
    Button btSure;
    private SpUtils spUtils;
    /**
     * Set from the two inputs on each confirm tap, after trimming.
     */
    private String pw, sure_pw;

    @Override
    protected int setContent() {
        return R.layout.activity_setting_traderpassword;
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
    }

    @Override
    protected void setViews() {
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw = etTrackPw.getText().toString().trim();
                sure_pw = etSureTrackPw.getText().toString().trim();
                // The checks stop at the first failure. They are: the first entry is empty or not
                // 6 characters long, then the same for the second entry, then a mismatch. For
                // example, 123456 and 123457 both pass the length checks but fail the match check.
                if (TextUtils.isEmpty(pw) || pw.length() != 6) {
                    Toasts.makeText("请输入6位数字交易密码");
                } else if (TextUtils.isEmpty(sure_pw) || sure_pw.length() != 6) {
                    Toasts.makeText("请确认交易密码");
                } else if (!pw.equals(sure_pw)) {
                    Toasts.makeText("两次输入的密码不一致");
                } else {
                    loadingDialog.show();
                }
            }
        });
    }


}
