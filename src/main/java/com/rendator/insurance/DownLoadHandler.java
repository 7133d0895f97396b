package com.rendator.insurance;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.rendator.insurance.activity.AppUpdateActivity;
import com.rendator.insurance.util.PreferencesUtil;

class DownLoadHandler extends Handler {
    final DownLoadService service;
    DownLoadHandler(DownLoadService service)
    {
        this.service=service;
    }
    @Override
    public void handleMessage(Message msg) {
        Notification notification = (Notification) msg.obj;
        int id = msg.arg2;
        switch (msg.what) {
            case 3: {
                int progress = msg.arg1;
                notification.contentView.setProgressBar(R.id.progressDownload, 100, progress, false);
                notification.contentView.setTextViewText(R.id.TvDownload_percet, progress + "%");
                service.notificationManager.notify(id, notification);
                break;
            }
            case 4: {
                PreferencesUtil.putBoolean(service.getApplicationContext(), AppUpdateActivity.downloadingKey, false);
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notification.contentView.setProgressBar(R.id.progressDownload, 100, 100, false);
                notification.contentView.setTextViewText(R.id.TvDownload_percet, "完成");
                service.notificationManager.notify(id, notification);
                break;
            }
            case 6: {
                PreferencesUtil.putBoolean(service.getApplicationContext(), AppUpdateActivity.downloadingKey, false);
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notification.icon = android.R.drawable.stat_notify_error;
                notification.contentView.setImageViewResource(R.id.imgDownload, android.R.drawable.stat_sys_warning);
                notification.contentView.setTextViewText(R.id.TvDownload_percet, "发生异常，停止下载");
                notification.contentView.setTextColor(R.id.TvDownload_name, Color.RED);
                notification.contentIntent = PendingIntent.getActivity(service.getApplicationContext(), 0, new Intent(service, DownLoadService.class), PendingIntent.FLAG_UPDATE_CURRENT);
                service.notificationManager.notify(id, notification);
                break;
            }
            default: {
                service.notificationManager.cancelAll();
                break;
            }
        }
        super.handleMessage(msg);
    }
}
