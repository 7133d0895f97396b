/*
 * Runs on the Timer's own thread and only posts message 1 to the controller's handler, leaving the
 * page change to BannerHandler on that handler's thread.
 */
package com.rendator.insurance.activity;

import android.os.Message;

import java.util.TimerTask;

class BannerTimerTask extends TimerTask {
    final BannerController controller;

    BannerTimerTask(BannerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (this.controller.handler != null) {
            Message msg = Message.obtain(this.controller.handler, 1);
            this.controller.handler.sendMessage(msg);
        }
    }
}
