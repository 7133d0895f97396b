/*
 * Drives the splash sequence on the main thread. Message 1 carries the upgrade info from
 * SplashInfoRunnable and starts the prefetch. Message 2 carries the synced claim data, which is
 * stored in the application and cached. It then either opens StartUpActivity when there is no app
 * info or passes the app info to handleAppInfo. Any other message code only closes the progress
 * dialog.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.rendator.insurance.model.ClaimItemData;
import com.rendator.insurance.model.UpgradeInfo;

class SplashHandler extends Handler {

    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
            case 1:
                // This is stored before startPrefetch because the prefetch passes it to syncData.
                activity.upgradeInfo = (UpgradeInfo) msg.obj;
                activity.startPrefetch();
                break;
            case 2:
                activity.app.setClaimItem((ClaimItemData)msg.obj);
                // The claim data is stored in both places before the finishing check, so it is
                // kept even when the user has already left the splash.
                ActivityHelper.setCachedPage(msg.obj);
                // A splash the user already left with back starts no next screen.
                if (activity.isFinishing()) {
                    activity.dismissProgressDialog();
                    break;
                }
                Integer mode = 1;
                if(activity.upgradeInfo == null || activity.upgradeInfo.appInfo == null) {
                    // With no app info, the dialog closes and StartUpActivity replaces the splash
                    // screen.
                    activity.dismissProgressDialog();
                    Intent intent=new Intent(activity.getApplicationContext(),StartUpActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    activity.handleAppInfo(activity.upgradeInfo.appInfo, mode);
                }
                break;
            default:
                activity.dismissProgressDialog();
                break;
        }
    }
}
