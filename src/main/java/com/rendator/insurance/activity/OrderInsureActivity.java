/*
 * Shows an existing insurance order for confirmation and builds the data needed to submit it
 * again. onCreate sets the layout and calls bindViews, which reads the order from the launching
 * intent, fills in the applicant fields and loads the product list for the order's sort id.
 * setupProducts groups those products by safe day and sell mode into the top grid, and
 * refreshProductView narrows products to one group, picks an index and ends in showProduct, which
 * renders that product's name, total, coverage rows and start date. The fields products,
 * selectedIndex, selectedGroupKey and quantity carry this state between steps, and submit reads
 * all of them to fill in the order.
 */
package com.rendator.insurance.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rendator.insurance.CustomGridView;
import com.rendator.insurance.InsuranceManager;
import com.rendator.insurance.R;
import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.model.InsuranceProduct;
import com.rendator.insurance.model.InsuranceRange;
import com.rendator.insurance.model.SkuAdapter;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.IdCardValidator;
import com.rendator.insurance.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderInsureActivity extends BaseInsureActivity {

	CustomGridView priceGrid;
	CustomGridView safeDayGrid;

	/**
	 * Holds the full query result only until selectDefaultProduct replaces it with one group's
	 * list, so selectedIndex always indexes the current group.
	 */
	List<InsuranceProduct> products;
	private TextView productNameView;
	private TextView sumView;
	private LinearLayout rangeLayout;
	/**
	 * The product count from the order; showProduct, renderRanges and submit multiply by it, and
	 * submit resets it to 1 for every sell mode but 0.
	 */
	Integer quantity = 1;

	private TextView realNameView;
	private TextView idCardView;
	private TextView emailView;
	private TextView mobileView;
	private LinearLayout emailLayout;
	private TextView declarationView;
	private TextView clauseView;
	private TextView specialView;
	private Button backButton;
	
	private Button submitButton;

	private TextView companyView;

	private View emailDivider;
	private String sourceCode;
	DatePickerDialog.OnDateSetListener dateSetListener = new OrderInsureDateSetListener(this);
	private TextView priceView;
	private CheckBox readCheckBox;
	Button dateButton;

	/**
	 * An index into products, set by selectDefaultProduct and showProduct and read by submit.
	 */
	int selectedIndex;
	/**
	 * A group key of the form safeDay_sellMode, for example "7天_0"; it stays empty when no product
	 * matches the order.
	 */
	String selectedGroupKey = "";
	ArrayList<String> groupKeys;
	/**
	 * Maps each group key to the list of products sharing that safe day and sell mode.
	 */
	private HashMap groupedProducts;

	/**
	 * Builds one row per range: the item at weight 0.7, a 1px vertical border, and the amount at
	 * weight 0.3, with a 1px horizontal border row between ranges. With no ranges it returns
	 * before clearing, so the layout keeps whatever it held.
	 */
	private void renderRanges(InsuranceProduct product) {
		if (product.getRanges() == null || product.getRanges().size() == 0) {
			return;
		}
		rangeLayout.removeAllViews();

		int i = 0;
		for (InsuranceRange range : (List<InsuranceRange>) product.getRanges()) {
			i++;

			LinearLayout row = new LinearLayout(this);
			row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			row.setOrientation(LinearLayout.HORIZONTAL);

			TextView lv = new TextView(this);
			lv.setText(range.getItem());
			lv.setTextAppearance(this, R.style.product_range_item_left);
			lv.setGravity(Gravity.LEFT);
			lv.setPadding(12, 4, 0, 4);
			TextView rv = new TextView(this);

			// The amount views get ids 1 to n, in range order.
			rv.setId(i);
			// The first run of digits and dots is scaled and the unit is kept, so the amount is
			// expected to start with its number. For "10万元" at quantity 2, number is "10", 10.0×2
			// gives "20.0", and substring(2) keeps "万元", giving "20.0万元".
			if (quantity > 1) {
				String raw = range.getAmount().trim();
				String s = "[^0-9.]";
				Pattern p = Pattern.compile(s);
				Matcher m = p.matcher(raw);
				String number = m.replaceAll("").trim();
				rv.setText(String.valueOf(Float.parseFloat(number) * quantity) + raw.substring(number.length()));
			} else {
				rv.setText(range.getAmount());
			}
			rv.setTextAppearance(this, R.style.product_range_item_right);
			rv.setGravity(Gravity.CENTER);

			row.addView(lv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.7f));
			View v = new View(this);
			v.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
			v.setBackgroundResource(R.color.product_range_border);
			row.addView(v);
			row.addView(rv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.3f));

			rangeLayout.addView(row);

			// The last range gets no border row below it.
			if (i == product.getRanges().size()) {
				continue;
			}
			row = new LinearLayout(this);
			row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			row.setOrientation(LinearLayout.VERTICAL);
			v = new View(this);
			v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
			v.setBackgroundResource(R.color.product_range_border);
			row.addView(v);

			rangeLayout.addView(row);
		}
	}

	/**
	 * An index at or past the end of products, or an empty list, leaves the screen unchanged.
	 */
	void showProduct(int i) {
		if (products == null || products.size() == 0 || i >= products.size())
			return;
		CommonUtil.logWarning("Insurance", "index:" + i);
		InsuranceProduct product = products.get(i);

		this.productNameView.setText(product.getProductExtName());
		sumView.setText(AppUtil.fenToYuanText(product.getSellPrice() * quantity) + "元");

		selectedIndex = i;

		// The pattern ends in the literal "0时", so the start is always shown at midnight;
		// showDatePicker and submit strip that suffix before parsing.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日0时");
		long startTime = System.currentTimeMillis();

		renderRanges(product);
		// Effect mode 1 moves the start to tomorrow; any other mode starts today.
		if (product.getEffectMode() == 1) {
			startTime += 24 * 60 * 60 * 1000;
		}

		Date startD = new Date(startTime);

		dateButton.setText(sdf.format(startD));
		companyView.setText(product.getInsurer());
	}

	/**
	 * An empty product list closes the screen at once. Otherwise each product is filed under
	 * safeDay_sellMode, the group of the product whose ext id equals the order's policyDays is
	 * remembered, and the sorted keys feed the safe-day grid.
	 */
	private void setupProducts(InsuranceOrder order) {
		if (products == null || products.size() == 0) {
			finish();
			CommonUtil.showToast(this, "很抱歉!该产品已下架");
			return;
		}

		// 按照保险期分组
		Boolean found = false;
		groupedProducts = new HashMap();
		for (InsuranceProduct p : products) {
			String k = p.getSafeDay().trim() + "_" + p.getSellMode();
			if (!groupedProducts.containsKey(k)) {
				groupedProducts.put(k, new ArrayList());
			}
			((List) groupedProducts.get(k)).add(p);
			// policyDays holds a product ext id here, because submit writes one into it.
			if (order.getPolicyDays() == p.getProductExtId()) {
				selectedGroupKey = p.getSafeDay().trim() + "_" + p.getSellMode();
				found = true;
			}
		}
		// There is no return after finish, so the grids are still built for the rest of this call.
		if (!found) {
			CommonUtil.showToast(this, "很抱歉!该产品已下架");
			finish();
		}

		groupKeys = new ArrayList();
		for (Map.Entry<String, List<InsuranceProduct>> m : (Set<Map.Entry<String, List<InsuranceProduct>>>) groupedProducts
				.entrySet()) {
			groupKeys.add(m.getKey());
		}
		Collections.sort(groupKeys, new StringComparator(this));

		int selectedPosition = 0;
		// selectedPosition stays 0 when no group matched the order.
		if (!StringUtils.isEmpty(selectedGroupKey)) {
			for (int i = 0; i < groupKeys.size(); i++) {
				if (groupKeys.get(i).equalsIgnoreCase(selectedGroupKey)) {
					selectedPosition = i;
					break;
				}
			}
		}

		// Each cell is a quarter of the screen width less 27dp, and 40dp high.
		SkuAdapter adapter = new SkuAdapter(this, groupKeys, AppUtil.getScreenWidth(this) / 4
				- AppUtil.dp2px(this, 27), AppUtil.dp2px(this, 40), selectedPosition);
		safeDayGrid.setAdapter(adapter);
		safeDayGrid.getAdapter().getCount();

		// Only two or more groups get a click listener; a single group cannot be changed.
		if (groupKeys.size() >= 2) {
			safeDayGrid.setOnItemClickListener(new OrderInsureSkuClickListener(this));
		} else {
			safeDayGrid.setOnItemClickListener(null);
		}

		refreshProductView();
	}

	private void enableDateButton(String saleCode) {
		dateButton.setBackgroundResource(R.drawable.date_btn_bg);
		dateButton.setTextColor(0xff004695);
		dateButton.setEnabled(true);
	}

	/**
	 * Views must be found before the order is read, because the order branch writes into them
	 * right away.
	 */
	private void bindViews() {
		this.productNameView = ((TextView) findViewById(R.id.tvOrderInsure_ProductName));
		this.sumView = ((TextView) findViewById(R.id.tvOrderInsure_Sum));

		this.dateButton = ((Button) findViewById(R.id.btnOrderInsure_Date));
		// clickListener is declared at the end of the class, but field initializers run when the
		// object is built, before onCreate, so it is set here.
		this.dateButton.setOnClickListener(this.clickListener);

		this.rangeLayout = ((LinearLayout) findViewById(R.id.llOrderInsure_Range));

		this.submitButton = ((Button) findViewById(R.id.btnOrderInsure_Submit));
		this.submitButton.setOnClickListener(this.clickListener);

		this.realNameView = ((TextView) findViewById(R.id.tvOrderInsure_RealName));
		this.idCardView = ((TextView) findViewById(R.id.tvOrderInsure_IDCard));
		this.emailView = ((TextView) findViewById(R.id.tvOrderInsure_Email));
		this.mobileView = ((TextView) findViewById(R.id.tvOrderInsure_Mobile));
		this.emailLayout = ((LinearLayout) findViewById(R.id.llOrderInsure_Email));

		this.declarationView = ((TextView) findViewById(R.id.tvOrderInsure_Declaration));
		this.declarationView.setText(Html.fromHtml("<u>投保声明</u>"));
		this.clauseView = ((TextView) findViewById(R.id.tvOrderInsure_Clause));
		this.clauseView.setText(Html.fromHtml("<u>保险条款</u>"));
		this.specialView = ((TextView) findViewById(R.id.tvOrderInsure_Special));
		this.specialView.setText(Html.fromHtml("<u>特别说明</u>"));

		this.declarationView.setOnClickListener(this.clickListener);
		this.clauseView.setOnClickListener(this.clickListener);
		this.specialView.setOnClickListener(this.clickListener);

		this.readCheckBox = ((CheckBox) findViewById(R.id.cbOrderInsure_Read));
		this.backButton = ((Button) findViewById(R.id.btnOrderInsure_Back));
		this.backButton.setOnClickListener(this.clickListener);
		this.emailDivider = findViewById(R.id.vOrderInsure_EmailLine);
		this.companyView = ((TextView) findViewById(R.id.tvOrderInsure_Company));

		this.priceGrid = ((CustomGridView) findViewById(R.id.gvOrderInsure_Price));
		this.safeDayGrid = ((CustomGridView) findViewById(R.id.gvOrderInsure_SafeDay));
		this.priceView = ((TextView) findViewById(R.id.tvOrderInsure_Price));

		// insureOrder is an inherited field; with no order the screen shows a toast and closes
		// without loading products.
		Intent intent = getIntent();
		if (intent != null)
			insureOrder = (InsuranceOrder) intent.getSerializableExtra("InsureOrder");
		if (insureOrder == null) {
			CommonUtil.showToast(this, "请选择投保记录");
			finish();
		} else {
			// An empty email hides both its row and its divider.
			if (StringUtils.isEmpty(insureOrder.getEmail())) {
				emailLayout.setVisibility(View.GONE);
				emailDivider.setVisibility(View.GONE);
			} else {
				emailView.setText(insureOrder.getEmail());
				emailLayout.setVisibility(View.VISIBLE);
				emailDivider.setVisibility(View.VISIBLE);
			}
			idCardView.setText(insureOrder.getIdCard());
			mobileView.setText(insureOrder.getMobile());
			companyView.setText(insureOrder.getInsurer());
			realNameView.setText(insureOrder.getRecName());

			enableDateButton(insureOrder.getInsurer());

			products = InsuranceManager.getInstance(this).queryProductList(insureOrder.getSortId(), 0, null);
			// quantity must be set before setupProducts, since the rendering it triggers
			// multiplies by it.
			quantity = insureOrder.getProductNum();
			sourceCode = insureOrder.getOperators();
			setupProducts(insureOrder);
		}

	}

	/**
	 * With no matched group, the first key from HashMap iteration is used, and that order is
	 * unspecified. Inside the group, the product whose ext id equals policyDays is chosen, or when
	 * policyDays is 0 or less the first one with defaultSetting 1. If nothing matches, the old
	 * index stays and is clamped: an old 3 in a two-item group becomes 0.
	 */
	private void selectDefaultProduct() {
	      if (StringUtils.isEmpty(selectedGroupKey))
	      {
	        this.products = ((List)this.groupedProducts.get(this.groupedProducts.keySet().iterator().next()));
	      }
	      else
	      {
	        this.products = ((List)this.groupedProducts.get(this.selectedGroupKey));
	      }
	      // The sort runs before the index search, so selectedIndex refers to the sorted order.
	      Collections.sort(this.products, new ItemComparator(this));
	      if ((this.products != null) && (this.products.size() > 0))
	      {
	        if (this.insureOrder.getPolicyDays() > 0) {
	          for (int i = 0; i < this.products.size(); i++) {
	            if (this.products.get(i).getProductExtId() == this.insureOrder.getPolicyDays())
	            {
	              this.selectedIndex = i;
	              break;
	            }
	          }
	        } else {
	          for (int i = 0; i < this.products.size(); i++) {
	            if (this.products.get(i).getDefaultSetting() == 1)
	            {
	              this.selectedIndex = i;
	              break;
	            }
	          }
	        }
	        if ((this.selectedIndex < 0) || (this.selectedIndex >= this.products.size())) {
	          this.selectedIndex = 0;
	        }
	      }
	      else
	      {
	        this.selectedIndex = 0;
	      }
	}

	/**
	 * Reading groupedProducts rather than products lets this run again after products was narrowed
	 * to one group.
	 */
	final void refreshProductView() {
		selectDefaultProduct();

		if (products == null || products.size() == 0) {
			finish();
			CommonUtil.showToast(this, "很抱歉!该产品已下架");
			return;
		}
		ArrayList datas = new ArrayList();
		for (InsuranceProduct s : products) {
			datas.add(s.toString());
		}

		// Two or more products get a grid of cells half the screen wide less 25dp. A single
		// product gets a fixed label instead, half the screen wide less 20dp, showing the text
		// before the first "_" of its toString.
		if (products.size() >= 2) {
			priceView.setText("");
			priceView.setVisibility(View.GONE);

			priceGrid.setVisibility(View.VISIBLE);

			SkuAdapter adapter = new SkuAdapter(this, datas, AppUtil.getScreenWidth(this) / 2
					- AppUtil.dp2px(this, 25), AppUtil.dp2px(this, 40), selectedIndex);
			priceGrid.setAdapter(adapter);
			priceGrid.setOnItemClickListener(new OrderInsureCategoryClickListener(this));
		} else {
			priceGrid.setVisibility(View.GONE);
			priceGrid.setAdapter(null);
			priceGrid.setOnItemClickListener(null);

			priceView.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtil.getScreenWidth(this) / 2
					- AppUtil.dp2px(this, 20), AppUtil.dp2px(this, 40));
			lp.setMargins(0, 0, 0, AppUtil.dp2px(this, 6));
			priceView.setLayoutParams(lp);
			priceView.setGravity(Gravity.CENTER);
			String[] cellItemArray = ((String) datas.get(0)).split("_");
			if ((cellItemArray != null) && (cellItemArray.length > 0)) {
				priceView.setText(cellItemArray[0]);
			} else {
				priceView.setText((CharSequence) datas.get(0));
			}
			priceView.setTextColor(Color.BLACK);
			priceView.setBackgroundResource(R.drawable.detail_sku_selected);
			priceView.setVisibility(View.VISIBLE);
		}

		showProduct(selectedIndex);
	}

	/**
	 * The picker opens on the date shown on the button, or on today if that text will not parse.
	 */
	final void showDatePicker() {
		// SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard down while the picker is open.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		Date d = null;
		try {
			d = sdf.parse(dateButton.getText().toString().replace("0时", ""));
		} catch (ParseException e) {
			CommonUtil.logException("Insurance", e);
		}
		DatePickerDialog dialog = null;
		if (d == null) {
			Calendar cal = Calendar.getInstance();
			dialog = new DatePickerDialog(this, dateSetListener, cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
		} else {
			// Date.getYear counts from 1900 and getMonth is zero-based, the same as the month
			// DatePickerDialog expects.
			dialog = new DatePickerDialog(this, dateSetListener, d.getYear() + 1900, d.getMonth(),
					d.getDate());
		}
		dialog.show();
	}

	/**
	 * Checks the network and the inputs, works out the price and the end date, then writes the
	 * chosen product's details into insureOrder before handing off to the inherited
	 * submit(boolean).
	 */
	final void submit() {
		hasNetwork = AppUtil.isNetworkAvailable(this);
		if (!hasNetwork) {
			CommonUtil.showToast(this, getString(R.string.tip_network_error));
			return;
		}


		InsuranceProduct product = products.get(selectedIndex);
		if (!validateInput(insureOrder.getRecName(), insureOrder.getIdCard(), insureOrder.getMobile(),
				insureOrder.getEmail())) {
			return;
		}
		int price = product.getSellPrice();
		// Sell mode 0 is priced per unit: quantity must be between 1 and limitMax, and a sell
		// price of 1500 with quantity 3 gives 4500. Every other mode charges one unit.
		if (product.getSellMode() == 0) {
			if ((quantity == 0) || (quantity > product.getLimitMax())) {
				CommonUtil.showToast(this, "请选择合适的产品数量");
				return;
			}
			price *= quantity;
		} else {
			quantity = 1;
		}

		this.insureOrder.setSellMode(product.getSellMode());
		this.insureOrder.setOrderFlag(product.getEffectMode());

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		Date start = null;
		try {
			// A button text that will not parse stops the submit and asks for a new date.
			start = sdf.parse(dateButton.getText().toString().replace("0时", ""));
		} catch (ParseException pe) {
			CommonUtil.logException("Insurance", pe);
			CommonUtil.showToast(this, "请重新选择日期");
			return;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(start);

		int days;
		switch (this.insureOrder.getSellMode()) {
		case 0: {
			// This reads the chosen product's safe day, which setSafeDate stores further down. For
			// "7天" from 1 Jan, days is 6 and the end is 7 Jan, counting both ends. With no digits,
			// days becomes -1 and the end falls the day before the start.
			Matcher m = Pattern.compile("\\d+").matcher(product.getSafeDay());
			if (m.find()) {
				days = Integer.parseInt(m.group());
			} else {
				days = 0;
			}
			days--;
			cal.add(Calendar.DATE, days);
			break;
		}
		// Modes 1 to 4 add one, three or six months or a year, then step back a day, so a start on
		// the 15th under mode 1 ends on the 14th of the next month. Any other mode leaves the end
		// equal to the start.
		case 1:
			cal.add(Calendar.MONTH, 1);
			cal.add(Calendar.DATE, -1);
			break;
		case 2:
			cal.add(Calendar.MONTH, 3);
			cal.add(Calendar.DATE, -1);
			break;
		case 3:
			cal.add(Calendar.MONTH, 6);
			cal.add(Calendar.DATE, -1);
			break;
		case 4:
			cal.add(Calendar.YEAR, 1);
			cal.add(Calendar.DATE, -1);
		}

		Date end = cal.getTime();

		// Storing the product ext id in policyDays lets setupProducts and selectDefaultProduct
		// find this product again.
		this.insureOrder.setPolicyDays(product.getProductExtId());
		this.insureOrder.setProductNum(quantity);
		this.insureOrder.setProductPrice(price);

		this.insureOrder.setStartDate(start);
		this.insureOrder.setEndDate(end);

		this.insureOrder.setProductExtName(product.getProductExtName());
		this.insureOrder.setCoverName(product.getPayPlatforms());
		this.insureOrder.setOperators(product.getOperators());
		this.insureOrder.setPayStatus(-1);
		this.insureOrder.setPolicyCount(9);
		this.insureOrder.setInsuRange(product.getInsuRange());
		this.insureOrder.setInsurer(product.getInsurer());
		this.insureOrder.setSafeDate(product.getSafeDay());

		// The statistics event is sent only after the hand-off call returns.
		submit(false);
		StatService.onEvent(this, "OrderInsureBuy", "pass", 1);
	}

	/**
	 * Checks the name, ID card, mobile, email and agreement box in that order, and returns false
	 * with a toast at the first failure. An empty email is accepted.
	 */
	protected boolean validateInput(String realName, String idCard, String mobile, String email) {
		if (!StringUtils.isValidUsername(realName)) {
			CommonUtil.showToast(this, getString(R.string.err_username));
			return false;
		}
		if (!new IdCardValidator().isValid(idCard)) {
			CommonUtil.showToast(this, getString(R.string.err_idcard));
			return false;
		}
		if (!StringUtils.isValidMobile(mobile)) {
			CommonUtil.showToast(this, getString(R.string.err_mobile));
			return false;
		}
		if ((email.length() > 0) && (!StringUtils.isValidEmail(email))) {
			CommonUtil.showToast(this, getString(R.string.err_email));
			return false;
		}
		if (!this.readCheckBox.isChecked()) {
			CommonUtil.showToast(this, "请选择我已阅读并同意，投保声明，投保条款");
			return false;
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before bindViews, because findViewById searches it.
		setContentView(R.layout.order_insure);
		app.registerActivity(this);
		bindViews();
	}

	View.OnClickListener clickListener = new OrderInsureActivityClickListener(this);
}
