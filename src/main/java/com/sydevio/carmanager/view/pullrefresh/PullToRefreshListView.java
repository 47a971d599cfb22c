/*
 * A pull-to-refresh ListView: it creates a plain list, reports the list as at its top or end by
 * comparing the first or last child's edge with the padding, and registers itself as the list's
 * scroll listener. When scrolling comes to rest or flings with the last row visible, it calls
 * startLoading, so loading more also starts without a pull, still subject to the base's enabled,
 * more-data and idle checks.
 */
package com.sydevio.carmanager.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. Besides pulling up, scrolling to the last row starts loading
 * more when that is enabled.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list already exists here because the base constructor created it through
        // createRefreshableView.
        getRefreshableView().setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        // An empty list counts as both at its top and at its end, so both pulls work when there is
        // nothing to show.
        if (listView.getChildCount() == 0) {
            return true;
        }
        // True only when row 0 is shown and its top is not above the top padding, i.e. the list
        // cannot scroll up any further.
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        Adapter adapter = listView.getAdapter();
        // With no adapter the count is 0; that case only reaches the comparison below when
        // children exist.
        int count = adapter == null ? 0 : adapter.getCount();
        if (listView.getChildCount() == 0) {
            return true;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        // The last adapter row must be laid out and its bottom must lie within the padded height;
        // e.g. 20 rows need the last visible position to be 19.
        return listView.getLastVisiblePosition() == count - 1
                && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a scroll by the user counts; a list that fits on screen is loaded by pulling up.
        if (scrollState != SCROLL_STATE_TOUCH_SCROLL && view.getCount() > 0
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            // This fires on every idle or fling state change at the end of the list; while a load
            // runs, startLoading's state check drops the repeats.
            startLoading();
        }
    }

    /**
     * Required by the interface; only scroll state changes are used.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
