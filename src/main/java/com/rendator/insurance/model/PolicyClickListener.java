package com.rendator.insurance.model;

import android.view.View;

/**
 * Sends a click to the adapter's activity with the record's InsuPolicy key and the click code: 0
 * for the row, 1 for the buy button. Rows listed without a query screen ignore clicks.
 */
class PolicyClickListener implements View.OnClickListener {

	final PolicyAdapter adapter;
	private final PolicyRecord record;
	private final int clickCode;

	PolicyClickListener(PolicyAdapter adapter, PolicyRecord record, int clickCode) {
		this.adapter = adapter;
		this.record = record;
		this.clickCode = clickCode;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.queryActivity != null) {
			adapter.queryActivity.queryByKey(record.getInsuPolicy(), clickCode);
		}
	}
}
