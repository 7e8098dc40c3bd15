/*
 * Lists the goods the user has collected. Each row shows the collection time, the first goods
 * image, the title, the price, the review and like counts, and a cancel button. Clicking cancel
 * passes that row's goodsId to a CancleCollectListener. The adapter never changes its own list, so
 * a refreshed list has to come in through setData.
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

import java.util.List;

/**
 * 我收藏的adapter
 */
public class MyCollectedAdapter extends BaseAdapter {

	/**
	 * Held by reference. It is null before setData, and getCount reports that as zero rows.
	 */
	private List<Good> list;
	private Context context;
	private CancleCollectListener cancleCollectListener;
    private final OssUtils ossUtils;

    public MyCollectedAdapter(Context context) {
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
					R.layout.item_my_collect, null);
		}

		final Good good = list.get(position);
		TextView tv_collect_time = ViewHolder.get(convertView, R.id.tv_collect_time);
		ImageView iv_good_img = ViewHolder.get(convertView,R.id.iv_good_img);
		TextView tv_good_descripe = ViewHolder.get(convertView, R.id.tv_good_descripe);
		TextView tv_good_price = ViewHolder.get(convertView, R.id.tv_good_price);
		TextView tv_leave_word_count = ViewHolder.get(convertView, R.id.tv_leave_word_count);
		TextView tv_browse_count = ViewHolder.get(convertView, R.id.tv_browse_count);
		Button bt_cancle_collect = ViewHolder.get(convertView,R.id.bt_cancle_collect);

		tv_collect_time.setText(good.createAt);
        // Only imgUrl1 is shown, passed through ossUtils.getUrl. The placeholder covers both the
        // loading state and a failed load.
        Glide.with(context)
                .load(ossUtils.getUrl(good.imgUrl1))
                .centerCrop()
                .placeholder(R.mipmap.ic_take_place)
                .error(R.mipmap.ic_take_place)
                .dontAnimate()
                .into(iv_good_img);
		tv_good_descripe.setText(good.title);
		tv_good_price.setText("￥"+good.price);
		// Each count is appended to a fixed label, so a reviewNum of 3 is shown as "留言 3".
		tv_leave_word_count.setText("留言 "+good.reviewNum);
		tv_browse_count.setText("点赞 "+good.popularity);

		// A new listener is set on every bind, so a recycled button cancels the goods now in the
		// row. Without a registered listener the click is ignored.
		bt_cancle_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancleCollectListener != null) {
					cancleCollectListener.cancleCollect(good.goodsId);
				}
			}
		});

		return convertView;
	}

	public interface CancleCollectListener{
		public void cancleCollect(int goodid);

	}

	public void setCancleCollectListener(CancleCollectListener cancleCollectListener) {
		this.cancleCollectListener = cancleCollectListener;
	}

}
