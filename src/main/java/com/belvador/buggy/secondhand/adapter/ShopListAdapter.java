/*
 * Binds a list of Good records to ListView rows for browsing. Each row shows the seller avatar,
 * name and location, the goods title, the price, the first image, popularity and review counts, a
 * badge for new goods and a share area. Empty text fields fall back to fixed defaults. Tapping the
 * share area passes the goods id to the ShareListener set through setShareListener. Rows appear
 * only after setData; until then getCount reports zero.
 */
package com.belvador.buggy.secondhand.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.ViewHolder;
import com.belvador.buggy.babyshow.util.OssUtils;
import com.belvador.buggy.babyshow.view.GlideCircleTransform;
import com.belvador.buggy.secondhand.entity.Good;

import java.util.List;

public class ShopListAdapter extends BaseAdapter {
    private Context context;
    private List<Good> list;
    private final OssUtils ossUtils;
    private final SpUtils spUtils;
    /**
     * Optional; it is checked for null when tapped, so it can be set after rows are bound.
     */
    private ShareListener shareListener;

    public ShopListAdapter(Context context) {
        this.context = context;
        spUtils = SpUtils.getInstance(context);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_list, null);
        }
        // Declared final so the share handler below captures the good for this position.
        final Good good = list.get(position);
        ImageView iv_sail_headimage = ViewHolder.get(convertView, R.id.iv_sail_headimage);
        ImageView iv_isnew = ViewHolder.get(convertView, R.id.iv_isnew);
        ImageView iv_shop_image = ViewHolder.get(convertView, R.id.iv_shop_image);
        TextView tv_sail_name = ViewHolder.get(convertView, R.id.tv_sail_name);
        TextView tv_sail_location = ViewHolder.get(convertView, R.id.tv_sail_location);
        TextView tv_good_descripe = ViewHolder.get(convertView, R.id.tv_good_descripe);
        TextView tv_good_price = ViewHolder.get(convertView, R.id.tv_good_price);
        TextView tv_collect_count = ViewHolder.get(convertView, R.id.tv_collect_count);
        TextView tv_leaveword_count = ViewHolder.get(convertView, R.id.tv_leaveword_count);
        LinearLayout ll_shopList_share = ViewHolder.get(convertView, R.id.ll_shopList_share);
        // The avatar falls back to the app logo while loading and on failure, then is cropped
        // round.
        Glide.with(context)
                .load(good.headImg)
                .placeholder(R.mipmap.ic_app_logo)
                .error(R.mipmap.ic_app_logo)
                .centerCrop()
                .transform(new GlideCircleTransform(context))
                .into(iv_sail_headimage);
        // TextUtils.isEmpty covers both null and empty, and either case is shown as empty text.
        tv_sail_name.setText(TextUtils.isEmpty(good.userName) ? "" : good.userName);
        // The area is appended only when a city is present. City A with area B gives AB with no
        // separator, while an empty city hides the area as well.
        tv_sail_location.setText(TextUtils.isEmpty(good.city) ? "" : good.city + (TextUtils.isEmpty(good.area) ? "" : good.area));
        tv_good_descripe.setText(good.title);
        // An empty or null price shows as ￥0.00; otherwise the price text is shown after the yuan
        // sign unchanged.
        tv_good_price.setText("￥" + (TextUtils.isEmpty(good.price) ? "0.00" : good.price));
        Glide.with(context)
                .load(ossUtils.getUrl(good.imgUrl1))
                .centerCrop()
                .placeholder(R.mipmap.ic_take_place)
                .error(R.mipmap.ic_take_place)
                .dontAnimate()
                .into(iv_shop_image);
        // Missing popularity and review counts both show as 0.
        tv_collect_count.setText(TextUtils.isEmpty(good.popularity) ? "0" : good.popularity);
        tv_leaveword_count.setText(TextUtils.isEmpty(good.reviewNum) ? "0" : good.reviewNum);
        // Only isNew equal to 1 shows the badge. The else branch must hide the badge again because
        // the view may be recycled from a row that showed it.
        if (1 == good.isNew) {
            //是全新宝贝
            iv_isnew.setVisibility(View.VISIBLE);
        } else {
            iv_isnew.setVisibility(View.GONE);
        }
        // The handler is replaced on every bind, so a recycled row shares the good now shown.
        ll_shopList_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != shareListener) {
                    shareListener.share(good.goodsId);
                }
            }
        });
        return convertView;
    }

    public interface ShareListener {
        /**
         * Receives the goodsId of the row whose share area was tapped.
         */
        void share(int goodsId);
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }
}
