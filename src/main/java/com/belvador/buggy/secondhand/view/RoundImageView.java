/*
 * Each draw rebuilds the rounded path from the current view size and clips the canvas to it before
 * ImageView draws, so the corners follow any size change.
 */
package com.belvador.buggy.secondhand.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to a rectangle with rounded corners (6dp).
 */
public class RoundImageView extends ImageView {

    private Path path = new Path();
    private RectF rect = new RectF();
    private float radius;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6dp in pixels: at density 3 the radius is 18px.
        radius = 6 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // restore lifts the clip again once the picture is drawn.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
