package com.rendator.insurance.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-down refresh and a "load more" footer. Pulling down while the list is at
 * its top shows the header and calls onRefresh; tapping the footer, or a scroll that stops at the
 * end of the list, calls onLoadMore. The owner ends each with onRefreshComplete or
 * onLoadMoreComplete; setMore shows or hides the footer.
 */
public class PullDownListView extends LinearLayout implements AbsListView.OnScrollListener,
        View.OnClickListener {

    /** The inner list. */
    public ListView listView;

    private final TextView header;
    private final TextView footer;
    private final int pullDistance;
    private PullDownRefreshListener listener;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private boolean hasMore = false;
    private float downY;

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        pullDistance = 6 * padding;

        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, padding, 0, padding);
        header.setText("正在刷新...");
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        listView = new ListView(context);
        // The footer sits in a frame so that hiding it leaves no empty row; it is added before
        // any adapter, as old platforms require.
        LinearLayout footerFrame = new LinearLayout(context);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, padding, 0, padding);
        footer.setText("加载更多");
        footer.setVisibility(GONE);
        footer.setOnClickListener(this);
        footerFrame.addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        listView.addFooterView(footerFrame, null, false);
        listView.setOnScrollListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
    }

    public void setRefreshListioner(PullDownRefreshListener listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
        footer.setText("加载更多");
    }

    public void setMore(boolean hasMore) {
        this.hasMore = hasMore;
        footer.setVisibility(hasMore ? VISIBLE : GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The pull is measured from where the list reached its top.
                if (!isAtTop()) {
                    downY = ev.getY();
                } else if (!refreshing && listener != null && ev.getY() - downY > pullDistance) {
                    refreshing = true;
                    header.setVisibility(VISIBLE);
                    listener.onRefresh();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isAtTop() {
        return listView.getFirstVisiblePosition() == 0
                && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= 0);
    }

    private void loadMore() {
        if (hasMore && !loadingMore && listener != null) {
            loadingMore = true;
            footer.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        loadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }
}
