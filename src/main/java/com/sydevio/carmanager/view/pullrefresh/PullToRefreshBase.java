/*
 * Turns vertical drags over a content view into pull-to-refresh and pull-to-load gestures, driven
 * by one small state machine held in state. onInterceptTouchEvent watches moves and claims the
 * gesture once it passes the touch slop while the content sits at its top or end. onTouchEvent
 * then resizes the header or retexts the footer and, on a release far enough in the right
 * direction, enters REFRESHING or LOADING and calls the listener. A run stays in that state until
 * the caller invokes the matching complete method, and no new pull or load can start meanwhile.
 * Subclasses supply the content view and the two readiness checks.
 */
package com.sydevio.carmanager.view.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout holding a header tip, the refreshable view and a footer tip. Pulling down at
 * the top past a threshold refreshes, pulling up at the bottom loads more; subclasses may also
 * start loading themselves (see startLoading). Each run ends with its on...RefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Only IDLE accepts a new gesture or load; PULL_DOWN and PULL_UP last for one drag, while
     * REFRESHING and LOADING last until the matching complete call.
     */
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    private final TextView headerView;
    private final TextView footerView;
    private final T refreshableView;
    private final int touchSlop;
    /**
     * Pull distance in pixels needed to trigger, fixed at construction; pull-down compares it with
     * half the finger travel, and pull-up with half of that again.
     */
    private final int threshold;
    private OnRefreshListener<T> listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = false;
    private boolean hasMoreData = true;
    private int state = IDLE;
    /**
     * Y of the latest ACTION_DOWN in this view's coordinates; every dy and distance below is
     * measured from it.
     */
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60dp in pixels: at density 2 this is 120px, so a pull-down needs 240px of finger travel
        // and a pull-up needs 120px.
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        headerView = createTip(context);
        footerView = createTip(context);
        // Called while the base constructor runs, before any subclass field initialisers, so an
        // implementation may use only its arguments and not its own fields.
        refreshableView = createRefreshableView(context, attrs);
        // The header starts at height 0 and GONE and grows only while pulled; the content takes
        // all remaining space through weight 1; the footer has a fixed height of two thirds of the
        // threshold, e.g. 80px at density 2.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, threshold * 2 / 3));
    }

    private TextView createTip(Context context) {
        TextView tip = new TextView(context);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.parseColor("#999999"));
        tip.setTextSize(14);
        tip.setVisibility(GONE);
        return tip;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the content is scrolled to its top. */
    protected abstract boolean isReadyForPullDown();

    /** True when the content is scrolled to its end. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    /** With false, loading more is not offered until it is set back to true. */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    /**
     * Does nothing unless a refresh is running, so a stray or repeated call cannot cut short a
     * drag in progress or a load.
     */
    public void onPullDownRefreshComplete() {
        if (state == REFRESHING) {
            state = IDLE;
            setHeaderHeight(0);
            headerView.setVisibility(GONE);
        }
    }

    /**
     * Like onPullDownRefreshComplete, this acts only in LOADING; the footer just hides, since its
     * height never changes.
     */
    public void onPullUpRefreshComplete() {
        if (state == LOADING) {
            state = IDLE;
            footerView.setVisibility(GONE);
        }
    }

    /** Starts a load-more run if loading is allowed and nothing else is running. */
    protected void startLoading() {
        // A load already running, a drag in progress, loading switched off or no more data all
        // turn the call into a no-op.
        if (state != IDLE || !pullLoadEnabled || !hasMoreData) {
            return;
        }
        // The state changes before the listener runs, so a listener that finishes at once and
        // calls onPullUpRefreshComplete returns the view to IDLE.
        state = LOADING;
        footerView.setText("正在加载...");
        footerView.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onPullUpToRefresh(this);
        }
    }

    /**
     * No guard here: the only caller has just put the state back to IDLE. The header is held at
     * the full threshold height while the refresh runs.
     */
    private void startRefreshing() {
        state = REFRESHING;
        setHeaderHeight(threshold);
        headerView.setText("正在刷新...");
        if (listener != null) {
            listener.onPullDownToRefresh(this);
        }
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        lp.height = height;
        headerView.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception only decides who gets the gesture; returning true takes it from the child,
        // and the rest of the gesture goes to onTouchEvent.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on DOWN lets the child still receive taps and its own scrolling.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Moves shorter than the touch slop, and any move while a run or drag is active,
                // leave the gesture with the child.
                if (state != IDLE || Math.abs(dy) < touchSlop) {
                    break;
                }
                // Pull-down is checked first; a positive dy means the finger has moved down the
                // screen.
                if (dy > 0 && pullRefreshEnabled && isReadyForPullDown()) {
                    state = PULL_DOWN;
                    headerView.setVisibility(VISIBLE);
                    return true;
                }
                // Pull-up also needs hasMoreData, the same condition startLoading checks later.
                if (dy < 0 && pullLoadEnabled && hasMoreData && isReadyForPullUp()) {
                    state = PULL_UP;
                    footerView.setText("上拉加载更多");
                    footerView.setVisibility(VISIBLE);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Outside a drag the layout behaves as a plain LinearLayout.
        if (state != PULL_DOWN && state != PULL_UP) {
            return super.onTouchEvent(ev);
        }
        // Half the finger's travel, so the pull feels stretched.
        float distance = Math.abs(ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (state == PULL_DOWN) {
                    // The header height follows half the downward travel and is clamped at 0 when
                    // the finger goes back above its start point.
                    setHeaderHeight((int) Math.max(0, ev.getY() - downY) / 2);
                    // At threshold 120px the text switches to the release prompt once the finger
                    // is 240px below its start point.
                    headerView.setText(distance >= threshold ? "松开刷新" : "下拉刷新");
                } else {
                    // Pull-up triggers at half the threshold, e.g. distance 60 when the threshold
                    // is 120, so 120px of upward finger travel.
                    footerView.setText(distance >= threshold / 2 ? "松开加载更多" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A CANCEL clears the drag exactly as an UP does, but never starts a run.
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (state == PULL_DOWN) {
                    // distance is an absolute value, so this direction check stops a finger that
                    // has come back above its start point from triggering a refresh.
                    boolean down = ev.getY() > downY;
                    // The state must be IDLE before startRefreshing, which then sets REFRESHING.
                    state = IDLE;
                    if (release && down && distance >= threshold) {
                        startRefreshing();
                    } else {
                        setHeaderHeight(0);
                        headerView.setVisibility(GONE);
                    }
                } else {
                    boolean up = ev.getY() < downY;
                    // Reset before startLoading, whose guard returns early unless the state is
                    // IDLE.
                    state = IDLE;
                    footerView.setVisibility(GONE);
                    if (release && up && distance >= threshold / 2) {
                        startLoading();
                    }
                }
                return true;
        }
        // Other actions in a drag, such as extra pointers, are consumed so the child never sees
        // half a gesture.
        return true;
    }
}
