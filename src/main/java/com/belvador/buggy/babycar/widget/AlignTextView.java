package com.belvador.buggy.babycar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose lines are justified: every wrapped line is spread over the full width by
 * widening the gaps between its characters, which suits Chinese text with no spaces. The last
 * line of each paragraph keeps its natural width.
 */
public class AlignTextView extends TextView {

    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        CharSequence text = getText();
        float left = getTotalPaddingLeft();
        int top = getTotalPaddingTop();
        int lineCount = layout.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            String line = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
            boolean paragraphEnd = i == lineCount - 1 || line.endsWith("\n");
            line = paragraphEnd ? line.replaceAll("\\n$", "") : line.replaceAll("\\s+$", "");
            float baseline = top + layout.getLineBaseline(i);
            int chars = line.codePointCount(0, line.length());
            if (paragraphEnd || chars < 2) {
                canvas.drawText(line, left, baseline, paint);
                continue;
            }
            float gap = (layout.getWidth() - paint.measureText(line)) / (chars - 1);
            float x = left;
            int c = 0;
            while (c < line.length()) {
                int next = line.offsetByCodePoints(c, 1);
                canvas.drawText(line, c, next, x, baseline, paint);
                x += paint.measureText(line, c, next) + gap;
                c = next;
            }
        }
    }
}
