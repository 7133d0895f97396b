/*
 * Switches the selected clause tab and loads that tab's clause URL and section. It hides the
 * marker ImageView whose view id equals the old index and shows the one whose id equals the new
 * index. Tapping the tab that is already selected does nothing.
 */
package com.rendator.insurance.activity;

import android.view.View;
import android.widget.ImageView;

import com.rendator.insurance.util.CommonUtil;

class ClauseTabClickListener implements View.OnClickListener {
	final ProductClauseActivity activity;
	private final int index;
	private final String url;
	private final int section;

	ClauseTabClickListener(ProductClauseActivity activity, int index, String url, int section) {
		this.activity = activity;
		this.index = index;
		this.url = url;
		this.section = section;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectedIndex != index) {
			CommonUtil.logWarning("Insurance", "ClauseUrlIndex:" + activity.selectedIndex);
			CommonUtil.logWarning("Insurance", "ClauseUrlCurIndex:" + index);
			ImageView preImageView;
			try {
				preImageView = (ImageView) activity.clauseContainer.findViewById(activity.selectedIndex);
				if (preImageView != null) {
					CommonUtil.logWarning("Insurance", "preImageView:" + preImageView.toString());
					preImageView.setVisibility(View.GONE);
				}

				ImageView myImageView = (ImageView) activity.clauseContainer.findViewById(index);
				if (myImageView != null) {
					myImageView.setVisibility(View.VISIBLE);
				}
				
				// selectedIndex changes before loadClause, so the next click hides this tab's
				// marker; any exception before this line leaves the index and the clause as they
				// were.
				activity.selectedIndex = index;

				activity.loadClause(url, section);
			} catch (Exception e) {
				
			}
		}
	}
}
