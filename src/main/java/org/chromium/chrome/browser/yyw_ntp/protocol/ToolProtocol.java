/*
 * Loads ToolBean through the base loader, prefixing cache files with ToolBox and parsing responses
 * with Gson.
 */
package org.chromium.chrome.browser.yyw_ntp.protocol;

import com.google.gson.Gson;

import org.chromium.chrome.browser.yyw_ntp.bean.ToolBean;

public class ToolProtocol extends BaseProtocol<ToolBean> {

	@Override
	public String getDocumentKey() {
		return "ToolBox";
	}

	@Override
	public ToolBean parseJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, ToolBean.class);
	}

}
