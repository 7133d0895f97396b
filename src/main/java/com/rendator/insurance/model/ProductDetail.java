package com.rendator.insurance.model;

/**
 * One download for DownLoadService: the file at downloadUrl is written to savePath, and apkPath is
 * installed when installWhenDone is set. Sizes begin at 0 and every flag begins false until the
 * matching setter runs.
 */
public class ProductDetail {

	private int id;
	private String title;
	private String downloadUrl;
	private String savePath;
	private String url;
	private String apkPath;
	private  long totalSize = 0;
	private long downloadedSize = 0;
	private boolean stopped = false;
	private boolean installWhenDone = false;
	private boolean enabled = false;
	private boolean visible = false;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	public String getTitle() {
		return title;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setInstallWhenDone(boolean installWhenDone) {
		this.installWhenDone = installWhenDone;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}

	public String getUrl() {
		return url;
	}

	public String getApkPath() {
		return apkPath;
	}

	public boolean isStopped() {
		return stopped;
	}

	public boolean isInstallWhenDone() {
		return installWhenDone;
	}
}
