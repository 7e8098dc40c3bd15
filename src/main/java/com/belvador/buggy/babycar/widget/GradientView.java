/*
 * Draws a small scaled icon at the left edge and a centered line of text whose fill is a bright
 * band sliding left to right over a default color. A repeating ValueAnimator moves a position from
 * 180 to 1200 px every 1800 ms. Each update rebuilds a LinearGradient around that position and
 * requests a redraw, and onDraw applies the latest shader to the text paint.
 * stopAnimatorAndChangeColor cancels the loop and paints the text in the slide color alone, while
 * startAnimator and resetControl start it again. Detaching from the window stops the loop, and
 * reattaching resumes it only if it was running.
 */
package com.belvador.buggy.babycar.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.belvador.buggy.R;

public class GradientView extends View {
    private Shader mShader;
    /**
     * Right end of the gradient band in pixels, kept between mMinWidth and mMaxWidth by the
     * animator.
     */
    private float mIndex = 0f;
    private Paint mTextPaint;//绘制文字的画笔
    private int mTextSize;//文字大小
    /**
     * Ascent is negative, so subtracting half of it in onDraw moves the baseline down: with ascent
     * -30 and height 100 the baseline lands at 50 + 15 - 2 = 63.
     */
    private float mTextHeight;//文字的 ascent
    private String mStringToShow;
    int mDefaultColor, mSlideColor;
    private static final int mMaxWidth = 1200;
    private static final int mMinWidth = 180;
    private int mWidth, mHeight;
    private static final int mUpdateStep = 30;
    private Bitmap srcBmp, dstBmp;
    private static final int mSlideIconOffSetTop = 2;
    private int mSlideIconHeight;
    private static final boolean DEBUG = false;
    private static final String TAG = GradientView.class.getSimpleName();

    private ValueAnimator animator;
    /**
     * Set on detach to remember whether the loop was running, and cleared once onAttachedToWindow
     * has restarted it.
     */
    private boolean mResumeOnAttach;

    public GradientView(Context context) {
        super(context);
    }

    private ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            mIndex = Float.parseFloat(valueAnimator.getAnimatedValue().toString());
            // The gradient spans the 600 px ending at mIndex with eight evenly spaced stops, and
            // only the fourth and fifth use the slide color. At mIndex 900 it runs from 300 to 900
            // and peaks between about 557 and 643, and CLAMP keeps everything outside that span in
            // the default color.
            mShader = new LinearGradient(mIndex - 600, 100, mIndex, 100, new int[]{mDefaultColor, mDefaultColor, mDefaultColor, mSlideColor, mSlideColor, mDefaultColor, mDefaultColor, mDefaultColor}, null, Shader.TileMode.CLAMP);
            postInvalidate();
        }
    };

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read by position in the GradientView styleable: the text, a size
        // defaulting to 40 px, a default color of gray and a slide color of the app primary color.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientView);
        mStringToShow = a.getString(0);
        mTextSize = (int) a.getDimension(1, 40);
        mDefaultColor = a.getColor(2, Color.GRAY);
        mSlideColor = a.getColor(3, getResources().getColor(R.color.colorPrimary));
        srcBmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_slide);
        Matrix matrix = new Matrix();
        // The icon is drawn at 30 percent of its decoded size, and its scaled height is used in
        // onDraw to center it vertically.
        matrix.postScale(0.3f, 0.3f);
        dstBmp = Bitmap.createBitmap(
                srcBmp, 0, 0,
                srcBmp.getWidth(), srcBmp.getHeight(), matrix, true);
        mSlideIconHeight = dstBmp.getHeight();
        a.recycle();
        animator = ValueAnimator.ofFloat(mMinWidth, mMaxWidth);
        animator.setDuration(1800);
        animator.addUpdateListener(mAnimatorUpdateListener);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mSlideColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextHeight = mTextPaint.ascent();
        setFocusable(true);//把焦点移动到该view上，否则无法接受键盘事件

    }

    /**
     * 绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        mTextPaint.setShader(mShader);  //主要用于实现渐变色效果
        // Integer division centers the icon on the view height, then mSlideIconOffSetTop pushes it
        // 2 px down while the text is lifted 2 px.
        canvas.drawBitmap(dstBmp, 0, mHeight / 2 - mSlideIconHeight / 2 + mSlideIconOffSetTop, null);
        canvas.drawText(mStringToShow
                , mWidth / 2
                , mHeight / 2 - mTextHeight / 2 - mSlideIconOffSetTop
                , mTextPaint);
    }

    /**
     * 停止动画，将动画变成渐变色
     */
    public void stopAnimatorAndChangeColor() {
        Log.w(TAG, "stopGradient");
        animator.cancel();
        // Both stops are the slide color, so CLAMP fills the whole text with it whatever mIndex
        // is.
        mShader = new LinearGradient(0, 100, mIndex, 100, new int[]{mSlideColor, mSlideColor}, null, Shader.TileMode.CLAMP);//设置为indicateView渐变色
        invalidate();
    }

    /**
     * 开始动画
     */
    public void startAnimator() {
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Raw spec sizes, not the final measured size, are kept for centering in onDraw.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mResumeOnAttach) {
            mResumeOnAttach = false;
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Must be read before cancel, which would leave isStarted false.
        mResumeOnAttach = animator.isStarted();
        animator.cancel();
        super.onDetachedFromWindow();
    }


    /**
     * 重置控件
     */
    public void resetControl() {
        animator.start();
        setX(0);
        invalidate();
    }
}
