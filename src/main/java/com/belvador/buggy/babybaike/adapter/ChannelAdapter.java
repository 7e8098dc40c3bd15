/*
 * Shows a list of AllChannelData rows in one of several card layouts, picked by a single template
 * number shared by all rows. Templates 0, 1 and 4 are cover-and-title rows, 2 is a note with a
 * picture grid, 3 is a note with one cover, 5 is a text block and 6 is a note with an embedded
 * video player. setTemType sets the template and setData sets the rows, and each call refreshes
 * the whole list. onCreateViewHolder inflates the current template's layout and adds one click
 * handler per row. onBindViewHolder fills only that layout's views and stores the row position as
 * the view's tag, which the click handler reads back and passes to the OnItemClickListener.
 */
package com.belvador.buggy.babybaike.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.evrevex.takephoto.MakePicNoteAdapter;
import com.evrevex.takephoto.PhotoInfo;
import com.belvador.buggy.R;
import com.belvador.buggy.babybaike.entity.AllChannelData;
import com.belvador.buggy.babycar.widget.AlignTextView;
import com.belvador.buggy.babycar.widget.FullyGridLayoutManager;
import com.belvador.buggy.babyshow.view.GlideCircleTransform;
import com.belvador.buggy.secondhand.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道（音频，视频区域）adapter
 */

public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {
    /**
     * The row layout is picked from templateType. getItemViewType returns templateType, so holders
     * are pooled per template.
     */
    private List<AllChannelData> list;
    /**
     * Set by the constructor; used for every inflate and Glide request.
     */
    private Context context;
    public final static int TYPE_PIC = 0;
    public final static int TYPE_VIDEO = 1;//视频
    /**
     * Holds the row view from the latest onCreateViewHolder call. Each new row overwrites it, so
     * it has meaning only inside that call.
     */
    private View view;
    /**
     * Template number shared by every row. It picks the layout at create time, the fields filled
     * at bind time and the view type. It is 0, the audio row, until setTemType is called.
     */
    private int templateType;
    /**
     * Stays null until setOnItemClickListener is called; while it is null, row taps do nothing.
     */
    private ChannelAdapter.OnItemClickListener mOnItemClickListener = null;

    /**
     * Call before setData. A holder keeps the layout it was inflated with. Because the view type
     * follows the template, a template switch never rebinds a holder inflated for another template.
     */
    public void setTemType(int templateType) {
        this.templateType = templateType;
        notifyDataSetChanged();
    }

    public ChannelAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AllChannelData> data) {
        // Keeps the given list itself rather than a copy, so later edits to it show at the next
        // refresh. Passing null makes getItemCount report 0.
        this.list = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Templates 1 and 4 inflate the same layout and differ only in the placeholder image used
        // at bind time.
        if (templateType == 0) {
            Log.i("templateType111111", templateType + "");
            view = LayoutInflater.from(context).inflate(R.layout.item_audio, null);
        } else if (templateType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.item_music_video, null);
        } else if (templateType == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.item_notes_piclist, null);
        } else if (templateType == 5) {
            view = LayoutInflater.from(context).inflate(R.layout.item_all_text, null);
        } else if (templateType == 6) {
            view = LayoutInflater.from(context).inflate(R.layout.item_notes_videolist, null);
        } else if (templateType == 3) {
            view = LayoutInflater.from(context).inflate(R.layout.item_baike_note_heng, null);
        }
        else if (templateType == 4) {
            view = LayoutInflater.from(context).inflate(R.layout.item_music_video, null);
        }

        // One handler per inflated row, made once here and not on each bind. The position comes
        // from the tag that onBindViewHolder writes, so it follows whichever row the holder was
        // last bound to.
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
        // Each branch touches only the views in the current template's layout. The other
        // ViewHolder fields may be null, because findViewById returns null for ids the layout
        // lacks.
        AllChannelData bean = list.get(position);
        if (templateType == 0) {
            Glide.with(context).load(bean.audioCoverUrl).centerCrop().error(R.mipmap.ic_music).placeholder(R.mipmap.ic_music).dontAnimate().into(holder.iv_fengmian);
            holder.tv_music_name.setText(bean.productName);
            // Shows a one-based number: the row at position 0 reads 1 and position 4 reads 5.
            holder.tv_music_num.setText("" + (position+1));
        } else if (templateType == 1) {
            Glide.with(context).load(bean.videoCoverUrl).centerCrop().error(R.mipmap.ic_take_placethree).placeholder(R.mipmap.ic_take_placethree).dontAnimate().into(holder.iv_fengmian);
            holder.tv_music_name.setText(bean.productName);
            holder.tv_music_writer.setText(bean.createAt);
        }else if(templateType == 4){
            Glide.with(context).load(bean.videoCoverUrl).centerCrop().error(R.mipmap.ic_take_placetwo).placeholder(R.mipmap.ic_take_placetwo).dontAnimate().into(holder.iv_fengmian);
            holder.tv_music_name.setText(bean.productName);
            holder.tv_music_writer.setText(bean.createAt);
        } else if (templateType == 2) {
            holder.ll_shopList_share.setVisibility(View.GONE);
            holder.rl_bottom_pic.setVisibility(View.GONE);
            Glide.with(context).load(bean.headImg)
                    .placeholder(R.mipmap.ic_app_logo).error(R.mipmap.ic_app_logo).centerCrop()
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(context)}).into(holder.iv_sail_headimage);
            // A null or empty nickname shows as blank text.
            holder.tv_sail_name.setText(TextUtils.isEmpty(bean.nickName) ? "" : bean.nickName);
            // The else branch makes the description visible again, so a recycled holder that hid
            // it for an empty note shows text for the next one.
            if (TextUtils.isEmpty(bean.context)) {
                holder.tv_good_descripe.setVisibility(View.GONE);
            } else {
                holder.tv_good_descripe.setVisibility(View.VISIBLE);
                holder.tv_good_descripe.setText(bean.context);
            }
            // Collects up to six image URLs in order and skips null or empty slots, so gaps leave
            // no blank tiles. For example, if only image1, image3 and image6 are set, the list
            // holds three entries.
            List<PhotoInfo> allPhotoList = new ArrayList<>();
            if (!TextUtils.isEmpty(bean.image1)) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setImgUrl(bean.image1);
                allPhotoList.add(photoInfo);
            }
            if (!TextUtils.isEmpty(bean.image2)) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setImgUrl(bean.image2);
                allPhotoList.add(photoInfo);
            }
            if (!TextUtils.isEmpty(bean.image3)) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setImgUrl(bean.image3);
                allPhotoList.add(photoInfo);
            }
            if (!TextUtils.isEmpty(bean.image4)) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setImgUrl(bean.image4);
                allPhotoList.add(photoInfo);
            }
            if (!TextUtils.isEmpty(bean.image5)) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setImgUrl(bean.image5);
                allPhotoList.add(photoInfo);
            }
            if (!TextUtils.isEmpty(bean.image6)) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setImgUrl(bean.image6);
                allPhotoList.add(photoInfo);
            }
            // The column count follows the picture count. One picture gets 1 column. Two or four
            // pictures get 2 columns, giving one row or a 2-by-2 block. Any other count, including
            // 0, 3, 5 and 6, gets 3.
            FullyGridLayoutManager mLayoutManager = null;
            if (allPhotoList.size() == 1) {
                mLayoutManager = new FullyGridLayoutManager(context, 1);
                holder.rv_addphoto.setLayoutManager(mLayoutManager);
            } else if (allPhotoList.size() == 2 || allPhotoList.size() == 4) {
                mLayoutManager = new FullyGridLayoutManager(context, 2);
                holder.rv_addphoto.setLayoutManager(mLayoutManager);
            } else {
                mLayoutManager = new FullyGridLayoutManager(context, 3);
                holder.rv_addphoto.setLayoutManager(mLayoutManager);
            }
            // A new inner adapter is built on every bind, so a recycled holder never shows the
            // previous note's pictures. Its max count is then set to the exact number of pictures.
            MakePicNoteAdapter photoAdapter = new MakePicNoteAdapter(context, allPhotoList, null, 10000);
            holder.rv_addphoto.setAdapter(photoAdapter);
            photoAdapter.setMaxCount(allPhotoList.size());
            // Turns off nested scrolling for the inner grid, so scroll gestures go to the outer
            // list.
            holder.rv_addphoto.setNestedScrollingEnabled(false);
            // The + "" makes praisePoint a string before it reaches setText.
            holder.tv_collect_count.setText(bean.praisePoint + "");
        } else if(templateType == 5){
            holder.tv_text_title.setText(bean.productName);
            holder.tv_text_content.setText(bean.context);
        } else  if(templateType == 6){
            holder.ll_noteList_share.setVisibility(View.GONE);
            holder.rl_bottom.setVisibility(View.GONE);
            // Gives the player the clip URL. The cover goes separately into the player's own
            // thumbnail view.
            holder.videoplayer.setUp(bean.videoUrl, 0, "");
            Glide.with(context).load(bean.videoCoverUrl)
                    .centerCrop().into(holder.videoplayer.thumbImageView);
            Glide.with(context).load(bean.headImg)
                    .placeholder(R.mipmap.ic_app_logo).error(R.mipmap.ic_app_logo).centerCrop()
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(context)}).into(holder.iv_headimage);
            holder.tv_name.setText(TextUtils.isEmpty(bean.nickName) ? "" : bean.nickName);
        } else if(templateType == 3){
            // The note card uses only the first image as its cover.
            Glide.with(context).load(bean.image1).centerCrop().error(R.mipmap.ic_take_placetwo).placeholder(R.mipmap.ic_take_placetwo).dontAnimate().into(holder.iv_note_pic);
            holder.tv_note_title.setText(bean.productName);
        }
        // Written on every bind, after the fields are filled. The click handler from
        // onCreateViewHolder reads this tag, so without it a recycled row would report its old
        // position.
        holder.itemView.setTag(position);
    }

    // 创建一个回调接口
    public interface OnItemClickListener {
        void onItemClick(View view,int position);
    }

    /**
     * Can be set before or after rows exist, because the row handlers read the field at click
     * time.
     */
    public void setOnItemClickListener(ChannelAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @Override
    public int getItemCount() {
        // A list that was never set, or was set to null, gives an empty view.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ignores position, so after setTemType every row switches type at once.
        return templateType;
    }

    /**
     * Looks up the views of every template in one place. Only the views in the inflated layout are
     * found, and onBindViewHolder reads only those for the active template.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_fengmian;
        TextView tv_music_name, tv_music_num;
        TextView tv_music_writer,tv_note_title;
        ImageView iv_sail_headimage,iv_headimage;
        ImageView iv_collet_pic, iv_praise_pic,iv_collet_video, iv_praise_video;
        RecyclerView rv_addphoto;
        TextView tv_sail_name, tv_good_descripe, tv_collect_count, tv_look_count,tv_play_count;
        LinearLayout ll_collect_pic, ll_shopList_share, ll_report, ll_praise,ll_noteList_share,ll_report_video,ll_praise_video,ll_collect_video;
        JZVideoPlayerStandard videoplayer;
        TextView tv_name,tv_descripe,tv_count;
        RoundImageView iv_note_pic;
        TextView tv_text_title;
        AlignTextView tv_text_content;
        RelativeLayout rl_bottom_pic,rl_bottom;

        public ViewHolder(View view) {
            super(view);
            // Cover rows: the cover and title serve templates 0, 1 and 4, the number serves
            // template 0 and the writer line serves templates 1 and 4.
            iv_fengmian = (ImageView) view.findViewById(R.id.iv_fengmian);
            tv_music_name = (TextView) view.findViewById(R.id.tv_music_name);
            tv_music_num = (TextView) view.findViewById(R.id.tv_music_num);
            tv_music_writer = (TextView) view.findViewById(R.id.tv_music_writer);

            // Picture-grid note views, used by template 2.
            iv_sail_headimage = (ImageView) view.findViewById(R.id.iv_sail_headimage);
            iv_collet_pic = (ImageView) view.findViewById(R.id.iv_collet_pic);
            iv_praise_pic = (ImageView) view.findViewById(R.id.iv_praise_pic);
            rv_addphoto = (RecyclerView) view.findViewById(R.id.rv_addphoto);
            tv_sail_name = (TextView) view.findViewById(R.id.tv_sail_name);
            tv_good_descripe = (TextView) view.findViewById(R.id.tv_good_descripe);
            tv_collect_count = (TextView) view.findViewById(R.id.tv_collect_count);
            tv_look_count = (TextView) view.findViewById(R.id.tv_look_count);
            ll_shopList_share = (LinearLayout) view.findViewById(R.id.ll_shopList_share);
            ll_report = (LinearLayout) view.findViewById(R.id.ll_report);
            ll_praise = (LinearLayout) view.findViewById(R.id.ll_praise);
            ll_collect_pic = (LinearLayout) view.findViewById(R.id.ll_collect_pic);

            // Video note views, used by template 6.
            iv_headimage = (ImageView) view.findViewById(R.id.iv_headimage);
            iv_collet_video = (ImageView) view.findViewById(R.id.iv_collet_video);
            iv_praise_video = (ImageView) view.findViewById(R.id.iv_praise_video);
            videoplayer = (JZVideoPlayerStandard) view.findViewById(R.id.videoplayer);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_play_count = (TextView) view.findViewById(R.id.tv_play_count);
            tv_descripe = (TextView) view.findViewById(R.id.tv_descripe);
            tv_count = (TextView) view.findViewById(R.id.tv_count);
            ll_noteList_share = (LinearLayout) view.findViewById(R.id.ll_noteList_share);
            ll_report_video = (LinearLayout) view.findViewById(R.id.ll_report_video);
            ll_praise_video = (LinearLayout) view.findViewById(R.id.ll_praise_video);
            ll_collect_video = (LinearLayout) view.findViewById(R.id.ll_collect_video);

            // Cover note views, used by template 3.
            tv_note_title = (TextView) view.findViewById(R.id.tv_note_title);
            iv_note_pic = (RoundImageView) view.findViewById(R.id.iv_note_pic);

            // Text block views, used by template 5.
            tv_text_title = (TextView) view.findViewById(R.id.tv_text_title);
            tv_text_content = (AlignTextView) view.findViewById(R.id.tv_text_content);

            // Bottom bars that templates 2 and 6 hide.
            rl_bottom_pic = (RelativeLayout) view.findViewById(R.id.rl_bottom_pic);
            rl_bottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
        }


    }
}
