/*
 * Shared result of parsed responses: success flag and error text.
 */
package org.chromium.chrome.browser.account.model;

public class AccountBaseModel {
    public boolean state;// 请求是否成功
    public String message; //错误信息
}
