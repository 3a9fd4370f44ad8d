/*
 * A Parcelable holder for login input (account, password, country, mobile and a useCache flag), so
 * the input can be passed through a Parcel. isComplete checks only account and password. The
 * Parcel constructor and CREATOR rebuild an instance from what writeToParcel wrote.
 */
package com.oblefen.fastbrowser.mylibrary.bean.login;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class LoginParams implements Parcelable {

    public boolean useCache;

    public static final String KEY_LOGIN_ACCOUNT = "login_account";
    public String account;

    public static final String KEY_LOGIN_PASSWORD = "login_password";
    public String password;
    public String country;
    public String mobile;

    /**
     * Null or empty account or password makes this false. Country and mobile are not checked.
     */
    public boolean isComplete(){
        return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor: useCache byte,
        // account, password, country, mobile.
        dest.writeByte(this.useCache ? (byte) 1 : (byte) 0);
        dest.writeString(this.account);
        dest.writeString(this.password);
        dest.writeString(this.country);
        dest.writeString(this.mobile);
    }

    public LoginParams() {
    }

    protected LoginParams(Parcel in) {
        // Any non-zero byte reads back as true. writeToParcel writes 1 for true and 0 for false.
        this.useCache = in.readByte() != 0;
        this.account = in.readString();
        this.password = in.readString();
        this.country = in.readString();
        this.mobile = in.readString();
    }

    /**
     * Parcelable requires this field to rebuild instances. newArray returns an array of nulls of
     * the given size.
     */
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
