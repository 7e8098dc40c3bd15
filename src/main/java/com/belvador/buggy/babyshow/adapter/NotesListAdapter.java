/*
 * Binds a list of Notes entries into list rows, using a picture layout or a video layout for each
 * entry. setData stores the caller's list by reference and triggers a redraw. getView reuses or
 * inflates a row of the matching type, fills in media, counts, author and description, and
 * attaches click handlers. The praise and collect handlers check for a stored user id and open the
 * login screen if it is missing. Otherwise they flip the entry's flag in place, redraw, and report
 * the change to the ShareListener set through setShareListener.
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
import android.widget.RelativeLayout;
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
import com.belvador.buggy.babyshow.activity.show.MyPulishBabyShowActivity;
import com.belvador.buggy.babyshow.activity.show.ReportAvtivity;
import com.belvador.buggy.babyshow.entity.Notes;
import com.belvador.buggy.babyshow.util.OssUtils;
import com.belvador.buggy.babyshow.util.Utils;
import com.belvador.buggy.babyshow.view.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

public class NotesListAdapter extends BaseAdapter {
    /**
     * Shared instance used to turn the stored image and video paths of each entry into loadable
     * URLs.
     */
    private final OssUtils ossUtils;
    /**
     * Shared instance read on each praise, collect or report tap; an empty user id counts as
     * logged out.
     */
    private final SpUtils spUtils;
    private Context context;
    /**
     * Stays null until setData is called. Only getCount guards against null, so the adapter must
     * not be attached to a list view before data is set.
     */
    private List<Notes> list;
    /**
     * 视频图片类型
     */
    public static final int TYPE_PIC = 0;
    /**
     * Both values must lie in 0 to getViewTypeCount() - 1, because BaseAdapter uses them to sort
     * recycled views by type.
     */
    public static final int TYPE_VIDEO = 1;

    public NotesListAdapter(Context context) {
        this.context = context;
        spUtils = SpUtils.getInstance(context);
        ossUtils = OssUtils.getInstance(context);
    }

    @Override
    public int getCount() {
        // A missing list reads as an empty list, so nothing is drawn before setData.
        return list == null ? 0 : list.size();
    }

    /**
     * The list is kept by reference, not copied. Handlers later write isPopu, isColl and
     * popularity straight into these Notes objects, so the caller sees the same changes.
     */
    public void setData(List<Notes> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 1 maps to the video layout. Any other value, for example 0 or 2, gets the
        // picture layout.
        return list.get(position).type == 1 ? TYPE_VIDEO : TYPE_PIC;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of TYPE_ constants. Because of it, the framework only hands
        // getView a convertView inflated for the same type.
        return 2;
    }

    @Override
    public Notes getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot be used to tell entries apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Notes good = list.get(position);
        // The collect and praise flags are copied at bind time. Click handlers test these copies,
        // not the live fields. This still works because every toggle calls notifyDataSetChanged,
        // which rebinds the row and captures fresh values.
        final int isColl = good.isColl;
        final int isPopu = good.isPopu;
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_PIC:  // 图片
                // A recycled row is reused as is. Every view below is therefore set explicitly on
                // both branches, so no state is left over from the entry the row showed before.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_notes_piclist, null);
                }
                ImageView iv_sail_headimage =(ImageView) ViewHolder.get(convertView, R.id.iv_sail_headimage);
                ImageView iv_collet_pic =(ImageView) ViewHolder.get(convertView, R.id.iv_collet_pic);
                ImageView iv_praise_pic =(ImageView) ViewHolder.get(convertView, R.id.iv_praise_pic);
                RecyclerView rvAddphoto =(RecyclerView) ViewHolder.get(convertView, R.id.rv_addphoto);
                TextView tv_sail_name =(TextView) ViewHolder.get(convertView, R.id.tv_sail_name);
                TextView tv_good_descripe =(TextView) ViewHolder.get(convertView, R.id.tv_good_descripe);
                TextView tv_collect_count =(TextView) ViewHolder.get(convertView, R.id.tv_collect_count);
                TextView tv_look_count =(TextView) ViewHolder.get(convertView, R.id.tv_look_count);
                TextView tv_pic_time =(TextView) ViewHolder.get(convertView, R.id.tv_pic_time);
                LinearLayout ll_shopList_share =(LinearLayout) ViewHolder.get(convertView, R.id.ll_shopList_share);
                LinearLayout ll_report =(LinearLayout) ViewHolder.get(convertView, R.id.ll_report);
                LinearLayout ll_praise =(LinearLayout) ViewHolder.get(convertView, R.id.ll_praise);
                LinearLayout ll_collect_pic =(LinearLayout) ViewHolder.get(convertView, R.id.ll_collect_pic);
                RelativeLayout rl_head =(RelativeLayout)ViewHolder.get(convertView, R.id.rl_head);
                // Rebuilt on each bind from up to six image fields, keeping their order. Null or
                // empty fields are skipped, so an entry with images in fields 1, 3 and 4 gives
                // three items.
                List<PhotoInfo> photoInfoList = new ArrayList<>();
                if (!TextUtils.isEmpty(good.imgUrl1)){
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setImgUrl(ossUtils.getUrl(good.imgUrl1));
                    photoInfoList.add(photoInfo);
                }
                if (!TextUtils.isEmpty(good.imgUrl2)){
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setImgUrl(ossUtils.getUrl(good.imgUrl2));
                    photoInfoList.add(photoInfo);
                }
                if (!TextUtils.isEmpty(good.imgUrl3)){
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setImgUrl(ossUtils.getUrl(good.imgUrl3));
                    photoInfoList.add(photoInfo);
                }
                if (!TextUtils.isEmpty(good.imgUrl4)){
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setImgUrl(ossUtils.getUrl(good.imgUrl4));
                    photoInfoList.add(photoInfo);
                }
                if (!TextUtils.isEmpty(good.imgUrl5)){
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setImgUrl(ossUtils.getUrl(good.imgUrl5));
                    photoInfoList.add(photoInfo);
                }
                if (!TextUtils.isEmpty(good.imgUrl6)){
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setImgUrl(ossUtils.getUrl(good.imgUrl6));
                    photoInfoList.add(photoInfo);
                }

                FullyGridLayoutManager mLayoutManager=null;
                // The column count follows the number of images. One image uses one column. Two or
                // four use two columns, giving 2x1 or 2x2 grids. Every other count, including
                // zero, three, five and six, uses three columns. For example, five images give a
                // row of three and a row of two.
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
                // A new grid adapter is made on every bind, so a recycled row never keeps the
                // previous entry's images.
                MakePicNoteAdapter mMakePicAdapter = new MakePicNoteAdapter(context, photoInfoList, null, 10000);
                rvAddphoto.setAdapter(mMakePicAdapter);
                // The limit is set to the number of images actually present.
                mMakePicAdapter.setMaxCount(photoInfoList.size());
                // Nested scrolling is turned off on the inner grid, which sits inside the
                // scrolling list.
                rvAddphoto.setNestedScrollingEnabled(false);

                // Zero means not collected. Any other value shows the highlighted icon.
                if (isColl==0){
                    iv_collet_pic.setImageResource(R.mipmap.ic_collect);
                }else{
                    iv_collet_pic.setImageResource(R.mipmap.ic_collect_yellow);
                }

                // Zero means not praised. Any other value shows the checked icon.
                if (isPopu == 0){
                    iv_praise_pic.setImageResource(R.mipmap.ic_prise);
                }else {
                    iv_praise_pic.setImageResource(R.mipmap.ic_praise_checked);
                }

                // When the entry has no stored view count, a figure from Utils.getViewCount is
                // shown instead. That figure uses createAt, step, day and view_count. Otherwise
                // viewCount is shown directly.
                if (good.viewCount == 0){
                    tv_look_count.setText("浏览次数："+Utils.getViewCount(good.createAt,good.step,good.day,good.view_count));
                }else {
                    tv_look_count.setText("浏览次数："+good.viewCount);
                }

                // The time label is always hidden in this layout.
                tv_pic_time.setVisibility(View.GONE);

                // The avatar is cropped to a circle. The app logo shows while it loads and if
                // loading fails.
                Glide.with(context).
                        load(good.headImg).
                        placeholder(R.mipmap.ic_app_logo).
                        error(R.mipmap.ic_app_logo).
                        centerCrop().
                        transform(new GlideCircleTransform(context)).
                        into(iv_sail_headimage);

                // A null name is turned into an empty string, so a recycled row does not keep the
                // previous author's name.
                tv_sail_name.setText(TextUtils.isEmpty(good.userName)?"":good.userName);

                // An empty description hides its view so no blank gap is left. The other branch
                // sets it visible again, because a recycled row may have been hidden before.
                if (TextUtils.isEmpty(good.context)) {
                    tv_good_descripe.setVisibility(View.GONE);
                } else {
                    tv_good_descripe.setVisibility(View.VISIBLE);
                    tv_good_descripe.setText(good.context);
                }


                StringBuilder builder = new StringBuilder();

                // This uses praisePicStep, not step, so it can differ from the figure shown as the
                // view count above.
                int viewCount = Utils.getViewCount(good.createAt,good.praisePicStep,good.day,good.view_count);

                // The shown total is the parsed popularity plus this computed count. For example,
                // popularity "12" plus 30 gives "42", and an empty popularity counts as 0. A
                // non-numeric popularity string makes Integer.valueOf throw NumberFormatException.
                tv_collect_count.setText(builder.append((!TextUtils.isEmpty(good.popularity)? Integer.valueOf(good.popularity):0)+viewCount).append("").toString());

                // Tapping the author header opens their profile page with the author's userId
                // under "beUserId". No login is required.
                rl_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MyPulishBabyShowActivity.class);
                        intent.putExtra("beUserId",good.userId);
                        context.startActivity(intent);
                    }
                });

                // A logged-out user is sent to login. For a logged-in user, nothing happens unless
                // a ShareListener has been set.
                ll_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(spUtils.getUserId())) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("isLogin",true);
                            context.startActivity(intent);
                        }else {
                            if (shareListener != null) {
                                // The popularity string is changed locally first, for example "5"
                                // to "6", and the row is redrawn. Only then is the listener told,
                                // so the icon and count change without waiting for the listener.
                                if (isPopu == 0) {
                                    good.isPopu = 1;
                                    Integer prises = TextUtils.isEmpty(good.popularity) ? 0 : Integer.valueOf(good.popularity);
                                    good.popularity = (prises+1)+"";
                                    notifyDataSetChanged();
                                    shareListener.praise(good.id);
                                } else {
                                    // Undoing a praise lowers the stored popularity by one, for
                                    // example "6" to "5", before the listener hears canclePraise.
                                    good.isPopu = 0;
                                    Integer prises = TextUtils.isEmpty(good.popularity) ? 0 : Integer.valueOf(good.popularity);
                                    good.popularity = (prises-1)+"";
                                    notifyDataSetChanged();
                                    shareListener.canclePraise(good.id);
                                }
                            }
                        }
                    }
                });

                // Collecting only flips isColl and redraws. Unlike praise, it does not change any
                // count.
                ll_collect_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(spUtils.getUserId())) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("isLogin",true);
                            context.startActivity(intent);
                        }else {
                            if (shareListener!=null){
                                if (isColl==0){
                                    good.isColl = 1;
                                    notifyDataSetChanged();
                                    shareListener.collect(good.id);
                                }else{
                                    good.isColl = 0;
                                    notifyDataSetChanged();
                                    shareListener.cancleCollect(good.id);
                                }
                            }
                        }
                    }
                });

                // Sharing needs no login and passes the whole entry, not just its id.
                ll_shopList_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (shareListener!=null){
                            shareListener.share(good);
                        }
                    }
                });


                // Reporting needs a logged-in user. It opens the report screen with the author's
                // userId.
                ll_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //举报
                        if (TextUtils.isEmpty(spUtils.getUserId())) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("isLogin",true);
                            context.startActivity(intent);
                        }else {
                            Intent intent = new Intent(context, ReportAvtivity.class);
                            intent.putExtra("beUserId",good.userId);
                            context.startActivity(intent);
                        }

                    }
                });
                break;

            case TYPE_VIDEO: // 视频

                // The video layout is kept separate from the picture layout, so a picture row is
                // never reused here.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_notes_videolist, null);
                }
                ImageView iv_headimage =(ImageView) ViewHolder.get(convertView, R.id.iv_headimage);
                ImageView iv_collet_video =(ImageView) ViewHolder.get(convertView, R.id.iv_collet_video);
                ImageView iv_praise_video =(ImageView) ViewHolder.get(convertView, R.id.iv_praise_video);
                JZVideoPlayerStandard videoplayer =(JZVideoPlayerStandard) ViewHolder.get(convertView, R.id.videoplayer);
                TextView tv_name =(TextView) ViewHolder.get(convertView, R.id.tv_name);
                TextView tv_play_count =(TextView) ViewHolder.get(convertView, R.id.tv_play_count);
                TextView tv_descripe =(TextView) ViewHolder.get(convertView, R.id.tv_descripe);
                TextView tv_count =(TextView) ViewHolder.get(convertView, R.id.tv_count);
                TextView tv_video_time =(TextView) ViewHolder.get(convertView, R.id.tv_video_time);
                RelativeLayout rl_head_video = (RelativeLayout)ViewHolder.get(convertView, R.id.rl_head_video);
                LinearLayout ll_noteList_share = (LinearLayout)ViewHolder.get(convertView, R.id.ll_noteList_share);
                LinearLayout ll_report_video = (LinearLayout)ViewHolder.get(convertView, R.id.ll_report_video);
                LinearLayout ll_praise_video = (LinearLayout)ViewHolder.get(convertView, R.id.ll_praise_video);
                LinearLayout ll_collect_video = (LinearLayout)ViewHolder.get(convertView, R.id.ll_collect_video);

                // The same fallback as the picture view count, but it uses Utils.getPlayCount with
                // stepVideo.
                if (good.viewCount == 0){
                    tv_play_count.setText("播放次数："+Utils.getPlayCount(good.createAt,good.stepVideo,good.day,good.view_count));
                }else {
                    tv_play_count.setText("播放次数："+good.viewCount);
                }
                // The time label is always hidden in this layout too.
                tv_video_time.setVisibility(View.GONE);

                // videoUrl1 is played and videoUrl2 is loaded as the thumbnail. Both go through
                // ossUtils.getUrl, and the player gets an empty title.
                videoplayer.setUp(ossUtils.getUrl(good.videoUrl1),JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL,"");
                Glide.with(context)
                        .load(ossUtils.getUrl(good.videoUrl2))
                        .centerCrop()
                        .into(videoplayer.thumbImageView);

                // The avatar is loaded the same way as in the picture layout.
                Glide.with(context).
                        load(good.headImg).
                        placeholder(R.mipmap.ic_app_logo).
                        error(R.mipmap.ic_app_logo).
                        centerCrop().
                        transform(new GlideCircleTransform(context)).
                        into(iv_headimage);

                if (isColl==0){
                    iv_collet_video.setImageResource(R.mipmap.ic_collect);
                }else{
                    iv_collet_video.setImageResource(R.mipmap.ic_collect_yellow);
                }

                if (isPopu == 0){
                    iv_praise_video.setImageResource(R.mipmap.ic_prise);
                }else {
                    iv_praise_video.setImageResource(R.mipmap.ic_praise_checked);
                }

                // A null name becomes an empty string, as in the picture layout.
                tv_name.setText(TextUtils.isEmpty(good.userName)?"":good.userName);

                // Visibility is set on both branches so a recycled row shows or hides the
                // description correctly.
                if (TextUtils.isEmpty(good.context)) {
                    tv_descripe.setVisibility(View.GONE);
                } else {
                    tv_descripe.setVisibility(View.VISIBLE);
                    tv_descripe.setText(good.context);
                }


                StringBuilder builder_video = new StringBuilder();

                // Uses praiseVideoStep. The shown total is popularity plus this count, as in the
                // picture layout.
                int viewCount_video = Utils.getViewCount(good.createAt,good.praiseVideoStep,good.day,good.view_count);
                tv_count.setText(builder_video.append((!TextUtils.isEmpty(good.popularity)?Integer.valueOf(good.popularity):0)+viewCount_video).append("").toString());

                // Opens the author's profile without a login check, the same as the picture
                // header.
                rl_head_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MyPulishBabyShowActivity.class);
                        intent.putExtra("beUserId",good.userId);
                        context.startActivity(intent);
                    }
                });

                // Same praise toggle as the picture layout. It updates locally first, then reports
                // praise or canclePraise with the entry id.
                ll_praise_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(spUtils.getUserId())) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("isLogin",true);
                            context.startActivity(intent);
                        }else {
                            if (shareListener != null) {
                                if (isPopu == 0) {
                                    good.isPopu = 1;
                                    Integer prises = TextUtils.isEmpty(good.popularity) ? 0 : Integer.valueOf(good.popularity);
                                    good.popularity = (prises+1)+"";
                                    notifyDataSetChanged();
                                    shareListener.praise(good.id);
                                } else {
                                    good.isPopu = 0;
                                    Integer prises = TextUtils.isEmpty(good.popularity) ? 0 : Integer.valueOf(good.popularity);
                                    good.popularity = (prises-1)+"";
                                    notifyDataSetChanged();
                                    shareListener.canclePraise(good.id);
                                }
                            }
                        }
                    }
                });

                // Same collect toggle as the picture layout. Only isColl changes before collect or
                // cancleCollect is reported.
                ll_collect_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(spUtils.getUserId())) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("isLogin",true);
                            context.startActivity(intent);
                        }else {
                            if (shareListener!=null){
                                if (isColl==0){
                                    good.isColl = 1;
                                    notifyDataSetChanged();
                                    shareListener.collect(good.id);
                                }else{
                                    good.isColl = 0;
                                    notifyDataSetChanged();
                                    shareListener.cancleCollect(good.id);
                                }
                            }
                        }
                    }
                });

                // Share passes the whole entry and needs no login.
                ll_noteList_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shareListener!=null){
                            shareListener.share(good);
                        }
                    }
                });


                // Reporting needs a logged-in user and otherwise redirects to login, as in the
                // picture layout.
                ll_report_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //举报
                        if (TextUtils.isEmpty(spUtils.getUserId())) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("isLogin",true);
                            context.startActivity(intent);
                        }else {
                            Intent intent = new Intent(context, ReportAvtivity.class);
                            intent.putExtra("beUserId",good.userId);
                            context.startActivity(intent);
                        }

                    }
                });
                break;
        }

        // The returned row is either the reused convertView or the one just inflated for this
        // entry's type.
        return convertView;
    }

    /**
     * Stays null until setShareListener is called. Until then, share, praise and collect taps do
     * nothing apart from the login redirect.
     */
    private ShareListener shareListener;
    public void setShareListener(ShareListener shareListener){
        this.shareListener = shareListener;
    }
    /**
     * Receives the results of row taps. Collect and praise calls carry only the entry id, while
     * share gets the whole Notes object.
     */
    public interface ShareListener{
        void share(Notes good);
        void collect(int id);
        void praise(int id);
        void cancleCollect(int id);
        void canclePraise(int id);
    }

}
