/*
 * Builds the form-encoded POST request that uploads the order of one common category list. Volley
 * calls getParams when it sends the request. The method signs the request with a SHA-1 of the
 * account token, a fixed platform marker and the current date, then lists each category's c_id
 * under indexed keys. The type decides which of the two lists is read and how its items are cast.
 */
package org.chromium.chrome.browser.yyw_ntp;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.chromium.chrome.browser.account.helper.AccountHelper;
import org.chromium.chrome.browser.util.Utils;
import org.chromium.chrome.browser.yyw_ntp.bean.ExperienceDataBean;
import org.chromium.chrome.browser.yyw_ntp.bean.SummaryDataBean;

class SaveSortRequest extends StringRequest {
    final int type;
    final YlmfMultiMenuActivity activity;
    final List experienceDataList;
    final List summaryDataList;
    SaveSortRequest(YlmfMultiMenuActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, int type, List experienceDataList,List summaryDataList) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.type = type;
        this.experienceDataList = experienceDataList;
        this.summaryDataList = summaryDataList;
    }

    @Override
    protected Map<String, String> getParams() {
        // The date comes from the device clock at send time, formatted as two-digit month, day and
        // year, so the signature changes from one day to the next.
        SimpleDateFormat df = new SimpleDateFormat("MMddyy");//设置日期格式
        Date date = new Date();
        String initTime = df.format(date);
        //authkey = sha1(token + "_ANDROID_" + 日期)
        String initToken = AccountHelper.get().getYlmfAccountWrapper().getToken() + "_ANDROID_" + initTime;

        HashMap<String, String> params = new HashMap<>();
        params.put("type", type + "");
        params.put("token", AccountHelper.get().getYlmfAccountWrapper().getToken());
        params.put("authkey", Utils.sha1(initToken));

        // Only the list matching type is read, so the other may be null: type 1 reads experience
        // items and any other value reads summary items. Keys carry the list index, so c_ids 12
        // then 7 become c_id[0]=12 and c_id[1]=7, keeping the order.
        if (type == 1) {
            // An empty list still sends a single c_id[] entry with a fixed value, so the field is
            // never absent.
            if(experienceDataList.size() == 0){
                params.put("c_id[]", "-114");
            }else{
                for (int i = 0; i < experienceDataList.size(); i++) {
                    params.put("c_id[" + i + "]", ((ExperienceDataBean.ExperienceDataList4)experienceDataList.get(i)).c_id + "");
                }
            }

        } else {
            if(summaryDataList.size() == 0){
                params.put("c_id[]", "-114");
            }else{
                for (int i = 0; i < summaryDataList.size(); i++) {
                    params.put("c_id[" + i + "]", ((SummaryDataBean.ExperienceDataList4)summaryDataList.get(i)).c_id + "");
                }
            }
        }

        return params;
    }
}
