/*
 * Binds a fixed list of goods, given at construction, into home-grid cells that show the product
 * picture, the seller avatar, the location and the price. The product image key is turned into a
 * URL by the shared OssUtils, while the seller avatar URL is loaded directly and cropped to a
 * circle. HomeVpAdater creates one instance for each page's sublist.
 */
package com.belvador.buggy.secondhand.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.belvador.buggy.babyshow.view.GlideCircleTransform;
import com.belvador.buggy.secondhand.entity.Good;

import java.util.List;

public class GvHomeGoodsAdapter extends BaseAdapter {
    private final List<Good> goods;
    private Context context;
    private final OssUtils ossUtils;

    public GvHomeGoodsAdapter(Context context, List<Good> goods) {
        ossUtils = OssUtils.getInstance(context);
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Good getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_home_goods, null);
        }

        final Good good = goods.get(position);

        ImageView iv_shop_image = ViewHolder.get(convertView, R.id.iv_shop_image);
        ImageView iv_sail_headimage = ViewHolder.get(convertView, R.id.iv_sail_headimage);
        TextView tv_sail_location = ViewHolder.get(convertView, R.id.tv_sail_location);
        TextView tv_good_descripe = ViewHolder.get(convertView, R.id.tv_good_descripe);
        TextView tv_good_price = ViewHolder.get(convertView, R.id.tv_good_price);

        // Product pictures use their own placeholder, different from the avatar's logo fallback.
        Glide.with(context).load(ossUtils.getUrl(good.imgUrl1))
                .centerCrop()
                .placeholder(R.mipmap.ic_take_placetwo)
                .error(R.mipmap.ic_take_placetwo)
                .dontAnimate()
                .into(iv_shop_image);
        Glide.with(context).load(good.headImg)
                .placeholder(R.mipmap.ic_app_logo)
                .error(R.mipmap.ic_app_logo)
                .centerCrop()
                .transform(new GlideCircleTransform(context))
                .into(iv_sail_headimage);

        // The location is the city followed by the area, but an empty city hides the area as well.
        // For example, city set with an empty area shows only the city, and an empty city with an
        // area set shows nothing.
        tv_sail_location.setText(TextUtils.isEmpty(good.city) ? "" : (good.city + (TextUtils.isEmpty(good.area) ? "" : good.area)));
        tv_good_descripe.setText(good.title);
        // The price is prefixed with the fullwidth yen/yuan sign; a null or empty price shows as
        // 0.00.
        tv_good_price.setText("\uffe5" + ((TextUtils.isEmpty(good.price)) ? "0.00" : good.price));

        return convertView;
    }
}
