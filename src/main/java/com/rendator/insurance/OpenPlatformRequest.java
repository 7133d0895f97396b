package com.rendator.insurance;

import java.util.Map;

class OpenPlatformRequest implements Runnable {

	private final Map params;
	final InsuranceManager owner;

	OpenPlatformRequest(InsuranceManager manager, Map params) {
		this.owner = manager;
		this.params = params;
	}

	@Override
	public void run() {
		String result = this.owner.httpClient.postForm(
 "http://api.service.example:8082/OpenplatformTotal.aspx", this.params);
	}

}
