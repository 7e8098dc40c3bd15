/*
 * Fills a list with advertisement rows, each a title and a picture that Glide loads straight from
 * the Ad's image URL. The list is fixed at construction, and no setter replaces it.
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
import com.belvador.buggy.secondhand.entity.Ad;

import java.util.List;

public class HomeAdAdapter extends BaseAdapter {
    private final List<Ad> mAds;
    private Context context;

    public HomeAdAdapter(Context context, List<Ad> ads) {
        this.context = context;
        this.mAds = ads;
    }

    @Override
    public int getCount() {
        // A null list gives no rows.
        return mAds == null ? 0 : mAds.size();
    }

    @Override
    public Ad getItem(int position) {
        return mAds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_ad, null);
        }

        final Ad ad = mAds.get(position);

        TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
        ImageView iv_home_ad = ViewHolder.get(convertView, R.id.iv_home_ad);

        // centerCrop fills the view, trimming edges whose aspect ratio differs.
        Glide.with(context).load(ad.imgUrl)
                .centerCrop()
                .into(iv_home_ad);
        tv_title.setText(ad.title);
        return convertView;
    }
}
