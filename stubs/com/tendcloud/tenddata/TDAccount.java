// Stand-in for TalkingData's com.tendcloud.tenddata.TDAccount (analytics service can't be had).
package com.tendcloud.tenddata;

public class TDAccount {
    public enum AccountType {ANONYMOUS, REGISTERED, WEIXIN, QQ, SINA_WEIBO}
}
