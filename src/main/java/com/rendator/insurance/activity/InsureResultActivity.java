/*
 * Shows the outcome after payment or submission, chosen by the pay platform id from the intent,
 * and offers share, buy, home and back actions through one click listener. initViews reads the
 * order details from the extras, picks the result text and back-button visibility, and builds the
 * inherited share text. onKeyDown uses the same platform ids to decide where the back key leads.
 * onActivityResult closes the progress dialog and passes a returning share result on.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rendator.insurance.R;
import com.rendator.insurance.util.CommonUtil;

public class InsureResultActivity extends AppUpdateActivity {
	private Button homeButton;
	private Button buyButton;
	private ImageButton sinaButton;
	private ImageButton tencentButton;
	private TextView resultText;
	private ImageButton weixinFriendButton;
	private ImageButton weixinMomentButton;
	private Button backButton;

	int productId = 0;
	int sortId = 0;
	private int payPlatformId = 0;
	String sortName = "";
	int amount = 0;
	String safeDay = "";
	
	/**
	 * Read from the ProductStatus extra, defaulting to 1 when absent.
	 */
	byte productStatus;
	
	View.OnClickListener clickListener = new InsureResultClickListener(this);
	
	private void initViews() {
		Intent intent = getIntent();
		if (intent == null) {
			CommonUtil.logWarning("Insurance", "无法确认您的来路");
			finish();
		}
		this.homeButton = ((Button) findViewById(R.id.btnInsureResult_Home));
		this.homeButton.setOnClickListener(this.clickListener);
		this.buyButton = ((Button) findViewById(R.id.btnInsureResult_Buy));
		this.buyButton.setOnClickListener(clickListener);
		this.sinaButton = ((ImageButton) findViewById(R.id.ibtInsureResult_sina));
		this.tencentButton = ((ImageButton) findViewById(R.id.ibtInsureResult_tencent));
		this.weixinFriendButton = ((ImageButton) findViewById(R.id.ibtInsureResult_weixinh));
		this.weixinMomentButton = ((ImageButton) findViewById(R.id.ibtInsureResult_weixinq));
		this.sinaButton.setOnClickListener(this.clickListener);
		this.tencentButton.setOnClickListener(this.clickListener);
		this.weixinFriendButton.setOnClickListener(this.clickListener);
		this.weixinMomentButton.setOnClickListener(this.clickListener);
		this.resultText = ((TextView) findViewById(R.id.tvInsureResult_Result));

		this.productId = intent.getIntExtra("ProductId", 0);
		this.sortId = intent.getIntExtra("SortId", 0);
		this.sortName = intent.getStringExtra("SortName");
		this.payPlatformId = intent.getIntExtra("PayPlatFormId", 0);
		this.amount = intent.getIntExtra("Amount", 0);
		this.safeDay = intent.getStringExtra("SafeDay");
		this.productStatus = intent.getByteExtra("ProductStatus", (byte) 1);

		ActivityHelper.init(this);

		this.backButton = (Button) findViewById(R.id.btnInsureResult_Back);
		this.backButton.setOnClickListener(this.clickListener);

		// Platforms 20, 21 and 22 mean a request that is submitted but not yet settled, so the
		// back button is shown and the text asks the user to wait. Every other id, including a
		// missing extra read as 0, hides the back button and reports completion.
		switch (this.payPlatformId) {
		case 20:
			this.backButton.setVisibility(View.VISIBLE);
			
			this.resultText.setText(Html.fromHtml("您的支付请求已提交,请等待3-5分钟!<BR/><font color='#000000'>" +
					"投保成功后我们会通过短信下发投保结果,如果未收到短信请检查卡号和密码，请返回重新进行支付!</font>"));
			break;
		case 21:
		case 22:
			this.backButton.setVisibility(View.VISIBLE);
			this.resultText.setText(Html.fromHtml("您的支付请求已提交,请等待接听银行电话,接通后请按电话语音提示进行支付!<BR/>" +
					"<font color='#000000'>如果长时间未接到电话,请返回重新提交支付请求!<BR/>投保成功后我们会通过短信下发投保结果.</font>"));
			break;
		default:
			this.backButton.setVisibility(View.GONE);
			// Type 1 selects the notice-submitted message; any other or missing Type selects the
			// completed-insurance one.
			if(intent.getIntExtra("Type", 0)==1){
				this.resultText.setText("通知人信息已提交成功.");
			}else{
				this.resultText.setText("您的投保已完成.");				
			}
			break;
		}
		// amount / 100 is integer division, so any remainder is dropped: an Amount of 1550 appears
		// as 15. A missing SortName or SafeDay extra is joined in as the text null.
		this.shareContent = ("刚刚在【手机买保险】上买了{" + String.valueOf(this.amount
				/ 100) + "元/" + this.safeDay + "}的{" + this.sortName
				+ "},感觉这软件不错！");
		
	}

	/**
	 * Appends the current time in milliseconds to the prefix. A null prefix yields the bare
	 * millisecond count rather than the text null followed by it.
	 */
	final String withTimestamp(String prefix) {
		if (prefix == null) {
			return String.valueOf(System.currentTimeMillis());
		}
		return prefix + System.currentTimeMillis();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		dismissProgressDialog();
		CommonUtil.logWarning("Insurance_Share", "resultCode="+resultCode);
		// Every result closes the progress dialog and is logged, but only result code 200 passes
		// its data to the inherited share-result handler.
		if (resultCode == 200) {
			handleTencentResult(data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.insure_result);
		initViews();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// For platforms 20, 21 and 22 the back key closes this screen and lets default handling
		// run. For any other platform it opens InsuranceActivity, closes this screen and returns
		// false. Keys other than back always go to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((this.payPlatformId == 22)
					|| (this.payPlatformId == 20)
					|| (this.payPlatformId == 21)) {
				finish();
				result = super.onKeyDown(keyCode, event);
			}else {
				Intent intent = new Intent(getApplicationContext(),InsuranceActivity.class);
				startActivity(intent);
				finish();
				result = false;
			} 
		}else{
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}


}
