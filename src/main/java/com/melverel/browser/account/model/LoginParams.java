/*
 * Carries the inputs of one login attempt as a Parcelable: account, password, captcha and an
 * auto-login flag. The four fields are written and read in one fixed order.
 */
package com.melverel.browser.account.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginParams implements Parcelable {

    public boolean autoLogin;
    public String account;
    public String password;
    public String captcha;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.autoLogin ? (byte) 1 : (byte) 0);
        dest.writeString(this.account);
        dest.writeString(this.password);
        dest.writeString(this.captcha);
    }

    public LoginParams() {
    }

    protected LoginParams(Parcel in) {
        this.autoLogin = in.readByte() != 0;
        this.account = in.readString();
        this.password = in.readString();
        this.captcha = in.readString();
    }

    /**
     * Instances are rebuilt by a separate LoginParamsCreator class, whose reads must follow the
     * field order used in writeToParcel.
     */
    public static final Creator<LoginParams> CREATOR = new LoginParamsCreator();
}
