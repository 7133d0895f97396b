/*
 * Lists product categories from the list that InsuranceManager holds. On each resume, if the
 * network is up and the last saved update time is more than an hour old, it starts a refresh: a
 * progress dialog is shown and ProductSortSaleTimeRunnable runs on a new thread. The handler field
 * is package-visible for code in this package. The back key returns false without calling
 * super.onKeyDown.
 */
package com.rendator.insurance.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ListView;

import com.rendator.insurance.R;
import com.rendator.insurance.model.ProductSortAdapter;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.PreferencesUtil;
import com.rendator.insurance.InsuranceManager;

import java.util.List;

/**
 * 产品分类列表
 * 
 */
public class ProductSortActivity extends AppUpdateActivity {
	private ListView listView;

	Handler handler = new ProductSortHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.app.registerActivity(this);
		this.setContentView(R.layout.productsort_list);
		this.listView = (ListView) this.findViewById(R.id.lvProductSort);
		loadProducts();
	}

	/**
	 * A null list only logs a warning. An empty list sets no adapter, so any earlier adapter
	 * stays.
	 */
	final void loadProducts() {
		InsuranceManager mgr = InsuranceManager.getInstance(this);
		List sortList = mgr.queryProductSortList();
		if (sortList == null) {
			CommonUtil.logWarning("Insurance", "暂时没有产品");
		} else if (sortList != null && sortList.size() > 0) {
			ProductSortAdapter adapter = new ProductSortAdapter(this, sortList);
			listView.setAdapter(adapter);
		}
	}
	
	private void refreshProducts(){
		// hasNetwork is an inherited field; it is updated here and again in onResume.
		hasNetwork = AppUtil.isNetworkAvailable(this);
		if (hasNetwork) {
			showProgressDialog("正在加载数据请稍后...", false);
			ProductSortSaleTimeRunnable runnable = new ProductSortSaleTimeRunnable(
					this);
			new Thread(runnable).start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		hasNetwork = AppUtil.isNetworkAvailable(this);
		if (hasNetwork) {
			try {
				// The value read is milliseconds since the epoch. The check adds 3,600,000 ms: a
				// value saved 30 minutes ago skips the refresh, one saved 61 minutes ago triggers
				// it. If reading the preference throws, no refresh happens.
				long saleTime = PreferencesUtil.getLong(this,
						"UpdateProductSortSaleTime");
				// 距上次更新超过一小时才重新加载
				if (System.currentTimeMillis() > saleTime + 60 * 60 * 1000) {
					refreshProducts();
				}
			} catch (Exception e) {

			}
		}
	}

}
