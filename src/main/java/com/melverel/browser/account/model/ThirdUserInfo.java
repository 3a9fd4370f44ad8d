/*
 * Turns a third-party user-profile JSON reply into a login result with a nickname, avatar URLs in
 * three sizes and the AuthInfo of the same login, and parcels it. fromJson decides success: an
 * "errcode" key or any exception while parsing marks failure, otherwise the profile fields are
 * filled. Only the five fields listed in writeToParcel go into the Parcel.
 */
package com.melverel.browser.account.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 第三方登录用户信息
 */

public class ThirdUserInfo extends com.melverel.browser.mvp.LoginResult implements Parcelable {

    public String nickname;
    public AuthInfo authInfo;
    private String smallAvatarUrl;
    private String mediumAvatarUrl;
    public String avatarUrl;

    public static ThirdUserInfo fromJson(String json) {
        ThirdUserInfo info = new ThirdUserInfo();

        try {
            JSONObject jsonObject = new JSONObject(json);
            // A reply with an errcode key fails whatever else it contains, and all profile fields
            // stay null.
            if (jsonObject.has("errcode")) {
                info.setSuccess(false);
            } else {
                info.setSuccess(true);
                String nickname = jsonObject.optString("nickname");
                String avatarUrl = jsonObject.optString("headimgurl");
                info.nickname = nickname;

                if (!TextUtils.isEmpty(avatarUrl)) {
                    // Keeps everything up to and including the last slash and replaces the final
                    // path segment with a size. For a URL ending "/46", the three results end
                    // "/96", "/132" and "/0". With no slash, lastIndexOf gives -1, so the prefix
                    // is empty and each URL is just the size string.
                    String prefix = avatarUrl.substring(0, avatarUrl.lastIndexOf('/') + 1);
                    info.smallAvatarUrl = prefix + "96";
                    info.mediumAvatarUrl = prefix + "132";
                    info.avatarUrl = prefix + "0";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            info.setSuccess(false);
        }
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested AuthInfo goes first and may be null. The constructor reads it with AuthInfo's
        // class loader so it can be found and rebuilt.
        dest.writeParcelable(this.authInfo, 0);
        dest.writeString(this.nickname);
        dest.writeString(this.smallAvatarUrl);
        dest.writeString(this.mediumAvatarUrl);
        dest.writeString(this.avatarUrl);
    }

    public ThirdUserInfo() {
    }

    protected ThirdUserInfo(Parcel in) {
        this.authInfo = in.readParcelable(AuthInfo.class.getClassLoader());
        this.nickname = in.readString();
        this.smallAvatarUrl = in.readString();
        this.mediumAvatarUrl = in.readString();
        this.avatarUrl = in.readString();
    }

    public static final Parcelable.Creator<ThirdUserInfo> CREATOR = new Parcelable.Creator<ThirdUserInfo>() {
        @Override
        public ThirdUserInfo createFromParcel(Parcel source) {
            return new ThirdUserInfo(source);
        }

        @Override
        public ThirdUserInfo[] newArray(int size) {
            return new ThirdUserInfo[size];
        }
    };
}
