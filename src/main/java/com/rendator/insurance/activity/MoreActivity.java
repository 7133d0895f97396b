/*
 * Builds the settings and information menu shown inside a parent InsuranceActivity: thirteen menu
 * rows, the app version and whether the free product has been claimed. onCreate requires that
 * parent; without it the screen only shows a toast and leaves its views unwired. Every row shares
 * one click listener. The package-visible updateApp and showExitDialog and the public
 * showFreeProductDialog open, in turn, a progress dialog with a background update thread, an exit
 * confirmation and a free-product offer dialog. Background work runs on plain threads, and the
 * handler field lives on the main thread.
 */
package com.rendator.insurance.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendator.insurance.R;
import com.rendator.insurance.model.FreeProduct;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.PreferencesUtil;

public class MoreActivity extends AppUpdateActivity {

	private LinearLayout claimSettingLayout;
	private LinearLayout claimFlowLayout;
	private LinearLayout safeLayout;
	private LinearLayout insuranceLayout;
	private LinearLayout incomeLayout;
	private LinearLayout aboutLayout;
	private LinearLayout updateLayout;
	private LinearLayout insuranceFindLayout;
	private LinearLayout pushLayout;
	private LinearLayout freeLayout;
	private LinearLayout shareLayout;
	private LinearLayout feedbackLayout;
	private LinearLayout exitLayout;

	TextView freeStateText;
	private TextView appVersionText;
	/**
	 * Holds the GetFreeState preference as read by initViews through
	 * PreferencesUtil.getBooleanOrFalse.
	 */
	boolean freeClaimed;

	InsuranceActivity insuranceActivity;

	View.OnClickListener clickListener = new MoreClickListener(this);
	/**
	 * Created as a field while the activity is constructed on the main thread, so messages sent to
	 * it are handled there.
	 */
	Handler handler = new MoreHandler(this);
	 
	private void initViews() {
		this.freeLayout = ((LinearLayout) findViewById(R.id.lyMore_Free));
		this.pushLayout = ((LinearLayout) findViewById(R.id.lyMore_push));
		this.insuranceFindLayout = ((LinearLayout) findViewById(R.id.lyMore_insuraceFind));
		this.updateLayout = ((LinearLayout) findViewById(R.id.lyMore_update));
		this.aboutLayout = ((LinearLayout) findViewById(R.id.lyMore_about));
		this.incomeLayout = ((LinearLayout) findViewById(R.id.lyMore_shouyi));
		this.insuranceLayout = ((LinearLayout) findViewById(R.id.lyMore_baoxian));
		this.safeLayout = ((LinearLayout) findViewById(R.id.lyMore_baoan));
		this.claimFlowLayout = ((LinearLayout) findViewById(R.id.lyMore_lipeiliu));
		this.claimSettingLayout = ((LinearLayout) findViewById(R.id.lyMore_lipeizhi));
		this.shareLayout = ((LinearLayout) findViewById(R.id.lyMore_share));
		this.feedbackLayout = ((LinearLayout) findViewById(R.id.lyMore_yijian));
		this.exitLayout = ((LinearLayout) findViewById(R.id.lyMore_exit));
		this.freeStateText = ((TextView) findViewById(R.id.tvMore_freeState));
		this.appVersionText = ((TextView) findViewById(R.id.tvMore_app));

		this.freeLayout.setOnClickListener(this.clickListener);
		this.pushLayout.setOnClickListener(this.clickListener);
		this.insuranceFindLayout.setOnClickListener(this.clickListener);
		this.updateLayout.setOnClickListener(this.clickListener);
		this.aboutLayout.setOnClickListener(this.clickListener);
		this.incomeLayout.setOnClickListener(this.clickListener);
		this.insuranceLayout.setOnClickListener(this.clickListener);
		this.safeLayout.setOnClickListener(this.clickListener);
		this.claimFlowLayout.setOnClickListener(this.clickListener);
		this.claimSettingLayout.setOnClickListener(this.clickListener);
		this.shareLayout.setOnClickListener(this.clickListener);
		this.feedbackLayout.setOnClickListener(this.clickListener);
		this.exitLayout.setOnClickListener(this.clickListener);

		// Calls readPackageInfo with null; only the versionName of its result is shown.
		String appVersionName = readPackageInfo(null).versionName;
		this.appVersionText.setText("(当前版本：" + appVersionName + ")");
		
		this.freeClaimed = PreferencesUtil.getBooleanOrFalse(this, "GetFreeState");
		// Three outcomes. Unclaimed with a network available shows a loading indicator and starts
		// MoreLoadRunnable on a new thread. Claimed shows the claimed label in a highlight color,
		// whatever the network state. Unclaimed while offline just shows the unclaimed label, with
		// no background load.
		if ((!this.freeClaimed) && (AppUtil.isNetworkAvailable(this))) {
			showLoading("");

			new Thread(new MoreLoadRunnable(this)).start();
		} else if (this.freeClaimed) {
			this.freeStateText.setText("(已领取)");
			this.freeStateText.setTextColor(Color.parseColor("#fffe4403"));
		} else
			this.freeStateText.setText("(未领取)");
	}

	final void updateApp() {
		// Shows the progress dialog first, then runs MoreActivityLoadTask on a new thread, off the
		// main thread.
		showProgressDialog("正在更新应用程序版本", true);

		new Thread(new MoreActivityLoadTask(this)).start();
	}

	/**
	 * Builds an exit confirmation whose positive and negative buttons each get their own listener
	 * built with this activity.
	 */
	final void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.info);
		builder.setTitle("确定是否退出？");
		builder.setMessage("手机买保险,花小钱,大保障！\n日常生活,旅游出行\n自驾出游必备保险软件！");
		builder.setPositiveButton("确定", new MoreActivityExitClickListener(
				this));
		builder.setNegativeButton("取消",
				new MoreActivityCancelClickListener(this));
		builder.show();
	}

	/**
	 * Shows a centered free-product dialog titled and filled from freeProduct. Its get and cancel
	 * buttons receive listeners built with this activity, the cancelable flag, the context and the
	 * dialog itself; the get listener also receives the product.
	 */
	public void showFreeProductDialog(final Context context,
			final FreeProduct freeProduct, final boolean cancelable) {
		final Dialog freeDialog = new Dialog(context, R.style.free_dialog);

		Window dialogWindow = freeDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);

		freeDialog.setContentView(R.layout.free_product);
		freeDialog.setCancelable(!cancelable);
		// The dialog is shown before its buttons are looked up; those views already exist because
		// setContentView ran on the dialog first.
		freeDialog.show();
		Button getButton = (Button) freeDialog.findViewById(R.id.btFree_get);
		Button cancelButton = (Button) freeDialog
				.findViewById(R.id.btFree_cancle);
		TextView getFreeTitle = (TextView) freeDialog
				.findViewById(R.id.tvFree_title);
		TextView contentText = (TextView) freeDialog
				.findViewById(R.id.tvFree_content);

		getFreeTitle.setText(freeProduct.getActivityTitle());
		contentText.setText(freeProduct.getActivityContent());
		getButton.setOnClickListener(new FreeOrderDialogClickListener(this,
				freeProduct, context, cancelable, freeDialog)
		);
		cancelButton.setOnClickListener(new FreeDialogCancelListener(this,
				cancelable, context, freeDialog));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.more);

		// getParent is null unless this activity is embedded in another, and the cast requires
		// that parent to be an InsuranceActivity.
		insuranceActivity = ((InsuranceActivity) this.getParent());
		if (insuranceActivity == null) {
			CommonUtil.showToast(this, "请联系我们的客户人员");
		} else {
			initViews();
		}

	}
}
