/*
 * Applies a toggled push switch to PushSettingActivity's flags. The NoComplete flag is stored only
 * in preferences. The Invalid and NewFree flags change in memory and are then sent to the server
 * on a new thread; their preferences are written later by PushSettingHandler when the reply
 * arrives.
 */
package com.rendator.insurance.activity;

import android.widget.CompoundButton;

import com.rendator.insurance.R;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.PreferencesUtil;

class PushSettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final PushSettingActivity activity;

	PushSettingCheckedListener(PushSettingActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.sbtnPush_NoComplete:
			CommonUtil.logWarning("Insurance_PushSetting", "noComplete=" + activity.noCompleteEnabled + "----isChecked=" + isChecked);
			// Comparing with the stored flag skips repeats: PushSettingHandler sets the flags
			// before it calls setChecked, so that call arrives here with an equal value and starts
			// no request.
			if(activity.noCompleteEnabled != isChecked){
				activity.noCompleteEnabled = isChecked;
				PreferencesUtil.putBoolean(activity, "NoComplete", activity.noCompleteEnabled);
			}
			
			break;
		case R.id.sbtnPush_Invalid:
			CommonUtil.logWarning("Insurance_PushSetting", "invaild=" + activity.invalidEnabled + "----isChecked=" + isChecked);
			if(activity.invalidEnabled != isChecked){
				activity.invalidEnabled = isChecked;
				new Thread(new PushInvalidRunnable(PushSettingCheckedListener.this)).start();
			}
			
			break;
		case R.id.sbtnPush_NewFree:
			CommonUtil.logWarning("Insurance_PushSetting", "newFree=" + activity.newFreeEnabled + "----isChecked=" + isChecked);
			if(activity.newFreeEnabled != isChecked){
				activity.newFreeEnabled = isChecked;
				new Thread(new PushFreeRunnable(PushSettingCheckedListener.this)).start();
			}
			
			break;
		}
	}
}
