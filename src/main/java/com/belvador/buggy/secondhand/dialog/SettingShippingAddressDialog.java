/*
 * Shows a prompt dialog that cannot be closed with the back key or by tapping outside. setListener
 * attaches the caller's click listener to its confirm button, and that listener is the only way
 * shown here to close the dialog.
 */
package com.belvador.buggy.secondhand.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.belvador.buggy.R;

/**
 * 设置收货地址
 */

public class SettingShippingAddressDialog extends Dialog {
    Context context;
    private View view;
    private Button bt_sure;
    private Button bt_cancle;

    public SettingShippingAddressDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        view = View.inflate(context, R.layout.dialog_setting_shippingaddress, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Runs after setContentView, because the button is found inside the inflated content.
        findViews();
    }

    private void findViews() {
        bt_sure = (Button) findViewById(R.id.bt_sure);
    }

    /**
     * Must be called before the dialog is usable, because the confirm button has no listener
     * otherwise.
     */
    public void setListener(View.OnClickListener listener) {
        bt_sure.setOnClickListener(listener);
    }
}
