/*
 * Binds a list of Good records to ListView rows that show the publish time, the first image, the
 * title, the price, a review count and a popularity count. Rows appear only after setData; until
 * then getCount reports zero and getItem would throw on the null list. The rows carry no click
 * callbacks of their own.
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
import com.belvador.buggy.babyshow.util.OssUtils;
import com.belvador.buggy.secondhand.entity.Good;

import java.util.List;

public class SailGoodAdapter extends BaseAdapter {
    private Context context;
    private List<Good> list;
    private final OssUtils ossUtils;

    public SailGoodAdapter(Context context) {
        ossUtils = OssUtils.getInstance(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    public void setData(List<Good> list) {
        // Keeps the caller's list by reference; the notify call that follows makes the ListView
        // re-query count and rows.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Good getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and every field below is set again on each call so nothing
        // carries over from the previous good.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sail_good, null);
        }
        Good good = list.get(position);
        TextView tv_publish_time = ViewHolder.get(convertView, R.id.tv_publish_time);
        ImageView iv_good_img = ViewHolder.get(convertView, R.id.iv_good_img);
        TextView tv_good_descripe = ViewHolder.get(convertView, R.id.tv_good_descripe);
        TextView tv_good_price = ViewHolder.get(convertView, R.id.tv_good_price);
        TextView tv_leave_word_count = ViewHolder.get(convertView, R.id.tv_leave_word_count);
        TextView tv_browse_count = ViewHolder.get(convertView, R.id.tv_browse_count);
        tv_publish_time.setText(good.createAt);
        // imgUrl1 goes through ossUtils.getUrl first; the same placeholder shows while loading and
        // on failure.
        Glide.with(context)
                .load(ossUtils.getUrl(good.imgUrl1))
                .centerCrop()
                .placeholder(R.mipmap.ic_take_placetwo)
                .error(R.mipmap.ic_take_placetwo)
                .dontAnimate()
                .into(iv_good_img);
        tv_good_descripe.setText(good.title);
        tv_good_price.setText(good.price);
        // There is no empty check here, so a null reviewNum or popularity is shown as the text
        // null after the label, for example 留言 null.
        tv_leave_word_count.setText("留言 " + good.reviewNum);
        tv_browse_count.setText("点赞 " + good.popularity);
        return convertView;
    }
}
