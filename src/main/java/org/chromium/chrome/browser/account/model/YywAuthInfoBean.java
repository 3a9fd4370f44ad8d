/*
 * Holds the nested "data" object with the yywid and yywtoken strings.
 */
package org.chromium.chrome.browser.account.model;

public class YywAuthInfoBean {
    public AuthorInfoData data;

    public class AuthorInfoData {
        public String yywid;
        public String yywtoken;
    }
}
