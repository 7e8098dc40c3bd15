/*
 * Shows a list of AllChannelData video entries, each row with a cover, a title and a creation
 * time, and marks one row as playing. setData supplies the rows and setOnclickPosition names the
 * marked row, and each call rebinds the whole list. onBindViewHolder shows a pause icon on the
 * marked row and a play icon on the rest. Row taps pass the position stored in the view's tag to
 * the OnItemClickListener.
 */
package com.belvador.buggy.babybaike.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvador.buggy.R;
import com.belvador.buggy.babybaike.entity.AllChannelData;

import java.util.List;

/**
 * 频道（音频，视频区域）adapter
 */

public class VideoPlayAdapter extends RecyclerView.Adapter<VideoPlayAdapter.ViewHolder> {
    private List<AllChannelData> list;
    private Context context;
    public final static int TYPE_PIC = 0;
    public final static int TYPE_VIDEO = 1;//视频
    private View view;
    private int templateType;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * -1 matches no position, so until setOnclickPosition is called every row shows the play icon.
     */
    private int mPosition = -1;//标记点击位置或者播放的位置
    public VideoPlayAdapter(Context context) {
        this.context = context;
    }

    /**
     * A full refresh redraws both the old and the new marked rows. For example, calling it with 2
     * after 0 turns row 0 back to play and row 2 to pause.
     */
    public void setOnclickPosition(int position) {
        this.mPosition = position;
        notifyDataSetChanged();
    }

    public void setData(List<AllChannelData> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_music_video, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClickListener != null){
                    //注意这里使用getTag方法获取position
                    mOnItemClickListener.onItemClick(view,(int)view.getTag());
                }
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Both branches set the icon, so a recycled holder never keeps a pause icon from its
        // previous row.
        if (mPosition ==position) {
            holder.iv_bofang.setImageResource(R.mipmap.ic_pause);
        } else {
            holder.iv_bofang.setImageResource(R.mipmap.ic_bofang);
        }
        AllChannelData bean = list.get(position);
            Glide.with(context).load(bean.videoCoverUrl).centerCrop().error(R.mipmap.ic_take_placethree).placeholder(R.mipmap.ic_take_placethree).dontAnimate().into(holder.iv_fengmian);
            holder.tv_music_name.setText(bean.productName);
            holder.tv_music_writer.setText(bean.createAt);

        // Read back by the click handler from onCreateViewHolder. It is rewritten on every bind,
        // so recycled rows report their new position.
        holder.itemView.setTag(position);
    }

    // 创建一个回调接口
    public interface OnItemClickListener {
        void onItemClick(View view,int position);
    }

    public void setOnItemClickListener(VideoPlayAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type for all rows, because every row uses the same layout.
        return TYPE_PIC;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_fengmian;
        TextView tv_music_name,tv_music_writer;
        ImageView  iv_bofang;

        public ViewHolder(View view) {
            super(view);
            iv_fengmian = (ImageView) view.findViewById(R.id.iv_fengmian);
            iv_bofang = (ImageView) view.findViewById(R.id.iv_bofang);
            tv_music_name = (TextView) view.findViewById(R.id.tv_music_name);
            tv_music_writer = (TextView) view.findViewById(R.id.tv_music_writer);
        }


    }
}
