/*
 * Binds the time-window loader to HotBean: cache files use the HotBean prefix, and Gson maps each
 * response into a HotBean.
 */
package org.chromium.chrome.browser.yyw_ntp.protocol;

import com.google.gson.Gson;

import org.chromium.chrome.browser.yyw_ntp.bean.HotBean;

public class HotProtocol extends BaseHotProtocol<HotBean> {

	@Override
	protected String getDocumentKey() {

		// Prefix for cache names such as HotBean.0_20_0_0.
		return "HotBean";
	}

	@Override
	protected HotBean parseJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, HotBean.class);
	}

}
