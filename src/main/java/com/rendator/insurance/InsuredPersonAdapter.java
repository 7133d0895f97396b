package com.rendator.insurance;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendator.insurance.model.Sku;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class InsuredPersonAdapter extends BaseAdapter implements Filterable {

	Context context;
	ArrayList items;
	List filteredItems;
	final Object lock = new Object();
	private InsuredPersonFilter filter;
	int maxResults = 10;

	public InsuredPersonAdapter(Context context, ArrayList list, int max) {
		this.context = context;
		items = list;
		maxResults = max;
	}

	@Override
	public Object getItem(int position) {
		return filteredItems != null && position >= 0
				&& position <= filteredItems.size() ? filteredItems
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (items == null || items.size() == 0 || items.size() == 1
				&& ((Sku) items.get(0)).getName().equalsIgnoreCase("无常用被保险人资料")
				&& StringUtils.isEmpty(((Sku) items.get(0)).getIdCard())) {
			convertView = createEmptyView();
			convertView.setClickable(false);
		} else {
			if (convertView == null) {
				holder = new ViewHolder(this);
				LinearLayout view = new LinearLayout(context);
				convertView = view;
				view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, AppUtil.dp2px(context, 35)));
				view.setPadding(0, 5, 0, 5);
				view.setGravity(Gravity.CENTER_VERTICAL);
				view.setOrientation(LinearLayout.HORIZONTAL);
				FrameLayout layout = new FrameLayout(context);
				layout.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

				TextView name = new TextView(context);
				name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				FrameLayout.LayoutParams nameLp = new FrameLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				nameLp.gravity = Gravity.LEFT | Gravity.CENTER;
				name.setLayoutParams(nameLp);
				name.setPadding(5, 0, 0, 0);

				name.setTextColor(Color.BLACK);
				layout.addView(name);

				final ImageView deleteImage = new ImageView(context);
				FrameLayout.LayoutParams tagLp = new FrameLayout.LayoutParams(
						28, 28);
				tagLp.setMargins(0, 0, 15, 0);
				tagLp.gravity = Gravity.RIGHT | Gravity.CENTER;
				deleteImage.setLayoutParams(tagLp);
				deleteImage.setBackgroundResource(R.drawable.input_delete);
				layout.addView(deleteImage);
				view.addView(layout);

				holder.nameView = name;
				holder.deleteView = deleteImage;

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.deleteView.setClickable(true);
			holder.nameView.setText(((Sku) filteredItems.get(position)).getName());
			holder.deleteView.setOnClickListener(new DeleteClickListener(
					InsuredPersonAdapter.this, position));

		}

		return convertView;
	}

	@Override
	public Filter getFilter() {

		if (filter == null)
			filter = new InsuredPersonFilter(InsuredPersonAdapter.this);
		return filter;
	}

	public View createEmptyView() {

		LinearLayout view = new LinearLayout(context);
		view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, AppUtil.dp2px(context, 35)));
		view.setPadding(0, 5, 0, 5);
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setOrientation(LinearLayout.HORIZONTAL);
		FrameLayout layout = new FrameLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		TextView name = new TextView(context);
		name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		FrameLayout.LayoutParams nameLp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		nameLp.gravity = Gravity.CENTER;
		name.setLayoutParams(nameLp);

		name.setTextColor(Color.LTGRAY);
		name.setText("无常用被保险人资料");
		name.setGravity(Gravity.CENTER);
		layout.addView(name);

		view.addView(layout);


		return view;
	}

	@Override
	public int getCount() {
		if (filteredItems == null)
			return 0;
		return filteredItems.size();
	}

}
