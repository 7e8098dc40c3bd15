/*
 * Binds a list of Messag objects to list rows. setData swaps in a new list and triggers a redraw.
 * getView then fills each row with the sender's nickname, the message text, the creation time and
 * a circular avatar loaded by Glide.
 */
package com.belvador.buggy.secondhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.util.ViewHolder;
import com.belvador.buggy.babyshow.view.GlideCircleTransform;
import com.belvador.buggy.secondhand.activity.message.Messag;

import java.util.List;

/**
 * 消息列表适配器
 * @Description MessageListAdapter
 */
public class MessageListAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied. It stays null until setData is called, and getCount reports
	 * that as zero rows.
	 */
	private List<Messag> list;
	private Context context;

	public MessageListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public void setData(List<Messag> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public Messag getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. Each bind overwrites every text field and the avatar,
		// so nothing from the earlier position stays on screen.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_message_list, null);
		}

		final Messag messag = list.get(position);
		TextView tv_ms_title = ViewHolder.get(convertView, R.id.tv_ms_title);
		TextView tv_ms_content = ViewHolder.get(convertView,R.id.tv_ms_content);
		TextView tv_ms_time = ViewHolder.get(convertView, R.id.tv_ms_time);
		ImageView iv_ms_type = ViewHolder.get(convertView, R.id.iv_ms_type);

		tv_ms_title.setText(messag.nickName);
		tv_ms_content.setText(messag.content);
		tv_ms_time.setText(messag.createAt);
		Glide.with(context)
			.load(messag.headImg)
			.centerCrop()
			.transform(new GlideCircleTransform(context))
			.into(iv_ms_type);

		return convertView;
	}

}
