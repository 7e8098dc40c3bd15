/*
 * Dialog pinned to the bottom of the screen at full width, holding three clickable rows and
 * dismissible by tapping outside it or pressing back; the caller wires all three rows to a single
 * listener.
 */
package com.belvador.buggy.babybaike.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.belvador.buggy.R;

public class BaikeChoosePublishTypeDialog extends Dialog {
    private View view;
    private RelativeLayout ll_audio;
    private RelativeLayout ll_upload_audio;
    private RelativeLayout ll_cancle_audio;
    Context context;
    public BaikeChoosePublishTypeDialog(Context context) {
        super(context, R.style.ShopDialog);
        this.context = context;
        // The content view is set before findViews runs, since findViewById only searches the
        // dialog's content once it has been set.
        view = View.inflate(context, R.layout.dialog_choose_baike_publish_type, null);
        this.setContentView(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window =this.getWindow();
        // show at the bottom, full width
        window.setGravity(Gravity.BOTTOM);
        // Width fills the screen and height wraps the content; setAttributes is what applies the
        // edited parameters to the window.
        WindowManager.LayoutParams wl =window.getAttributes();
        wl.width= ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        findViews();
    }

    /**
     * Call after construction. One listener serves all three rows, so it must tell them apart by
     * view id, and a later call replaces the earlier listener.
     */
    public void setListener(View.OnClickListener listener) {
        ll_audio.setOnClickListener(listener);
        ll_upload_audio.setOnClickListener(listener);
        ll_cancle_audio.setOnClickListener(listener);
    }

    private void findViews() {
        ll_audio = (RelativeLayout) findViewById(R.id.ll_audio);
        ll_upload_audio=(RelativeLayout)findViewById(R.id.ll_upload_audio);
        ll_cancle_audio=(RelativeLayout)findViewById(R.id.ll_cancle_audio);
    }
}
