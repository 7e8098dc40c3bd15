/*
 * Shows a non-cancelable share dialog with three share targets and a close icon, all reporting to
 * one listener supplied through setListener. The constructor sets the content view before
 * findViews runs, because findViewById on a Dialog searches only its content view.
 */
package com.belvador.buggy.babycar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvador.buggy.R;

public class ShareDialog extends Dialog{
	Context context;
	private LinearLayout llWxchat;
	private LinearLayout llWxquan;
	private LinearLayout llQq;
	private View view;
	private ImageView iv_share_delete;
	public ShareDialog(Context context) {
		super(context,R.style.MyDialog);
		this.context=context;
		view = View.inflate(context, R.layout.dialog_endusecar, null);
		setContentView(view);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		// 初始化视图
		findViews();
	}
	
	
	/**
	 * 为视图设置监听，主要是用于去实现各个点击事件的处理
	 */
	public void setListener(android.view.View.OnClickListener listener) {
			    // One listener serves all four views, so it must switch on view id, and the close
			    // icon dismisses only if that listener does so, since back and outside taps are
			    // ignored; until setListener is called no view reacts to clicks.
			    llWxchat.setOnClickListener(listener);
		        llWxquan.setOnClickListener(listener);
		        llQq.setOnClickListener(listener);
		        iv_share_delete.setOnClickListener(listener);

	}

	
	/**
	 * 根据id找到相应的控件
	 */

	private void findViews() {
		llWxchat = (LinearLayout) findViewById(R.id.ll_wxchat);
        llWxquan = (LinearLayout) findViewById(R.id.ll_wxquan);
        llQq = (LinearLayout) findViewById(R.id.ll_qq);
        iv_share_delete=(ImageView) findViewById(R.id.iv_share_delete);
	}
}
