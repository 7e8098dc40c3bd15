/*
 * Lists the goods the user has published, showing the publish time, image, title, price, and
 * review and like counts. Each row also has an edit icon and a shelf button, and their clicks go
 * to a MyPublishListener. getView binds one Good per row and captures it, so both handlers act on
 * that row's goodsId.
 */
package com.belvador.buggy.secondhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.util.ViewHolder;
import com.belvador.buggy.babyshow.util.OssUtils;
import com.belvador.buggy.secondhand.entity.Good;
import com.belvador.buggy.secondhand.view.RoundImageView;

import java.util.List;

/**
 * 我发布adapter
 */
public class MyPublishedAdapter extends BaseAdapter {

	/**
	 * Kept by reference from setData. getCount treats null as an empty list.
	 */
	private List<Good> list;
	private MyPublishListener myPublishListener;
	private Context context;

    private final OssUtils ossUtils;

    public MyPublishedAdapter(Context context) {
		this.context = context;
        ossUtils = OssUtils.getInstance(context);
    }

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public void setData(List<Good> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public Good getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_my_publish, null);
		}

		final Good good = list.get(position);
		TextView tv_publish_time = ViewHolder.get(convertView,
				R.id.tv_publish_time);
		RoundImageView iv_good_img = ViewHolder.get(convertView,
				R.id.iv_good_img);
		ImageView iv_modify_good = ViewHolder.get(convertView,
				R.id.iv_modify_good);
		TextView tv_good_descripe = ViewHolder.get(convertView,
				R.id.tv_good_descripe);
		TextView tv_good_price = ViewHolder.get(convertView,
				R.id.tv_good_price);
		TextView tv_leave_word_count = ViewHolder.get(convertView,
				R.id.tv_leave_word_count);
		TextView tv_browse_count = ViewHolder.get(convertView,
				R.id.tv_browse_count);
		Button bt_upper_frame = ViewHolder.get(convertView,
				R.id.bt_upper_frame);

		tv_publish_time.setText(good.createAt);

		// The image path goes through ossUtils.getUrl before loading. The placeholder shows while
		// loading and on error, and dontAnimate turns off the transition.
		Glide.with(context)
				.load(ossUtils.getUrl(good.imgUrl1))
				.centerCrop()
				.placeholder(R.mipmap.ic_take_place)
				.error(R.mipmap.ic_take_place)
				.dontAnimate()
				.into(iv_good_img);
		tv_good_descripe.setText(good.title);
		// The price is passed to setText as stored, with no currency prefix added.
		tv_good_price.setText(good.price);

		tv_leave_word_count.setText("留言 " + good.reviewNum);
		tv_browse_count.setText("点赞 " + good.popularity);

		// Only status 1 sets the button text, to 下架. For any other value this method leaves the
		// text as it is.
		int status = good.status;
		if(1==status){
			bt_upper_frame.setText("下架");
		}
		iv_modify_good.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myPublishListener != null) {
					myPublishListener.editGood(good.goodsId);
				}
			}
		});

		// The click always reports status 0 along with the goodsId, whatever the good's current
		// status is.
		bt_upper_frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myPublishListener != null) {
					myPublishListener.upperFrameGood(good.goodsId, 0);
				}
			}
		});

		return convertView;
	}

	/**
	 * editGood receives the goods id from the edit icon. upperFrameGood receives the id and a
	 * status value from the shelf button.
	 */
	public interface MyPublishListener{
		public void editGood(int goodid);
		public void upperFrameGood(int goodid,int status);
	}

	/**
	 * Registers the callbacks for both row controls. Until it is called, or after null is passed,
	 * clicks on either control do nothing.
	 */
	public void setmyPublishListener(MyPublishListener myPublishListener) {
		this.myPublishListener = myPublishListener;
	}

}
