package com.belvador.buggy.babycar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvador.buggy.R;

/**
 * The spinner every screen shows while a request runs (BaseActivity and BaseFragment keep one as
 * loadingDialog). An optional label under the spinner says what is going on, e.g. "正在上传".
 */
public class LoadingDialog extends Dialog {

    private TextView tvLabel;

    public LoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.dialog_loading);
        tvLabel = (TextView) findViewById(R.id.tv_loading_label);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the label under the spinner; an empty label hides it.
     */
    public void setLabel(String label) {
        tvLabel.setText(label);
        tvLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }
}
