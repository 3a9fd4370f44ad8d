/*
 * Describes one dialling-code entry for a country. It is built from a JSON object, from a Parcel,
 * or as a fixed China default, and passed between screens inside an Intent extra. The JSON
 * constructor and createDefault fill the same six fields. writeToParcel and the Parcel constructor
 * must keep a single field order. fromIntent reads the "account_country_code" extra.
 */
package com.melverel.browser.account.model;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.oblefen.fastbrowser.R;
import com.oblefen.fastbrowser.commonlibrary.base.BaseApplication;

import org.json.JSONObject;

public class CountryCode implements Parcelable {
    public boolean hot;
    public String phoneCode;
    private String countryName;
    public String isoCode;
    public String name;
    public String initial;

    public CountryCode() {

    }

    /**
     * optString returns an empty string for a missing key instead of null or an exception, so a
     * partial object still yields a usable CountryCode.
     */
    public CountryCode(JSONObject jsonObject, boolean hot) {
        this.phoneCode = jsonObject.optString("code");
        this.countryName = jsonObject.optString("country");
        this.isoCode = jsonObject.optString("ios2");
        this.name = jsonObject.optString("name");
        this.initial = jsonObject.optString("word");
        this.hot = hot;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as a single byte, 1 or 0. The Parcel constructor treats any nonzero
        // byte as true.
        dest.writeByte(this.hot ? (byte) 1 : (byte) 0);
        dest.writeString(this.phoneCode);
        dest.writeString(this.countryName);
        dest.writeString(this.isoCode);
        dest.writeString(this.name);
        dest.writeString(this.initial);
    }

    protected CountryCode(Parcel in) {
        this.hot = in.readByte() != 0;
        this.phoneCode = in.readString();
        this.countryName = in.readString();
        this.isoCode = in.readString();
        this.name = in.readString();
        this.initial = in.readString();
    }

    public static final Creator<CountryCode> CREATOR = new Creator<CountryCode>() {
        @Override
        public CountryCode createFromParcel(Parcel source) {
            return new CountryCode(source);
        }

        @Override
        public CountryCode[] newArray(int size) {
            return new CountryCode[size];
        }
    };

    /**
     * hot stays false. The name comes from string resources, so BaseApplication.onCreate must have run
     * before this is called.
     */
    public static CountryCode createDefault() {
        CountryCode count = new CountryCode();
        count.phoneCode = "86";
        count.countryName = "China";
        count.name = BaseApplication.getInstance().getApplicationContext().getResources().getString(R.string.country_code_default_china);
        count.isoCode = "CN";
        count.initial = "Z";
        return count;
    }

    /**
     * Returns null for a null intent and also for an intent without the extra, so callers must
     * handle null in both cases.
     */
    public static CountryCode fromIntent(Intent intent) {
        return null != intent ? (CountryCode) intent.getParcelableExtra("account_country_code") : null;
    }
}
