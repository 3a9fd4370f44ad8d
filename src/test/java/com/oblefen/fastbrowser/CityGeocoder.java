package com.oblefen.fastbrowser;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The device's geocoder names the city a test puts it in (none: no address, the app assumes Beijing). */
@Implements(Geocoder.class)
public class CityGeocoder {
    public static String city;

    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int max) {
        if (city == null) return Collections.emptyList();
        Address a = new Address(Locale.CHINA);
        a.setLocality(city);
        a.setAddressLine(0, city + "人民路1号");
        return Collections.singletonList(a);
    }
}
