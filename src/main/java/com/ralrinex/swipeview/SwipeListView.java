package com.ralrinex.swipeview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows slide left to show the buttons under them. Each row holds a back view (the
 * buttons) under a front view; sliding moves the front view. One row is open at a time.
 */
public class SwipeListView extends ListView {

    /** Rows open to both sides; only opening to the left is done here. */
    public static final int SWIPE_MODE_BOTH = 1;
    public static final int SWIPE_MODE_LEFT = 3;
    private static final int ANIMATION_TIME = 200;

    private final int backViewId;
    private final int frontViewId;
    private final int touchSlop;
    private int swipeMode = SWIPE_MODE_BOTH;
    private float offsetLeft = 0;
    private boolean closeAllItemsWhenMoveList = true;

    private int openedPosition = INVALID_POSITION;
    private int touchedPosition = INVALID_POSITION;
    private View touchedRow;
    private float downX, downY, startTranslation;
    private boolean swiping;
    private boolean scrollingList;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Rows may have moved: none stays open.
            openedPosition = INVALID_POSITION;
        }

        @Override
        public void onInvalidated() {
            openedPosition = INVALID_POSITION;
        }
    };
    private ListAdapter observedAdapter;

    /**
     * @param backViewId  id of the view under the front view in each row
     * @param frontViewId id of the view that slides
     */
    public SwipeListView(Context context, int backViewId, int frontViewId) {
        super(context);
        this.backViewId = backViewId;
        this.frontViewId = frontViewId;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 1 = both sides, 2 = right, 3 = left, 0 = none; rows open only with 1 or 3. */
    public void setSwipeMode(int swipeMode) {
        this.swipeMode = swipeMode;
    }

    /**
     * The only action is revealing the back view; ActionCarActivity passes a width here, which
     * the reveal does not need (setOffsetLeft fixes how far a row opens).
     */
    public void setSwipeActionLeft(int swipeActionLeft) {
    }

    /** See setSwipeActionLeft. */
    public void setSwipeActionRight(int swipeActionRight) {
    }

    /** How much of the front view stays visible when its row is open to the left. */
    public void setOffsetLeft(float offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    public void setSwipeCloseAllItemsWhenMoveList(boolean closeAllItemsWhenMoveList) {
        this.closeAllItemsWhenMoveList = closeAllItemsWhenMoveList;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        openedPosition = INVALID_POSITION;
        super.setAdapter(adapter);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDown(ev);
        } else if (checkSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swiping || (ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkSwipe(ev))) {
            View front = touchedRow.findViewById(frontViewId);
            float distance = openDistance(touchedRow);
            float translation = Math.max(-distance, Math.min(0, startTranslation + ev.getX() - downX));
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    front.setTranslationX(translation);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    swiping = false;
                    boolean open = translation < -distance / 2;
                    front.animate().translationX(open ? -distance : 0).setDuration(ANIMATION_TIME);
                    if (open) {
                        openedPosition = touchedPosition;
                    } else if (openedPosition == touchedPosition) {
                        openedPosition = INVALID_POSITION;
                    }
                    break;
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void touchDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        scrollingList = false;
        touchedPosition = pointToPosition((int) downX, (int) downY);
        touchedRow = touchedPosition == INVALID_POSITION ? null
                : getChildAt(touchedPosition - getFirstVisiblePosition());
        if (touchedRow != null && (touchedRow.findViewById(frontViewId) == null
                || touchedRow.findViewById(backViewId) == null)) {
            touchedRow = null; // header/footer rows do not slide
        }
        if (openedPosition != INVALID_POSITION && openedPosition != touchedPosition) {
            closeOpenedItem();
        }
        startTranslation = touchedRow == null ? 0 : touchedRow.findViewById(frontViewId).getTranslationX();
    }

    /** Decides on a move whether this gesture slides a row; true while it does. */
    private boolean checkSwipe(MotionEvent ev) {
        if (swiping) {
            return true;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || scrollingList) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx)) {
            scrollingList = true;
            if (closeAllItemsWhenMoveList) {
                closeOpenedItem();
            }
            return false;
        }
        boolean canSwipe = swipeMode == SWIPE_MODE_BOTH || swipeMode == SWIPE_MODE_LEFT;
        if (canSwipe && touchedRow != null && Math.abs(dx) > touchSlop) {
            swiping = true;
            downX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
            // Children that saw the down (buttons of the row) must not click now.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return false;
    }

    private float openDistance(View row) {
        View front = row.findViewById(frontViewId);
        if (offsetLeft > 0 && front.getWidth() > offsetLeft) {
            return front.getWidth() - offsetLeft;
        }
        return row.findViewById(backViewId).getWidth();
    }

    private void closeOpenedItem() {
        int index = openedPosition - getFirstVisiblePosition();
        openedPosition = INVALID_POSITION;
        if (index >= 0 && index < getChildCount()) {
            View front = getChildAt(index).findViewById(frontViewId);
            if (front != null) {
                front.animate().translationX(0).setDuration(ANIMATION_TIME);
            }
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Rows are recycled: each shown row gets the slide of the position it now shows.
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            View front = row.findViewById(frontViewId);
            if (front == null || (swiping && row == touchedRow)) {
                continue;
            }
            boolean open = getFirstVisiblePosition() + i == openedPosition;
            if (open == (front.getTranslationX() == 0)) {
                front.animate().cancel();
                front.setTranslationX(open ? -openDistance(row) : 0);
            }
        }
    }
}
