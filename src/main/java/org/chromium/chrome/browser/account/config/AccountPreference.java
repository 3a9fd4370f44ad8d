/*
 * Wraps access to the private "account_info" SharedPreferences file. Each call reopens the file
 * through the stored Context, so editors and reads always target that one file.
 */
package org.chromium.chrome.browser.account.config;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountPreference {
	
	/**首选项文件名*/
    public static final String PREFERENCE_ACCOUNT_INFO = "account_info";

    private Context mContext;

    public AccountPreference(Context context) {
        this.mContext = context;
    }

    public static AccountPreference newInstance(Context context) {
        return new AccountPreference(context);
    }

    public SharedPreferences.Editor getEditor() {
        // Every call returns a new editor, and its changes are not stored until that editor is
        // committed or applied.
        return getPreference().edit();
    }

    public SharedPreferences getPreference() {
        return mContext.getSharedPreferences(AccountPreference.PREFERENCE_ACCOUNT_INFO, Context.MODE_PRIVATE);
    }
    
    /**
     * 根据key获取值
     * @param key
     * @return
     */
    public String getString(String key){
    	SharedPreferences pres = getPreference();
    	// Returns null when the key is absent.
    	return pres.getString(key, null);
    }
}
