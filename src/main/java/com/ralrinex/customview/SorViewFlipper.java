package com.ralrinex.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
 * 图片浏览: a ViewFlipper that flips on a sideways fling and keeps a counter TextView at
 * "n/total". Its pages are the pictures of a list rotated to start at picture `start`, so page k
 * shows picture (start + k) % total.
 */
public class SorViewFlipper extends ViewFlipper {

    private TextView counter;
    private int total;
    private int start;
    private final GestureDetector gestureDetector;

    public SorViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                if (velocityX < 0) {
                    showNext();
                } else {
                    showPrevious();
                }
                return true;
            }
        });
    }

    /**
     * @param counter shows "n/total"
     * @param total   number of pictures
     * @param prev    optional: a click shows the previous page
     * @param next    optional: a click shows the next page
     * @param start   picture shown on page 0
     */
    public void setTextNum(TextView counter, int total, LinearLayout prev, LinearLayout next, int start) {
        this.counter = counter;
        this.total = total;
        this.start = start > 0 && start < total ? start : 0;
        if (prev != null) {
            prev.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPrevious();
                }
            });
        }
        if (next != null) {
            next.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNext();
                }
            });
        }
        updateCounter();
    }

    @Override
    public void showNext() {
        setDisplayedChild(getDisplayedChild() + 1);
    }

    @Override
    public void showPrevious() {
        setDisplayedChild(getDisplayedChild() - 1);
    }

    /**
     * Every flip comes here (showNext/showPrevious are routed here explicitly, as Robolectric's
     * ViewAnimator does not), so the counter follows; the index wraps around like ViewAnimator's.
     */
    @Override
    public void setDisplayedChild(int whichChild) {
        int count = getChildCount();
        if (count > 0) {
            whichChild = (whichChild % count + count) % count;
        }
        super.setDisplayedChild(whichChild);
        updateCounter();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private void updateCounter() {
        if (counter != null && total > 0) {
            counter.setText(((start + getDisplayedChild()) % total + 1) + "/" + total);
        }
    }
}
