/*
 * A RecyclerView adapter over a caller-owned list of picked media. Each item shows as a thumbnail
 * with play and delete marks, followed by a trailing add tile. getItemCount and getItemViewType
 * together decide whether the add tile exists: it sits at index list.size() only while fewer than
 * selectMax items are picked. onBindViewHolder binds both kinds of tile onto the same recycled
 * layout, so it resets click listeners and visibilities on every bind.
 */
package com.belvador.buggy.babycar.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.belvador.buggy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked videos of a publish screen as a grid of cover frames, followed by an add tile while
 * fewer than selectMax are picked. A tap on the add tile calls the listener; a tap on a video's
 * delete mark removes it from the list. (babybaike's GridImageAudioAdapter is the audio copy.)
 */
public class GridImageMyvideoAdapter extends RecyclerView.Adapter<GridImageMyvideoAdapter.ViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_VIDEO = 2;
    private final LayoutInflater mInflater;
    private final onAddPicClickListener mOnAddPicClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Defaults to 9. setSelectMax does not notify the adapter, so a new cap shows only on the next
     * refresh.
     */
    private int selectMax = 9;

    public GridImageMyvideoAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * The list is kept, not copied: a deletion here removes the video from the caller's list too.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three picked items give 4 cells, the last being the add tile. Nine
        // picked items give 9 cells and no add tile.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position list.size() exists only when getItemCount added the add tile, so at the cap no
        // position is TYPE_ADD.
        return position == list.size() ? TYPE_ADD : TYPE_VIDEO;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share one layout; onBindViewHolder tells them apart by type.
        return new ViewHolder(mInflater.inflate(R.layout.gv_filter_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.mImg.setImageResource(R.mipmap.shangchuan);
            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            // INVISIBLE, unlike GONE, keeps the delete mark's space in the layout.
            holder.llDel.setVisibility(View.INVISIBLE);
            holder.ivPlay.setVisibility(View.GONE);
            return;
        }
        LocalMedia media = list.get(position);
        // Shows the compressed file when the media was compressed, and the original path
        // otherwise.
        String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
        // Clears any add-tile listener a recycled holder may still carry, so tapping a video
        // thumbnail does nothing.
        holder.mImg.setOnClickListener(null);
        holder.llDel.setVisibility(View.VISIBLE);
        holder.ivPlay.setVisibility(View.VISIBLE);
        Glide.with(holder.itemView.getContext())
                .load(path)
                .centerCrop()
                .into(holder.mImg);
        holder.llDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured at bind time, because
                // earlier deletions shift the indexes. NO_POSITION means the holder is being
                // removed or rebound.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION) {
                    list.remove(index);
                    // A full refresh also brings back the add tile once a deletion drops the count
                    // below selectMax.
                    notifyDataSetChanged();
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        ImageView ivPlay;
        LinearLayout llDel;

        ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            ivPlay = (ImageView) view.findViewById(R.id.iv_play);
            llDel = (LinearLayout) view.findViewById(R.id.ll_del);
        }
    }
}
