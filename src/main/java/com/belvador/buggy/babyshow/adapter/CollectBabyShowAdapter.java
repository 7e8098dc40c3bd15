/*
 * Binds a list of Notes into list rows of two kinds: picture notes, shown as a grid of up to six
 * images, and video notes, shown in an embedded player. getView picks the layout from each note's
 * type, fills in the author, text, counts and icon states, and attaches click handlers. Praise and
 * collect clicks first require a stored user id, otherwise they open LoginActivity. When logged in
 * they flip the note's own fields, redraw the list at once, and only then report the change
 * through the registered ShareListener. A caller must call setData, and setShareListener for the
 * action rows to do anything.
 */
package com.belvador.buggy.babyshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.evrevex.takephoto.MakePicNoteAdapter;
import com.evrevex.takephoto.PhotoInfo;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.ViewHolder;
import com.belvador.buggy.babycar.widget.FullyGridLayoutManager;
import com.belvador.buggy.babyshow.activity.show.ReportAvtivity;
import com.belvador.buggy.babyshow.entity.Notes;
import com.belvador.buggy.babyshow.util.OssUtils;
import com.belvador.buggy.babyshow.util.Utils;
import com.belvador.buggy.babyshow.view.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

public class CollectBabyShowAdapter extends BaseAdapter {

    /**
     * Stays null until setData is called; getCount treats null as an empty list. The other
     * list-reading methods assume a non-null list and are only reached for positions below that
     * count.
     */
    private List<Notes> list;
    private Context context;
    private final OssUtils ossUtils;
    private final SpUtils spUtils;

    /**
     * These two values are also the ListView view-type ids, so they must stay inside
     * 0..getViewTypeCount()-1.
     */
    public static final int TYPE_PIC = 0;
    public static final int TYPE_VIDEO = 1;
    private ShareListener shareListener;


    public CollectBabyShowAdapter(Context context) {
        this.context = context;
        ossUtils = OssUtils.getInstance(context);
        spUtils = SpUtils.getInstance(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Keeps the caller's list by reference, not a copy. The click handlers later write isPopu,
     * isColl and popularity straight into those same Notes objects.
     */
    public void setData(List<Notes> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        // Only type 1 counts as video; every other value, including unexpected ones, falls back to
        // the picture layout.
        return (list.get(position).type == 1) ? TYPE_VIDEO : TYPE_PIC;
    }


    @Override
    public int getViewTypeCount() {
        // Must match the two layouts returned by getItemViewType. ListView then only hands back a
        // convertView inflated for the same type, which each case below relies on when it reuses
        // convertView without checking its layout.
        return 2;
    }

    @Override
    public Notes getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // good, isColl and isPopu are captured as final values for the click handlers made in this
        // call. A click decides its direction from this snapshot, flips the field, and calls
        // notifyDataSetChanged, which re-runs getView so the next handler sees the new value.
        final Notes good = list.get(position);

        final int isColl = good.isColl;

        final int isPopu = good.isPopu;

        switch (getItemViewType(position)) {

            case TYPE_PIC:

                // An existing convertView is reused as is; every field and listener below is set
                // again on each call so a recycled row shows none of the previous note's state.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_notes_piclist, null);
                }

                ImageView iv_sail_headimage = ViewHolder.get(convertView, R.id.iv_sail_headimage);
                ImageView iv_collet_pic = ViewHolder.get(convertView, R.id.iv_collet_pic);
                ImageView iv_praise_pic = ViewHolder.get(convertView, R.id.iv_praise_pic);
                RecyclerView rvAddphoto = ViewHolder.get(convertView, R.id.rv_addphoto);
                TextView tv_sail_name = ViewHolder.get(convertView, R.id.tv_sail_name);
                TextView tv_good_descripe = ViewHolder.get(convertView, R.id.tv_good_descripe);

                TextView tv_collect_count = ViewHolder.get(convertView, R.id.tv_collect_count);
                TextView tv_pic_time = ViewHolder.get(convertView, R.id.tv_pic_time);
                LinearLayout ll_shopList_share = ViewHolder.get(convertView, R.id.ll_shopList_share);
                LinearLayout ll_report = ViewHolder.get(convertView, R.id.ll_report);
                LinearLayout ll_praise = ViewHolder.get(convertView, R.id.ll_praise);
                LinearLayout ll_collect_pic = ViewHolder.get(convertView, R.id.ll_collect_pic);

                TextView tv_look_count = ViewHolder.get(convertView, R.id.tv_look_count);

                // Notes with an empty signContent show a figure computed by Utils.getViewCount
                // from createAt, step, day and view_count. Notes with signContent show the stored
                // viewCount unchanged.
                if (TextUtils.isEmpty(good.signContent)) {
                    tv_look_count.setText("浏览次数：" + Utils.getViewCount(good.createAt, good.step, good.day, good.view_count));
                } else {
                    tv_look_count.setText("浏览次数：" + good.viewCount);
                }


                // Collects the non-empty image slots in order, imgUrl1 through imgUrl6, skipping
                // gaps, so the grid never holds empty cells. With imgUrl1 and imgUrl3 set, the
                // list holds two images.
                List<PhotoInfo> photoInfoList = new ArrayList<>();
                if (!TextUtils.isEmpty(good.imgUrl1)) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setImgUrl(ossUtils.getUrl(good.imgUrl1));
                    photoInfoList.add(photoInfo);
                }
                if (!TextUtils.isEmpty(good.imgUrl2)) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setImgUrl(ossUtils.getUrl(good.imgUrl2));
                    photoInfoList.add(photoInfo);
                }
                if (!TextUtils.isEmpty(good.imgUrl3)) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setImgUrl(ossUtils.getUrl(good.imgUrl3));
                    photoInfoList.add(photoInfo);
                }
                if (!TextUtils.isEmpty(good.imgUrl4)) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setImgUrl(ossUtils.getUrl(good.imgUrl4));
                    photoInfoList.add(photoInfo);
                }
                if (!TextUtils.isEmpty(good.imgUrl5)) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setImgUrl(ossUtils.getUrl(good.imgUrl5));
                    photoInfoList.add(photoInfo);
                }
                if (!TextUtils.isEmpty(good.imgUrl6)) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setImgUrl(ossUtils.getUrl(good.imgUrl6));
                    photoInfoList.add(photoInfo);
                }

                //按图片数设置列数
                if (photoInfoList.size() == 1) {
                    // Column choice by image count: 1 gives a single column; 2 or 4 give two
                    // columns, so 4 forms a 2x2 square; 0, 3, 5 and 6 give three columns.
                    FullyGridLayoutManager mLayoutManager = new FullyGridLayoutManager(context, 1);
                    rvAddphoto.setLayoutManager(mLayoutManager);
                } else if (photoInfoList.size() == 2 || photoInfoList.size() == 4) {
                    FullyGridLayoutManager mLayoutManager = new FullyGridLayoutManager(context, 2);
                    rvAddphoto.setLayoutManager(mLayoutManager);
                } else {
                    FullyGridLayoutManager mLayoutManager = new FullyGridLayoutManager(context, 3);
                    rvAddphoto.setLayoutManager(mLayoutManager);
                }
                // A new adapter is built on every bind so a recycled grid never shows the previous
                // note's photos.
                MakePicNoteAdapter mMakePicAdapter = new MakePicNoteAdapter(context, photoInfoList, null, 10000);
                rvAddphoto.setAdapter(mMakePicAdapter);
                //最多显示的图片数
                mMakePicAdapter.setMaxCount(photoInfoList.size());
                //禁止自滑
                rvAddphoto.setNestedScrollingEnabled(false);


                // Icons follow the snapshot flags: 0 means not collected or not praised, and any
                // other value shows the highlighted icon.
                if (isColl == 0) {//未收藏
                    iv_collet_pic.setImageResource(R.mipmap.ic_collect);
                } else {
                    iv_collet_pic.setImageResource(R.mipmap.ic_collect_yellow);
                }
                if (isPopu == 0) {//是否点赞
                    iv_praise_pic.setImageResource(R.mipmap.ic_prise);
                } else {
                    iv_praise_pic.setImageResource(R.mipmap.ic_praise_checked);
                }

                //隐藏举报
                ll_report.setVisibility(View.GONE);

                // An empty description hides the text view completely. Visibility is set in both
                // branches because a recycled row may still carry the previous note's setting.
                if (TextUtils.isEmpty((good.context))) {
                    tv_good_descripe.setVisibility(View.GONE);
                } else {
                    tv_good_descripe.setVisibility(View.VISIBLE);
                    tv_good_descripe.setText(good.context);
                }

                tv_pic_time.setText(good.createAt);

                // The avatar is cropped into a circle, and the app logo is shown if the load
                // fails.
                Glide.with(context).load(good.headImg).error(R.mipmap.ic_apk_logo).centerCrop().transform(new GlideCircleTransform(context)).into(iv_sail_headimage);

                tv_sail_name.setText(TextUtils.isEmpty(good.userName) ? "" : good.userName);

                // Without signContent, the count combines the Utils.getViewCount result, here
                // using praiseVideoStep, with the parsed popularity, which counts as 0 when empty.
                // With signContent, the raw popularity string is shown. A popularity that is not a
                // number makes Integer.valueOf throw.
                if (TextUtils.isEmpty(good.signContent)) {
                    tv_collect_count.setText(Utils.getViewCount(good.createAt, good.praiseVideoStep, good.day, good.view_count)
                            + (TextUtils.isEmpty(good.popularity) ? 0 : Integer.valueOf(good.popularity)) + "");
                } else {
                    tv_collect_count.setText(good.popularity);
                }

                //点赞
                ll_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty stored user id means no one is logged in. The login screen
                        // opens with isLogin set to true, and the note is left unchanged.
                        if (TextUtils.isEmpty(spUtils.getUserId())) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("isLogin", true);
                            context.startActivity(intent);
                        } else {
                            // Without a listener the click does nothing at all, not even the local
                            // toggle, so the screen never shows a change the server was not told
                            // about.
                            if (shareListener != null) {
                                // Example: popularity "5" and isPopu 0. The click sets isPopu to 1
                                // and popularity to "6", redraws, then calls praise(id). A second
                                // click after the redraw takes the other branch and sets
                                // popularity back to "5". An empty popularity turns into "1" or
                                // "-1".
                                if (isPopu == 0) {//如果没有点赞，添加点赞，数量递增
                                    good.isPopu = 1;
                                    Integer prises = TextUtils.isEmpty(good.popularity) ? 0 : Integer.valueOf(good.popularity);
                                    good.popularity = "" + (prises + 1);
                                    notifyDataSetChanged();
                                    shareListener.praise(good.id);
                                } else {//如果已点赞，取消点赞
                                    good.isPopu = 0;
                                    Integer prises = TextUtils.isEmpty(good.popularity) ? 0 : Integer.valueOf(good.popularity);
                                    good.popularity = "" + (prises - 1);
                                    notifyDataSetChanged();
                                    shareListener.canclePraise(good.id);
                                }
                            }
                        }
                    }
                });
                //收藏
                ll_collect_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same login check as the praise handler. Collecting changes only isColl;
                        // no count is adjusted.
                        if (TextUtils.isEmpty(spUtils.getUserId())) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("isLogin", true);
                            context.startActivity(intent);
                        } else {
                            if (shareListener != null) {
                                // The local flag is flipped and the list redrawn before the
                                // listener is told. Whatever handles collect or cancleCollect sees
                                // the new state already applied on screen.
                                if (isColl == 0) {//如果没有收藏
                                    good.isColl = 1;
                                    notifyDataSetChanged();
                                    shareListener.collect(good.id);
                                } else {//如果收藏
                                    good.isColl = 0;
                                    notifyDataSetChanged();
                                    shareListener.cancleCollect(good.id);
                                }
                            }
                        }
                    }
                });
                //分享
                ll_shopList_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sharing does not check for a logged-in user, unlike praise and collect;
                        // it only needs a listener.
                        if (shareListener != null) {
                            shareListener.share(good.id);
                        }
                    }
                });
                //举报 
                ll_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the note author's userId under the key "beUserId" to the report
                        // screen.
                        Intent intent = new Intent(context, ReportAvtivity.class);
                        intent.putExtra("beUserId", good.userId);
                        context.startActivity(intent);
                    }
                });


                break;
            case TYPE_VIDEO:

                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_notes_videolist, null);
                }

                ImageView iv_headimage = ViewHolder.get(convertView, R.id.iv_headimage);
                ImageView iv_collet_video = ViewHolder.get(convertView, R.id.iv_collet_video);
                ImageView iv_praise_video = ViewHolder.get(convertView, R.id.iv_praise_video);
                JZVideoPlayerStandard videoplayer = ViewHolder.get(convertView, R.id.videoplayer);
                TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
                TextView tv_video_time = ViewHolder.get(convertView, R.id.tv_video_time);
                TextView tv_descripe = ViewHolder.get(convertView, R.id.tv_descripe);
                TextView tv_count = ViewHolder.get(convertView, R.id.tv_count);
                LinearLayout ll_noteList_share = ViewHolder.get(convertView, R.id.ll_noteList_share);
                LinearLayout ll_report_video = ViewHolder.get(convertView, R.id.ll_report_video);

                LinearLayout ll_praise_video = ViewHolder.get(convertView, R.id.ll_praise_video);
                LinearLayout ll_collect_video = ViewHolder.get(convertView, R.id.ll_collect_video);

                TextView tv_play_count = ViewHolder.get(convertView, R.id.tv_play_count);


                // The video row uses the same fields as the picture row, but its play count uses
                // stepVideo and Utils.getPlayCount in place of step and getViewCount.
                tv_video_time.setText(good.createAt);

                if (TextUtils.isEmpty(good.signContent)) {
                    tv_play_count.setText("播放次数：" + Utils.getPlayCount(good.createAt, good.stepVideo, good.day, good.view_count));
                } else {
                    tv_play_count.setText("播放次数：" + good.viewCount);
                }

                ll_report_video.setVisibility(View.GONE);

                // videoUrl1 is the playable stream. videoUrl2 is loaded below as the player's
                // still thumbnail. Both go through ossUtils.getUrl before use.
                videoplayer.setUp(ossUtils.getUrl(good.videoUrl1), 0, "");

                Glide.with(context).load(ossUtils.getUrl(good.videoUrl2)).centerCrop().into(videoplayer.thumbImageView);

                Glide.with(context).load(good.headImg).error(R.mipmap.ic_apk_logo).centerCrop().transform(new GlideCircleTransform(context)).into(iv_headimage);


                if (isColl == 0) {
                    iv_collet_video.setImageResource(R.mipmap.ic_collect);
                } else {
                    iv_collet_video.setImageResource(R.mipmap.ic_collect_yellow);
                }

                if (isPopu == 0) {
                    iv_praise_video.setImageResource(R.mipmap.ic_prise);
                } else {
                    iv_praise_video.setImageResource(R.mipmap.ic_praise_checked);
                }

                tv_name.setText(TextUtils.isEmpty(good.userName) ? "" : good.userName);

                if (TextUtils.isEmpty(good.context)) {
                    tv_descripe.setVisibility(View.GONE);
                } else {
                    tv_descripe.setVisibility(View.VISIBLE);
                    tv_descripe.setText(good.context);
                }

                // Same rule as the picture row: a computed figure plus popularity when signContent
                // is empty, otherwise the raw popularity string.
                if (TextUtils.isEmpty(good.signContent)) {
                    tv_count.setText(Utils.getViewCount(good.createAt, good.praiseVideoStep, good.day, good.view_count)
                            + (TextUtils.isEmpty(good.popularity) ? 0 : Integer.valueOf(good.popularity)) + "");
                } else {
                    tv_count.setText(good.popularity);
                }


                //点赞
                ll_praise_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(spUtils.getUserId())) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("isLogin", true);
                            context.startActivity(intent);
                        } else {
                            if (shareListener != null) {
                                // Same toggle as the picture row: flip isPopu, move popularity by
                                // one, redraw, then call praise or canclePraise with the note id.
                                if (isPopu == 0) {//如果没有点赞，添加点赞，数量递增
                                    good.isPopu = 1;
                                    Integer prises = TextUtils.isEmpty(good.popularity) ? 0 : Integer.valueOf(good.popularity);
                                    good.popularity = "" + (prises + 1);
                                    notifyDataSetChanged();
                                    shareListener.praise(good.id);
                                } else {//如果已点赞，取消点赞
                                    good.isPopu = 0;
                                    Integer prises = TextUtils.isEmpty(good.popularity) ? 0 : Integer.valueOf(good.popularity);
                                    good.popularity = "" + (prises - 1);
                                    notifyDataSetChanged();
                                    shareListener.canclePraise(good.id);
                                }
                            }
                        }
                    }
                });

                //收藏
                ll_collect_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (TextUtils.isEmpty(spUtils.getUserId())) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("isLogin", true);
                            context.startActivity(intent);
                        } else {
                            if (shareListener != null) {
                                // Decides from the isColl snapshot taken at bind time, which the
                                // redraw keeps in step with the note after each click.
                                if (isColl == 0) {//如果没有收藏
                                    good.isColl = 1;
                                    notifyDataSetChanged();
                                    shareListener.collect(good.id);
                                } else {//如果收藏
                                    good.isColl = 0;
                                    notifyDataSetChanged();
                                    shareListener.cancleCollect(good.id);
                                }
                            }
                        }

                    }
                });

                //分享
                ll_noteList_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (shareListener != null) {
                            shareListener.share(good.id);
                        }
                    }
                });

                //举报
                ll_report_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ReportAvtivity.class);
                        intent.putExtra("beUserId", good.userId);
                        context.startActivity(intent);
                    }
                });

                break;
        }
        // The video case never runs with a null convertView: each case inflates its own layout
        // when none is given.
        return convertView;
    }

    /**
     * Receives only the note id. Every call comes after the adapter has already changed the note
     * and redrawn it, so a failed request is not rolled back here.
     */
    public interface ShareListener {
        void praise(int id);//点赞

        void canclePraise(int id);//取消点赞

        void collect(int id);//收藏

        void cancleCollect(int id);//取消收藏

        void share(int id);

    }

    /**
     * Can be set or replaced at any time. Handlers read the field when clicked, so rows already
     * bound pick up the new listener without a redraw.
     */
    public void setShareListener(ShareListener shareListener) {

        this.shareListener = shareListener;

    }

}
