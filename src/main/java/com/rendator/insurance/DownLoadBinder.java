package com.rendator.insurance;

import android.os.Binder;

public class DownLoadBinder extends Binder {
	final DownLoadService service;

	public DownLoadBinder(DownLoadService s) {
		this.service = s;
	}

	public DownLoadService getService() {
		return this.service;
	}
}
