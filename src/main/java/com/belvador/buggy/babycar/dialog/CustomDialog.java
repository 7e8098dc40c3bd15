/*
 * Builds one reusable confirm-style dialog from the commondialog layout and switches it between
 * modes (plain message, titled message, phone-change form, single text input, one-button notice)
 * by toggling view visibility and swapping button listeners. onCreate looks every view up, so the
 * mode methods may only be called after the dialog has been created, which Dialog does on its
 * first show() or create(); before that the view fields are null. Each mode method touches only
 * the views it names, so a view hidden by one mode stays hidden if the same instance is reused for
 * another. Callers read the entered text back through the getters.
 */
package com.belvador.buggy.babycar.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvador.buggy.R;
import com.belvador.buggy.babycar.widget.AlignTextView;

/**
 * Acts as the default click handler for both buttons; passing a custom listener to a mode method
 * replaces this handler, and that listener must then call dismiss() itself.
 */
public class CustomDialog extends Dialog implements View.OnClickListener{
	
	Button comdialog_cancle;
	Button comdialog_sure;
	TextView comdialog_tick;
	EditText comdialog_edit;
	EditText comdialog_code;
	TextView comdialog_getvcode;
	EditText comdialog_oldtel;
	TextView comdialog_msg;
	TextView comdialog_title;
	RatingBar comdialog_ratingbar;
	LinearLayout comdialog_parent;
	LinearLayout comdialog_top;
	LinearLayout comdialog_code_line;
	AlignTextView comdialog_alimsg;
	/**
	 * Divider between the two buttons, hidden together with the cancel button so no stray line
	 * remains.
	 */
	View line;
	public CustomDialog(Context context) {
		super(context,R.style.MyDialog);
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commondialog);
		comdialog_title=(TextView) findViewById(R.id.comdialog_title);
		comdialog_top=(LinearLayout) findViewById(R.id.comdialog_top);
		comdialog_tick=(TextView) findViewById(R.id.comdialog_tick);
		comdialog_parent=(LinearLayout) findViewById(R.id.comdialog_parent);
		comdialog_cancle=(Button) findViewById(R.id.comdialog_cancle);
		comdialog_sure=(Button) findViewById(R.id.comdialog_sure);
		comdialog_edit=(EditText) findViewById(R.id.comdialog_edit);
		comdialog_code=(EditText) findViewById(R.id.comdialog_code);
		comdialog_getvcode=(TextView) findViewById(R.id.comdialog_getvcode);
		comdialog_oldtel=(EditText) findViewById(R.id.comdialog_oldtel);
		comdialog_msg=(TextView) findViewById(R.id.comdialog_msg);
		comdialog_alimsg=(AlignTextView) findViewById(R.id.comdialog_alimsg);
		comdialog_code_line=(LinearLayout) findViewById(R.id.comdialog_code_line);
		line=findViewById(R.id.comdialog_line);
		comdialog_sure.setOnClickListener(this);
		comdialog_cancle.setOnClickListener(this);
		// Outside touches and the back key are both ignored, so the dialog closes only through a
		// button whose listener dismisses it.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		// Both buttons simply dismiss; any result handling belongs to the listeners passed into
		// the mode methods.
		switch (v.getId()) {
		case R.id.comdialog_sure:
			dismiss();
			break;
		case R.id.comdialog_cancle:
			dismiss();
			break;
		}
	}
	/**
	 * show message
	 */
	public void justShowMsg(String msg,View.OnClickListener listener){
		// A null listener falls back to this dialog, so the sure button just closes it.
		if (listener==null) {
			comdialog_sure.setOnClickListener(this);
		}else {
			comdialog_sure.setOnClickListener(listener);
		}
		comdialog_msg.setText(msg);
		// Hides the input areas and the title, leaving only the message and the buttons.
		comdialog_top.setVisibility(View.GONE);
		comdialog_parent.setVisibility(View.GONE);
		comdialog_title.setVisibility(View.GONE);
	}
	//resId
	public void justShowMsg(int msg,View.OnClickListener listener){
		if (listener==null) {
			comdialog_sure.setOnClickListener(this);
		}else {
			comdialog_sure.setOnClickListener(listener);
		}
		// setText(int) resolves msg as a string resource id, not as a number to print.
		comdialog_msg.setText(msg);
		comdialog_top.setVisibility(View.GONE);
		comdialog_parent.setVisibility(View.GONE);
		comdialog_title.setVisibility(View.GONE);
	}
	/**
	 * show message and cancle
	 */
	public void justShowMsg(String msg,View.OnClickListener listener,View.OnClickListener cancle){
		if (listener==null) {
			comdialog_sure.setOnClickListener(this);
		}else {
			comdialog_sure.setOnClickListener(listener);
		}
		// A null cancel listener likewise resets the cancel button to plain dismissal.
		if (cancle==null) {
			comdialog_cancle.setOnClickListener(this);
		}else {
			comdialog_cancle.setOnClickListener(cancle);
		}
		comdialog_msg.setText(msg);
		comdialog_top.setVisibility(View.GONE);
		comdialog_parent.setVisibility(View.GONE);
		comdialog_title.setVisibility(View.GONE);
	}
	//resId
	public void justShowMsg(int msg,View.OnClickListener listener,View.OnClickListener cancle){
		if (listener==null) {
			comdialog_sure.setOnClickListener(this);
		}else {
			comdialog_sure.setOnClickListener(listener);
		}
		if (cancle==null) {
			comdialog_cancle.setOnClickListener(this);
		}else {
			comdialog_cancle.setOnClickListener(cancle);
		}
		comdialog_msg.setText(msg);
		comdialog_top.setVisibility(View.GONE);
		comdialog_parent.setVisibility(View.GONE);
		comdialog_title.setVisibility(View.GONE);
	}
	
	public void showTitleAndMsg(String title,String msg,String sure,String cancle,View.OnClickListener listener,View.OnClickListener cancleListener){
		if (listener==null) {
			comdialog_sure.setOnClickListener(this);
		}else {
			comdialog_sure.setOnClickListener(listener);
		}
		// Unlike the sure button, a null cancelListener leaves whatever handler the cancel button
		// already has, which is this dialog unless an earlier call replaced it.
		if (cancleListener!=null) {
			comdialog_cancle.setOnClickListener(cancleListener);
		}
		// Button labels change only when both are non-empty; for example sure "OK" with cancle ""
		// keeps both labels as they were.
		if (!TextUtils.isEmpty(sure)&&!TextUtils.isEmpty(cancle)) {
			comdialog_sure.setText(sure);
			comdialog_cancle.setText(cancle);
		}
		comdialog_msg.setVisibility(View.VISIBLE);
		comdialog_title.setVisibility(View.VISIBLE);
		comdialog_msg.setText(msg);
		comdialog_title.setText(title);
		comdialog_top.setVisibility(View.GONE);
		comdialog_parent.setVisibility(View.GONE);
	}
	
	/**
	 *  标题和对齐的消息
	 */
	public void showHomeTitleAndMsg(String title,String msg,String sure,String cancle,View.OnClickListener listener,View.OnClickListener cancleListener){
		if (listener==null) {
			comdialog_sure.setOnClickListener(this);
		}else {
			comdialog_sure.setOnClickListener(listener);
		}
		if (cancleListener!=null) {
			comdialog_cancle.setOnClickListener(cancleListener);
		}
		if (!TextUtils.isEmpty(sure)&&!TextUtils.isEmpty(cancle)) {
			comdialog_sure.setText(sure);
			comdialog_cancle.setText(cancle);
		}
		comdialog_title.setVisibility(View.VISIBLE);
		// Uses the AlignTextView instead of comdialog_msg; comdialog_msg is not hidden here, so
		// its visibility stays as the layout or an earlier call left it.
		comdialog_alimsg.setVisibility(View.VISIBLE);
		comdialog_alimsg.setText(msg);
		comdialog_title.setText(title);
		comdialog_top.setVisibility(View.GONE);
		comdialog_parent.setVisibility(View.GONE);
	}
	
	public void showRefundFinish(String title,String msg,String sure,View.OnClickListener listener){
		if (listener==null) {
			comdialog_sure.setOnClickListener(this);
		}else {
			comdialog_sure.setOnClickListener(listener);
		}
		comdialog_sure.setText(sure);
		// Only the sure button remains; no method in this class makes the cancel button or the
		// divider visible again, so a reused instance keeps this single-button look.
		comdialog_cancle.setVisibility(View.GONE);
		comdialog_title.setVisibility(View.VISIBLE);
		comdialog_alimsg.setVisibility(View.VISIBLE);
		comdialog_alimsg.setText(msg);
		comdialog_title.setText(title);
		comdialog_top.setVisibility(View.GONE);
		comdialog_parent.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
	}

   //show only one button
	public void showRefundNotify(String title,String msg,String sure,View.OnClickListener listener){
		if (listener==null) {
			comdialog_sure.setOnClickListener(this);
		}else {
			comdialog_sure.setOnClickListener(listener);
		}
		comdialog_sure.setText(sure);
		comdialog_cancle.setVisibility(View.GONE);
		comdialog_title.setVisibility(View.VISIBLE);
		// Same single-button layout as showRefundFinish, but the text goes to the plain
		// comdialog_msg rather than the AlignTextView.
		comdialog_msg.setText(msg);
		comdialog_msg.setVisibility(View.VISIBLE);
		comdialog_title.setText(title);
		comdialog_top.setVisibility(View.GONE);
		comdialog_parent.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
	}
	
	/**
	 * set tel
	 */
	public void showSetTel(String tick,String oldtelhint,String telhint,String msghint,View.OnClickListener listener,View.OnClickListener clickListener){
		// The parameter order is easy to swap: listener serves the get-code view and clickListener
		// serves the sure button.
		if (clickListener==null) {
			comdialog_sure.setOnClickListener(this);
		}else {
			comdialog_sure.setOnClickListener(clickListener);
		}
		comdialog_getvcode.setOnClickListener(listener);
		comdialog_parent.setVisibility(View.VISIBLE);
		comdialog_title.setVisibility(View.GONE);
		// The rating bar is not looked up in onCreate, so it is hidden only when the field
		// actually holds a view.
		if (comdialog_ratingbar!=null) {
			comdialog_ratingbar.setVisibility(View.GONE);
		}
		comdialog_tick.setText(tick);
		comdialog_oldtel.setHint(oldtelhint);
		comdialog_edit.setHint(telhint);
		// Shows the old-number field, the new-number field and the code row together as the
		// phone-change form.
		comdialog_code_line.setVisibility(View.VISIBLE);
		comdialog_msg.setVisibility(View.GONE);
		comdialog_code.setHint(msghint);
	}
	/**
	 *myTest
	 */
	public void setTickTest(String tick){
		comdialog_tick.setText(tick);
	}
	/**
	 * get the telephone number
	 * @return
	 */
	public String getTelText(){
		// The getters return trimmed text, so input made only of spaces comes back as an empty
		// string.
		return comdialog_edit.getText().toString().trim();
	}
	/**
	 * get old telephone number
	 * @return
	 */
	public String getOldTelText(){
		return comdialog_oldtel.getText().toString().trim();
	}
	/**
	 * getCodeText
	 * @return
	 */
	public String getCodeText(){
		return comdialog_code.getText().toString().trim();
	}
	/**
	 * get the rating star number
	 * @return
	 */
	public int getRating(){
		return (int) comdialog_ratingbar.getRating();
	}
	/**
	 * Mode 0 makes the phone-change fields numeric, capping both numbers at 11 digits and the code
	 * at 6; mode 1 turns the main edit into free text capped at 6 characters; any other value
	 * changes nothing. setFilters replaces earlier filters rather than adding to them.
	 */
	public void setInputType(int inputType){
		switch (inputType) {
		case 0:
			comdialog_oldtel.setInputType(InputType.TYPE_CLASS_NUMBER);
			comdialog_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
			comdialog_code.setInputType(InputType.TYPE_CLASS_NUMBER);
			comdialog_edit.setFilters(new InputFilter[]{new LengthFilter(11)});
			comdialog_oldtel.setFilters(new InputFilter[]{new LengthFilter(11)});
			comdialog_code.setFilters(new InputFilter[]{new LengthFilter(6)});
			break;
		case 1:
			comdialog_edit.setInputType(InputType.TYPE_CLASS_TEXT);
			comdialog_edit.setFilters(new InputFilter[]{new LengthFilter(6)});
			break;
		}
		
	}
	/**
	 * show evaluate edit
	 */
	public void showEvaluate(String edithint,View.OnClickListener clickListener){
		// The sure listener is set as given with no fallback to this dialog, so a null
		// clickListener leaves the sure button with no click handler; title and message keep their
		// current visibility.
		comdialog_top.setVisibility(View.VISIBLE);
		comdialog_edit.setMinHeight(50);
		comdialog_edit.setHint(edithint);
		comdialog_parent.setVisibility(View.GONE);
		comdialog_sure.setOnClickListener(clickListener);
	}
	/**
	 * show tickAndedit
	 */
	public void showTickAndEdit(String tick,String edithint,View.OnClickListener clickListener){
		// Hides the old-number field and the code row so only the tick text and the main edit
		// remain in the top area.
		comdialog_top.setVisibility(View.VISIBLE);
		comdialog_title.setVisibility(View.GONE);
		comdialog_msg.setVisibility(View.GONE);
		comdialog_oldtel.setVisibility(View.GONE);
		comdialog_tick.setText(tick);
		comdialog_edit.setHint(edithint);
		comdialog_sure.setOnClickListener(clickListener);
		comdialog_code_line.setVisibility(View.GONE);
	}
	/**
	 * show edit
	 */
	public void showEdit(String hint,View.OnClickListener clickListener){
		// Unlike showTickAndEdit, this also hides the tick and forces comdialog_parent and the
		// edit visible, undoing earlier modes that hid them.
		comdialog_sure.setOnClickListener(clickListener);
		comdialog_top.setVisibility(View.VISIBLE);
		comdialog_title.setVisibility(View.GONE);
		comdialog_msg.setVisibility(View.GONE);
		comdialog_oldtel.setVisibility(View.GONE);
		comdialog_tick.setVisibility(View.GONE);
		comdialog_edit.setHint(hint);
		comdialog_parent.setVisibility(View.VISIBLE);
		comdialog_edit.setVisibility(View.VISIBLE);
		comdialog_sure.setOnClickListener(clickListener);	
		comdialog_code_line.setVisibility(View.GONE);
	}
	/**
	 * 带msg的edit
	 */
	public void showTitleAndEdit(String title,String edithint,View.OnClickListener clickListener){
		comdialog_top.setVisibility(View.VISIBLE);
		comdialog_title.setVisibility(View.GONE);
		// The title argument is shown in the message view, not in comdialog_title, which stays
		// hidden.
		comdialog_msg.setVisibility(View.VISIBLE);
		comdialog_msg.setText(title);
		comdialog_oldtel.setVisibility(View.GONE);
		comdialog_tick.setVisibility(View.GONE);
		comdialog_edit.setHint(edithint);
		comdialog_sure.setOnClickListener(clickListener);
		comdialog_code_line.setVisibility(View.GONE);
	}
	/**
	 * 修改sure按钮字眼
	 */
	public void setSureBtnText(String text){
		comdialog_sure.setText(text);
	}
	/**
	 * hide cancle
	 */
	public void hideCancle(){
		// Hides the divider as well so the sure button stands alone.
		comdialog_cancle.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
	}
	/**
	 * 获取发送验证码的TextView
	 */
	public TextView getVcodeTextView(){
		// Exposes the get-code view so callers can change it directly; the dialog itself never
		// updates it after showSetTel.
		return comdialog_getvcode;
	}
	/**
	 *setEditInputType
	 */
	public void setEditInputType(){
		// Combining the text class with the password variation masks the main edit's characters;
		// length filters set by setInputType are left as they are.
		comdialog_edit.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
}
