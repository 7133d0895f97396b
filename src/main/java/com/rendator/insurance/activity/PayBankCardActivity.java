/*
 * Collects a bank card number, ID number and mobile number for a card payment. The order and pay
 * type come from the Intent under "InsureOrder" and "PayBank". initViews points the three
 * title-bar buttons at one shared click listener, attaches format watchers to the inputs, and
 * pre-fills ID and phone from the order in spaced groups. Title and remark are chosen by whether
 * the pay type is a credit or debit card. validateInput is the package-visible check for the
 * entered values.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rendator.insurance.R;
import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.model.PayType;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.IdCardValidator;
import com.rendator.insurance.util.StringUtils;

public class PayBankCardActivity extends BaseInsureActivity {
	EditText cardNumberEdit;
	EditText phoneEdit;
	EditText idEdit;

	String cardNumber;
	String phoneNumber;
	String idNumber;

	// 支付相关
	PayType payBank = null;

	// 标题栏
	private Button backButton;
	private Button homeButton;
	private Button submitButton;
	private TextView titleText;
	private TextView sumText;
	private TextView remarkText;

	// 处理器
	View.OnClickListener clickListener = new PayBankCardClickListener(this);

	Handler handler = new PayBankCardHandler(this);

	// 校验输入
	boolean validateInput(String cardNumber, String phone, String id) {
		// 卡号校验
		if (StringUtils.isEmpty(cardNumber)) {
			// Checks stop at the first failure with a toast: an empty card number, then an ID that
			// IdCardValidator rejects, then a phone that StringUtils.isValidMobile rejects. Only
			// the card number's emptiness is checked, not its format.
			CommonUtil.showToast(this, "请输入卡号");
			return false;
		}

		IdCardValidator validator = new IdCardValidator();
		if (!validator.isValid(id)) {
			CommonUtil.showToast(this, getString(R.string.err_idcard));
			return false;
		}

		// 手机校验
		if (!StringUtils.isValidMobile(phone)) {
			CommonUtil.showToast(this, getString(R.string.err_mobile));
			return false;
		}

		return true;
	}

	// 初始化视图
	private void initViews() {
		backButton = (Button) this.findViewById(R.id.btnPayBankCard_Back);
		homeButton = (Button) this.findViewById(R.id.btnPayBankCard_Home);
		submitButton = (Button) this.findViewById(R.id.btnPayBankCard_Submit);

		backButton.setOnClickListener(clickListener);
		homeButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);

		titleText = (TextView) this.findViewById(R.id.tvPayBankCard_Title);
		sumText = (TextView) this.findViewById(R.id.tvPayBankCard_Sum);
		remarkText = (TextView) this.findViewById(R.id.tvPayBankCard_remark);

		cardNumberEdit = (EditText) this
				.findViewById(R.id.etPayBankCard_number);
		// 添加格式监控器
		attachInputWatcher(cardNumberEdit, 25);

		phoneEdit = (EditText) this.findViewById(R.id.etPayBankCard_Phone);

		idEdit = (EditText) this.findViewById(R.id.etPayBankCard_Id);

		attachIdCardWatcher(idEdit, 20);
		attachMobileWatcher(phoneEdit, 13);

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
		payBank = (PayType) intent.getSerializableExtra("PayBank");

		// Both extras are required; if either is missing the screen shows a toast and finishes
		// before any field is filled.
		if (null == insureOrder || payBank == null) {
			CommonUtil.showToast(this, "请选择产品！");
			finish();
			return;
		}

		sumText.setText(AppUtil.fenToYuanText(insureOrder.getProductPrice())
				+ "元");

		String title;
		// Platform id 21 is treated as a credit card and every other id as a debit card, which
		// picks both the remark text and the title suffix.
		if (payBank.getPlatformId() == 21) {
			remarkText.setText(getString(R.string.pay_bank_card_remark1));
			title = payBank.getPayName() + "信用卡";
		} else {
			remarkText.setText(getString(R.string.pay_bank_card_remark2));
			title = payBank.getPayName() + "借记卡";
		}
		titleText.setText(title);

		// An 18-character ID such as 110101199001011234 shows as 110101 19900101 1234, and an
		// 11-digit phone such as 13800138000 shows as 138 0013 8000. If either value is too short
		// for these substrings, the exception path writes both raw values, overwriting an ID that
		// was already formatted.
		try {
			String temp = insureOrder.getIdCard().substring(0, 6) + " "
					+ insureOrder.getIdCard().substring(6, 14) + " "
					+ insureOrder.getIdCard().substring(14);
			idEdit.setText(temp);

			phoneEdit.setText(insureOrder.getMobile().substring(0, 3) + " "
					+ insureOrder.getMobile().substring(3, 7) + " "
					+ insureOrder.getMobile().substring(7));
		} catch (Exception e) {
			phoneEdit.setText(insureOrder.getMobile());
			idEdit.setText(insureOrder.getIdCard());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pay_bank_card);
		// Registration and setContentView both come before initViews, which needs the layout for
		// its findViewById calls.
		app.registerActivity(this);

		this.initViews();
	}
}
