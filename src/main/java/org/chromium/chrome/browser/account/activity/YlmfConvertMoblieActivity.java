/*
 * Shows the mobile-binding layout edge to edge. On Lollipop and later, content is laid out beneath
 * status and navigation bars that are made transparent. An action bar, if present, gets a fully
 * transparent background, and launch starts the screen from a given context.
 */
package org.chromium.chrome.browser.account.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.YywBaseActivity;

public class YlmfConvertMoblieActivity extends YywBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ylmf_convert_moblie);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // These LAYOUT flags only let content extend behind the system bars; the bars
            // themselves remain visible.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(option);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        }
        setTitle("绑定手机");
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, YlmfConvertMoblieActivity.class));
    }
}
