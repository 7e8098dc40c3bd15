/*
 * Shows a full-width dialog pinned to the bottom of the screen offering picture-text, video and
 * upload-video publishing plus cancel. A single click listener from the caller serves all four
 * rows, and the picture-text row can be hidden.
 */
package com.belvador.buggy.babyshow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.belvador.buggy.R;

public class ChoosePublishTypeDialog extends Dialog{
    Context context;
    private View view;
    private RelativeLayout llUploadVideo;
    private RelativeLayout llVideo;
    private RelativeLayout llPictext;
    private RelativeLayout ll_cancle;

    public ChoosePublishTypeDialog(Context context) {
        super(context, R.style.ShopDialog);
        this.context = context;
        view = View.inflate(context, R.layout.dialog_choose_publish_type, null);
        setContentView(view);
        // Tapping outside or pressing back closes the dialog.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width and height fitted to content, so it sits as a strip along the bottom.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // Must follow setContentView, since the lookups search the inflated layout.
        findViews();
    }

    /**
     * Must be called for any row to respond; the caller tells rows apart by view id and must close
     * the dialog itself, since nothing here dismisses it.
     */
    public void setListener(View.OnClickListener listener) {
        llPictext.setOnClickListener(listener);
        llVideo.setOnClickListener(listener);
        llUploadVideo.setOnClickListener(listener);
        ll_cancle.setOnClickListener(listener);
    }

    private void findViews() {
        llPictext = (RelativeLayout) findViewById(R.id.ll_pictext);
        llVideo = (RelativeLayout) findViewById(R.id.ll_video);
        llUploadVideo = (RelativeLayout) findViewById(R.id.ll_upload_video);
        ll_cancle = (RelativeLayout) findViewById(R.id.ll_publish_cancle);
    }
    //图文按钮是否显示
    public void setIsShow(boolean isShow){
        if(isShow){
            llPictext.setVisibility(View.VISIBLE);
        }else{
            // GONE also frees the row's space, so the other rows move up.
            llPictext.setVisibility(View.GONE);
        }

    }
}
