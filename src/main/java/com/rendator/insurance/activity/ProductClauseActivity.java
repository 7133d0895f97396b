/*
 * Shows a product's clause list and displays one clause document. The "Clause" intent extra is
 * read as comma-separated "title|url" pairs. renderClauses builds one underlined row for each
 * well-formed pair, shows a check icon only on the first row, and binds a ClauseTabClickListener
 * that carries the row's index, url and the item count. The first row's url is loaded at once
 * through loadClause, which shows it in the embedded WebView or hands it to WebActivity.
 * selectedIndex, clauseContainer and handler are package-visible, so other classes in this package
 * can reach them.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendator.insurance.R;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

/**
 * 产品条款
 * 
 */
public class ProductClauseActivity extends AppUpdateActivity {
	private Button backButton;
	private Button homeButton;
	private TextView titleView;
	LinearLayout clauseContainer;
	/**
	 * Starts at 1, the index renderClauses gives the first valid row, which is the row it marks
	 * and loads.
	 */
	int selectedIndex = 1;
	private WebView webView;
	private final int defaultIndex = 1;

	Handler handler = new ProductClauseHandler(this);
	
	View.OnClickListener clickListener = new ProductClauseClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_clause);
		this.app.registerActivity(this);
		initViews();
	}

	/**
	 * size is the raw count of comma-separated items, including skipped malformed ones. For
	 * example, 3 items on a screen 480 px high open WebActivity; the same 3 items on an 800 px
	 * screen load in the WebView. If starting the activity throws, the exception is swallowed and
	 * the WebView stays hidden.
	 */
	void loadClause(String clause, int size) {
		if (size > 2 && AppUtil.getScreenHeight(this) < 600) {// 屏幕较小且条款多于两项时改用 WebActivity 打开
			webView.setVisibility(View.GONE);
			try {
				Intent intent = new Intent(getApplicationContext(), WebActivity.class);
				intent.putExtra("url", clause);
				intent.putExtra("title", "产品条款");
				startActivity(intent);
			} catch (Exception e) {
			}
		} else {
			showProgressDialog("页面加载中，请稍候...", false);
			webView.setVisibility(View.VISIBLE);
			webView.loadUrl(clause);
		}

	}

	/**
	 * If the url is empty or the view is null, no listener is attached and that row does nothing
	 * when tapped.
	 */
	private void bindLinkClick(String url, TextView textView, int index,
			int size) {
		if (StringUtils.isEmpty(url) || textView == null) {
			return;
		}
		ClauseTabClickListener listener = new ClauseTabClickListener(this,
				index, url, size);
		textView.setOnClickListener(listener);
	}

	private void initViews() {
		clauseContainer = (LinearLayout) findViewById(R.id.llProductClause_Clause);
		webView = (WebView) findViewById(R.id.wvProductClause_Content);

		backButton = (Button) findViewById(R.id.btnProductClause_Back);
		backButton.setOnClickListener(clickListener);
		titleView = (TextView) findViewById(R.id.tvProductClause_Title);
		homeButton = (Button) findViewById(R.id.btnProductClause_Home);
		homeButton.setOnClickListener(clickListener);

		Intent intent = this.getIntent();
		if (intent == null) {
			CommonUtil.showToast(this, "当前产品没有条款");
			finish();
			return;
		} else {
			titleView.setText("产品条款");
			String clause = intent.getStringExtra("Clause");
			// There is no return here, so setup goes on after finish(). renderClauses then clears
			// the container and stops at its own empty check, so nothing is loaded.
			if (StringUtils.isEmpty(clause)) {
				CommonUtil.showToast(this, "当前产品没有条款");
				finish();
			}
			clauseContainer.setVisibility(View.VISIBLE);
			// The settings and the client are set before renderClauses, because renderClauses may
			// call loadUrl straight away.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setWebViewClient(new ProductClauseWebViewClient(this));
			renderClauses(clause);
		}
	}

	private void renderClauses(String clause) {
		clauseContainer.removeAllViews();
		if (StringUtils.isEmpty(clause))
			return;
		// For example, "A|u1,B|u2," becomes "A|u1,B|u2", which splits into two items.
		if (clause.endsWith(","))
			clause = (String) clause.subSequence(0, clause.length() - 1);
		String[] clauseItems = clause.split(",");
		if (clauseItems == null || clauseItems.length <= 0)
			return;
		int indexNumber = 0;
		// Text view ids start at 101 (101, 102, ...), so they stay apart from the icon ids 1, 2,
		// ..., which come from indexNumber. The RIGHT_OF rule below needs each row's text view id
		// to be unique.
		int itemId = 100;
		String selectedUrl = "";
		for (String item : clauseItems) {
			// The split is on a literal pipe. Items without exactly two parts, such as "A", "A|"
			// or "A|u|x", are skipped before indexNumber advances, so the valid rows stay numbered
			// 1, 2, 3 with no gaps.
			String[] strs = item.split("\\|");
			if (strs == null || strs.length != 2)
				continue;
			indexNumber++;
			itemId++;
			RelativeLayout itemLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams itemParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			itemParam.setMargins(12, 8, 0, 8);
			itemLayout.setLayoutParams(itemParam);
			TextView tv = new TextView(this);
			tv.setId(itemId);
			tv.setTextAppearance(this, R.style.product_clause);
			tv.setText(Html.fromHtml("<u>" + strs[0] + "</u>"));
			tv.setMovementMethod(LinkMovementMethod.getInstance());
			tv.setLinksClickable(true);
			tv.setPadding(12, 8, 0, 8);
			CommonUtil.logWarning("Insurance",
					"width:" + AppUtil.getScreenWidth(this));

			// Leaves about 80 px on the right for the 24 px icon and its 12 px side margins.
			tv.setMaxWidth(AppUtil.getScreenWidth(this) - 80);// 设置TextView的最大宽度

			itemLayout.addView(tv, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

			ImageView iv = new ImageView(this, null, R.style.product_clause_icon);
			if (indexNumber != 1) {
				iv.setVisibility(View.GONE);
			}
			// Each row's icon carries its 1-based row index as its id.
			iv.setId(indexNumber);
			iv.setImageResource(R.drawable.choose);
			RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(
					24, 24);
			ivParams.addRule(RelativeLayout.RIGHT_OF, itemId);
			ivParams.setMargins(12, 14, 12, 8);
			iv.setLayoutParams(ivParams);
			itemLayout.addView(iv);
			clauseContainer.addView(itemLayout);

			// A 1 px divider follows each row.
			View view = new View(this, null, R.style.horizontal_border);
			view.setBackgroundResource(R.color.insure_info_border);
			clauseContainer.addView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1));

			// The size passed here counts every split item, not only the rows shown.
			bindLinkClick(strs[1], tv, indexNumber, clauseItems.length);

			if (indexNumber == 1) {
				selectedUrl = strs[1];
			}
		}

		// If no item was well-formed, selectedUrl stays "" and is still passed on.
		loadClause(selectedUrl, clauseItems.length);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed after super.onDestroy(), and the references are nulled so the
		// views are not held.
		webView.destroy();
		webView = null;
		clauseContainer = null;
		finish();
		try {
			System.gc();
		} catch (Exception e) {
		}
	}

}
