package com.rendator.insurance;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class InstantAutoComplete extends AutoCompleteTextView {

	public InstantAutoComplete(Context context) {
		super(context);
	}

	public InstantAutoComplete(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InstantAutoComplete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Boolean popupShowing = false;

	public void togglePopup() {
		if (!popupShowing) {

			popupShowing = true;
			performFiltering("", 0);
			showDropDown();

		} else {

			popupShowing = false;
			dismissDropDown();
		}
	}


	@Override
	public boolean enoughToFilter() {
		return true;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused && getAdapter() != null && getAdapter().getCount() > 0) {
			performFiltering(getText(), 0);
		}
	}


}
