package com.rendator.insurance;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.rendator.insurance.activity.AppUpdateActivity;
import com.rendator.insurance.model.ProductDetail;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.PreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DownLoadService extends Service {

    private Map tasks;
    NotificationManager notificationManager;
    private DownLoadBinder binder = new DownLoadBinder(this);
    private Handler handler = new DownLoadHandler(this);

    private Notification buildNotification(String title, Intent intent, int flags, int maxProgress) {

        Notification notification = new Notification(android.R.drawable.stat_sys_download, title, System.currentTimeMillis());
        notification.flags = flags;
        notification.contentView = new RemoteViews(getPackageName(), R.layout.download_progress);
        notification.contentView.setProgressBar(R.id.progressDownload, maxProgress, 0, false);
        notification.contentView.setTextViewText(R.id.TvDownload_name, title);

        notification.contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        return notification;

    }

    private void sendProgressMessage(int id, int message, int arg1, Notification notification) {
        Message msg = Message.obtain(handler, message, arg1, id, notification);
        handler.sendMessage(msg);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        tasks = new HashMap();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        CommonUtil.logWarning("Insurance_Download", "call onUnbind");
        for (Iterator iterator = tasks.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ProductDetail productDetail = (ProductDetail) entry.getValue();
            if (!productDetail.isStopped()) {
                notificationManager.cancel(productDetail.getId());
            }
        }
        return super.onUnbind(intent);
    }

    private void startDownload(ProductDetail product) {
        if(!product.isStopped())
        {
            tasks.put(product.getId(), product);
            new Thread(new DownLoadRunnable(this,product)).start();
        }
    }

    final void runDownload( final ProductDetail  productDetail )
    {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        Notification notification;
        if (productDetail.getUrl() == null || productDetail.getUrl().equals("")) {
            notification = buildNotification(productDetail.getTitle(), new Intent(this, DownLoadService.class),
                    Notification.FLAG_NO_CLEAR, 100);
        } else {
            notification = buildNotification(productDetail.getTitle(), new Intent(productDetail.getUrl()),
                    Notification.FLAG_ONGOING_EVENT, 100);
        }

        sendProgressMessage(productDetail.getId(), 3, 0, notification);

        File file = new File(productDetail.getSavePath());
        File dir = new File(file.getParent());
        dir.mkdirs();

        try {
            HttpURLConnection urlConn = (HttpURLConnection) new URL(productDetail.getDownloadUrl()).openConnection();

            inputStream = urlConn.getInputStream();
            outputStream = new FileOutputStream(file);

            byte buffer[] = new byte[1024 * 10];

            long totalLength = urlConn.getContentLength();

            ((ProductDetail) tasks.get(productDetail.getId())).setTotalSize(totalLength);

            long downloadProgress = 0;
            int progress = 0;
            int length;

            while ((length = inputStream.read(buffer)) != -1) {

                outputStream.write(buffer, 0, length);
                downloadProgress = downloadProgress + length;

                ((ProductDetail) tasks.get(productDetail.getId())).setDownloadedSize(downloadProgress);

                int progressValue = (int) (((float) downloadProgress / (float) totalLength) * 100);

                if (progressValue > progress) {
                    progress = progressValue;
                    if(progress%3==0)
                    {   CommonUtil.logWarning("Insurance_downloadService","percent="+progress);
                        sendProgressMessage(productDetail.getId(), 3, progress, notification);
                    }
                }

                if(((ProductDetail) tasks.get(productDetail.getId())).isStopped()){
                    this.notificationManager.cancel(productDetail.getId());
                    file.delete();
                    break;
                }
            }
            if(!((ProductDetail) tasks.get(productDetail.getId())).isStopped()){
                outputStream.flush();
                if (productDetail.getApkPath() != null && !"".equals(productDetail.getApkPath())) {
                    notification.contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, new Intent(productDetail.getApkPath()), PendingIntent.FLAG_UPDATE_CURRENT);
                }

                sendProgressMessage(productDetail.getId(), 4, 100, notification);
            }else{

                this.notificationManager.cancel(productDetail.getId());
            }

        } catch (Exception ex) {
            sendProgressMessage(productDetail.getId(), 6, 100, notification);
            ((ProductDetail) tasks.get(productDetail.getId())).setStopped(true);
            Log.e("DownLoad_Service", ex.toString(), ex);
            ex.printStackTrace();
        } finally {
            try {
                outputStream.close();
                inputStream.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!((ProductDetail) tasks.get(productDetail.getId())).isStopped() && ((ProductDetail) tasks.get(productDetail.getId())).isInstallWhenDone() && productDetail.getApkPath() != null && !"".equals(productDetail.getApkPath()))
        {
            this.notificationManager.cancel(productDetail.getId());
            PreferencesUtil.putBoolean(getApplicationContext(), AppUpdateActivity.downloadingKey, false);
            String filePath = productDetail.getApkPath();
            CommonUtil.chmod("644", filePath);
            CommonUtil.logWarning("Insurance_DownloadService",filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
            getApplicationContext().startActivity(intent);
        }

        tasks.remove(productDetail.getId());
    }


    public void download(ProductDetail productDetail) {
        startDownload(productDetail);
    }

    public boolean isDownloading(int id) {
        return tasks.containsKey(id) && (!((ProductDetail) tasks.get(id)).isStopped());
    }

}
