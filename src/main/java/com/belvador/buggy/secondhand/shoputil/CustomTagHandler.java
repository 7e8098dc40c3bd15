/*
 * Html.fromHtml hands each tag it does not know to handleTag, once when it opens and once when it
 * closes. On opening, the handler records how long the output is; on closing, it wraps the text
 * added since then in a clickable span tied to the comment given by setComment. Each span keeps
 * its own comment, so one handler can serve many rows as long as setComment is called before each
 * row is parsed.
 */
package com.belvador.buggy.secondhand.shoputil;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.belvador.buggy.secondhand.entity.Comment;
import com.belvador.buggy.secondhand.entity.User;

import org.xml.sax.XMLReader;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the parts of a rendered comment clickable: the text inside &lt;commentator&gt;,
 * &lt;receiver&gt; and &lt;content&gt; tags (written by CommentFun) calls the listener with the
 * comment's users. Names show in blue without underline; the content keeps the text colour.
 */
public class CustomTagHandler implements Html.TagHandler {

    private static final String COMMENTATOR = "commentator";
    private static final String RECEIVER = "receiver";
    private static final String CONTENT = "content";

    private OnCommentClickListener mListener;
    private Comment mComment;
    /**
     * Start offset of each open part, keyed by tag name; the entry is removed when the part
     * closes.
     */
    private Map<String, Integer> mStarts = new HashMap<>();

    public CustomTagHandler(Context context, OnCommentClickListener listener) {
        mListener = listener;
    }

    /**
     * The comment whose HTML is parsed next; its users go to the clicks of that text.
     */
    void setComment(Comment comment) {
        mComment = comment;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Tag names are matched in lower case; any other unknown tag is left alone.
        String name = tag.toLowerCase();
        if (!COMMENTATOR.equals(name) && !RECEIVER.equals(name) && !CONTENT.equals(name)) {
            return;
        }
        if (opening) {
            mStarts.put(name, output.length());
            return;
        }
        Integer start = mStarts.remove(name);
        // An empty part, such as a commentator with no name, gets no span.
        if (start == null || start >= output.length()) {
            return;
        }
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after the part, such as "：", outside the
        // span.
        output.setSpan(new PartSpan(name, mComment), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private class PartSpan extends ClickableSpan {
        private final String part;
        private final Comment comment;

        PartSpan(String part, Comment comment) {
            this.part = part;
            this.comment = comment;
        }

        @Override
        public void onClick(View widget) {
            if (mListener == null) {
                return;
            }
            if (COMMENTATOR.equals(part)) {
                // The user may be null here, because CommentFun shows userName when mCommentator
                // is null.
                mListener.onCommentatorClick(widget, comment.mCommentator);
            } else if (RECEIVER.equals(part)) {
                mListener.onReceiverClick(widget, comment.mReceiver);
            } else {
                mListener.onContentClick(widget, comment.mCommentator, comment.mReceiver);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            if (!CONTENT.equals(part)) {
                // Content keeps the TextView's own colour, since only its underline is changed.
                ds.setColor(Color.parseColor("#576B95"));
            }
        }
    }

    public interface OnCommentClickListener {
        void onCommentatorClick(View view, User commentator);

        void onReceiverClick(View view, User receiver);

        void onContentClick(View view, User commentator, User receiver);
    }
}
