/*
 * Sets up the JPush SDK for the startup activity and registers a custom notification layout under
 * builder id 2. Any exception during setup is printed and swallowed, so startup carries on without
 * push.
 */
package com.rendator.insurance.activity;

import com.android.ebaoxian.insurance.api.CustomPushNotificationBuilder;
import com.android.ebaoxian.insurance.api.JPushInterface;
import com.rendator.insurance.GlobalConfig;
import com.rendator.insurance.R;

class JPushInitRunnable implements Runnable{

    final StartUpActivity activity;

    JPushInitRunnable(StartUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            JPushInterface.setDebugMode(GlobalConfig.debug);
            JPushInterface.init(activity);

            // The builder binds the layout's icon, title and text views. Both drawables are set to
            // the launcher icon before the builder is registered.
            CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(activity, R.layout.jpush_notitfication, R.id.jpush_icon, R.id.jpush_title, R.id.jpush_text);
            builder.statusBarDrawable = R.drawable.ic_launcher;
            builder.layoutIconDrawable = R.drawable.ic_launcher;
            JPushInterface.setPushNotificationBuilder(2, builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
