/*
 * Takes a prepaid phone card's number, password and face value to pay an order. The order comes
 * from the Intent under "InsureOrder" and the card kind from the "PayCost" PayType. initViews sets
 * up the buttons and input format watchers. It also fills an amount spinner whose options and
 * remark text depend on the card's pay name. validateInput checks that number and password are
 * present and have the length each carrier card needs. onKeyDown adds a space after each group of
 * four digits in whichever of the two fields has focus.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rendator.insurance.R;
import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.model.PayType;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

public class PayCostCardActivity extends BaseInsureActivity {

	String cardTypeName;
	String cardCode;
	String cardSeries;

	EditText cardNumberEdit;
	EditText passwordEdit;
	private Spinner amountSpinner;

	// 支付相关
	PayType payCostItem = null;
	private Integer cardType = 0;
	private String[] amountOptions = null;

	// 标题栏
	private Button backButton;
	private Button homeButton;
	private Button submitButton;
	private TextView titleText;
	private TextView sumText;
	private TextView remarkText;

	// 处理器
	View.OnClickListener clickListener = new PayCostCardClickListener(this);

	private final int firstCardCode = 1;
	private final int secondCardCode = 2;
	Handler handler = new PayCostCardHandler(this);

	// 校验输入
	boolean validateInput(String cardName, String number,
			String password) {
		// 卡号校验
		if (StringUtils.isEmpty(number)) {
			CommonUtil.showToast(this, "请输入卡号");
			return false;
		}

		// 密码校验
		if (StringUtils.isEmpty(password)) {
			CommonUtil.showToast(this, "请输入密码");
			return false;
		}

		// 卡号长度
		if ((cardName.equalsIgnoreCase("移动充值卡") && number.length() != 17)
				|| (cardName.equalsIgnoreCase("联通充值卡") && number.length() != 15)
				|| (cardName.equalsIgnoreCase("电信充值卡") && number.length() != 19)) {
			// Lengths are taken from the strings exactly as passed, so any spaces still in them
			// count toward the total.
			CommonUtil.showToast(this, "卡号长度错误");
			return false;
		}

		// 卡密长度
		if ((cardName.equalsIgnoreCase("移动充值卡") && password.length() != 18)
				|| (cardName.equalsIgnoreCase("联通充值卡") && password.length() != 19)
				|| (cardName.equalsIgnoreCase("电信充值卡") && password.length() != 18)) {
			CommonUtil.showToast(this, "密码长度错误");
			return false;
		}

		return true;
	}

	// 初始化视图
	private void initViews() {
		backButton = (Button) this.findViewById(R.id.btnPayCostCard_Back);
		homeButton = (Button) this.findViewById(R.id.btnPayCostCard_Home);
		submitButton = (Button) this.findViewById(R.id.btnPayCostCard_Submit);

		backButton.setOnClickListener(clickListener);
		homeButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);

		titleText = (TextView) this.findViewById(R.id.tvPayCostCard_Title);
		sumText = (TextView) this.findViewById(R.id.tvPayCostCard_Sum);
		remarkText = (TextView) this.findViewById(R.id.tvPayCostCard_remark);

		cardNumberEdit = (EditText) this
				.findViewById(R.id.etPayCostCard_number);
		passwordEdit = (EditText) this.findViewById(R.id.etPayCostCard_password);

		// 添加格式监控器
		attachInputWatcher(cardNumberEdit, 23);
		attachInputWatcher(passwordEdit, 23);

		amountSpinner = (Spinner) this
				.findViewById(R.id.spinnerPayCostCard_Amount);

		// 初始数据
		Intent intent = this.getIntent();
		if (null == intent) {
			CommonUtil.showToast(this, "请选择产品！");
			finish();
			return;
		}

		// 获取支付账单
		insureOrder = (InsuranceOrder) intent
				.getSerializableExtra("InsureOrder");

		// 获取支付方式
		payCostItem = (PayType) intent.getSerializableExtra("PayCost");

		// Both the order and the pay item are required; without either the screen shows a toast
		// and finishes before the spinner is filled.
		if (null == insureOrder || payCostItem == null) {
			CommonUtil.showToast(this, "请选择产品！");
			finish();
			return;
		}

		// 初始化金额选择
		String cardName = payCostItem.getPayName();
		// cardType takes the pay item's id, while the spinner options and remark are chosen from
		// its pay name.
		cardType = payCostItem.getId();
		if (cardName.equalsIgnoreCase("移动充值卡")) {
			amountOptions = new String[] { "10元", "30元", "50元", "100元", "300元",
					"500元" };
			remarkText.setText(getString(R.string.pay_cost_card_remark1));
		} else if (cardName.equalsIgnoreCase("联通充值卡")) {
			amountOptions = new String[] { "20元", "30元", "50元", "100元", "300元",
					"500元" };
			remarkText.setText(getString(R.string.pay_cost_card_remark2));
		} else if (cardName.equalsIgnoreCase("电信充值卡")) {
			amountOptions = new String[] { "50元", "100元" };
			remarkText.setText(getString(R.string.pay_cost_card_remark3));
		} 
		
		// A card name matching none of the three leaves amountOptions null, so the mobile-card
		// amounts and first remark are used by default.
		if (null == amountOptions || amountOptions.length == 0) {
			amountOptions = new String[]{"10元","30元","50元","100元","300元","500元"};
			remarkText.setText(getString(R.string.pay_cost_card_remark1));
		}
		
		ArrayAdapter<String> amountAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, amountOptions);
		amountAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// The spinner's selection listener is built with this activity, and the amounts it offers
		// are the strings chosen above, each ending in 元.
		amountSpinner.setAdapter(amountAdapter);
		amountSpinner
				.setOnItemSelectedListener(new PayCostCardSpinnerListener(this));

		String title = cardName + "支付";
		titleText.setText(title);

		sumText.setText(AppUtil.fenToYuanText(insureOrder.getProductPrice())
				+ "元");
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up its views.
		this.setContentView(R.layout.pay_cost_card);

		app.registerActivity(this);

		this.initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		CommonUtil.logWarning("Insurance",
				keyCode + ":" + KeyEvent.KEYCODE_0 + ":" + KeyEvent.KEYCODE_9);
		// Grouping applies only to digit keys while the number or password field has focus. When
		// the text without spaces holds a positive multiple of 4 digits, a space is appended and
		// the cursor is put after it. For example, "1234" becomes "1234 " with the cursor at 5,
		// and "1234 5678" becomes "1234 5678 ".
		if (cardNumberEdit.hasFocus() || passwordEdit.hasFocus()) {
			if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
				EditText editText;
				if (cardNumberEdit.hasFocus())
					editText  = cardNumberEdit;
				else
					editText = passwordEdit;

				String temp = editText.getText().toString();
				CommonUtil.logWarning("Insurance", "" + temp.endsWith(" "));
				String digits = temp.trim().replace(" ", "");
				if (digits.length() > 0 && (digits.length() % 4 == 0)) {
					editText.setText(temp + " ");
					editText.setSelection(temp.length() + 1);
				}
			}
		}
		// The key event is always passed on to the default handling after any spacing change.
		return super.onKeyDown(keyCode, event);
	}

}
