/*
 * Watches incoming SMS broadcasts, joins the bodies of every message part sent from one fixed
 * sender number, and passes the first run of digits after the "验证码" marker to the listener.
 * register() must be called before any broadcast can arrive. unregister() detaches the receiver
 * and drops the activity, so a later register() call does nothing. The listener can be set or
 * replaced at any time and is read on each broadcast.
 */
package com.oblefen.fastbrowser.mylibrary.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  收验证码的广播
 * 先通过intent拿到短信内容，只取来自YYW_VERIFICATIONCODE_PHONE_NUMBER的短信，
 * 然后用YYW_VERIFICATIONCODE_SMS_PATTREN这个正则表达式来匹配是否有验证码
 */

public class VerificationCodeSmsReceiver  extends BroadcastReceiver {
    //广播动作
    private static final String SMS_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    //验证码短信的发送号码
    private static final String YYW_VERIFICATIONCODE_PHONE_NUMBER = "106900000000";

    /**
     * Group 1 is the digit run right after the marker; for example "您的验证码482913，5分钟内有效" yields
     * "482913".
     */
    private Pattern YYW_VERIFICATIONCODE_SMS_PATTREN = Pattern.compile("验证码(\\d+)");
    private Activity activity;

    /**
     * Tracks whether registerReceiver has been called, so that register() and unregister() each
     * act at most once per pairing.
     */
    private boolean isRegister = false;
    private IReceiveListener listener = null;
    //真正的逻辑在这里
    @Override
    public void onReceive(Context context, Intent intent) {
        //广播类型
        if(SMS_ACTION.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            if(bundle == null) {
                return;
            }

            // "pdus" holds one raw PDU per message part, because a long SMS arrives as several
            // parts in one broadcast.
            Object[] objs = (Object[]) bundle.get("pdus");
            StringBuilder content = new StringBuilder();
            //读取响应短信
            for(int i = 0; i < objs.length; i++) {
                SmsMessage msg = SmsMessage.createFromPdu((byte[]) objs[i]);
                String phoneNumber = msg.getOriginatingAddress();

                // Only parts from the fixed sender are appended, in arrival order, so a code split
                // across parts is rejoined; parts from any other sender are skipped.
                if(YYW_VERIFICATIONCODE_PHONE_NUMBER.equals(phoneNumber) ) {
                    content.append(msg.getMessageBody());
                }
            }

            Matcher matcher = YYW_VERIFICATIONCODE_SMS_PATTREN.matcher(content);

            // Only the first match is used, and nothing is delivered if there is no match or no
            // listener is set.
            if(matcher.find()) {
                String verficate = matcher.group(1);
                if(!TextUtils.isEmpty(verficate) && listener != null) {
                    listener.onReceive(verficate);
                }
            }

        }
    }

    public VerificationCodeSmsReceiver(Activity activity) {
        this.activity = activity;
    }

    private IntentFilter getIntentFilter() {
        IntentFilter ret = new IntentFilter(SMS_ACTION);
        // The maximum priority places this receiver ahead of lower-priority receivers of the same
        // broadcast.
        ret.setPriority(Integer.MAX_VALUE);
        return ret;
    }

    public  void setListener(IReceiveListener listener) {
        this.listener = listener;
    }

    /**
     * 注册监听
     */
    public void register() {
        if(!isRegister && activity != null) {
            isRegister = true;
            activity.registerReceiver(this, getIntentFilter());
        }
    }

    /**
     * 取消监听
     */
    public void unregister() {
        // Clearing the activity means this instance cannot be registered again; a new receiver is
        // needed.
        if(isRegister && activity != null) {
            activity.unregisterReceiver(this);
            isRegister = false;
            activity = null;
        }
    }
    /**
     * 短信监听接口
     */
    public interface IReceiveListener {
        /**
         * 接收到验证码
         * @param code 验证码
         */
        void onReceive(String code);
    }

}
