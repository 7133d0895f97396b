package com.rendator.insurance;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.rendator.insurance.activity.InsuranceActivity;
import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.PreferencesUtil;

public class OrderAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean alarmFlag=PreferencesUtil.getBoolean(context, "NoComplete", true);
		CommonUtil.logWarning("Insurance", "alarmFlag:"+alarmFlag);

		if (!alarmFlag) {
			return;
		}

		String selection=" AND OrderType<>1  AND (State=?) AND (PolicyOrderId='' OR PolicyOrderId ISNULL ) ";
		String[] selectionArugs={String.valueOf(-100)};
		int idCount=InsuranceDataManager.getInstance(context.getApplicationContext()).countOrders(selection, selectionArugs);

		if (idCount>0) {
			InsuranceOrder insurance=InsuranceDataManager.getInstance(
					context.getApplicationContext()).findInsure("AND (State=-100) AND (PolicyOrderId='' OR PolicyOrderId ISNULL )");
			int insureId = PreferencesUtil.getInt(context, "NO_COMPLETE_INSURE_ID");
			int notificateCount = PreferencesUtil.getInt(context, "NO_COMPLETE_NOTIFICATION_COUNT");
			if (insurance != null) {
				CommonUtil.logWarning("Insurance", "insureId:"+insureId+",notificateCount:"+notificateCount+",insureOrder:"+insurance.getInsureId());
				if (insureId == insurance.getInsureId()) {
					if (notificateCount < 1) {
						PreferencesUtil.putInt(context, "NO_COMPLETE_NOTIFICATION_COUNT", notificateCount+1);
					} else {
						return;
					}
				} else {
					PreferencesUtil.putInt(context, "NO_COMPLETE_INSURE_ID", insurance.getInsureId());
					PreferencesUtil.putInt(context, "NO_COMPLETE_NOTIFICATION_COUNT", 1);
				}

				long when=System.currentTimeMillis();

				NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

				CharSequence from="尊敬的用户，您有"+idCount+"份未完成的保险购买记录，避免影响您的保障或出行计划，请尽快完成支付！";

				Intent appIntent = new Intent(context, InsuranceActivity.class);
				appIntent.setFlags(  Intent.FLAG_ACTIVITY_NEW_TASK );
				appIntent.putExtra("OpenId", R.id.btnTab_Order);
				appIntent.putExtra("OrderState", -100);

				PendingIntent contentIntent = PendingIntent.getActivity(context, 0,appIntent, 0);

				Notification notification =
						new Notification(R.drawable.ic_launcher, "您有"+idCount+"份未完成的保险购买记录"
								,when);
				notification.flags=Notification.FLAG_AUTO_CANCEL;
				notification.setLatestEventInfo(context, "手机买保险" ,from, contentIntent);
				notification.defaults=Notification.DEFAULT_SOUND|Notification.DEFAULT_LIGHTS;

				nm.notify(1000, notification);

				PreferencesUtil.putLong(context, "ORDER_NOTIFICATION_TIME",when);
			}
		}
	}

	@Override
	public IBinder peekService(Context myContext, Intent service) {
		Log.w("Insurance", "peekService");
		return super.peekService(myContext, service);
	}

}
