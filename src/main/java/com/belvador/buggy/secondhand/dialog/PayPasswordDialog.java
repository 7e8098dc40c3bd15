/*
 * Shows a password-entry dialog for payment that cannot be closed with the back key or by tapping
 * outside, so only the caller's code can close it. setListener sends the confirm, cancel and
 * forgot-or-set-password clicks to one OnClickListener, which must tell them apart by the clicked
 * view. Changes in the password field go to a second listener.
 */
package com.belvador.buggy.secondhand.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.maning.pswedittextlibrary.MNPasswordEditText;
import com.belvador.buggy.R;

/**
 * 支付时输入密码的Dialog
 */

public class PayPasswordDialog extends Dialog {
    Context context;
    private View view;
    private Button bt_sure;
    private MNPasswordEditText et_pay_ps;
    private Button bt_cancle;
    private TextView tv_forgetor_setps;

    public PayPasswordDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        view = View.inflate(context, R.layout.dialog_pay_password, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // findViewById searches the content view, so the views are looked up only after
        // setContentView.
        findViews();
    }

    private void findViews() {
        bt_sure = (Button) findViewById(R.id.bt_sure);
        et_pay_ps = (MNPasswordEditText) findViewById(R.id.et_pay_ps);
        bt_cancle = (Button) findViewById(R.id.bt_cancle);
        tv_forgetor_setps = (TextView) findViewById(R.id.tv_forgetor_setps);
    }

    /**
     * Until this is called, none of the buttons or the password field react to input.
     */
    public void setListener(View.OnClickListener listener, MNPasswordEditText.OnPasswordChangeListener onPasswordChangeListener) {
        bt_sure.setOnClickListener(listener);
        bt_cancle.setOnClickListener(listener);
        tv_forgetor_setps.setOnClickListener(listener);
        //设置输入完成监听
        et_pay_ps.setOnPasswordChangeListener(onPasswordChangeListener);
    }
}
