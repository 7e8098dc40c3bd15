/*
 * Binds a list of notes to two kinds of list rows: picture notes, whose non-empty image URLs fill
 * a nested RecyclerView grid, and video notes, which load the first video URL into a player.
 * Callers supply the notes through setData, which also triggers a redraw, and may register a
 * listener that receives a note's id. Each row, picture or video, fills an avatar, a name, a
 * description and a popularity count with fallbacks for empty values. Each bind also hides that
 * row's cancel button and gives it a click handler that forwards the note id to the listener if
 * one is set.
 */
package com.belvador.buggy.babyshow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.evrevex.takephoto.MakePicNoteAdapter;
import com.evrevex.takephoto.PhotoInfo;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.ViewHolder;
import com.belvador.buggy.babycar.widget.FullyGridLayoutManager;
import com.belvador.buggy.babyshow.entity.Notes;
import com.belvador.buggy.babyshow.view.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

public class PublisBabyShowAdapter extends BaseAdapter {

    private final SpUtils spUtils;
    private Context context;
    /**
     * Null until setData is called; getCount guards against that, but getItem, getItemViewType and
     * getView assume a non-null list.
     */
    private List<Notes> list;
    /**
     * Optional; while null, cancel clicks are ignored.
     */
    private CancleCollectListener cancleCollectListener;
    public PublisBabyShowAdapter(Context context){
        this.context=context;
        spUtils = SpUtils.getInstance(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is not called before data arrives.
        return list== null ? 0:list.size();
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * on the next redraw.
     */
    public void setData(List<Notes> list) {
        this.list=list;
        notifyDataSetChanged();
    }
    /**
     * These values double as recycle-pool indexes, so they must stay within 0 to
     * getViewTypeCount() - 1.
     */
    public static final int TYPE_PIC = 0;
    public static final int TYPE_VIDEO = 1;
    @Override
    public int getItemViewType(int position) {
        // Only type 1 counts as video; 0, 2 or any other value falls back to the picture layout.
        return list.get(position).type==1 ? TYPE_VIDEO : TYPE_PIC;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of type constants so a recycled convertView always comes from the
        // same layout as the row being bound.
        return 2;
    }

    @Override
    public Notes getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        // Final so the click handlers below capture this row's note.
        final Notes good = list.get(position);
        int type = getItemViewType(position);

        switch (type) {
            case TYPE_PIC:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_notes_collect, null);
                }
                ImageView iv_sail_headimage= ViewHolder.get(convertView,R.id.iv_sail_headimage);
                RecyclerView rvAddphoto= ViewHolder.get(convertView,R.id.rv_addphoto);
                TextView tv_sail_name= ViewHolder.get(convertView,R.id.tv_sail_name);
                TextView tv_good_descripe= ViewHolder.get(convertView,R.id.tv_good_descripe);
                TextView tv_collect_count= ViewHolder.get(convertView,R.id.tv_collect_count);
                Button bt_cancle_collectpic= ViewHolder.get(convertView,R.id.bt_cancle_collectpic);
                // Hidden on every bind of a picture row, including recycled rows.
                bt_cancle_collectpic.setVisibility(View.GONE);
                //本地显示界面照片
                List<PhotoInfo> photoInfoList= new ArrayList<>();
                // Only non-empty URLs are collected, in slot order 1 to 6, so the list holds
                // between zero and six photos.
                if (!TextUtils.isEmpty(good.imgUrl1)) {
                    PhotoInfo photoInfo=new PhotoInfo();
                    photoInfo.setImgUrl(good.imgUrl1);
                    photoInfoList.add(photoInfo);
                }
                if (!TextUtils.isEmpty(good.imgUrl2)) {
                    PhotoInfo photoInfo=new PhotoInfo();
                    photoInfo.setImgUrl(good.imgUrl2);
                    photoInfoList.add(photoInfo);
                }
                if (!TextUtils.isEmpty(good.imgUrl3)) {
                    PhotoInfo photoInfo=new PhotoInfo();
                    photoInfo.setImgUrl(good.imgUrl3);
                    photoInfoList.add(photoInfo);
                }
                if (!TextUtils.isEmpty(good.imgUrl4)) {
                    PhotoInfo photoInfo=new PhotoInfo();
                    photoInfo.setImgUrl(good.imgUrl4);
                    photoInfoList.add(photoInfo);
                }
                if (!TextUtils.isEmpty(good.imgUrl5)) {
                    PhotoInfo photoInfo=new PhotoInfo();
                    photoInfo.setImgUrl(good.imgUrl5);
                    photoInfoList.add(photoInfo);
                }
                if (!TextUtils.isEmpty(good.imgUrl6)) {
                    PhotoInfo photoInfo=new PhotoInfo();
                    photoInfo.setImgUrl(good.imgUrl6);
                    photoInfoList.add(photoInfo);
                }

                //根据照片的个数显示
                FullyGridLayoutManager mLayoutManager;
                // Column choice: 1 photo gives 1 column; 2 or 4 give 2 columns, a 1x2 or 2x2 grid;
                // 0, 3, 5 or 6 give 3 columns, so 5 photos lay out as a row of 3 and a row of 2.
                if(photoInfoList.size()==1){
                    mLayoutManager = new FullyGridLayoutManager(context, 1);
                    rvAddphoto.setLayoutManager(mLayoutManager);
                }else if(photoInfoList.size()==2 || photoInfoList.size()==4){
                    mLayoutManager = new FullyGridLayoutManager(context, 2);
                    rvAddphoto.setLayoutManager(mLayoutManager);
                }else{
                    mLayoutManager = new FullyGridLayoutManager(context, 3);
                    rvAddphoto.setLayoutManager(mLayoutManager);
                }
                // A new adapter is built on each bind, so a recycled row shows only the current
                // note's photos.
                MakePicNoteAdapter mMakePicAdapter = new MakePicNoteAdapter(context, photoInfoList, null, 10000);
                rvAddphoto.setAdapter(mMakePicAdapter);
                // Stops the inner grid from taking part in nested scrolling inside the list row.
                rvAddphoto.setNestedScrollingEnabled(false);

                // Shows the app logo while the avatar loads and if loading fails, then crops it
                // and applies the circle transform.
                Glide.with(context).load(good.headImg)
                        .placeholder(R.mipmap.ic_app_logo)
                        .error(R.mipmap.ic_app_logo)
                        .centerCrop()
                        .transform(new GlideCircleTransform(context))
                        .into(iv_sail_headimage);
                // An empty or null name shows as blank text, and an empty popularity shows as "0".
                tv_sail_name.setText(TextUtils.isEmpty(good.userName) ? "" :good.userName);
                tv_good_descripe.setText(good.signContent);
                tv_collect_count.setText(TextUtils.isEmpty(good.popularity) ? "0" :good.popularity);
                // Reassigned on every bind so the click refers to this row's note id; the listener
                // is read at click time, so it may be registered after rows are bound.
                bt_cancle_collectpic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(cancleCollectListener != null)
                            cancleCollectListener.cancleCollect(good.id);
                    }
                });
                break;

            case TYPE_VIDEO:

                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_notes_videolist, null);
                }
                ImageView iv_headimage= ViewHolder.get(convertView,R.id.iv_headimage);
                JZVideoPlayerStandard videoplayer= ViewHolder.get(convertView,R.id.videoplayer);
                TextView tv_name= ViewHolder.get(convertView,R.id.tv_name);
                TextView tv_descripe= ViewHolder.get(convertView,R.id.tv_descripe);
                TextView tv_count= ViewHolder.get(convertView,R.id.tv_count);
                Button bt_cancle_collect= ViewHolder.get(convertView,R.id.bt_cancle_collect);
                // Hidden on every bind of a video row, as with the picture row's button.
                bt_cancle_collect.setVisibility(View.GONE);
                // Rebinds the player to this note's first video URL on every bind, replacing
                // whatever a recycled row held.
                videoplayer.setUp(good.videoUrl1,0,"");
                Glide.with(context).load(good.headImg)
                        .placeholder(R.mipmap.ic_app_logo)
                        .error(R.mipmap.ic_app_logo)
                        .centerCrop()
                        .transform(new GlideCircleTransform(context))
                        .into(iv_headimage);
                tv_name.setText(TextUtils.isEmpty(good.userName) ? "" :good.userName);
                tv_descripe.setText(good.signContent);
                tv_count.setText(TextUtils.isEmpty(good.popularity) ? "0" :good.popularity);
                bt_cancle_collect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(cancleCollectListener != null)
                            cancleCollectListener.cancleCollect(good.id);
                    }
                });
                break;

        }

        return convertView;
    }

    public interface CancleCollectListener {
        /**
         * Receives the id of the note whose cancel button was clicked.
         */
        void cancleCollect(int noteId);
    }

    /**
     * Passing null stops forwarding cancel clicks.
     */
    public void setCancleCollectListener(CancleCollectListener cancleCollectListener){
        this.cancleCollectListener = cancleCollectListener;
    }

}
