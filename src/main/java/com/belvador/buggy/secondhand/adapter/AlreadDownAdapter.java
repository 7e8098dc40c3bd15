/*
 * Fills a ListView with a user's taken-down goods. setData swaps in a list and triggers a redraw,
 * and getView binds each Good's image, title, price and counts into a recycled row. The image key
 * goes through the shared OssUtils instance to build a URL for Glide. The row buttons only pass
 * the good's id to the registered MyPublishListener, so the owning screen carries out delete and
 * relist.
 */
package com.belvador.buggy.secondhand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.util.ViewHolder;
import com.belvador.buggy.babyshow.util.OssUtils;
import com.belvador.buggy.secondhand.entity.Good;
import com.belvador.buggy.secondhand.view.RoundImageView;

import java.util.List;

public class AlreadDownAdapter extends BaseAdapter {
    private List<Good> list;
    private Context context;
    /**
     * Obtained once in the constructor and reused for every row to turn stored image keys into
     * URLs.
     */
    private final OssUtils ossUtils;

    public AlreadDownAdapter(Context context) {
        ossUtils = OssUtils.getInstance(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list, before the first setData, counts as zero rows.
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
        // Recycled rows skip inflation, so every field below is set on each bind; otherwise a row
        // would show the previous good's data.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_alreaddown, null);
        }
        final Good good = list.get(position);
        TextView tv_publish_time = ViewHolder.get(convertView, R.id.tv_publish_time);

        // 商品图片
        RoundImageView iv_good_img = ViewHolder.get(convertView, R.id.iv_good_img);

        // 商品描述 价格
        TextView tv_good_descripe = ViewHolder.get(convertView, R.id.tv_good_descripe);
        TextView tv_good_price = ViewHolder.get(convertView, R.id.tv_good_price);

        // 留言数 点赞数
        TextView tv_leave_word_count = ViewHolder.get(convertView, R.id.tv_leave_word_count);
        TextView tv_browse_count = ViewHolder.get(convertView, R.id.tv_browse_count);

        // 删除 重新上架
        Button bt_cancle_good = ViewHolder.get(convertView, R.id.bt_cancle_good);
        Button bt_upper_frame = ViewHolder.get(convertView, R.id.bt_upper_frame);

        // The placeholder and error image are the same, so a failed picture looks like one still
        // loading; dontAnimate stops a fade on reused rows.
        Glide.with(context).load(ossUtils.getUrl(good.imgUrl1))
                .centerCrop()
                .placeholder(R.mipmap.ic_take_place)
                .error(R.mipmap.ic_take_place)
                .dontAnimate()
                .into(iv_good_img);

        tv_good_descripe.setText(good.title);
        tv_good_price.setText(good.price);

        // The counts are appended after a label, e.g. reviewNum 3 shows the label followed by 3.
        tv_leave_word_count.setText("留言 " + good.reviewNum);
        tv_browse_count.setText("点赞 " + good.popularity);

        int status = good.status;

        // Status 0 means the user took the good down. The relist button and reason text are shown
        // only for that case and cleared otherwise.
        if (status == 0) {
            bt_upper_frame.setVisibility(View.VISIBLE);
            bt_upper_frame.setText("重新上架");
            tv_publish_time.setText("下架原因：主动下架");
        } else {
            bt_upper_frame.setVisibility(View.GONE);
            tv_publish_time.setText("");
        }

        // Listeners are replaced on each bind and capture this row's good, so a recycled row
        // reports the id it now shows.
        bt_cancle_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myPublishListener != null) {
                    myPublishListener.deleteGood(good.goodsId);
                }
            }
        });

        bt_upper_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myPublishListener != null) {
                    // Relisting always requests status 1 for the good.
                    myPublishListener.upperFrameGood(good.goodsId, 1);
                }
            }
        });

        return convertView;
    }

    /**
     * Null until setmyPublishListener is called; the null checks ignore clicks before that.
     */
    private MyPublishListener myPublishListener;

    public interface MyPublishListener {
        void deleteGood(int id);

        void upperFrameGood(int id, int status);
    }

    public void setmyPublishListener(MyPublishListener myPublishListener) {
        this.myPublishListener = myPublishListener;
    }
}
