/*
 * onInterceptTouchEvent only watches until startsSliding holds; from then on it returns true and
 * onTouchEvent gets the rest of the gesture. Moves set a negative scrollX, which shifts the
 * content right. On release slideTo animates to -width or back to 0, and the listener is called
 * only when the slide ends away from 0.
 */
package com.ralrinex.repaircar.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * 右滑关闭: the content follows a swipe to the right; released past half the width it slides out
 * and the listener is told (the screen then finishes), otherwise it slides back.
 */
public class SildingFinishLayout extends RelativeLayout {

    public interface OnSildingFinishListener {
        void onSildingFinish();
    }

    private static final int ANIMATION_TIME = 250;

    /**
     * The distance, in pixels, that a finger must move before it counts as a drag.
     */
    private final int touchSlop;
    private View touchView;
    private OnSildingFinishListener onSildingFinishListener;
    /**
     * Raw screen coordinates, so they compare with getLocationOnScreen and do not shift while the
     * content scrolls.
     */
    private float downX, downY, lastX;
    private boolean sliding;

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
        this.onSildingFinishListener = onSildingFinishListener;
    }

    /** The swipe is taken only when it starts on this view (e.g. a ScrollView under the finger). */
    public void setTouchView(View touchView) {
        this.touchView = touchView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getRawX();
                downY = ev.getRawY();
                // Every gesture starts out not sliding.
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startsSliding(ev)) {
                    sliding = true;
                    lastX = ev.getRawX();
                }
                break;
        }
        // Returning true takes the rest of the gesture away from the children.
        return sliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Taking the down is what delivers the later moves here when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Touches can arrive here without passing the intercept check, for example when no
                // child took the down, so the test is repeated.
                if (!sliding && startsSliding(ev)) {
                    sliding = true;
                }
                if (sliding) {
                    // Content follows the finger but never moves left of its place.
                    int scroll = (int) Math.min(0, getScrollX() - (ev.getRawX() - lastX));
                    // With scrollX at -100 and the finger 30 pixels further right, this scrolls to
                    // -130.
                    scrollTo(scroll, 0);
                }
                // Updated on every move, so each step adds only the new movement.
                lastX = ev.getRawX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    // With a width of 1080, scrollX -600 means 600 >= 540 and slides out to -1080;
                    // at -400 it slides back to 0.
                    slideTo(-getScrollX() >= getWidth() / 2 ? -getWidth() : 0);
                }
                return true;
        }
        return true;
    }

    private boolean startsSliding(MotionEvent ev) {
        // Only a rightward move past the slop with less than slop of vertical drift counts; left
        // or vertical drags stay with the children.
        return ev.getRawX() - downX > touchSlop && Math.abs(ev.getRawY() - downY) < touchSlop && startsOnTouchView();
    }

    private boolean startsOnTouchView() {
        if (touchView == null) {
            return true;
        }
        int[] location = new int[2];
        touchView.getLocationOnScreen(location);
        // Tests the down point, so what matters is where the gesture began.
        return downX >= location[0] && downX < location[0] + touchView.getWidth()
                && downY >= location[1] && downY < location[1] + touchView.getHeight();
    }

    private void slideTo(final int scrollX) {
        ValueAnimator animator = ValueAnimator.ofInt(getScrollX(), scrollX);
        animator.setDuration(ANIMATION_TIME);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value is an Integer because the animator was built with ofInt.
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // scrollX is the target here, so the listener fires after a slide-out and not
                // after a slide back.
                if (scrollX != 0 && onSildingFinishListener != null) {
                    onSildingFinishListener.onSildingFinish();
                }
            }
        });
        animator.start();
    }
}
