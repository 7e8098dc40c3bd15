/*
 * Shows a share sheet pinned to the bottom of the screen at full width and content height, with
 * three share-target rows and a cancel row. Unlike the other dialogs, it closes when the back key
 * is pressed or the user taps outside. setListener gives all four rows one click listener, which
 * must tell them apart by the clicked view.
 */
package com.belvador.buggy.secondhand.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.belvador.buggy.R;

/**
 * 商品分享的Dialog
 */

public class ShopShareDialog extends Dialog {
    Context context;
    private View view;
    private LinearLayout llWxchat;
    private LinearLayout llWxquan;
    private LinearLayout llQq;
    private LinearLayout ll_cancle;

    public ShopShareDialog(Context context) {
        super(context, R.style.ShopDialog);
        this.context = context;
        view = View.inflate(context, R.layout.dialog_shop_share, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // The window is resized after setContentView so the bottom gravity and full-width layout
        // apply to the inflated sheet.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // The rows are looked up here, so setListener works only after construction and would
        // otherwise throw a NullPointerException.
        findViews();
    }


    /**
     * The cancel row shares the same listener, so that listener is responsible for dismissing the
     * dialog when the cancel row is tapped.
     */
    public void setListener(View.OnClickListener listener) {
        llWxchat.setOnClickListener(listener);
        llWxquan.setOnClickListener(listener);
        llQq.setOnClickListener(listener);
        ll_cancle.setOnClickListener(listener);
    }

    private void findViews() {
        llWxchat = (LinearLayout) findViewById(R.id.ll_wxchat);
        llWxquan = (LinearLayout) findViewById(R.id.ll_wxquan);
        llQq = (LinearLayout) findViewById(R.id.ll_qq);
        ll_cancle = (LinearLayout) findViewById(R.id.ll_cancle);
    }
}
