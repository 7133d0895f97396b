/*
 * Handles push-setting replies: code 1 carries the server's PushUserInfo, 2 the reply to a NewFree
 * change and 3 the reply to an Invaild change. Loaded settings are copied into the activity's
 * flags, saved in preferences and shown on the switches. An update reply saves its flag to
 * preferences only when the result code is "2".
 */
package com.rendator.insurance.activity;

import android.os.Handler;
import android.os.Message;

import com.rendator.insurance.model.PushUserInfo;
import com.rendator.insurance.model.ResponseResult;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.PreferencesUtil;

class PushSettingHandler extends Handler {
	final PushSettingActivity activity;
	
	PushSettingHandler(PushSettingActivity pushSettingActivity) {
		this.activity = pushSettingActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: // 加载推送设置
				activity.pushSettings = (PushUserInfo)msg.obj;
				CommonUtil.logWarning("Insurance_PushSetting", "pushUserInfo=" + activity.pushSettings);
				
				// A null PushUserInfo leaves the flags, preferences and switches untouched; the
				// flags are set before setChecked so that the checked listener sees no change.
				if(activity.pushSettings != null){
					activity.invalidEnabled = activity.pushSettings.getPushExpired();
					activity.newFreeEnabled = activity.pushSettings.getPushActivity();
					PreferencesUtil.putBoolean(activity, "PushSetting", true);
					PreferencesUtil.putBoolean(activity, "Invaild", activity.invalidEnabled);
					PreferencesUtil.putBoolean(activity, "NewFree", activity.newFreeEnabled);
					
					activity.invalidSwitch.setChecked(activity.invalidEnabled);
					activity.newFreeSwitch.setChecked(activity.newFreeEnabled);
				}
				
				break;
			case 3: // 到期提醒设置更新
				ResponseResult expiryResult = (ResponseResult)msg.obj;
				CommonUtil.logWarning("Insurance_PushSetting", "result=" + expiryResult);
				
				// On a null reply or any other code the stored value stays as it was, while
				// invalidEnabled keeps the new setting in memory.
				if(expiryResult != null && expiryResult.getResultCode().equals("2")){
					PreferencesUtil.putBoolean(activity, "Invaild", activity.invalidEnabled); 
				}
				
				break;
			case 2: // 优惠活动提醒设置更新
				ResponseResult offerResult = (ResponseResult)msg.obj;
				CommonUtil.logWarning("Insurance_PushSetting", "result=" + offerResult);
				
				if(offerResult != null && offerResult.getResultCode().equals("2")){
					PreferencesUtil.putBoolean(activity, "NewFree", activity.newFreeEnabled);
				}
				
				break;
			default:
		}
	}
}
