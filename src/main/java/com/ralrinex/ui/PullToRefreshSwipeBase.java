/*
 * Adds a second listener type whose callbacks receive this class, stored apart from the base
 * listener, and passes every refresh or load to both listeners when they are set.
 */
package com.ralrinex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * PullToRefreshBase whose listener is called OnRefreshListenerSwipe (the list with sliding rows).
 */
public abstract class PullToRefreshSwipeBase<T extends ListView> extends PullToRefreshBase<T> {

    public interface OnRefreshListenerSwipe<V extends ListView> {
        void onPullDownToRefresh(PullToRefreshSwipeBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshSwipeBase<V> refreshView);
    }

    private OnRefreshListenerSwipe<T> swipeRefreshListener;

    public PullToRefreshSwipeBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overload has its own field, so setting it leaves a listener set through the base method
     * in place.
     */
    public void setOnRefreshListener(OnRefreshListenerSwipe<T> refreshListener) {
        this.swipeRefreshListener = refreshListener;
    }

    @Override
    protected void onRefresh(boolean pullDown) {
        // super runs first, so a base listener hears of the refresh or load before the swipe
        // listener does.
        super.onRefresh(pullDown);
        if (swipeRefreshListener == null) {
            return;
        }
        if (pullDown) {
            swipeRefreshListener.onPullDownToRefresh(this);
        } else {
            swipeRefreshListener.onPullUpToRefresh(this);
        }
    }
}
