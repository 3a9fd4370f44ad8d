/*
 * Base for verification-code screens. On create it registers an SMS receiver whose codes are
 * forwarded to onReceiveValidateCode, and builds a 60-second countdown without starting it. The
 * countdown reports whole remaining seconds to onTimerTick and then calls onTimerFinish.
 * Subclasses start mTimer themselves; onDestroy cancels it and unregisters the receiver.
 */
package org.chromium.chrome.browser.account.activity;

import android.os.Bundle;
import android.os.CountDownTimer;

import org.chromium.chrome.browser.YlmfBaseActivity;
import org.chromium.chrome.browser.account.receiver.VerificationCodeSmsReceiver;

public abstract class AbsValidateCodeActivity extends YlmfBaseActivity {
    public CountDownTimer mTimer;
    private VerificationCodeSmsReceiver smsReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init(){
        registerSmsReceiver();
        // 60 000 ms total with a tick every 1 000 ms.
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 59 980 ms gives 59.
                int remainTime = (int) (millisUntilFinished / 1000);
                onTimerTick(remainTime);
            }

            @Override
            public void onFinish() {
                onTimerFinish();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        unRegisterSmsReceiver();
    }

    private void registerSmsReceiver(){
        // The null check prevents a second registration; unRegisterSmsReceiver clears the field,
        // so a later call registers a fresh receiver.
        if(smsReceiver == null){
            smsReceiver = new VerificationCodeSmsReceiver(this);
            smsReceiver.setListener(new VerificationCodeSmsReceiver.Listener() {
                @Override
                public void onReceiveValidateCode(String validateCode) {
                    AbsValidateCodeActivity.this.onReceiveValidateCode(validateCode);
                }
            });
            smsReceiver.register();
        }
    }

    private void unRegisterSmsReceiver(){
        if(smsReceiver != null){
            smsReceiver.unregister();
            smsReceiver = null;
        }
    }

    /**
     * 收到验证码
     */
    protected abstract void onReceiveValidateCode(String validateCode);

    protected abstract void onTimerFinish();

    protected abstract void onTimerTick(int remainTime);

}
