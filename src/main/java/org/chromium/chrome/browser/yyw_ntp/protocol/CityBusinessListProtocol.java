/*
 * Reads CityBusinessListBean pages through the base loader, naming cache files with the
 * CityBusinessListBean prefix and parsing responses with Gson.
 */
package org.chromium.chrome.browser.yyw_ntp.protocol;

import com.google.gson.Gson;

import org.chromium.chrome.browser.yyw_ntp.bean.CityBusinessListBean;

public class CityBusinessListProtocol extends BaseProtocol<CityBusinessListBean> {

	@Override
	public String getDocumentKey() {
		return "CityBusinessListBean";
	}

	@Override
	public CityBusinessListBean parseJson(String json) {
		
		Gson gson = new Gson();
		return gson.fromJson(json, CityBusinessListBean.class);
	}

}
