package com.rendator.insurance.component.view;

/**
 * Receives the pull-down refresh and the "load more" requests of a PullDownListView.
 */
public interface PullDownRefreshListener {

    void onRefresh();

    void onLoadMore();
}
