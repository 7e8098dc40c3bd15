/*
 * Shows a RecyclerView of review entries on a goods detail page, each with a round avatar, name,
 * time and text, plus its replies. The replies are rendered by CommentFun.parseCommentList into
 * the row's LinearLayout, using the CustomTagHandler given at construction. Tapping the row's
 * comment text sends the tapped view and the review id to a registered ShowCommentDialogListener,
 * so the hosting screen can open its reply dialog.
 */
package com.belvador.buggy.secondhand.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvador.buggy.R;
import com.belvador.buggy.babyshow.view.GlideCircleTransform;
import com.belvador.buggy.secondhand.entity.Comment;
import com.belvador.buggy.secondhand.entity.Moment;
import com.belvador.buggy.secondhand.shoputil.CommentFun;
import com.belvador.buggy.secondhand.shoputil.CustomTagHandler;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailAdapter extends RecyclerView.Adapter<GoodsDetailAdapter.ViewHolder> {
    private List<Moment> list;
    private Context context;
    /**
     * Passed unchanged to CommentFun for every row, so all reply lists share one tag handler.
     */
    private CustomTagHandler mTagHandler;

    public GoodsDetailAdapter(Context context, CustomTagHandler mTagHandler) {
        this.context = context;
        this.mTagHandler = mTagHandler;
    }

    @Override
    public int getItemCount() {
        // Zero rows until setData supplies a list.
        return list == null ? 0 : list.size();
    }

    public void setData(List<Moment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The child views are looked up once in the ViewHolder constructor, so binding only sets
        // values.
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_detail, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        final Moment moment = list.get(i);
        // GlideCircleTransform crops the avatar to a circle; the app logo shows while loading or
        // on failure.
        Glide.with(context).load(moment.headImg)
                .placeholder(R.mipmap.ic_app_logo)
                .error(R.mipmap.ic_app_logo)
                .centerCrop()
                .transform(new GlideCircleTransform(context))
                .into(holder.iv_headimage);
        holder.tv_name.setText(moment.userName);
        holder.tv_time.setText(moment.time);
        holder.tv_comment_content.setText(moment.reviewContext);

        List<Comment> comments = moment.list;
        // A review with no replies may carry a null list; an empty list is put in its place so
        // parseCommentList always gets a list.
        if (comments == null) {
            comments = new ArrayList<Comment>();
        }
        CommentFun.parseCommentList(context, comments, holder.comment_list, holder.tv_comment, mTagHandler);
        // A new listener per bind captures this row's moment, so a reused holder reports the
        // current review id.
        holder.tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showCommentDialogListener != null) {
                    showCommentDialogListener.showCommentDialog(v, moment.reviewsId);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_headimage;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_comment_content;
        private LinearLayout comment_list;
        private TextView tv_comment;

        public ViewHolder(View view) {
            super(view);
            comment_list = (LinearLayout) view.findViewById(R.id.comment_list);
            tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            iv_headimage = (ImageView) view.findViewById(R.id.iv_headimage);
            tv_comment_content = (TextView) view.findViewById(R.id.tv_comment_content);
        }
    }

    /**
     * Stays null until setShowCommentDialog is called; taps before that do nothing.
     */
    private ShowCommentDialogListener showCommentDialogListener;

    public interface ShowCommentDialogListener {
        void showCommentDialog(View view, int reviewsId);
    }

    public void setShowCommentDialog(ShowCommentDialogListener showCommentDialogListener) {
        this.showCommentDialogListener = showCommentDialogListener;
    }
}
