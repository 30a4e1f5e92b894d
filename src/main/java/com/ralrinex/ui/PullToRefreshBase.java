/*
 * Wraps a ListView made by the subclass in a vertical layout, with a header above it and an
 * optional footer below it, both hidden by negative padding. Vertical drags at the list's top or
 * end scroll this layout to uncover them. Touch interception picks a drag direction once per
 * gesture, onTouchEvent moves the content at half the finger's distance and updates the hints, and
 * releasing past the header or footer height starts a refresh or a load. One state field covers
 * both header and footer, so a refresh and a load never run together, and no new drag starts until
 * the owner calls the matching complete method.
 */
package com.ralrinex.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrinex.repaircar.R;

/**
 * 下拉刷新、上拉加载更多的列表容器。
 * Lays out header, list and footer one under another; negative top and bottom padding keep the
 * header above and the footer below the visible area, and pulling scrolls this layout to show
 * them. With scroll loading, a footer row at the end of the list starts "load more" once the list
 * is scrolled to its end.
 */
public abstract class PullToRefreshBase<T extends ListView> extends LinearLayout {

    /**
     * Called from onRefresh with this view; the owner does the work and then calls
     * onPullDownRefreshComplete or onPullUpRefreshComplete.
     */
    public interface OnRefreshListener<V extends ListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Only IDLE, REFRESHING and LOADING are ever stored in state; PULL and RELEASE only choose the
     * header and footer hints.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL = 1;       // pulling, not yet far enough
    private static final int STATE_RELEASE = 2;    // far enough: releasing starts the refresh/load
    private static final int STATE_REFRESHING = 3; // pull-down refresh running
    private static final int STATE_LOADING = 4;    // pull-up or scroll load running
    /**
     * Length in milliseconds of each animated scroll in scrollBack.
     */
    private static final int SCROLL_DURATION = 150;
    /** A pull moves the content by half the finger's distance. */
    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final View headerLayout;
    private final TextView headerHint;
    private final TextView headerTime;
    private final View headerTimeLabel;
    private final View headerArrow;
    private final ProgressBar headerProgress;
    private final View footerLayout;
    private final TextView footerHint;
    private final ProgressBar footerProgress;
    private View listFooter;
    private TextView listFooterHint;
    private ProgressBar listFooterProgress;
    /**
     * Read from the inflated layout's height parameter; it is both how far the header hides and
     * how far it must be pulled out to refresh.
     */
    private final int headerHeight;
    private final int footerHeight;
    /**
     * Kept so that a new scroll can cancel the one still running.
     */
    private ValueAnimator scrollAnimator;
    private final int touchSlop;

    private OnRefreshListener<T> refreshListener;
    private boolean pullLoadEnabled = false;
    private boolean scrollLoadEnabled = false;
    private boolean hasMoreData = true;
    private int state = STATE_IDLE;
    /** 1 = dragging down (header), -1 = dragging up (footer), 0 = not dragging. */
    private int dragDirection = 0;
    private float downX, downY;
    /**
     * firstVisibleItem from the previous onScroll call, used to tell a real move from a repeated
     * call at the same place.
     */
    private int lastFirstVisible;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);

        headerLayout = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
        headerHint = (TextView) headerLayout.findViewById(R.id.pull_to_refresh_header_hint_textview);
        headerTime = (TextView) headerLayout.findViewById(R.id.pull_to_refresh_header_time);
        headerTimeLabel = headerLayout.findViewById(R.id.pull_to_refresh_last_update_time_text);
        headerArrow = headerLayout.findViewById(R.id.pull_to_refresh_header_arrow);
        headerProgress = (ProgressBar) headerLayout.findViewById(R.id.pull_to_refresh_header_progressbar);
        headerHeight = headerLayout.getLayoutParams().height;

        footerLayout = inflater.inflate(R.layout.pull_to_load_footer, this, false);
        footerHint = (TextView) footerLayout.findViewById(R.id.pull_to_load_footer_hint_textview);
        footerProgress = (ProgressBar) footerLayout.findViewById(R.id.pull_to_load_footer_progressbar);
        footerHeight = footerLayout.getLayoutParams().height;
        // Stays hidden until setPullLoadEnabled(true), which also gives the bottom padding to
        // match.
        footerLayout.setVisibility(View.GONE);

        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Idle and fling states both count, so a load starts when a drag or fling stops at
                // the end; the ready check needs the last row fully shown.
                if (scrollState != SCROLL_STATE_TOUCH_SCROLL && isReadyForPullUp()) {
                    startScrollLoading();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Also reached when the list is moved by code (setSelection, smooth scrolling) or
                // laid out again; only a list scrolled away from its top counts as scrolled to
                // the end, so a short first page does not load the next one by itself; and only
                // a move counts, so the layout after a load that brought nothing loads no more.
                if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && firstVisibleItem != lastFirstVisible) {
                    startScrollLoading();
                }
                lastFirstVisible = firstVisibleItem;
            }
        });

        addView(headerLayout);
        // Height 0 with weight 1 gives the list exactly this layout's height: with a height of
        // 800, a header of 100 and a visible footer of 80, the negative padding adds 180 to the
        // space and the header and footer take it back, leaving 800.
        addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(footerLayout);
        updatePadding();
        setHeaderState(STATE_IDLE);
        setFooterState(STATE_IDLE);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        this.refreshListener = refreshListener;
    }

    /** 是否允许上拉加载更多 */
    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
        // A GONE footer takes no space, so updatePadding drops the bottom padding to 0 with it;
        // otherwise the list would run footerHeight past the bottom edge.
        footerLayout.setVisibility(pullLoadEnabled ? View.VISIBLE : View.GONE);
        updatePadding();
    }

    /** 是否允许滑动到底部时自动加载更多 */
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        this.scrollLoadEnabled = scrollLoadEnabled;
        // The row is inflated once and added as a footer with no data that cannot be selected; its
        // hint follows any load already running.
        if (scrollLoadEnabled && listFooter == null) {
            listFooter = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_load_footer, refreshableView, false);
            listFooterHint = (TextView) listFooter.findViewById(R.id.pull_to_load_footer_hint_textview);
            listFooterProgress = (ProgressBar) listFooter.findViewById(R.id.pull_to_load_footer_progressbar);
            refreshableView.addFooterView(listFooter, null, false);
            setFooterState(state == STATE_LOADING ? STATE_LOADING : STATE_IDLE);
        } else if (!scrollLoadEnabled && listFooter != null) {
            refreshableView.removeFooterView(listFooter);
            listFooter = null;
        }
    }

    /** false: the footer says there is no more data, and pulling up or scrolling loads nothing. */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        // During a load the footer keeps its loading hint; setFooterState ranks the no-more-data
        // hint above every state but loading, so the hint shows once the load completes.
        if (state != STATE_LOADING) {
            setFooterState(STATE_IDLE);
        }
    }

    public void setLastUpdatedLabel(CharSequence label) {
        headerTime.setText(label);
        // A null or empty label hides the time and its caption together.
        int visibility = label == null || label.length() == 0 ? View.GONE : View.VISIBLE;
        headerTime.setVisibility(visibility);
        headerTimeLabel.setVisibility(visibility);
    }

    /** Shows the header as if pulled and calls onPullDownToRefresh after delayMillis. */
    public void doPullRefreshing(final boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the delayed task runs, not when it is posted, so a refresh or load
                // begun in the meantime makes it do nothing.
                if (state == STATE_REFRESHING || state == STATE_LOADING) {
                    return;
                }
                startRefreshing(smoothScroll);
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        // A call made while no refresh runs is ignored, so a late or repeated call leaves a
        // running load alone.
        if (state == STATE_REFRESHING) {
            state = STATE_IDLE;
            setHeaderState(STATE_IDLE);
            scrollBack(0, true);
        }
    }

    public void onPullUpRefreshComplete() {
        if (state == STATE_LOADING) {
            state = STATE_IDLE;
            setFooterState(STATE_IDLE);
            // After a scroll load the layout already sits at 0, so scrollBack only snaps; after a
            // pull-up it animates the footer away.
            scrollBack(0, true);
        }
    }

    /** Hands a refresh (pullDown true) or a load (false) to the listener. */
    protected void onRefresh(boolean pullDown) {
        // Without a listener, state still stays refreshing or loading until a complete method is
        // called.
        if (refreshListener == null) {
            return;
        }
        if (pullDown) {
            refreshListener.onPullDownToRefresh(this);
        } else {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    private void startRefreshing(boolean smoothScroll) {
        // state is set before the listener runs, so a listener that completes at once finds
        // STATE_REFRESHING and is not ignored; its scrollBack(0) then cancels the animation
        // started here.
        state = STATE_REFRESHING;
        setHeaderState(STATE_REFRESHING);
        scrollBack(-headerHeight, smoothScroll);
        onRefresh(true);
    }

    private void startLoading() {
        // There is no scroll here: the pull-up path brings the footer into view itself, and a
        // scroll load shows its hint in the list's own footer row.
        state = STATE_LOADING;
        setFooterState(STATE_LOADING);
        onRefresh(false);
    }

    private void startScrollLoading() {
        // Both scroll callbacks may fire at the same end of the list; the idle check lets only the
        // first one start a load.
        if (scrollLoadEnabled && hasMoreData && state == STATE_IDLE) {
            startLoading();
        }
    }

    private boolean isReadyForPullDown() {
        // An empty list counts as being at its top, so it can always be pulled down.
        if (refreshableView.getChildCount() == 0) {
            return true;
        }
        return refreshableView.getFirstVisiblePosition() == 0
                && refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop();
    }

    private boolean isReadyForPullUp() {
        // ListView.getCount includes header and footer rows, so with scroll loading the footer row
        // must be shown for this to hold.
        int count = refreshableView.getCount();
        int childCount = refreshableView.getChildCount();
        if (count == 0 || childCount == 0) {
            return true;
        }
        // Both are needed: the last position must be shown, and its bottom must lie inside the
        // bottom padding; a last row cut off by the edge does not count.
        return refreshableView.getLastVisiblePosition() >= count - 1
                && refreshableView.getChildAt(childCount - 1).getBottom()
                        <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A direction is chosen once per gesture and never while a refresh or load runs.
                if (dragDirection == 0 && state != STATE_REFRESHING && state != STATE_LOADING) {
                    float dy = ev.getY() - downY;
                    // The move must pass the touch slop and be more vertical than horizontal,
                    // which leaves sideways drags to the list and its rows.
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                        if (dy > 0 && isReadyForPullDown()) {
                            dragDirection = 1;
                        } else if (dy < 0 && pullLoadEnabled && hasMoreData && isReadyForPullUp()) {
                            dragDirection = -1;
                        }
                        // Snapping to 0 also cancels a scroll animation still running, so the drag
                        // starts from a resting layout.
                        if (dragDirection != 0) {
                            // The pull is measured from where it took over.
                            downY = ev.getY();
                            scrollBack(0, false);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                break;
        }
        // Returning true takes the rest of the gesture away from the list and sends it to
        // onTouchEvent.
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragDirection == 0) {
            return false;
        }
        // Dividing by FRICTION means a 300-pixel drag down gives pulled 150; with a 100-pixel
        // header, the layout scrolls to -150 and the hint switches to release.
        float pulled = (ev.getY() - downY) / FRICTION;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragDirection > 0) {
                    // Dragging back past the start clamps at 0, so a pull-down never uncovers the
                    // footer.
                    int shown = (int) Math.max(0, pulled);
                    scrollTo(0, -shown);
                    setHeaderState(shown >= headerHeight ? STATE_RELEASE : STATE_PULL);
                } else {
                    int shown = (int) Math.max(0, -pulled);
                    scrollTo(0, shown);
                    setFooterState(shown >= footerHeight ? STATE_RELEASE : STATE_PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Read before the reset, since the reset ends the drag for any later event.
                int direction = dragDirection;
                dragDirection = 0;
                // getScrollY is negative while the header shows, so its negation is the uncovered
                // header height.
                if (direction > 0 && -getScrollY() >= headerHeight) {
                    startRefreshing(true);
                } else if (direction < 0 && getScrollY() >= footerHeight) {
                    // Settles at exactly the footer height, so the footer stays in view while
                    // loading.
                    scrollBack(footerHeight, true);
                    startLoading();
                } else {
                    setHeaderState(STATE_IDLE);
                    setFooterState(STATE_IDLE);
                    scrollBack(0, true);
                }
                return true;
        }
        return true;
    }

    private void scrollBack(int y, boolean smooth) {
        // Cancelled first so that two animations never move the layout at once.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
        // Jumps straight to y when not animated or already there, which leaves no animator behind.
        if (!smooth || getScrollY() == y) {
            scrollTo(0, y);
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
        scrollAnimator.setDuration(SCROLL_DURATION);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    private void updatePadding() {
        setPadding(0, -headerHeight, 0, pullLoadEnabled ? -footerHeight : 0);
    }

    private void setHeaderState(int headerState) {
        // The arrow is hidden while the progress bar spins, and turned over once the pull is far
        // enough to release.
        headerArrow.setVisibility(headerState == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
        headerArrow.setRotation(headerState == STATE_RELEASE ? 180 : 0);
        headerProgress.setVisibility(headerState == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        if (headerState == STATE_RELEASE) {
            headerHint.setText("松开刷新");
        } else if (headerState == STATE_REFRESHING) {
            headerHint.setText("正在刷新...");
        } else {
            headerHint.setText("下拉可以刷新");
        }
    }

    private void setFooterState(int footerState) {
        String hint;
        // The order sets the priority: the loading hint beats the no-more-data hint, which beats
        // the pull and release hints.
        if (footerState == STATE_LOADING) {
            hint = "正在加载...";
        } else if (!hasMoreData) {
            hint = "没有更多数据了";
        } else if (footerState == STATE_RELEASE) {
            hint = "松开加载更多";
        } else {
            hint = "上拉加载更多";
        }
        int progress = footerState == STATE_LOADING ? View.VISIBLE : View.GONE;
        footerHint.setText(hint);
        footerProgress.setVisibility(progress);
        // When scroll loading has made a list footer row, it mirrors the pull footer.
        if (listFooter != null) {
            listFooterHint.setText(hint);
            listFooterProgress.setVisibility(progress);
        }
    }
}
