/*
 * Counts down on a verification-code button: each tick shows the remaining whole seconds and
 * disables the button, and finishing restores the send text and enables it. Only the
 * three-argument constructor stores the button that both callbacks use.
 */
package com.oblefen.fastbrowser.commonlibrary.utils;

import android.os.CountDownTimer;
import android.widget.Button;

public class CountDownTimerUtils extends CountDownTimer {

    private Button mGetCodeButton;

    //构造函数
    public CountDownTimerUtils(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
    public CountDownTimerUtils(long millisInFuture, long countDownInterval, Button getCodeButton) {
        super(millisInFuture, countDownInterval);
        mGetCodeButton = getCodeButton; //把传入进来的控件保存
    }


    @Override
    public void onTick(long millisUntilFinished) {
        //显示剩余秒数并禁用按钮
        String time = String.format("%ds", (int) (millisUntilFinished / 1000));
        mGetCodeButton.setText("已发送" + time);
        mGetCodeButton.setClickable(false);
        mGetCodeButton.setEnabled(false);
    }

    //计时完毕时触发
    @Override
    public void onFinish() {
        mGetCodeButton.setText("发送验证码");
        mGetCodeButton.setClickable(true);
        mGetCodeButton.setEnabled(true);
    }
}
