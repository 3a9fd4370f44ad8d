/*
 * Loads SummaryDataBean through the base loader with the Summary cache prefix. parseJson logs the
 * raw text, then maps it with Gson.
 */
package org.chromium.chrome.browser.yyw_ntp.protocol;

import android.util.Log;

import com.google.gson.Gson;

import org.chromium.chrome.browser.yyw_ntp.bean.SummaryDataBean;

public class SummaryProtocol extends BaseProtocol<SummaryDataBean> {
    @Override
    public String getDocumentKey() {
        return "Summary";
    }

    @Override
    public SummaryDataBean parseJson(String json) {

		Log.i("222222",json);
        Gson gson = new Gson();
        return gson.fromJson(json, SummaryDataBean.class);
    }
}
