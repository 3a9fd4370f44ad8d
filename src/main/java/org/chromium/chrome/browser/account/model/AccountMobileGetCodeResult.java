/*
 * Parses a verification-code response into the base success and message fields.
 */
package org.chromium.chrome.browser.account.model;

import org.json.JSONObject;

public class AccountMobileGetCodeResult extends AccountBaseModel {

    public static AccountMobileGetCodeResult parse(String str) {
        AccountMobileGetCodeResult result = new AccountMobileGetCodeResult();
        try {
            JSONObject all_object = new JSONObject(str);
            result.state = all_object.optBoolean("state");
            // Success means state is true or status is 1, so {"status":1} also sets state true.
            if (!result.state) {
                if (all_object.optInt("status") == 1) {
                    result.state = true;
                }
            }
            result.message = all_object.optString("info");
            // Falls back to "error" when "info" is empty; on bad JSON the exception is printed and
            // state stays false.
            if (result.message.equals("")) {
                result.message = all_object.optString("error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
