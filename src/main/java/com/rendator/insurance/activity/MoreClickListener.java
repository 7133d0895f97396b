/*
 * Dispatches clicks on the More screen's rows. The free, update and exit rows act directly and
 * return. The free row checks the network and freeClaimed, shows progress and fetches the free
 * product on a background thread, whose result MoreHandler turns into a dialog. Every other row
 * picks a title, an activity class and an optional local page URL. It then reaches the shared
 * tail, which hands the intent to the host insuranceActivity to show, sets the title and shows the
 * back button.
 */
package com.rendator.insurance.activity;

import android.content.Intent;
import android.view.View;

import com.rendator.insurance.R;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.FileUtil;

class MoreClickListener implements View.OnClickListener {
    final MoreActivity activity;

    MoreClickListener(MoreActivity moreActivity) {
        activity = moreActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        String title = "";
        String url = "";
        Class<?> cls = null;
        // Local pages sit in the Claim folder of the app data dir and are passed as file URLs;
        // e.g. the about row yields that base plus benefit.html.
        String baseDir = "file://" + FileUtil.getAppDataDir(activity) + "Claim/";
        switch (v.getId()) {
            case R.id.lyMore_Free:
                if (AppUtil.isNetworkAvailable(activity)) {
                    // MoreHandler sets freeClaimed when the server returns code 7000, so a
                    // repeated claim is refused here without a request.
                    if (activity.freeClaimed) {
                        CommonUtil.showToast(activity,
                                "您已经成功领取该活动，不能重复领取！");
                        return;
                    }
                    // MoreHandler dismisses this progress dialog on any message it handles.
                    activity.showProgressDialog("加载中···", true);
                    new Thread(new MoreFreeRunnable(this)).start();
                    return;
                } else {
                    CommonUtil.showToast(activity,
                            activity.getString(R.string.tip_network_error));
                    return;
                }

            case R.id.lyMore_push:
                title = "推送设置";
                cls = PushSettingActivity.class;
                break;

            case R.id.lyMore_insuraceFind:
                title = "保单查询";
                cls = PolicyQueryActivity.class;
                break;

            case R.id.lyMore_baoxian:
                title = "保险常识";
                url = baseDir + "insurance_common.html";
                cls = ClaimItemActivity.class;
                break;

            case R.id.lyMore_update:
                if (AppUtil.isNetworkAvailable(activity)) {
                    activity.updateApp();
                    return;
                } else {
                    CommonUtil.showToast(activity,
                            activity.getString(R.string.tip_network_error));
                    return;
                }

            case R.id.lyMore_share:
                title = "分享";
                url = "";
                cls = ShareActivity.class;
                break;
            case R.id.lyMore_yijian:
                title = "意见反馈";
                url = "";
                cls = FeedBackActivity.class;
                break;
            case R.id.lyMore_about:
                title = "关于我们";
                url = baseDir + "benefit.html";
                cls = ClaimItemActivity.class;
                break;
            case R.id.lyMore_exit:
                activity.showExitDialog();
                return;

            case R.id.lyMore_shouyi:
                title = "受益事例";
                url = baseDir + "benefit_examples.html";
                cls = ClaimItemActivity.class;
                break;
            case R.id.lyMore_baoan:
                title = "报案电话";
                url = baseDir + "R_tel.html";
                cls = ClaimItemActivity.class;
                break;
            case R.id.lyMore_lipeiliu:
                title = "理赔流程";
                url = baseDir + "process.html";
                cls = ClaimItemActivity.class;
                break;
            case R.id.lyMore_lipeizhi:
                title = "理赔常识";
                url = baseDir + "claims_common.html";
                cls = ClaimItemActivity.class;
                break;
            // An unknown id opens MoreActivity itself with an empty title and url.
            default:
                cls = MoreActivity.class;
                break;
        }

        intent = new Intent(activity, cls);
        // Every intent that reaches here gets CLEAR_TOP, the url extra (empty for rows without a
        // page) and ischild set to true.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", url);
        intent.putExtra("ischild", true);
        // The intent is handed to the host's showActivityView rather than started here with
        // startActivity.
        activity.insuranceActivity.showActivityView(intent);
        activity.insuranceActivity.showTitle(title);
        activity.insuranceActivity.backButton.setVisibility(View.VISIBLE);
    }
}
