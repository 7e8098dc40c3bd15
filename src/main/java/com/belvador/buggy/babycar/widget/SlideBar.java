/*
 * Turns a rightward drag of its GradientView child into a trigger event. A press records the touch
 * x, looks up the child by id and stops its shimmer; each move places the child at its start
 * offset plus the drag distance, never left of that start. On release the listener fires if the
 * child's left edge has reached mMinDistanceToUnlock or, failing that, if the horizontal fling
 * exceeds mMinVelocityXToUnlock. Every outcome, and a cancel, ends in resetControls, which
 * restarts the shimmer and animates the child back to its start. A listener must be set before any
 * trigger, since unlockSuccess calls it without a null check.
 */
package com.belvador.buggy.babycar.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.RelativeLayout;

import com.belvador.buggy.R;

public class SlideBar extends RelativeLayout {
    /**
     * velocity to trig unlock
     */
    private int mMinVelocityXToUnlock;
    private OnTriggerListener mOnTriggerListener;
    /**
     * Obtained on the first touch event. velocityTrigUnlock recycles and nulls it after a too-slow
     * release, so the next gesture obtains a fresh one.
     */
    private VelocityTracker mVelocityTracker = null;
    /**
     * duration of left move animation
     */
    private int mLeftAnimationDuration;
    /**
     * distance of left which can trig listener
     */
    private int mMinDistanceToUnlock;
    /**
     * current left position of the gradient view
     */
    private float mGradientViewIndicateLeft;
    private static final String TAG = SlideBar.class.getSimpleName();
    private float mEventDownX;
    /**
     * duration of right move animation
     */
    private int mRightAnimationDuration;
    /**
     * gradient view's left start distance to slide bar root
     */
    private int gradientViewStartX;
    /**
     * animator of left to start animation
     */
    private ObjectAnimator animLeftMoveAnimator;
    /**
     * animator of right move animation
     */
    private ObjectAnimator animRightMoveAnimator;
    private static final int MaxDistance = 600;

    GradientView mGradientView;
    private static final boolean DEBUG = false;


    public SlideBar(Context context) {
        super(context);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Start x is the layout margin in pixels plus 2.
        gradientViewStartX=context.getResources().getDimensionPixelSize(R.dimen.gradient_view_margin_left)+2;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideBar);
        mMinVelocityXToUnlock = a.getInt(0, 2000);
        mMinDistanceToUnlock = a.getInt(1, 300);
        mLeftAnimationDuration = a.getInt(2, 250);
        mRightAnimationDuration = a.getInt(3, 300);
        a.recycle();
    }

    /**
     * 触摸型屏事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masked so that secondary pointer actions match the cases: a second finger counts as a
        // new press and its lift as a release.
        int action = event.getActionMasked();
        boolean handle = false;
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_DOWN: {
                handleDown(event);
                handle = true;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                handleUp(event);
                handle = true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                handleMove(event);
                handle = true;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                resetControls();
                handle = true;
                break;
            default:
                break;
        }
        invalidate();
        // Every handled action is consumed; anything else goes to RelativeLayout.
        return handle ? true : super.onTouchEvent(event);
    }

    /**
     * handle event up;
     */
    public void handleUp(MotionEvent event) {
        Log.v(TAG, "handleUp,mIndicateLeft:" + mGradientViewIndicateLeft);
        if(mGradientViewIndicateLeft>=mMinDistanceToUnlock)
        {
            unlockSuccess();
        }
        else if(!velocityTrigUnlock())
            resetControls();
    }

    private boolean velocityTrigUnlock() {
        boolean result=false;
        VelocityTracker velocityTracker = this.mVelocityTracker;
        // Units of 1000 give pixels per second, and only a positive value, a rightward fling, can
        // pass the check.
        velocityTracker.computeCurrentVelocity(1000);
        int velocityX = (int) velocityTracker.getXVelocity();
        Log.v(TAG, "velocityX:" + velocityX);
        if (velocityX > mMinVelocityXToUnlock) {
            result=true;
            unlockSuccess();
        } else if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        return result;
    }

    private void unlockSuccess() {
        mOnTriggerListener.onTrigger();
        resetControls();
    }

    private void handleMove(MotionEvent event) {
        // Example: with a start of 20, a press at 50 and a move to 200 give left 170, while moving
        // back to 30 gives 0, clamped to 20. There is no right limit.
        mGradientViewIndicateLeft = event.getX() - mEventDownX + gradientViewStartX;
        if (mGradientViewIndicateLeft <= gradientViewStartX)
            mGradientViewIndicateLeft = gradientViewStartX;
        mGradientView.setX(mGradientViewIndicateLeft);
    }

    /**
     * handle event down;
     *
     */
    private void handleDown(MotionEvent event) {
        mEventDownX = event.getX();
        if (mGradientView == null) {
            // Looked up lazily on the first press, so handleMove and resetControls need a press to
            // have come first. The child with id gradientView must be a GradientView.
            mGradientView = (GradientView) findViewById(R.id.gradientView);
        }
        mGradientView.stopAnimatorAndChangeColor();
    }

    /**
     * 设置滑动监听事件
     */
    public void setOnTriggerListener(OnTriggerListener listener) {
        this.mOnTriggerListener = listener;
    }

    /**
     * 重置控件
     */
    private void resetControls() {
        mGradientView.startAnimator();
        // Each call builds a new animator that slides property x from wherever the child now sits
        // back to gradientViewStartX.
        animLeftMoveAnimator = ObjectAnimator.ofFloat(mGradientView, "x", mGradientView.getX(), gradientViewStartX).setDuration(mLeftAnimationDuration);
        animLeftMoveAnimator.start();
    }


    public interface OnTriggerListener {

        /**
         * called when the slide bar is triggered.
         */
        void onTrigger();
    }
}
