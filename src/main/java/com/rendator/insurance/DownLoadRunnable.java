package com.rendator.insurance;

import com.rendator.insurance.model.ProductDetail;

class DownLoadRunnable implements Runnable {
    private final ProductDetail task;
    final DownLoadService service;

    DownLoadRunnable(DownLoadService service, ProductDetail task) {
        this.service=service;
        this.task = task;
    }

    @Override
    public void run() {
        service.runDownload(task);
    }
}
