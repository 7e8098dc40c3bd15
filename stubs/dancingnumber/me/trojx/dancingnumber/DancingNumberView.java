// Stand-in for DancingNumberView (me.trojx.dancingnumber): a TextView whose dance() counts every number in
// its current text up from 0 to its value with a plain ValueAnimator, keeping the text around the numbers
// and each number's decimals, and ends showing the text exactly as it was set.
package me.trojx.dancingnumber;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DancingNumberView extends TextView {

    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");
    private static final long DURATION = 1000;

    private ValueAnimator animator;
    /** The text the running animation ends on, and the last text it showed. */
    private String target;
    private String shown;

    public DancingNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void dance() {
        String text = getText().toString();
        if (animator != null) {
            // A dance() mid-animation without a new setText keeps the old target.
            if (!text.equals(shown)) {
                target = text;
            }
            animator.removeAllListeners();
            animator.cancel();
        } else {
            target = text;
        }
        final String end = target;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shown = frame(end, (Float) animation.getAnimatedValue());
                setText(shown);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                setText(end);
            }
        });
        animator.start();
    }

    /** The text with each number scaled by fraction, rounded to the number's own decimals. */
    private static String frame(String text, float fraction) {
        Matcher m = NUMBER.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            BigDecimal value = new BigDecimal(m.group());
            BigDecimal part = value.multiply(new BigDecimal(Float.toString(fraction)))
                    .setScale(value.scale(), RoundingMode.DOWN);
            m.appendReplacement(sb, part.toPlainString());
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
