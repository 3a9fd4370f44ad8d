/*
 * Shared code-entry screen built on AbsValidateCodeActivity. It inflates the night or day
 * validate-code layout, binds its views, and wires the confirm and get-code buttons to the
 * abstract onConfirmBtnClick and onResendValidateCode. A text watcher keeps the confirm button in
 * step with the input, and the SMS callback fills the input. The countdown callbacks disable the
 * get-code button while it shows the remaining seconds, then re-enable it.
 */
package org.chromium.chrome.browser.account.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.chromium.chrome.R;
import org.chromium.chrome.browser.yyw.helper.CommonHelper;

public abstract class BaseValidateCodeActivity extends AbsValidateCodeActivity {
    protected LinearLayoutCompat mMobileLinerlayout;

    protected TextView mTips;
    protected ImageView mStepView;
    protected ImageView mSuccessImg;
    protected TextView mMobileTv;
    protected TextView mTvStep1;
    protected TextView mTvStep2;
    protected TextView mTvStep3;
    protected TextView mSuccessText;
    protected XMultiSizeEditText mCodeEt;
    protected Button mGetCodeButton;
    protected Button mConfirmButton;
    /**
     * Written by the timer callbacks: the last remaining-seconds value, and whether a new code may
     * be requested.
     */
    private int mRemainTime;
    private boolean mRetryEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonHelper.get().isNightMode() ?
                R.layout.layout_of_common_validate_code_input_night :
                R.layout.layout_of_common_validate_code_input);

        mMobileLinerlayout = (LinearLayoutCompat) findViewById(R.id.mobile_linerlayout);

        mTips = (TextView) findViewById(R.id.code_send_tip);
        mSuccessImg = (ImageView) findViewById(R.id.success_img);
        mMobileTv = (TextView) findViewById(R.id.mobile_number);
        mTvStep1 = (TextView) findViewById(R.id.step_tv1);
        mTvStep2 = (TextView) findViewById(R.id.step_tv2);
        mTvStep3 = (TextView) findViewById(R.id.step_tv3);
        mSuccessText = (TextView) findViewById(R.id.success_text);
        mCodeEt = (XMultiSizeEditText) findViewById(R.id.validate_code_input);
        mGetCodeButton = (Button) findViewById(R.id.get_code_btn);
        mConfirmButton = (Button) findViewById(R.id.confirm_btn);
        mStepView = (ImageView) findViewById(R.id.step_image);

        // The input starts empty, so confirm starts grey and disabled until the watcher sees text.
        mConfirmButton.setBackgroundResource(R.drawable.selector_of_login_by_115_btn_grey_bg);
        mConfirmButton.setTextColor(Color.parseColor("#B2B2B2"));
        mConfirmButton.setEnabled(false);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw text without trimming; since confirm is enabled from one
                // character, the text may be shorter than four.
                onConfirmBtnClick(mCodeEt.getText().toString());
            }
        });

        mCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Two thresholds apply: one character enables the button with white text, but the
                // non-grey background needs four. For example, "12" is clickable with a grey
                // background, while "1234" gets the full style.
                if (s.length() >= 4) {
                    mConfirmButton.setBackgroundResource(R.drawable
                            .selector_of_login_by_115_btn_bg);
                } else {
                    mConfirmButton.setBackgroundResource(R.drawable
                            .selector_of_login_by_115_btn_grey_bg);
                }
                mConfirmButton.setEnabled(s.length() > 0 ? true : false);
                mConfirmButton.setTextColor(s.length() > 0 ? Color.parseColor("#ffffff") : Color
                        .parseColor("#B2B2B2"));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mGetCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResendValidateCode();
            }
        });
    }

    protected abstract void onResendValidateCode();

    protected abstract void onConfirmBtnClick(String text);

    @Override
    protected void onReceiveValidateCode(String validateCode) {
        // setText fires the text watcher, so the confirm button updates; the cursor is then moved
        // to the end of the code.
        mCodeEt.setText(validateCode);
        mCodeEt.setSelection(mCodeEt.length());
    }

    @Override
    protected void onTimerTick(int remainTime) {
        mRemainTime = remainTime;
        mRetryEnable = false;
        // For example, remainTime 42 gives the label "42秒".
        String getCode = String.format("%d秒", mRemainTime);
        mGetCodeButton.setText(getCode);
        // Both clickable and enabled are turned off, so taps during the countdown cannot trigger
        // onResendValidateCode.
        mGetCodeButton.setClickable(false);
        mGetCodeButton.setTextColor(Color.parseColor("#B2B2B2"));
        mGetCodeButton.setEnabled(false);
        mGetCodeButton.setBackgroundResource(R.drawable
                .selector_of_login_by_115_btn_grey_bg);
    }

    @Override
    protected void onTimerFinish() {
        // Restores the label, enabled state and colored background that the tick callback removed.
        mRetryEnable = true;
        mGetCodeButton.setText("获取验证码");
        mGetCodeButton.setClickable(true);
        mGetCodeButton.setEnabled(true);
        mGetCodeButton.setTextColor(Color.parseColor("#FFFFFF"));
        mGetCodeButton.setBackgroundResource(R.drawable
                .selector_of_login_by_115_btn_bg);
    }
}
