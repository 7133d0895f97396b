/*
 * Launch screen. onCreate shows a progress dialog and schedules a daily broadcast to
 * OrderAlarmReceiver at 12:30 local time. It then starts SplashInfoRunnable on a background thread
 * and sends a home-screen shortcut request once, tracked by the "IsShortcut" preference.
 * startPrefetch runs SplashPrefetchRunnable on its own thread in the same way. handler and
 * upgradeInfo are package-visible so code in this package can reach them.
 */
package com.rendator.insurance.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.rendator.insurance.OrderAlarmReceiver;
import com.rendator.insurance.R;
import com.rendator.insurance.model.UpgradeInfo;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.PreferencesUtil;

import java.util.Date;

/**
 * 开始进入的界面
 * 
 */
public class SplashActivity extends AppUpdateActivity {
	private boolean shortcutCreated = false;
	UpgradeInfo upgradeInfo;

	Handler handler = new SplashHandler(this);

	private void startLoading() {
		SplashInfoRunnable runnable = new SplashInfoRunnable(
				this);
		new Thread(runnable).start();
	}

	private void scheduleOrderAlarm() {
		AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(getApplicationContext(),
				OrderAlarmReceiver.class);
		// Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every launch, so
		// setRepeating replaces the earlier alarm instead of adding another.
		PendingIntent sender = PendingIntent.getBroadcast(
				getApplicationContext(), 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Date now = new Date(System.currentTimeMillis());
		// Builds local midnight of today from the deprecated Date fields, then moves it to 12:30.
		Date start = new Date(now.getYear(), now.getMonth(), now.getDate());
		// 每天 12:30 触发
		start.setHours(12);
		start.setMinutes(30);

		long timeSetInMillis = start.getTime();

		long nowTimeInMillis = now.getTime();

		long triggerAtTime = 0;
		// The wall-clock gap is added to elapsed realtime. For example, at 09:00 the gap is 3.5 h,
		// so the trigger is elapsedRealtime + 12,600,000 ms. At 15:00 the gap is -2.5 h, plus 24
		// h, which gives 21.5 h from now.
		if (nowTimeInMillis < timeSetInMillis) {
			triggerAtTime = SystemClock.elapsedRealtime()
					+ (timeSetInMillis - nowTimeInMillis);
		} else {
			triggerAtTime = SystemClock.elapsedRealtime()
					+ 1000 * 60 * 60 * 24 + (timeSetInMillis - nowTimeInMillis);
		}
		CommonUtil.logWarning("Insurance", "triggerAtTime:" + triggerAtTime);
		// Repeats every 24 h on the elapsed clock and wakes the device. A later change to the
		// clock or the time zone does not move it.
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				triggerAtTime, AlarmManager.INTERVAL_DAY, sender);
	}

	final void startPrefetch() {
		SplashPrefetchRunnable runnable = new SplashPrefetchRunnable(
				this);
		new Thread(runnable).start();

	}

	private void createShortcut() {
		// "duplicate" false asks the launcher not to add a second copy. The shortcut opens this
		// class with MAIN/LAUNCHER.
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra("duplicate", false);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher));
		Intent shortcutIntent = new Intent(this, getClass());
		shortcutIntent.setAction(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		this.sendBroadcast(intent);
		// The flag is saved as soon as the broadcast is sent, whether or not a launcher acts on
		// it.
		PreferencesUtil.putBoolean(this, "IsShortcut", true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.splash);
		
		this.showProgressDialog("请稍候...", false);
		scheduleOrderAlarm();
		startLoading();
		
		shortcutCreated =  PreferencesUtil.getBooleanOrFalse(this, "IsShortcut");
		if (!shortcutCreated){
			createShortcut();
		}
		
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish() runs first, and super still receives the event.
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
