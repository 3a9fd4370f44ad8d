/*
 * Holds the token data returned by a third-party login and lets it travel between Android
 * components as a Parcelable. The getters and setters simply expose seven fields. writeToParcel
 * and the Parcel constructor must write and read those fields in the same order and with the same
 * types, because a Parcel carries no field names. CREATOR rebuilds instances through that
 * constructor.
 */
package com.melverel.browser.account.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 第三方登录返回的token等信息
 */

public class AuthInfo implements Parcelable {
    private String token;
    private String openId;
    private String refreshToken;
    /**
     * Kept as a plain long. This class fixes neither its unit nor its time base, so writers and
     * readers must agree on them.
     */
    private long expiresAt;
    private String scope;
    private long createTime;

    private String uid;

    public final String getToken() {
        return token;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final String getOpenId() {
        return openId;
    }

    public final void setOpenId(String openId) {
        this.openId = openId;
    }

    public final String getRefreshToken() {
        return refreshToken;
    }

    public final void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public final long getExpiresAt() {
        return expiresAt;
    }

    public final void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }

    public final String getScope() {
        return scope;
    }

    public final void setScope(String scope) {
        this.scope = scope;
    }

    public final long getCreateTime() {
        return createTime;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final String getUid() {
        return uid;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is token, openId, refreshToken, expiresAt, scope, createTime, uid. A new field
        // must be appended here and read at the same position in the Parcel constructor, or every
        // later field is read misaligned.
        dest.writeString(this.token);
        dest.writeString(this.openId);
        dest.writeString(this.refreshToken);
        dest.writeLong(this.expiresAt);
        dest.writeString(this.scope);
        dest.writeLong(this.createTime);
        dest.writeString(this.uid);
    }

    public AuthInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Null strings come back as
     * null, because writeString and readString round-trip null.
     */
    protected AuthInfo(Parcel in) {
        this.token = in.readString();
        this.openId = in.readString();
        this.refreshToken = in.readString();
        this.expiresAt = in.readLong();
        this.scope = in.readString();
        this.createTime = in.readLong();
        this.uid = in.readString();
    }

    public static final Parcelable.Creator<AuthInfo> CREATOR = new Parcelable.Creator<AuthInfo>() {
        @Override
        public AuthInfo createFromParcel(Parcel source) {
            return new AuthInfo(source);
        }

        @Override
        public AuthInfo[] newArray(int size) {
            return new AuthInfo[size];
        }
    };

}
