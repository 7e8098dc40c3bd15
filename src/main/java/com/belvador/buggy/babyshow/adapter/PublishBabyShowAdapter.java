/*
 * Binds a list of Notes posts to list rows, choosing a picture-grid row or a video-player row for
 * each note, and passes user actions to a ShareListener that the host supplies. The host gives
 * data through setData, which also decides whether the delete and download buttons show. The
 * listener may be registered at any time, because every click checks for it when it fires. getView
 * reads each note, builds remote URLs through OssUtils, fills the row and attaches fresh click
 * handlers that capture that note. Praise clicks change the note in place and refresh the list
 * before calling the listener, so the shown state changes at once.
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

/**
 * Rows come in two layouts, and getViewTypeCount and getItemViewType must agree so the ListView
 * only hands back a recycled convertView that was inflated for the same layout.
 */
public class PublishBabyShowAdapter extends BaseAdapter {
    private List<Notes> list;
    private Context context;
    /**
     * These are the values getItemViewType returns; BaseAdapter requires them to lie between 0 and
     * getViewTypeCount() - 1.
     */
    public static final int TYPE_PIC = 0;
    public static final int TYPE_VIDEO = 1;
    private ShareListener shareListener;
    /**
     * When true, getView hides the delete and download buttons on both row types; it changes only
     * through setData.
     */
    private boolean isHide;//是否屏蔽操作


    /**
     * Both utility instances are fetched once here and reused for every row; the list stays null
     * until setData, so getCount reports 0 until then.
     */
    public PublishBabyShowAdapter(Context context) {
        this.context = context;
        ossUtils = OssUtils.getInstance(context);
        spUtils = SpUtils.getInstance(context);
    }

    @Override
    public int getCount() {
        // A null list yields 0 rows, so getView and getItemViewType are never asked for a position
        // before setData.
        return list == null ? 0 : list.size();
    }

    private final OssUtils ossUtils;
    private final SpUtils spUtils;

    /**
     * Keeps the caller's list reference rather than a copy, so praise clicks later change the
     * caller's Notes objects; then rebinds every visible row.
     */
    public void setData(List<Notes> list, boolean isHide) {
        this.list = list;
        this.isHide = isHide;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 1 selects the video layout; 0 and any other value fall back to the picture
        // layout.
        return list.get(position).type == 1 ? TYPE_VIDEO : TYPE_PIC;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, so recycled views
        // are pooled per layout.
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
        final Notes good = list.get(position);
        final int isColl = good.isColl;
        // isPopu is copied when the row is bound, and the praise handlers choose between praise
        // and cancel from this copy; it stays current because each click refreshes the list and
        // rebinds the row with the new value.
        final int isPopu = good.isPopu;
        switch (getItemViewType(position)) {
            case TYPE_PIC:
                // A non-null convertView is reused as is; it already has the picture layout
                // because recycling is keyed on the view type.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_mypublish_notes_piclist, null);
                }
                ImageView iv_sail_headimage = ViewHolder.get(convertView, R.id.iv_sail_headimage);
                TextView tv_publish_pic = ViewHolder.get(convertView, R.id.tv_publish_pic);
                ImageView iv_praise_pic = ViewHolder.get(convertView, R.id.iv_praise_pic);
                final RecyclerView rvAddphoto = ViewHolder.get(convertView, R.id.rv_addphoto);
                TextView tv_sail_name = ViewHolder.get(convertView, R.id.tv_sail_name);
                TextView tv_good_descripe = ViewHolder.get(convertView, R.id.tv_good_descripe);
                TextView tv_collect_count = ViewHolder.get(convertView, R.id.tv_collect_count);
                TextView tv_pub_pictime = ViewHolder.get(convertView, R.id.tv_pub_pictime);
                final LinearLayout ll_shopList_share = ViewHolder.get(convertView, R.id.ll_shopList_share);
                LinearLayout ll_report = ViewHolder.get(convertView, R.id.ll_report);
                LinearLayout ll_praise = ViewHolder.get(convertView, R.id.ll_praise);
                TextView tv_look_count = ViewHolder.get(convertView, R.id.tv_look_count);
                TextView tv_download_pic = ViewHolder.get(convertView, R.id.tv_download_pic);
                // Collects the non-empty imgUrl1 to imgUrl6 keys in that order, each turned into a
                // full URL by ossUtils.getUrl, so the list holds 0 to 6 entries.
                final List<PhotoInfo> photoInfoList = new ArrayList<PhotoInfo>();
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
                // Columns follow the photo count: 1 photo gives one column, 2 or 4 give two (4
                // lays out 2 by 2), and every other count, including 0, 3, 5 and 6, gives three;
                // for example, 5 photos fill a row of three and a row of two.
                FullyGridLayoutManager mLayoutManager = null;
                if (photoInfoList.size() == 1) {
                    mLayoutManager = new FullyGridLayoutManager(context, 1);
                    rvAddphoto.setLayoutManager(mLayoutManager);
                } else if (photoInfoList.size() == 2 || photoInfoList.size() == 4) {
                    mLayoutManager = new FullyGridLayoutManager(context, 2);
                    rvAddphoto.setLayoutManager(mLayoutManager);
                } else {
                    mLayoutManager = new FullyGridLayoutManager(context, 3);
                    rvAddphoto.setLayoutManager(mLayoutManager);
                }
                // A new inner adapter is built on every bind, so a recycled row never keeps the
                // previous note's photos; its max count is then set to this note's photo count.
                MakePicNoteAdapter mMakePicAdapter = new MakePicNoteAdapter(context, photoInfoList, null, 10000);
                rvAddphoto.setAdapter(mMakePicAdapter);
                mMakePicAdapter.setMaxCount(photoInfoList.size());
                // Turned off so the grid does not scroll on its own inside the list row.
                rvAddphoto.setNestedScrollingEnabled(false);
                // Notes without signContent show a view count computed by Utils.getViewCount from
                // createAt, step, day and view_count; notes with signContent show the stored
                // viewCount.
                if (TextUtils.isEmpty(good.signContent)) {
                    tv_look_count.setText("浏览次数：" + Utils.getViewCount(good.createAt, good.step, good.day, good.view_count));
                } else {
                    tv_look_count.setText("浏览次数：" + good.viewCount);
                }
                // Any nonzero isPopu shows the checked praise icon.
                if (isPopu == 0) {
                    iv_praise_pic.setImageResource(R.mipmap.ic_prise);
                } else {
                    iv_praise_pic.setImageResource(R.mipmap.ic_praise_checked);
                }
                // The report entry is hidden on every row of this adapter, whatever isHide says.
                ll_report.setVisibility(View.GONE);
                // Both branches set visibility, because a recycled row may still carry the other
                // state from the note it showed before.
                if (isHide) {
                    tv_publish_pic.setVisibility(View.GONE);
                    tv_download_pic.setVisibility(View.GONE);
                } else {
                    tv_publish_pic.setVisibility(View.VISIBLE);
                    tv_download_pic.setVisibility(View.VISIBLE);
                }

                tv_pub_pictime.setText(good.createAt);
                // The avatar is centre-cropped and then made circular; ic_app_logo shows while it
                // loads and if loading fails.
                Glide.with(context).load(good.headImg).placeholder(R.mipmap.ic_app_logo).error(R.mipmap.ic_app_logo).centerCrop().transform(new GlideCircleTransform(context)).into(iv_sail_headimage);
                tv_sail_name.setText(TextUtils.isEmpty(good.userName) ? "" : good.userName);
                // An empty description collapses the text view; the VISIBLE branch is needed to
                // undo that on a recycled row.
                if (TextUtils.isEmpty(good.context)) {
                    tv_good_descripe.setVisibility(View.GONE);
                } else {
                    tv_good_descripe.setVisibility(View.VISIBLE);
                    tv_good_descripe.setText(good.context);
                }
                if (TextUtils.isEmpty(good.signContent)) {
                    // Without signContent the shown value is Utils.getViewCount(createAt,
                    // praiseVideoStep, day, view_count) joined by + with the parsed popularity, an
                    // empty popularity counting as 0; with signContent the raw popularity string
                    // is shown. Integer.valueOf throws NumberFormatException if popularity is not
                    // a whole number.
                    tv_collect_count.setText(Utils.getViewCount(good.createAt, good.praiseVideoStep, good.day, good.view_count) + (TextUtils.isEmpty(good.popularity) ? 0 : Integer.valueOf(good.popularity)) + "");
                } else {
                    tv_collect_count.setText(good.popularity);
                }


                // Hands over the same PhotoInfo list the grid shows, already holding full URLs.
                tv_download_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PublishBabyShowAdapter.this.shareListener != null) {
                            shareListener.downloadPic(photoInfoList);
                        }
                    }
                });

                // Only reports the note id; this adapter does not remove the note from its list
                // itself.
                tv_publish_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PublishBabyShowAdapter.this.shareListener != null) {
                            shareListener.delete(good.id);
                        }
                    }
                });
                // Nothing changes unless a listener is set. With isPopu 0 and popularity "7", the
                // note becomes isPopu 1 with popularity "8", the list rebinds, then praise(id)
                // fires; the next click takes the else branch, giving "7" and canclePraise(id). An
                // empty popularity counts as 0, so cancelling then stores "-1". The note is
                // changed before the listener runs, and nothing here rolls it back.
                ll_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PublishBabyShowAdapter.this.shareListener != null) {
                            if (isPopu == 0) {
                                good.isPopu = 1;
                                Integer prises = TextUtils.isEmpty(good.popularity) ? 0 : Integer.valueOf(good.popularity);
                                good.popularity = (prises + 1) + "";
                                notifyDataSetChanged();
                                shareListener.praise(good.id);
                            } else {
                                good.isPopu = 0;
                                Integer prises = TextUtils.isEmpty(good.popularity) ? 0 : Integer.valueOf(good.popularity);
                                good.popularity = (prises - 1) + "";
                                notifyDataSetChanged();
                                shareListener.canclePraise(good.id);
                            }
                        }
                    }
                });

                ll_shopList_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PublishBabyShowAdapter.this.shareListener != null) {
                            // Reports only the note id; what sharing means is left to the
                            // listener.
                            shareListener.share(good.id);
                        }
                    }
                });

                ll_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens ReportAvtivity with the note's userId under the "beUserId" extra;
                        // no FLAG_ACTIVITY_NEW_TASK is added, so this needs context to be an
                        // Activity.
                        Intent intent = new Intent(context, ReportAvtivity.class);
                        intent.putExtra("beUserId", good.userId);
                        context.startActivity(intent);
                    }
                });

                break;
            case TYPE_VIDEO:

                // As in the picture branch, a reused convertView already has the video layout
                // because recycling is keyed on the view type.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_notes_mypublish_videolist, null);
                }
                ImageView iv_headimage = ViewHolder.get(convertView, R.id.iv_headimage);
                TextView tv_delete_pic = ViewHolder.get(convertView, R.id.tv_delete_pic);
                ImageView iv_praise_video = ViewHolder.get(convertView, R.id.iv_praise_video);
                JZVideoPlayerStandard videoplayer = ViewHolder.get(convertView, R.id.videoplayer);
                TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
                TextView tv_descripe = ViewHolder.get(convertView, R.id.tv_descripe);
                TextView tv_count = ViewHolder.get(convertView, R.id.tv_count);
                TextView tv_pub_videotime = ViewHolder.get(convertView, R.id.tv_pub_videotime);
                final LinearLayout ll_noteList_share = ViewHolder.get(convertView, R.id.ll_noteList_share);
                LinearLayout ll_report_video = ViewHolder.get(convertView, R.id.ll_report_video);
                LinearLayout ll_praise_video = ViewHolder.get(convertView, R.id.ll_praise_video);
                TextView tv_play_count = ViewHolder.get(convertView, R.id.tv_play_count);
                TextView tv_download_video = ViewHolder.get(convertView, R.id.tv_download_video);

                // Notes without signContent show a play count from Utils.getPlayCount using
                // stepVideo; notes with signContent show the stored viewCount.
                if (TextUtils.isEmpty(good.signContent)) {
                    tv_play_count.setText("播放次数：" + Utils.getPlayCount(good.createAt, good.stepVideo, good.day, good.view_count));
                } else {
                    tv_play_count.setText("播放次数：" + good.viewCount);
                }
                ll_report_video.setVisibility(View.GONE);
                if (isHide) {
                    tv_delete_pic.setVisibility(View.GONE);
                    tv_download_video.setVisibility(View.GONE);
                } else {
                    tv_delete_pic.setVisibility(View.VISIBLE);
                    tv_download_video.setVisibility(View.VISIBLE);
                }
                tv_pub_videotime.setText(good.createAt);
                // The stream comes from videoUrl1 and the thumbnail from videoUrl2, both expanded
                // through ossUtils.getUrl; the thumbnail loads into the player's own
                // thumbImageView.
                videoplayer.setUp(ossUtils.getUrl(good.videoUrl1), 0, "");
                Glide.with(context).load(ossUtils.getUrl(good.videoUrl2)).centerCrop().into(videoplayer.thumbImageView);
                Glide.with(context).load(good.headImg).placeholder(R.mipmap.ic_app_logo).error(R.mipmap.ic_app_logo).centerCrop().transform(new GlideCircleTransform(context)).into(iv_headimage);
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
                // The same formula as the picture row, also using praiseVideoStep, with the same
                // NumberFormatException on a non-numeric popularity.
                if (TextUtils.isEmpty(good.signContent)) {
                    tv_count.setText(Utils.getViewCount(good.createAt, good.praiseVideoStep, good.day, good.view_count) + (TextUtils.isEmpty(good.popularity) ? 0 : Integer.valueOf(good.popularity)) + "");
                } else {
                    tv_count.setText(good.popularity);
                }
                tv_download_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PublishBabyShowAdapter.this.shareListener != null) {
                            // Sends the full URL of videoUrl1, the same stream given to the
                            // player, not the thumbnail.
                            PublishBabyShowAdapter.this.shareListener.downloadVideo(ossUtils.getUrl(good.videoUrl1));
                        }
                    }
                });

                tv_delete_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PublishBabyShowAdapter.this.shareListener != null) {
                            shareListener.delete(good.id);
                        }
                    }
                });
                // Mirrors the picture row's praise toggle: the note's isPopu and popularity change
                // by one, the list rebinds, then praise or canclePraise is called with the note
                // id.
                ll_praise_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PublishBabyShowAdapter.this.shareListener != null) {
                            if (isPopu == 0) {
                                good.isPopu = 1;
                                Integer prises = TextUtils.isEmpty(good.popularity) ? 0 : Integer.valueOf(good.popularity);
                                good.popularity = (prises + 1) + "";
                                notifyDataSetChanged();
                                shareListener.praise(good.id);
                            } else {
                                good.isPopu = 0;
                                Integer prises = TextUtils.isEmpty(good.popularity) ? 0 : Integer.valueOf(good.popularity);
                                good.popularity = (prises - 1) + "";
                                notifyDataSetChanged();
                                shareListener.canclePraise(good.id);
                            }
                        }
                    }
                });
                ll_noteList_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PublishBabyShowAdapter.this.shareListener != null) {
                            shareListener.share(good.id);
                        }
                    }
                });

                ll_report_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ReportAvtivity.class);
                        intent.putExtra("beUserId", good.userId);
                        context.startActivity(intent);
                    }
                });

                break;
        }
        // Both view types are handled in the switch, so a recycled or newly inflated view is
        // always returned.
        return convertView;
    }

    /**
     * Handlers read this field when clicked, so rows bound earlier use a new listener without
     * rebinding, and setting null makes every click do nothing except report.
     */
    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Callbacks the host implements; each id is the note's id field, downloadVideo receives a full
     * URL and downloadPic a list of PhotoInfo holding full URLs.
     */
    public interface ShareListener {
        void praise(int id);

        void canclePraise(int id);

        void delete(int id);

        void cancleCollect(int id);

        void share(int id);

        void downloadVideo(String url);

        void downloadPic(List<PhotoInfo> photoInfoList);
    }
}
