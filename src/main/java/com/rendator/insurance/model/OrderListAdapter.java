/*
 * Feeds a list of InsuranceOrder objects to an Android list view, one row per order. getView
 * inflates order_item only for new rows and caches their views in an OrderItemHolder kept as the
 * row's tag. On every call it fills those views from the order at that position: purchase date,
 * product name, recipient, coverage text or day count, per-unit price, a status-dependent buy
 * button with its click targets, and an icon read from the app data directory.
 */
package com.rendator.insurance.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendator.insurance.R;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.FileUtil;
import com.rendator.insurance.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	
	/**
	 * Package-visible so OrderClickListener can start activities from it; getView also uses it to
	 * inflate rows and convert dp sizes.
	 */
	Context	context;
	/**
	 * May be null, in which case getCount reports 0 and getItem returns null.
	 */
	private List	orders;
	
	public OrderListAdapter(Context context, List orders) {
		this.context = context;
		this.orders = orders;
	}

	// 为视图绑定点击事件，insure为true时跳转到继续购买页面，否则跳转到订单详情页面
	void bindClickAction(View view, InsuranceOrder order, Boolean insure) {
		// A new listener replaces any earlier one on the view, so a recycled row never keeps a
		// previous order as its target.
		view.setOnClickListener(new OrderClickListener(this, insure, order));
	}

	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	/**
	 * @param position 项目索引
	 */
	public Object getItem(int position) {
		return orders == null ? null : orders.get(position);
	}

	//获取项目id
	public long getItemId(int position) {
		// The row id is the order's insureId, not its position.
		return orders == null || orders.size() == 0 ? 0 : ((InsuranceOrder) orders.get(position)).getInsureId();
	}

	/*
	* 通过OrderItemHolder复用列表项视图
	* */
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderItemHolder holder;
		if (convertView == null) {
			// The holder is built only for a newly inflated row and saved as its tag; recycled
			// rows reuse it.
			convertView = LayoutInflater.from(context).inflate(R.layout.order_item, null);
			holder = new OrderItemHolder(this);
			holder.setIconView((ImageView) convertView.findViewById(R.id.ivOrderItem_Icon));
			holder.setOrderTimeView((TextView) convertView.findViewById(R.id.tvOrderItem_Date));
			holder.setRecNameView((TextView) convertView.findViewById(R.id.tvOrderItem_RealName));
			holder.setSafeDateView((TextView) convertView.findViewById(R.id.tvOrderItem_SafeDate));
			holder.setProductNameView((TextView) convertView.findViewById(R.id.tvOrderItem_ProductName));
			holder.setPriceView((TextView) convertView.findViewById(R.id.tvOrderItem_ProductPrice));
			holder.setStatusView((TextView) convertView.findViewById(R.id.tvOrderItem_Status));
			holder.setBuyButton((Button) convertView.findViewById(R.id.btnOrderItem_Buy));
			holder.setItemLayout((LinearLayout) convertView.findViewById(R.id.llOrderItem_Item));
			
			convertView.setTag(holder);
		} else {
			holder = (OrderItemHolder) convertView.getTag();
		}
		
		InsuranceOrder order = (InsuranceOrder) getItem(position);
		if (order == null) {
			convertView = null;
		}
		else {
			// Dates are shown in the same year-month-day form that parseOrders reads for
			// InsuPeriod.
			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
			// Computed for every row but used only when the order has no safeDate text.
			long interval = AppUtil.daysBetween(order.getStartDate(),order.getEndDate());

			holder.getOrderTimeView().setText("购买时间" + format.format(order.getOrderTime()));
			holder.getProductNameView().setText(order.getProductExtName());
			holder.getRecNameView().setText(order.getRecName());

			if (!StringUtils.isEmpty(order.getSafeDate())) {
				holder.getSafeDateView().setText(order.getSafeDate());
			}
			else {
				// One is added to the interval, e.g. an interval of 14 is shown as "15天".
				holder.getSafeDateView().setText((interval + 1) + "天");
			}

		 	// Shows one unit's price: productPrice is divided by productNum using integer
		 	// division, then formatted by AppUtil. For example, 2500 over 2 units gives 1250
		 	// before formatting. getProductNum never returns less than 1, so the divisor is never
		 	// zero.
		 	holder.getPriceView().setText(AppUtil.fenToYuanText(order.getProductPrice() / order.getProductNum()) + "元");
			
			// Rows are recycled, so a property a branch does not set keeps what a previous row
			// left; the buy button's listener is set or cleared in every branch. States: -100
			// unfinished (row and button open the purchase screen), 0 expired (button buys again,
			// row opens details), 1 valid, and anything else shown as "__".
			switch (order.getState()) {
			case -100:
				holder.getBuyButton().setText("继续购买");
				holder.getStatusView().setText("未完成");
				holder.getOrderTimeView().setTextColor(0xff004695);
				holder.getBuyButton().setBackgroundResource(R.drawable.submit_btn_bg);
				bindClickAction(holder.getBuyButton(), order, true);
				bindClickAction(holder.getItemLayout(), order, true);
				
				break;
				
			case 0:
				holder.getBuyButton().setText("再次购买");
				holder.getStatusView().setText("过期");
				holder.getOrderTimeView().setTextColor(0xff004695);
				holder.getBuyButton().setBackgroundResource(R.drawable.submit_btn_bg);
				bindClickAction(holder.getBuyButton(), order, true);
				bindClickAction(holder.getItemLayout(), order, false);
				
				break;
				
			case 1:
				holder.getStatusView().setText("有效");
				holder.getOrderTimeView().setTextColor(0xff000000);
				holder.getBuyButton().setBackgroundResource(R.drawable.no_submit_btn);
				holder.getBuyButton().setOnClickListener(null);
				bindClickAction(holder.getItemLayout(), order, false);

				break;
				
			default:
				holder.getOrderTimeView().setTextColor(0xff000000);
				holder.getStatusView().setText("__");
				holder.getBuyButton().setBackgroundResource(R.drawable.no_submit_btn);
				holder.getBuyButton().setOnClickListener(null);
				bindClickAction(holder.getItemLayout(), order, false);
				
				break;
			}

			// Any exception while loading the icon is logged, and the launcher icon is shown
			// instead.
			try {
				if (!StringUtils.isEmpty(order.getImagePath())) {
					// The icon file name is the last "/" segment of imagePath, e.g. "a/b/c.png"
					// loads image/sort/c.png from the app data directory. A missing or undecodable
					// file falls back to the launcher icon.
					String[] arr = order.getImagePath().split("/");
					Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getAppDataDir(context) + "image/sort/" + arr[arr.length - 1]);
					
					if (bitmap != null) {
						holder.getIconView().setImageBitmap(bitmap);
					} else {
						holder.getIconView().setImageResource(R.drawable.ic_launcher);
					}
				}
				else {
					holder.getIconView().setImageResource(R.drawable.ic_launcher);
				}
			} catch (Exception e) {
				holder.getIconView().setImageResource(R.drawable.ic_launcher);

				CommonUtil.logException("Insurance", e);
			}

			// The icon's size and left margin are reset on every bind: 72 by 100 dp with an 8 dp
			// left margin, converted to pixels by AppUtil.dp2px.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtil.dp2px(context, 72.0F), AppUtil.dp2px(context, 100.0F));
			params.setMargins(AppUtil.dp2px(context, 8.0F), 0, 0, 0);
			holder.getIconView().setLayoutParams(params);

			// CENTER_INSIDE shrinks the image to fit the icon box without cropping and never
			// enlarges it.
			holder.getIconView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		return convertView;
	}
}
