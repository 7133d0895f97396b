/*
 * Shows a read-only summary of the order received in the "InsureOrder" extra before the user
 * confirms it: insured name, ID card, mobile, optional email, product, insurer, cover period and
 * amount due. onCreate sets the layout, clears the inherited mmPayCode and fills the views, and
 * onResume clears mmPayCode again each time the screen comes back. Confirm, back and home share
 * one click listener. The saveContactBox checkbox and the saveContact flag are package-visible for
 * other classes in this package.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendator.insurance.R;
import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

import java.text.SimpleDateFormat;

public class InsureInfoActivity extends BaseInsureActivity {

	private TextView realNameText;
	private TextView idCardText;
	private TextView productNameText;
	private TextView productPriceText;
	private TextView amountText;
	private TextView dateText;
	private TextView mobileText;
	private TextView emailText;
	private View emailDivider;
	private LinearLayout emailLayout;
	private Button confirmButton;
	private Button backButton;
	private Button homeButton;
	private TextView companyText;
	CheckBox saveContactBox;
	/**
	 * Starts false; nothing in this class changes it.
	 */
	protected Boolean saveContact = false;
	
	View.OnClickListener clickListener	= new InsureInfoClickListener(this);

	
	private void initViews() {
		this.amountText = (TextView) findViewById(R.id.tvInsureInfo_Amount);
		this.dateText = (TextView) findViewById(R.id.tvInsureInfo_Date);
		this.idCardText = (TextView) findViewById(R.id.tvInsureInfo_IdCard);
		this.mobileText = (TextView) findViewById(R.id.tvInsureInfo_Mobile);
		this.productNameText = (TextView) findViewById(R.id.tvInsureInfo_ProductName);
		this.productPriceText = (TextView) findViewById(R.id.tvInsureInfo_ProductPrice);
		this.realNameText = (TextView) findViewById(R.id.tvInsureInfo_RealName);
		this.emailText = (TextView) findViewById(R.id.tvInsureInfo_Email);
		this.emailDivider = findViewById(R.id.vInsureInfo_email);
		this.emailLayout = (LinearLayout) findViewById(R.id.lyInsureInfo_email);
		this.confirmButton = (Button) findViewById(R.id.btnInsureInfo_Confirm);
		this.backButton = (Button) findViewById(R.id.btnInsureInfo_Back);
		this.confirmButton.setOnClickListener(this.clickListener);
		this.backButton.setOnClickListener(this.clickListener);
		this.homeButton = (Button) findViewById(R.id.btnInsureInfo_Home);
		this.homeButton.setOnClickListener(this.clickListener);
		this.companyText = (TextView) findViewById(R.id.tvInsureInfo_CompanyName);
		this.saveContactBox = (CheckBox) findViewById(R.id.cbInsureInfo_Save);
		
		// Without an intent, insureOrder keeps whatever value the base class gave it. If that is
		// null, the screen toasts and closes before any view is filled.
		Intent intent = getIntent();
		if (intent != null) {
			insureOrder = (InsuranceOrder) intent.getSerializableExtra("InsureOrder");
		}
		if (insureOrder == null) {
			CommonUtil.showToast(this, "请填写用户信息 ");
			finish();
			return;
		}
		// The save-contact box is visible unless the caller passes SaveContact as false; a missing
		// extra counts as true.
		if(intent.getBooleanExtra("SaveContact",true)){
			this.saveContactBox.setVisibility(View.VISIBLE);
		}else{
			this.saveContactBox.setVisibility(View.GONE);
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		// Provisional amount; the pay-status branch below overwrites it either way.
		this.amountText.setText(AppUtil.fenToYuanText(insureOrder.getProductPrice()) + "元");
		// Renders the cover period as the start date at hour 0 through the end date at hour 24,
		// using the same date pattern as the entry screen.
		this.dateText.setText(dateFormat.format(insureOrder.getStartDate()) + "0时至" + dateFormat.format(insureOrder.getEndDate()) + "24时");
		this.idCardText.setText(insureOrder.getIdCard());
		this.mobileText.setText(insureOrder.getMobile());
		this.productNameText.setText(insureOrder.getProductExtName());
		// The price row shows the order's note text, not a number.
		this.productPriceText.setText(insureOrder.getNote());
		// A pay status of 1 shows the amount due as zero. Any other status shows the product price
		// formatted by AppUtil.fenToYuanText with a unit suffix.
		if (insureOrder.getPayStatus() == 1) {
			this.amountText.setText("0元");
		} else {
			this.amountText.setText(AppUtil.fenToYuanText(insureOrder.getProductPrice()) + "元");
		}

		this.realNameText.setText(insureOrder.getRecName());
		this.companyText.setText(insureOrder.getInsurer());

		// The email row and its divider are shown only when getEmail is non-empty.
		if (StringUtils.isEmpty(insureOrder.getEmail())) {
			this.emailLayout.setVisibility(View.GONE);
			this.emailDivider.setVisibility(View.GONE);
		} else {
			this.emailText.setText(insureOrder.getEmail());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.insure_info);
		ActivityHelper.init(this);

		mmPayCode = "";
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mmPayCode = "";
	}
}
