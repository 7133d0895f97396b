package com.rendator.insurance.model;

/**
 * Plain holder for product detail data. Start and end times begin at 0 and every flag begins false
 * until the matching setter runs.
 */
public class ProductDetail {

	private int id;
	private String title;
	private String subtitle;
	private String content;
	private String url;
	private String cover;
	private  long startTime = 0;
	private long endTime = 0;
	private boolean hot = false;
	private boolean recommended = false;
	private boolean enabled = false;
	private boolean visible = false;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	public String getTitle() {
		return title;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setRecommended(boolean recommended) {
		this.recommended = recommended;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getUrl() {
		return url;
	}

	public String getCover() {
		return cover;
	}

	public boolean isHot() {
		return hot;
	}

	public boolean isRecommended() {
		return recommended;
	}
}
