/*
 * Screen with a spinner for choosing the environment index. The spinner starts on the value stored
 * in CommonHelper, and each new selection is sent both to the native LoginBridge and back into
 * CommonHelper. launch opens the screen from any Context.
 */
package org.chromium.chrome.browser.yyw.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.account.activity.BaseActivity;
import org.chromium.chrome.browser.account.jni.LoginBridge;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;

public class EnvSettingActivity extends BaseActivity {
	private Spinner mEnvSpinner;

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.yyw_env_set_activity);
		mEnvSpinner = ( Spinner)findViewById( R.id.env_spinner);
		int envMode = CommonHelper.get().getEnvironment();
		// The spinner position is used directly as the environment index, so the spinner entries
		// must stay in the same order as those values.
		mEnvSpinner.setSelection( envMode, true);
		mEnvSpinner.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Native code is told first, then the stored value is updated, so the two stay in
				// step for every selection.
				LoginBridge.get( null).SetEnvironment( position);
				CommonHelper.get().setEnvironment( position);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	public static void launch( final Context context) {
		context.startActivity( new Intent( context, EnvSettingActivity.class));
	}
}
