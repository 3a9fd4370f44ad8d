/*
 * Dialog-style activity that shows a title, a message, an optional image and up to two buttons,
 * all described by a Bundle passed through ARouter. Either button logs the user out. The positive
 * button then opens the login page and the negative one the home page. The back key is ignored, so
 * only these buttons close it, and when destroyed the activity clears
 * Constants.isShowForcedLogout.
 */
package com.oblefen.fastbrowser.widget.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;
import com.oblefen.fastbrowser.commonlibrary.base.Constants;
import com.oblefen.fastbrowser.commonlibrary.base.account.AccountHelper;
import com.oblefen.fastbrowser.commonlibrary.utils.UIHelper;
import com.oblefen.fastbrowser.widget.R;

/**
 * 对话框样式的提示页面，按钮会退出登录后跳转到登录页或首页
 **/
@Route(path = "/widget/custom_alert_dialog_activity")
public class CustomAlertDialogActivity extends Activity {

    /**
     * Filled from the "bundle" intent extra by ARouter injection; it stays null when no such extra
     * is present, and then every text stays unset.
     */
    @Autowired(name = "bundle")
    public Bundle bundle;

    private String title,
            message,
            negativeButtonText,
            positiveButtonText;
    /**
     * 0 means no image. Bundle.getInt also returns 0 when "ivResId" is absent, so in that case the
     * image view is hidden.
     */
    private int ivResId = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.oblefen.fastbrowser.widget.R.layout.activity_custom_alert_dialog);

        // Injection must run before the bundle is read below; otherwise bundle is still null and
        // nothing from it is shown.
        ARouter.getInstance().inject(this);
        if (bundle != null) {
            title = bundle.getString("title");
            message = bundle.getString("message");
            positiveButtonText = bundle.getString("positiveButtonText");
            negativeButtonText = bundle.getString("negativeButtonText");
            ivResId = bundle.getInt("ivResId");
        }


        // The positive button is kept only for non-empty text, while the negative button below is
        // kept for any non-null text, including an empty string.
        if (!TextUtils.isEmpty(positiveButtonText)) {
            ((Button) findViewById(R.id.positiveButton)).setText(positiveButtonText);
            ((Button) findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseApplication.getInstance().setUMPushDeviceToken(3);
                    AccountHelper.get().setYlmfLoginState(false);
                    // Login state is cleared first, then the login page is opened, and only then
                    // is this dialog closed.
                    UIHelper.launchARouter("/mylibrary/my_login");
                    finish();
                }
            });
        } else {
            findViewById(R.id.positiveButton).setVisibility(View.GONE);
            // The separator is hidden as soon as either button is absent.
            findViewById(R.id.bottom_btn_sepline).setVisibility(View.GONE);
        }
        if (negativeButtonText != null) {
            ((Button) findViewById(R.id.negativeButton)).setText(negativeButtonText);
            ((Button) findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseApplication.getInstance().setUMPushDeviceToken(3);
                    AccountHelper.get().setYlmfLoginState(false);
                    finish();
                    // Here the dialog finishes before the home route is launched, the reverse of
                    // the positive button's order.
                    UIHelper.launchARouter("/homelibrary/home");
                }
            });
        } else {
            findViewById(R.id.negativeButton).setVisibility(View.GONE);
            findViewById(R.id.bottom_btn_sepline).setVisibility(View.GONE);
        }
        TextView tvTitle = (TextView) findViewById(R.id.title);
        TextView tvMessage = (TextView) findViewById(R.id.message);
        ImageView ivContent = (ImageView) findViewById(R.id.iv_content);
        if (ivResId != 0 ) {
            ivContent.setImageResource(ivResId);
            ivContent.setVisibility(View.VISIBLE);
        } else {
            ivContent.setVisibility(View.GONE);
        }

        // A null title hides both the title and its divider; an empty title is still shown.
        if (title != null) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
            findViewById(R.id.title_divider).setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
            findViewById(R.id.title_divider).setVisibility(View.GONE);
            LinearLayout lyContent = (LinearLayout) findViewById(R.id.ly_content);
        }

        // An empty or null message hides the message scroll view as well as the text view.
        if (!TextUtils.isEmpty(message)) {
            findViewById(R.id.js_modal_dialog_scroll_view).setVisibility(View.VISIBLE);
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        } else {
            findViewById(R.id.js_modal_dialog_scroll_view).setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the closing transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is reset whenever this activity is destroyed, whichever button closed it.
        Constants.isShowForcedLogout = false;//设置标志为false
    }

    /**
     * Back presses are swallowed, so the dialog cannot be dismissed without choosing a button.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }
}
