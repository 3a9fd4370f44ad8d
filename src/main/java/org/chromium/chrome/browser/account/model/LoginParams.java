/*
 * Parcelable carrier for login input: cache flag, account, password, mobile and country.
 */
package org.chromium.chrome.browser.account.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginParams implements Parcelable {

    /**
     * These keys are not read within this class.
     */
    public static final String KEY_LOGIN_ACCOUNT = "login_account";
    public static final String KEY_LOGIN_PASSWORD = "login_password";

    public boolean useCache;
    public String account;
    public String password;
    public String mobile;
    public String country;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The first byte holds useCache. Fields must be read in the order written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.useCache ? (byte) 1 : (byte) 0);
        dest.writeString(this.account);
        dest.writeString(this.password);
        // Country is written before mobile, unlike the field order, and the Parcel constructor
        // reads them in that same order.
        dest.writeString(this.country);
        dest.writeString(this.mobile);
    }

    public LoginParams() {
    }

    protected LoginParams(Parcel in) {
        // Any nonzero byte counts as true.
        this.useCache = in.readByte() != 0;
        this.account = in.readString();
        this.password = in.readString();
        this.country = in.readString();
        this.mobile = in.readString();
    }

    public static final Parcelable.Creator<LoginParams> CREATOR = new Parcelable.Creator<LoginParams>() {
        @Override
        public LoginParams createFromParcel(Parcel source) {
            return new LoginParams(source);
        }

        @Override
        public LoginParams[] newArray(int size) {
            return new LoginParams[size];
        }
    };
}
