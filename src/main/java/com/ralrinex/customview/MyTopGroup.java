/*
 * Lays its children out in a row, each measured to exactly this view's size, and pages between
 * them by scrolling the whole group sideways. A drag scrolls the group directly. On release, the
 * finger's velocity picks the next page, the previous page or the nearest one, and snapToScreen
 * animates the scroll there with a ValueAnimator. currentScreen is the page that layout, touch
 * handling and the dots all share. Dots appear only after setListIamgeView has been called.
 */
package com.ralrinex.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 广告轮播: children side by side, each as large as this view; a sideways swipe moves to the next
 * or previous one, and the dot of the shown child gets the selected drawable.
 */
public class MyTopGroup extends ViewGroup {

    private static final int SNAP_DURATION = 400;

    private ValueAnimator snapAnimator;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX, lastX;
    private boolean dragging;
    private int currentScreen = 0;
    private List<ImageView> dots;
    private int normalDrawable;
    private int selectedDrawable;

    public MyTopGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // The fling threshold is four times the platform minimum, so only a brisk swipe turns the
        // page; a slower release snaps to whichever page is nearest.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    /**
     * @param dots             one dot per child, in the same order
     * @param normalDrawable   background of the other dots
     * @param selectedDrawable background of the shown child's dot
     */
    public void setListIamgeView(List<ImageView> dots, int normalDrawable, int selectedDrawable) {
        this.dots = dots;
        this.normalDrawable = normalDrawable;
        this.selectedDrawable = selectedDrawable;
        updateDots();
    }

    public void snapToScreen(int whichScreen) {
        snapToScreen(whichScreen, SNAP_DURATION);
    }

    /** Moves to child whichScreen in duration ms (0 = at once). */
    public void snapToScreen(int whichScreen, int duration) {
        // Clamps the index to the existing children. For example, with 3 children a request for 5
        // becomes 2 and a request for -1 becomes 0. With no children, min gives -1 and max then
        // gives 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        currentScreen = whichScreen;
        int target = whichScreen * getWidth();
        // A running snap is cancelled first so that two animators never drive scrollX at the same
        // time.
        stopSnapping();
        // With duration 0, or when already at the target, the group jumps there at once; otherwise
        // it animates from the current scrollX.
        if (duration > 0 && target != getScrollX()) {
            snapAnimator = ValueAnimator.ofInt(getScrollX(), target);
            snapAnimator.setDuration(duration);
            snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scrollTo((Integer) animation.getAnimatedValue(), 0);
                }
            });
            snapAnimator.start();
        } else {
            scrollTo(target, 0);
        }
        updateDots();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // After a size change, the scroll is realigned to the current page's new left edge. This
        // is skipped while a snap animation runs, since that animation still scrolls to its own
        // target.
        if (changed && snapAnimator == null) {
            scrollTo(currentScreen * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // A touch that lands during a snap counts as a drag at once, so the moving page
                // stops under the finger instead of finishing its animation.
                dragging = snapAnimator != null;
                stopSnapping();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a horizontal move beyond the touch slop starts a drag. lastX is reset here
                // so the first scroll does not jump by the slop distance.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        if (dragging) {
            // Once a drag has started, ancestors such as a scrolling list are kept from taking
            // over the rest of the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSnapping();
                downX = lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left (x decreasing) raises scrollX. The result is clamped
                // between 0 and the left edge of the last page.
                int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
                int scroll = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(maxScroll, scroll)), 0);
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                // Finds the nearest page by rounding: with width 1000 and scrollX 1600, (1600 +
                // 500) / 1000 gives page 2.
                int nearest = getWidth() == 0 ? 0 : (getScrollX() + getWidth() / 2) / getWidth();
                // A positive velocity means the finger moved right, so it asks for the previous
                // page. The nearest check stops a double move: from page 2, dragged back to
                // nearest 1 and flung right, the code snaps to 1, not 0.
                if (velocity > minFlingVelocity && nearest >= currentScreen) {
                    snapToScreen(currentScreen - 1);
                } else if (velocity < -minFlingVelocity && nearest <= currentScreen) {
                    snapToScreen(currentScreen + 1);
                } else {
                    snapToScreen(nearest);
                }
                // The tracker is released at the end of each gesture; the next event obtains a
                // fresh one.
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
        }
        return true;
    }

    private void stopSnapping() {
        if (snapAnimator != null) {
            snapAnimator.cancel();
            snapAnimator = null;
        }
    }

    private void updateDots() {
        if (dots == null) {
            return;
        }
        // Dots are matched to pages by index: only the dot at currentScreen gets the selected
        // drawable, and extra dots stay normal.
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setBackgroundResource(i == currentScreen ? selectedDrawable : normalDrawable);
        }
    }
}
