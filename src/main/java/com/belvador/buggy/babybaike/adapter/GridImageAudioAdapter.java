/*
 * Shows picked media items in a grid. While fewer than selectMax items are held, one extra add
 * tile follows them. Tapping the add tile calls onAddPicClickListener. Each media tile has a
 * delete control that removes the item from the shared list and updates the grid. If an
 * OnItemClickListener was set, taps on a media tile pass on its current position. Media tiles show
 * the compressed file when there is one, else the original path, and audio gets a fixed
 * placeholder.
 */
package com.belvador.buggy.babybaike.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.belvador.buggy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 可以选择图片视频的适配器
 */

public class GridImageAudioAdapter extends RecyclerView.Adapter<GridImageAudioAdapter.ViewHolder> {
    /**
     * View type of the add tile; TYPE_PICTURE marks a media tile.
     */
    public final static int TYPE_CAMERA = 1;
    public final static int TYPE_PICTURE = 2;
    private Context context;
    /**
     * Starts empty so getItemCount works before setList replaces it.
     */
    private List<LocalMedia> list = new ArrayList<>();
    private LayoutInflater mInflater;

    private onAddPicClickListener mOnAddPicClickListener;
    protected OnItemClickListener mItemClickListener;
    /**
     * Upper limit on media items. Once the list reaches it, the add tile disappears.
     */
    private int selectMax = 9;

    /**
     * The add listener is called with no null check when the add tile is tapped.
     */
    public GridImageAudioAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        // Keeps the caller's list object, so deletions made here also change the caller's list. It
        // does not refresh the grid, so the caller must trigger that.
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the add tile while the list is below the limit. With selectMax 9,
        // three items give 4 slots and the fourth is the add tile; nine items give 9 slots and no
        // add tile.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Separate view types keep add-tile holders and media holders in separate pools. A
        // visibility change made for one kind is therefore not carried into the other.
        return isShowAddItem(position) ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.gv_filter_image_audio, viewGroup, false);
        final GridImageAudioAdapter.ViewHolder viewHolder = new GridImageAudioAdapter.ViewHolder(view);
        return viewHolder;
    }

    /**
     * 创建ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        LinearLayout ll_del;
        ImageView tv_duration,iv_background;
        LinearLayout ll_shanchuan;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            ll_del = (LinearLayout) view.findViewById(R.id.ll_del);
            tv_duration = (ImageView) view.findViewById(R.id.tv_duration);
            iv_background = (ImageView) view.findViewById(R.id.iv_background);
            ll_shanchuan = (LinearLayout) view.findViewById(R.id.ll_shanchuan);
        }
    }

    private boolean isShowAddItem(int position) {
        // The add tile is the slot just past the last media item.
        return position == list.size();
    }

    /**
     * 设置点击添加图片或者视频按钮的接口
     *
     */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.mipmap.shangchuan);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            // INVISIBLE hides the delete control on the add tile but keeps its space.
            viewHolder.ll_del.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.ll_del.setVisibility(View.VISIBLE);
            // Media tiles hide the add image and show the media in iv_background.
            viewHolder.mImg.setVisibility(View.GONE);
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    viewHolder.ll_del.setVisibility(View.VISIBLE);
                    return true;
                }
            });
            viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // Uses the holder's current position rather than the bound one, because
                    // earlier deletions shift items without rebinding this listener.
                    int index = viewHolder.getAdapterPosition();
                    // 这里有时会返回-1，造成数据下标越界
                    if (index != RecyclerView.NO_POSITION) {
                        list.remove(index);
                        notifyItemRemoved(index);
                        // Rebinds the items that moved up, so their content matches their new
                        // positions.
                        notifyItemRangeChanged(index, list.size());
                        // When the list drops from the limit to one below it, the add tile comes
                        // back at the end. With selectMax 9, deleting one of nine items leaves
                        // eight, and slot 8 is inserted as the add tile.
                        if (list.size() == selectMax - 1) {
                            notifyItemInserted(list.size());
                        }
                    }
                }
            });
            LocalMedia media = list.get(position);

            int mimeType = media.getMimeType();
            String path = "";
            // Uses the compressed file when the picker produced one.
            if (media.isCompressed()) {
                // 压缩过的
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            if (media.isCompressed()) {
                Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                Log.i("压缩地址::", media.getCompressPath());
            }
            Log.i("原图地址::", media.getPath());

            // The duration view shows only when isPictureType returns 2.
            int pictureType = PictureMimeType.isPictureType(media.getPictureType());
            viewHolder.tv_duration.setVisibility(pictureType == 2
                    ? View.VISIBLE : View.GONE);
            if(mimeType == PictureMimeType.ofAudio()){

            }
            // Audio gets a fixed drawable. Other media hide ll_shanchuan and load the chosen path
            // into the background image.
            if(mimeType == PictureMimeType.ofAudio()){
                viewHolder.iv_background.setImageResource(R.drawable.audio_placeholder);
            }else {
                viewHolder.ll_shanchuan.setVisibility(View.GONE);
                Glide.with(viewHolder.itemView.getContext())
                        .load(path)
                        .centerCrop()
                        .into(viewHolder.iv_background);
            }
            //itemView 的点击事件
            if (mItemClickListener != null) {
                // The listener is attached only if one was registered before this bind, so setting
                // it later affects only tiles bound afterwards. The position is read at tap time,
                // so it reflects any deletions.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = viewHolder.getAdapterPosition();
                        mItemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }
        }
    }

    public interface DeleteVideoPhoneListener {
        void deteleVideo();

        void detelePhone(String deletePhonePathName);
    }

    private DeleteVideoPhoneListener mVideoPhotoListener;

    public void deleteVideoListener(DeleteVideoPhoneListener mVideoPhotoListener) {
        this.mVideoPhotoListener = mVideoPhotoListener;
    }

    // 提供set方法
    public void setOnItemClickListener(OnItemClickListener ItemClickListener) {
        this.mItemClickListener = ItemClickListener;
    }

    // 自定义条目点击监听接口
    public interface OnItemClickListener {
        // 条目短点击的监听
        public void onItemClick(int position, View v);
    }
}
