/*
 * Screens touches on the three push switches before they toggle. Returning true consumes the touch
 * so the switch keeps its state, and returning false lets the switch handle it and toggle. A
 * switch that is on is never turned off by touch here: on ACTION_DOWN a confirm dialog is shown
 * instead, carrying that switch's id. Touches on any other view pass through.
 */
package com.rendator.insurance.activity;

import android.view.MotionEvent;
import android.view.View;

import com.rendator.insurance.R;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;

class PushSettingTouchListener implements View.OnTouchListener {
	final PushSettingActivity activity;
	
	PushSettingTouchListener(PushSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
			case R.id.sbtnPush_NoComplete:
				if(activity.noCompleteSwitch.isChecked()){
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						String msg = "建议开启\"未完成保险购买提醒\"，以免因未及时支付而影响了您的保险购买计划！";
						activity.showConfirmDialog(msg, R.id.sbtnPush_NoComplete);
					}
					return true;
				}else{
					return false;
				}
			case R.id.sbtnPush_Invalid:
				if(activity.invalidSwitch.isChecked()){
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// The Invalid and NewFree switches start a server request when they
						// change, so without a network a toast is shown and the touch is consumed;
						// NoComplete is stored only locally and needs no check.
						if(!AppUtil.isNetworkAvailable(activity)) {
							CommonUtil.showToast(activity, activity.getString(R.string.tip_network_error));
							return true;
						}
						
						String msg = "建议开启\"保单过期提醒\"，以便保险过期时能及时续保！";
						activity.showConfirmDialog(msg, R.id.sbtnPush_Invalid);
					}
					return true;
				}else{
					// Turning a switch on needs no confirmation, only a network; the check runs on
					// every touch event, not just ACTION_DOWN.
					if(!AppUtil.isNetworkAvailable(activity)) {
						CommonUtil.showToast(activity, activity.getString(R.string.tip_network_error));
						return true;
					}

					return false;
				}
			case R.id.sbtnPush_NewFree:
				if(activity.newFreeSwitch.isChecked()){
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if(!AppUtil.isNetworkAvailable(activity)) {
							CommonUtil.showToast(activity, activity.getString(R.string.tip_network_error));
							return true;
						}
						
						String msg = "建议开启\"最新优惠活动提醒\"，以便及时了解最新优惠信息！";
						activity.showConfirmDialog(msg, R.id.sbtnPush_NewFree);
					}
					return true;
				}else{
					if(!AppUtil.isNetworkAvailable(activity)) {
						CommonUtil.showToast(activity, activity.getString(R.string.tip_network_error));
						return true;
					}

					return false;
				}
		}
		return false;
	}
}
