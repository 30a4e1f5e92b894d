/*
 * currentX is the scroll offset in pixels: gestures change it and request a layout, and onLayout
 * rebuilds the children each time. It returns every child to the recycled queue, asks the adapter
 * for every position, measures each one and keeps only those overlapping the visible width,
 * shifted left by currentX. maxX is computed at the end of each layout and bounds both dragging
 * and flinging. firstPosition maps child indexes back to adapter positions for taps.
 */
package com.ralrinex.repaircar.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 横向列表: lays the adapter's views out left to right and scrolls them sideways. Meant for short
 * lists (the picture thumbnails): every layout measures the items from the first one.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Kept between 0 and maxX by clamp and by the fling bounds.
     */
    private int currentX = 0;
    /**
     * It is 0 until the first layout, so dragging is held at 0 until then.
     */
    private int maxX = 0;
    private int firstPosition = 0;
    /**
     * Views are handed back to the adapter as convertView in arrival order, whatever position they
     * came from.
     */
    private final LinkedList<View> recycled = new LinkedList<View>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A change keeps the scroll offset; an invalidation starts again from the left.
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            currentX = 0;
            requestLayout();
            invalidate();
        }
    };

    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset turns false when the fling ends, which stops the reposting; each
            // pass moves one step.
            if (scroller.computeScrollOffset()) {
                currentX = scroller.getCurrX();
                requestLayout();
                post(this);
            }
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Touching down stops a running fling.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is positive when the finger moves left, so the offset grows and later
                // items come into view.
                currentX = clamp(currentX + (int) distanceX);
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because the offset moves against the finger. The 0..maxX
                // bounds keep the fling inside the list.
                scroller.fling(currentX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
                post(flingStep);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        // Visible children are added in position order with none skipped, so child
                        // i is adapter position firstPosition + i.
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // The old adapter is unregistered so its changes no longer trigger a layout here.
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        currentX = 0;
        // The removed views are not added to recycled, so the new adapter never gets the old
        // adapter's views back.
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Selection is not supported; this call does nothing.
     */
    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child goes back to the pool before the rebuild, so a position's view object
            // can change between layouts.
            recycled.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // x is the left edge of position 0 on screen: with paddingLeft 10 and currentX 300 it is
        // -290.
        int x = getPaddingLeft() - currentX;
        int total = 0;
        firstPosition = -1;
        for (int position = 0; position < adapter.getCount(); position++) {
            View child = adapter.getView(position, recycled.poll(), this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // An item with a fixed width gets exactly that width; any other item measures freely.
            // Height is always the full inner height.
            int widthSpec = params != null && params.width > 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            int childWidth = child.getMeasuredWidth();
            // An item is laid out if any part of it overlaps [0, width): at x = -290 an item 100
            // wide ends at -190 and is skipped.
            if (x + childWidth > 0 && x < width) {
                if (firstPosition < 0) {
                    firstPosition = position;
                }
                addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
                child.layout(x, getPaddingTop(), x + childWidth, getPaddingTop() + height);
            } else {
                // Items that are not visible return to the pool at once, so the next position can
                // reuse them.
                recycled.add(child);
            }
            x += childWidth;
            total += childWidth;
        }
        // When no item is visible, firstPosition falls back to 0.
        firstPosition = Math.max(firstPosition, 0);
        // Ten items 120 wide give 1200; with no padding and a width of 480, maxX is 720. If
        // everything fits, maxX is 0.
        maxX = Math.max(0, total + getPaddingLeft() + getPaddingRight() - width);
        if (currentX > maxX) {
            // The list got shorter: show its end.
            currentX = maxX;
            // The corrected offset is laid out in a fresh pass after this one finishes.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children (e.g. a delete button on a thumbnail) get the touch too; scrolling and item
        // clicks come from the detector.
        boolean handled = super.dispatchTouchEvent(ev);
        // The detector sees every event even when a child handled it, so a drag that starts on a
        // child still scrolls the list.
        return gestureDetector.onTouchEvent(ev) || handled;
    }

    private int clamp(int x) {
        return Math.max(0, Math.min(maxX, x));
    }
}
