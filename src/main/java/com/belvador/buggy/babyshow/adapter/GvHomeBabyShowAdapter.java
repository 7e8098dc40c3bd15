/*
 * Binds a list of Notes to list rows in two layouts: a picture row that shows up to six images in
 * a one-column grid, and a video row with a player and thumbnail. getView picks the layout from
 * getItemViewType, then fills in the author avatar, name, description and praise count, and sets
 * click handlers for praise, share and report. Praise taps need a stored user id, or they open the
 * login screen. With a user id and a ShareListener set through setShareListener, a praise tap
 * flips the note's praise flag and count in place, redraws the list, then notifies the listener.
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
import com.evrevex.takephoto.MakeHomePicNoteAdapter;
import com.evrevex.takephoto.PhotoInfo;
import com.belvador.buggy.R;
import com.belvador.buggy.babycar.activity.login.LoginActivity;
import com.belvador.buggy.babycar.util.SpUtils;
import com.belvador.buggy.babycar.util.ViewHolder;
import com.belvador.buggy.babycar.widget.FullyGridLayoutManager;
import com.belvador.buggy.babyshow.activity.show.ReportAvtivity;
import com.belvador.buggy.babyshow.entity.Notes;
import com.belvador.buggy.babyshow.util.OssUtils;
import com.belvador.buggy.babyshow.view.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

public class GvHomeBabyShowAdapter extends BaseAdapter {
    /**
     * View type numbers returned by getItemViewType. They must stay within 0 to getViewTypeCount()
     * minus one, so the list reuses a row only for a note of the same kind.
     */
    public final static int TYPE_PIC = 0;
    public final static int TYPE_VIDEO = 1;
    /**
     * This is the caller's list, kept by reference. Praise taps change the isPopu and popularity
     * of its elements in place.
     */
    private final List<Notes> notes;
    private final SpUtils spUtils;
    private final OssUtils ossUtils;
    /**
     * Null until setShareListener is called. While it is null, share taps do nothing and praise
     * taps go no further than the login check.
     */
    private ShareListener shareListener;
    private Context context;

    public GvHomeBabyShowAdapter(Context context, List<Notes> notes) {
        this.notes = notes;
        this.context = context;
        spUtils = SpUtils.getInstance(context);
        ossUtils = OssUtils.getInstance(context);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of failing.
        return notes == null ? 0 : notes.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Any type other than 1, including unknown values, is drawn as a picture row.
        return notes.get(position).type == 1 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount()  {
        // Must match the two layouts built in getView, so that a convertView is only handed back
        // to the layout it was inflated from.
        return 2;
    }

    @Override
    public Notes getItem(int position) {

        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Notes good = notes.get(position);

        // The praise flag is read once, when the row is bound. The click handlers choose praise or
        // cancel from this copy, and notifyDataSetChanged rebinds the row so the next tap sees the
        // new value.
        final int isColl = good.isColl;
        final int isPopu = good.isPopu;
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_PIC:
                // Because the view type matched, a recycled view already has the picture layout
                // and only needs its contents replaced.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_notes_home_piclist, null);
                }
                final ImageView iv_sail_headimage = ViewHolder.get(convertView, R.id.iv_sail_headimage);//发布者的头像
                final ImageView iv_collet_pic = ViewHolder.get(convertView, R.id.iv_collet_pic);//收藏（没有收藏）
                final ImageView iv_praise_pic = ViewHolder.get(convertView, R.id.iv_praise_pic);//赞赏（没有赞赏）
                final RecyclerView rvAddphoto = ViewHolder.get(convertView, R.id.iv_photo);//图片
                TextView tv_sail_name = ViewHolder.get(convertView, R.id.tv_sail_name);//发布者的姓名
                TextView tv_good_descripe = ViewHolder.get(convertView, R.id.tv_good_descripe);//描述
                TextView tv_collect_count = ViewHolder.get(convertView, R.id.tv_collect_count);
                LinearLayout ll_shopList_share = ViewHolder.get(convertView, R.id.ll_shopList_share);//分享
                LinearLayout ll_report = ViewHolder.get(convertView, R.id.ll_report);//举报
                LinearLayout ll_praise = ViewHolder.get(convertView, R.id.ll_praise);//赞赏
                //图片内容
                List<PhotoInfo> photoInfoList = new ArrayList<>();
                // Each of the six image slots is added only if it is non-empty, in slot order, so
                // a note with slots 1 and 3 set gives a two-item list. Each stored value passes
                // through ossUtils.getUrl before it becomes the image URL.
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
                // A new one-column layout manager and photo adapter are set on every bind. They
                // replace the ones left from whatever note this recycled row showed before.
                FullyGridLayoutManager mLayoutManager = new FullyGridLayoutManager(context, 1);
                rvAddphoto.setLayoutManager(mLayoutManager);
                MakeHomePicNoteAdapter mMakePicAdapter = new MakeHomePicNoteAdapter(context, photoInfoList, null, 10000);
                rvAddphoto.setAdapter(mMakePicAdapter);
                // Turns off nested scrolling, so the inner photo list does not take part in the
                // outer list's scrolling.
                rvAddphoto.setNestedScrollingEnabled(false);
                if (isPopu == 0) {//是否赞赏 0未赞赏
                    iv_praise_pic.setImageResource(R.mipmap.ic_prise);

                } else {
                    iv_praise_pic.setImageResource(R.mipmap.ic_praise_checked);
                }
                // If the avatar fails to load, the app logo resource is shown in its place.
                Glide.with(context).load(good.headImg).error(R.mipmap.ic_app_logo).centerCrop().transform(new GlideCircleTransform(context)).into(iv_sail_headimage);
                tv_sail_name.setText(TextUtils.isEmpty(good.userName) ? "" : good.userName);
                // The description is hidden, not just blanked, when it is empty. It is made
                // visible again otherwise, because a recycled row may have hidden it.
                if (TextUtils.isEmpty(good.context)) {
                    tv_good_descripe.setVisibility(View.GONE);
                } else {
                    tv_good_descripe.setVisibility(View.VISIBLE);
                    tv_good_descripe.setText(good.context);
                }
                // popularity is a string, and an empty or null value shows as 0.
                tv_collect_count.setText(TextUtils.isEmpty(good.popularity) ? "0" : good.popularity);
                // Listeners are set again on every bind so that a recycled row's taps act on the
                // current note and not the earlier one.
                ll_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // No stored user id means no one is logged in. The tap opens the login
                        // screen with isLogin set to true and returns, leaving the note unchanged.
                        if (TextUtils.isEmpty(spUtils.getUserId())) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("isLogin", true);
                            context.startActivity(intent);
                            return;
                        }
                        if (shareListener != null) {
                            // The local flag and count change and the list redraws before the
                            // listener is told. Example: with popularity "5" and isPopu 0, a tap
                            // sets isPopu to 1 and popularity to "6", then calls praise(id). The
                            // next tap, after the redraw, sees isPopu 1, sets popularity back to
                            // "5" and calls canclePraise(id).
                            if (isPopu == 0) {
                                good.isPopu = 1;
                                // popularity must hold a decimal integer for Integer.valueOf, and
                                // an empty value counts as 0.
                                Integer prises = Integer.valueOf(TextUtils.isEmpty(good.popularity) ? "0" : good.popularity);
                                prises++;
                                good.popularity = prises + "";
                                notifyDataSetChanged();
                                shareListener.praise(good.id);
                            } else {
                                good.isPopu = 0;
                                Integer prises = Integer.valueOf(TextUtils.isEmpty(good.popularity) ? "0" : good.popularity);
                                prises--;
                                good.popularity = prises + "";
                                notifyDataSetChanged();
                                // 取消赞赏
                                shareListener.canclePraise(good.id);

                            }

                        }
                    }
                });
                ll_shopList_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (shareListener != null) {
                            shareListener.share();
                        }
                    }
                });

                ll_report.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ReportAvtivity.class);
                        // The report screen receives the note author's user id under the key
                        // beUserId.
                        intent.putExtra("beUserId", good.userId);
                        context.startActivity(intent);

                    }
                });
                break;
            case TYPE_VIDEO:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_notes_home_videolist, null);
                }
                final ImageView iv_headimage = ViewHolder.get(convertView, R.id.iv_headimage);//发布者的头像
                final ImageView iv_praise_video = ViewHolder.get(convertView, R.id.iv_praise_video);//是否赞赏（默认没有赞赏）
                final JZVideoPlayerStandard videoplayer = ViewHolder.get(convertView, R.id.videoplayer);//视频内容
                TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);//发布者名称
                TextView tv_descripe = ViewHolder.get(convertView, R.id.tv_descripe);//描述
                TextView tv_count = ViewHolder.get(convertView, R.id.tv_count);
                LinearLayout ll_noteList_share = ViewHolder.get(convertView, R.id.ll_noteList_share);//分享
                LinearLayout ll_report_video = ViewHolder.get(convertView, R.id.ll_report_video);//举报
                LinearLayout ll_praise_video = ViewHolder.get(convertView, R.id.ll_praise_video);//赞赏
                // videoUrl1 is the video that plays and videoUrl2 is the still image loaded as its
                // thumbnail. Both pass through ossUtils.getUrl first.
                videoplayer.setUp(ossUtils.getUrl(good.videoUrl1), 0, "");
                Glide.with(context).load(ossUtils.getUrl(good.videoUrl2)).centerCrop().into(videoplayer.thumbImageView);
                Glide.with(context).load(good.headImg).error(R.mipmap.ic_app_logo).centerCrop().transform(new GlideCircleTransform(context)).into(iv_headimage);
                // Same choice between the praised and unpraised icons as in the picture row.
                if (isPopu == 0) {//是否赞赏（默认没有赞赏）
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
                tv_count.setText(TextUtils.isEmpty(good.popularity) ? "0" : good.popularity);
                // Same login check and in-place praise toggle as the picture row's praise handler,
                // with the same count arithmetic.
                ll_praise_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (TextUtils.isEmpty(spUtils.getUserId())) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            intent.putExtra("isLogin", true);
                            context.startActivity(intent);
                            return;
                        }
                        if (shareListener != null) {
                            if (isPopu == 0) {
                                good.isPopu = 1;
                                Integer prises = Integer.valueOf(TextUtils.isEmpty(good.popularity) ? "0" : good.popularity);
                                prises++;
                                good.popularity = prises + "";
                                notifyDataSetChanged();
                                shareListener.praise(good.id);
                            } else {
                                good.isPopu = 0;
                                Integer prises = Integer.valueOf(TextUtils.isEmpty(good.popularity) ? "0" : good.popularity);
                                prises--;
                                good.popularity = prises + "";
                                notifyDataSetChanged();
                                // 取消赞赏
                                shareListener.canclePraise(good.id);
                            }
                        }

                    }
                });
                // The share callback takes no arguments, so the listener is not told which note
                // was tapped.
                ll_noteList_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (shareListener != null) {
                            shareListener.share();
                        }
                    }
                });
                // Like the picture row, this opens the report screen with the author's user id.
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
        // Returns the filled row. For a new row this is the view inflated above.
        return convertView;
    }

    /**
     * One listener serves every row of this adapter and replaces any listener set before.
     */
    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Callbacks for row actions. getView calls share, praise and canclePraise, and the last two
     * receive the note's id.
     */
    public interface ShareListener {
        // 分享
        void share();

        //  赞赏
        void praise(int id);

        //  取消赞赏
        void canclePraise(int id);

        //收藏
        void collect(int id);

        //        取消收藏
        void cancleCollect(int id);
    }
}
