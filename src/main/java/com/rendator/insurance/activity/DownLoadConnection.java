package com.rendator.insurance.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.rendator.insurance.DownLoadBinder;
import com.rendator.insurance.model.ProductDetail;

/**
 * Hands the update apk to DownLoadService once it is bound.
 */
class DownLoadConnection implements ServiceConnection {

	final ProductDetail detail;

	DownLoadConnection(ProductDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		((DownLoadBinder) service).getService().download(detail);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
