package com.belvador.buggy.secondhand.shoputil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvador.buggy.R;
import com.belvador.buggy.secondhand.entity.Comment;
import com.belvador.buggy.secondhand.entity.User;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * Replies under a goods review, and the bottom input box for writing a comment or a reply.
 */
public class CommentFun {

    /**
     * Fills commentList with one line per reply: "A：text", or "A 回复 B：text" when the reply
     * has a receiver. Names and text are clickable through tagHandler. The list is hidden when
     * there are no replies. btnComment is the row's reply button; its click is the caller's.
     */
    public static void parseCommentList(Context context, List<Comment> comments, LinearLayout commentList,
                                        TextView btnComment, CustomTagHandler tagHandler) {
        commentList.removeAllViews();
        commentList.setVisibility(comments.isEmpty() ? View.GONE : View.VISIBLE);
        for (Comment comment : comments) {
            TextView tv = new TextView(context);
            tv.setTextSize(14);
            tv.setTextColor(Color.parseColor("#333333"));
            tagHandler.setComment(comment);
            tv.setText(Html.fromHtml(toHtml(comment), null, tagHandler));
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            commentList.addView(tv);
        }
    }

    static String toHtml(Comment comment) {
        String commentator = comment.mCommentator != null ? comment.mCommentator.mName : comment.userName;
        StringBuilder html = new StringBuilder();
        html.append("<commentator>").append(encode(commentator)).append("</commentator>");
        if (comment.mReceiver != null && !TextUtils.isEmpty(comment.mReceiver.mName)) {
            html.append(" 回复 <receiver>").append(encode(comment.mReceiver.mName)).append("</receiver>");
        }
        html.append("：<content>").append(encode(comment.replyContext)).append("</content>");
        return html.toString();
    }

    private static String encode(String text) {
        return TextUtils.htmlEncode(text == null ? "" : text);
    }

    /**
     * Shows the input box at the bottom of the screen, with hint as its hint. The publish button
     * hands the dialog, the input and the button to the listener, which decides whether to close.
     * onShow gets the input box's position on screen once it is laid out.
     */
    public static void showInputComment(Activity activity, String hint, final CommentDialogListener listener) {
        final Dialog dialog = new Dialog(activity, R.style.CommentInputDialog);
        dialog.setContentView(R.layout.dialog_comment_input);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final EditText etInput = (EditText) dialog.findViewById(R.id.et_comment_input);
        final TextView tvPublish = (TextView) dialog.findViewById(R.id.tv_comment_publish);
        etInput.setHint(hint);
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickPublish(dialog, etInput, tvPublish);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                etInput.requestFocus();
                etInput.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] location = new int[2];
                        etInput.getLocationOnScreen(location);
                        listener.onShow(location);
                    }
                });
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onDismiss();
            }
        });
        dialog.show();
    }

    /**
     * Input box for a reply to receiver (a new comment when null). Publishing hands the trimmed
     * text to the listener and closes the box unless the text is empty. When the box shows, the
     * list scrolls so that btnComment stays visible above it.
     */
    public static void inputComment(Activity activity, final XRecyclerView listView, final View btnComment,
                                    User receiver, final InputCommentListener listener) {
        String hint = receiver == null ? "说点什么吧" : "回复 " + receiver.mName;
        showInputComment(activity, hint, new CommentDialogListener() {
            @Override
            public void onClickPublish(Dialog dialog, EditText etInput, TextView btn) {
                String comment = etInput.getText().toString().trim();
                listener.onCommitComment(comment);
                if (!TextUtils.isEmpty(comment)) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onShow(int[] inputLocation) {
                int[] location = new int[2];
                btnComment.getLocationOnScreen(location);
                int dy = location[1] + btnComment.getHeight() - inputLocation[1];
                if (dy > 0) {
                    listView.smoothScrollBy(0, dy);
                }
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    public interface CommentDialogListener {
        void onClickPublish(Dialog dialog, EditText etInput, TextView btn);

        void onShow(int[] anchorLocationOnScreen);

        void onDismiss();
    }

    public interface InputCommentListener {
        void onCommitComment(String comment);
    }
}
