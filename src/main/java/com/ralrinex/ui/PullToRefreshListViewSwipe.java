package com.ralrinex.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ralrinex.repaircar.R;
import com.ralrinex.swipeview.SwipeListView;

/**
 * 下拉刷新、上拉加载更多的SwipeListView (the shopping cart of ActionCarActivity, rows of
 * layout/pay_adapter: front ll_repair_xianc over back ll_repair_yic).
 */
public class PullToRefreshListViewSwipe extends PullToRefreshSwipeBase<SwipeListView> {

    public PullToRefreshListViewSwipe(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeListView createRefreshableView(Context context, AttributeSet attrs) {
        return new SwipeListView(context, R.id.ll_repair_yic, R.id.ll_repair_xianc);
    }
}
