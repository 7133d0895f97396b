/*
 * Settings screen with three SwitchButtons for push reminder types. All three share one
 * checked-change listener and one touch listener. initViews sets each switch from preferences,
 * with true as the default, and reads "PushSetting" with false as the default. If that flag is not
 * true and the network is available, a PushSettingLoader runs on a background thread.
 * showConfirmDialog asks for confirmation and passes the switch id to UncheckPushSwitchListener on
 * the positive button; the negative button gets an EmptyDialogClickListener.
 */
package com.rendator.insurance.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;

import com.rendator.insurance.R;
import com.rendator.insurance.component.view.SwitchButton;
import com.rendator.insurance.model.PushUserInfo;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.PreferencesUtil;

/**
 * 消息推送
 * 
 */
public class PushSettingActivity extends BaseActivity {
	SwitchButton noCompleteSwitch;
	SwitchButton invalidSwitch;
	SwitchButton newFreeSwitch;

	/**
	 * Holds the "PushSetting" preference, which is false when nothing is saved. It decides whether
	 * the loader starts.
	 */
	private boolean pushEnabled = false;
	/**
	 * These defaults match the defaults passed to getBoolean when no value is saved.
	 */
	boolean noCompleteEnabled = true;// 未完成投保通知
	boolean invalidEnabled = true;// 投保过期提醒
	boolean newFreeEnabled = true;// 新的免费产品提醒

	PushUserInfo pushSettings;

	CompoundButton.OnCheckedChangeListener checkedListener = new PushSettingCheckedListener(this);

	View.OnTouchListener touchListener = new PushSettingTouchListener(this);

	Handler handler = new PushSettingHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.more_push_setting);
		initViews();
	}

	private void initViews() {
		noCompleteSwitch = (SwitchButton) findViewById(R.id.sbtnPush_NoComplete);
		invalidSwitch = (SwitchButton) findViewById(R.id.sbtnPush_Invalid);
		newFreeSwitch = (SwitchButton) findViewById(R.id.sbtnPush_NewFree);

		// The listeners are attached before setChecked runs below, so they are already in place
		// when the saved states are applied.
		noCompleteSwitch.setOnCheckedChangeListener(checkedListener);
		noCompleteSwitch.setOnTouchListener(touchListener);
		invalidSwitch.setOnCheckedChangeListener(checkedListener);
		invalidSwitch.setOnTouchListener(touchListener);
		newFreeSwitch.setOnCheckedChangeListener(checkedListener);
		newFreeSwitch.setOnTouchListener(touchListener);

		pushEnabled = PreferencesUtil.getBooleanOrFalse(this, "PushSetting");
		noCompleteEnabled = PreferencesUtil.getBoolean(this, "NoComplete", true);
		noCompleteSwitch.setChecked(noCompleteEnabled);
		invalidEnabled = PreferencesUtil.getBoolean(this, "Invaild", true);
		newFreeEnabled = PreferencesUtil.getBoolean(this, "NewFree", true);

		invalidSwitch.setChecked(invalidEnabled);
		newFreeSwitch.setChecked(newFreeEnabled);
		// The loader starts only when both conditions hold. Otherwise this screen makes no remote
		// request and does not retry later.
		if (!pushEnabled) {

			if (AppUtil.isNetworkAvailable(this)) {

				PushSettingLoader loader = new PushSettingLoader(this);
				new Thread(loader).start();
			}
		}
	}

	/**
	 * The text given is set as the dialog's message, not its title. buttonId tells the
	 * positive-button listener which switch to act on.
	 */
	void showConfirmDialog(final String title, final int buttonId) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(title);
		builder.setPositiveButton("确定关闭", new UncheckPushSwitchListener(this, buttonId));
		builder.setNegativeButton("取消", new EmptyDialogClickListener(this));
		builder.show();
	}

}
