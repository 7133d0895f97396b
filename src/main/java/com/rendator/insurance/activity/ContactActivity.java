/*
 * Collects an emergency contact's name, mobile and optional email after a purchase, validates them
 * and hands a Sku built from them to ContactSubmitTask. onCreate reads the product, price and
 * payment details from the launching Intent, binds every button and the tip layout to one shared
 * ContactClickListener, and builds shareContent from the amount, term and product name.
 * startResultActivity forwards those details, plus a result type, to InsureResultActivity and
 * closes this screen. Where the back key leads depends on payPlatformId.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendator.insurance.R;
import com.rendator.insurance.model.Sku;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

public class ContactActivity extends AppUpdateActivity {
	
	/**
	 * These four values come from the launching Intent. productId and sortId default to 0, and the
	 * two strings are null when their extras are absent.
	 */
	int productId;
	int sortId;
	String sortName;
	String orderId;
	
	LinearLayout infoLayout;
	private FrameLayout tipLayout;
	ImageView tipIcon;
	private TextView tipActionView;
	
	private EditText userNameInput;
	private EditText mobileInput;
	private EditText emailInput;
	private Button submitButton;
	private Button homeButton;
	private Button buyButton;
	private ImageButton sinaButton;
	private ImageButton tencentButton;

	private ImageButton wechatFriendButton;
	private ImageButton wechatMomentsButton;
	
	/**
	 * This is read only by onKeyDown, where it picks whether back simply closes this screen or
	 * returns to InsuranceActivity.
	 */
	private int payPlatformId = 0;
	int amount = 0;//单位分
	String safeDay = "";// 保险期限
	/**
	 * This defaults to 1 when the Intent has no ProductStatus extra, and it is passed on unchanged
	 * to InsureResultActivity.
	 */
	byte productStatus;
	
	/**
	 * The listener is created with this activity when the field is initialised, before onCreate
	 * binds any view. One instance serves every clickable view set up in onCreate.
	 */
	View.OnClickListener clickListener = new ContactClickListener(this);
	
	void startResultActivity(int type) {
		Intent intent = new Intent(getApplicationContext(), InsureResultActivity.class);
		intent.putExtra("ProductId", productId);
		intent.putExtra("SortId", sortId);
		intent.putExtra("SortName", sortName);
		
		intent.putExtra("Amount", amount);
		intent.putExtra("SafeDay", safeDay);
		intent.putExtra("Type", type);
		intent.putExtra("ProductStatus", productStatus);
		startActivity(intent);
		// finish removes this screen, so back from the result screen does not return to the
		// contact form.
		finish();
	}
	
	/**
	 * Checks run in order, and the first failure shows a toast and stops. Name and mobile are
	 * required. Email is optional but must be valid when given.
	 */
	final void submit() {
		Sku booking = new Sku();
		booking.setName(userNameInput.getText().toString());
		booking.setMobile(mobileInput.getText().toString());
		booking.setEmail(emailInput.getText().toString());
        
		if (StringUtils.isEmpty(booking.getName())) {
			CommonUtil.showToast(this, "请填写紧急联系人姓名");
		}else if(!StringUtils.isValidUsername(booking.getName())){
			CommonUtil.showToast(this, getString(R.string.err_username));
		}else if (StringUtils.isEmpty(booking.getMobile())) {
			CommonUtil.showToast(this, "请填写紧急联系人手机号码");
		}else if(!StringUtils.isValidMobile(booking.getMobile())){
			CommonUtil.showToast(this, "请填写正确的手机号码");
		} else if (!StringUtils.isEmpty(booking.getEmail()) && !StringUtils.isValidEmail(booking.getEmail())) {
			CommonUtil.showToast(this, "请填写正确的邮箱地址");
		} else {
			trackEvent("Contact");
			showProgressDialog("请稍候...", false);

			// runOnUiThread runs the task on the main thread, not on a background thread.
			runOnUiThread(new ContactSubmitTask(this, booking));
		}
	}

	/**
	 * The current time in milliseconds is appended with no separator: "a" at 1000 gives "a1000",
	 * and a null url gives "1000" alone.
	 */
	final String withTimestamp(String url) {
		return (url == null) ? String.valueOf(System.currentTimeMillis()) : url + System.currentTimeMillis();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The progress dialog is dismissed for every result. Only resultCode 200 is passed on to
		// handleTencentResult.
		dismissProgressDialog();
		CommonUtil.logWarning("Insurance_Share", "resultCode=" + resultCode);
		if(resultCode == 200){
			handleTencentResult(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		if (intent == null) {
			CommonUtil.logWarning("Insurance", "无法确认您的来路");
			finish();
		}
		
		// Integer extras default to 0. amount stays in fen here, and the share text below converts
		// it to yuan.
		productId = intent.getIntExtra("ProductId", 0);
		sortId = intent.getIntExtra("SortId", 0);
		sortName =  intent.getStringExtra("SortName");
		orderId =  intent.getStringExtra("OrderId");
		amount = intent.getIntExtra("Amount", 0);
		safeDay = intent.getStringExtra("SafeDay");
		payPlatformId = intent.getIntExtra("PayPlatFormId", 0);
		productStatus = intent.getByteExtra("ProductStatus", (byte)1);
		ActivityHelper.init(this);

		setContentView(R.layout.contact);
		
		emailInput = (EditText) findViewById(R.id.etContact_Email);
		mobileInput = (EditText) findViewById(R.id.etContact_Mobile);
		userNameInput = (EditText) findViewById(R.id.etContact_UserName);
		submitButton = (Button) findViewById(R.id.btnContact_Submit);
		submitButton.setOnClickListener(clickListener);
		
		infoLayout = (LinearLayout) findViewById(R.id.llContact_Info);
		tipLayout = (FrameLayout) findViewById(R.id.flContact_Tip);
		tipActionView = (TextView) findViewById(R.id.tvContact_TipAction);
		tipIcon = (ImageView) findViewById(R.id.ivContact_TipIcon);
		tipLayout.setClickable(true);
		tipLayout.setOnClickListener(clickListener);
		
		homeButton = (Button) findViewById(R.id.btnContact_Home);
		homeButton.setOnClickListener(clickListener);
		
		buyButton = (Button) findViewById(R.id.btnContact_Buy);
		buyButton.setOnClickListener(clickListener);
		
		sinaButton=(ImageButton) findViewById(R.id.ibtContact_sina);
		tencentButton=(ImageButton) findViewById(R.id.ibtContact_tencent);
		wechatFriendButton = (ImageButton)findViewById(R.id.ibtContact_weixinh);
		wechatMomentsButton = (ImageButton)findViewById(R.id.ibtContact_weixinq);
		
		sinaButton.setOnClickListener(clickListener);
		tencentButton.setOnClickListener(clickListener);
		wechatFriendButton.setOnClickListener(clickListener);
		wechatMomentsButton.setOnClickListener(clickListener);
		
		// amount is in fen and shows in yuan: 1999 becomes "19.99元".
		shareContent = "刚刚在【手机买保险】上买了{"+AppUtil.fenToYuanText(amount)+"元/"+safeDay+"}的{"+sortName+"},感觉这软件不错！";
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For payPlatformId 20, 21 or 22, back closes this screen and the key goes on to the
			// superclass. Any other value opens InsuranceActivity and returns false.
			if(payPlatformId == 22 || payPlatformId == 20 || payPlatformId == 21){
				finish();
				returnValue = super.onKeyDown(keyCode, event);
			}else {
				startActivity(new Intent(this, InsuranceActivity.class));
				finish();
			}
		} else
			returnValue = super.onKeyDown(keyCode, event);

		return returnValue;
	}
}
