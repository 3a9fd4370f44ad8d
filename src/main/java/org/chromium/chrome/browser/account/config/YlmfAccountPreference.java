/*
 * Gives access to the private "ylmf_account_info" SharedPreferences file, which is kept apart from
 * AccountPreference's file, so the two account stores never share keys.
 */
package org.chromium.chrome.browser.account.config;

import android.content.Context;
import android.content.SharedPreferences;

public class YlmfAccountPreference {
	
	/**
	 * 首选项文件名
	 */
	public static final String PREFERENCE_ACCOUNT_INFO = "ylmf_account_info";

	private Context mContext;

	public YlmfAccountPreference(Context context) {
		this.mContext = context;
	}

	public static YlmfAccountPreference newInstance(Context context) {
		return new YlmfAccountPreference(context);
	}

	public SharedPreferences.Editor getEditor() {
		// Each call opens a fresh editor, so writes must be committed on the same editor that made
		// them.
		return getPreference().edit();
	}

	public SharedPreferences getPreference() {
		return mContext.getSharedPreferences(PREFERENCE_ACCOUNT_INFO, Context.MODE_PRIVATE);
	}

}
