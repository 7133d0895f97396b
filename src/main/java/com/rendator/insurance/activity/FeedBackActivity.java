/*
 * Takes a user's feedback message and an optional email or QQ number, and sends them from a
 * background thread. The message and the contact each count as absent when blank or equal to their
 * prompt text. When valid, the app version, network operator name and SIM serial are added before
 * FeedBackSubmitTask runs. Views are bound only when an InsuranceActivity hosts this screen.
 */
package com.rendator.insurance.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rendator.insurance.R;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

public class FeedBackActivity extends BaseActivity {
	
	InsuranceActivity parentActivity;
	
	private Button submitButton;
	private EditText emailInput;
	private EditText messageInput;
	
	View.OnClickListener clickListener = new FeedBackClickListener(this);
	/**
	 * The Handler is created with this activity when the field is initialised, so it is bound to
	 * the thread that builds the activity.
	 */
	Handler handler = new FeedBackHandler(this);
	
	private void bindViews() {
		submitButton = (Button) findViewById(R.id.btnFeedBack_Submit);
		emailInput = (EditText) findViewById(R.id.etFeedBack_Email);
		messageInput = (EditText) findViewById(R.id.etFeedBack_Message);
		submitButton.setOnClickListener(clickListener);
	}
	
	final void submitFeedback() {
		String
			message = messageInput.getText().toString().trim(),
			email = emailInput.getText().toString().trim();
		
		// The prompt text counts as empty, so a message still equal to it is refused.
		if (StringUtils.isEmpty(message) || message.equalsIgnoreCase("亲，有意见一定要告诉我们哦！"))
			CommonUtil.showToast(this, "亲，请输入您的宝贵意见，谢谢！");
		else if (!StringUtils.isEmpty(email) && !email.equals("输入您的邮箱或QQ号") && 
				!StringUtils.isValidEmail(email) && !StringUtils.isValidQq(email)) {
			CommonUtil.showToast(this, "亲，请输入您的正确的邮箱或QQ号，谢谢！");
		} else {
			// The contact prompt counts as no contact, so an empty string is sent in its place.
			if (email.equalsIgnoreCase("输入您的邮箱或QQ号")) email = "";
			
			showProgressDialog("正在提交您的反馈意见，请稍后...", true);
			PackageInfo packageInfo = readPackageInfo(null);
			// The name and code are joined with no separator: versionName "1.2" and versionCode 3
			// give "VersionName:1.23".
			String version = "VersionName:" + packageInfo.versionName + packageInfo.versionCode;

			TelephonyManager tm =(TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String 
				operatorName = tm.getNetworkOperatorName(),//电信运营商
				simSerial = tm.getSimSerialNumber(); //SIM信息
			
			
			// The task runs on its own thread with every value read above, so it never touches the
			// input views.
			new Thread(new FeedBackSubmitTask(this, version, message, email, operatorName, simSerial)).start();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);

		ActivityHelper.init(this);
		
		parentActivity = (InsuranceActivity) getParent();
		if (parentActivity == null)
			CommonUtil.showToast(this, "请联系我们的客户人员");
		else
			bindViews();
	}

}
