/*
 * Holds state shared across the app's activities: a lazily created list of registered activities,
 * the public needRefresh flag that activities reset, and one ClaimItemData behind a getter and
 * setter. finishActivities finishes every listed activity except one and keeps only that one.
 * exitApp builds on it to shut the app down after clearing the download notification and flag and
 * deleting a cached update package.
 */
package com.rendator.insurance.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.rendator.insurance.model.ClaimItemData;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.PreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class InsuranceApplication extends Application {
    /**
     * Created by the first registerActivity call and null until then, which finishActivities
     * tolerates; duplicate registrations are not filtered.
     */
    private ArrayList activities = null;
    public Boolean needRefresh = false;
    private ClaimItemData claimItem;

    public ClaimItemData getClaimItem() {
        return claimItem;
    }

    public void registerActivity(Activity activity) {
        if (activities == null) {
            activities = new ArrayList();
        }
        activities.add(activity);
    }

    /**
     * All steps run in order inside one try, so an exception at any step silently skips the rest.
     */
    protected void exitApp(Context context) {
        try {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(AppUpdateActivity.downloadNotificationId.intValue());
            PreferencesUtil.putBoolean(getApplicationContext(), AppUpdateActivity.downloadingKey, false);
            File cacheDir = getCacheDir();
            // The cached package is deleted only if it exists as a regular file.
            String updateFile = cacheDir.getAbsolutePath() + "/InsuranceTemp.apk";
            File download = new File(updateFile);
            if (download.exists() && download.isFile()) {
                download.delete();
            }
            InsuranceApplication.this.finishActivities(null);
            System.exit(0);
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            manager.restartPackage(getPackageName());
        } catch (Exception e) {
        }
    }

    public void setClaimItem(ClaimItemData claimItem) {
        this.claimItem = claimItem;
    }

    /**
     * Finishes each listed activity other than except, skipping ones already finishing; a failure
     * on one is ignored and the loop continues. The list is then replaced by only the entries
     * equal to except, so finished activities are dropped, and with null nothing remains.
     */
    public void finishActivities(Activity except) {
        if (activities != null) {
            ArrayList except_list = new ArrayList();
            Iterator iter = activities.iterator();
            while (iter.hasNext()) {
                Activity activity = (Activity) iter.next();
                if (except == null || (except != null && !except.equals(activity))) {
                    try {
                        CommonUtil.logWarning("Insurance", "Exit:"
                                + activity.toString() + ":isFinishing:" + activity.isFinishing());
                        if (!activity.isFinishing()) {
                            activity.finish();
                            CommonUtil.logWarning("Insurance", "Exit:"
                                    + activity.toString());
                        }
                    } catch (Exception ex) {
                    }
                } else {
                    except_list.add(activity);
                    CommonUtil.logWarning("Insurance", "Exist:"
                            + activity.toString());
                }
            }
            activities = except_list;
        }
    }

}
