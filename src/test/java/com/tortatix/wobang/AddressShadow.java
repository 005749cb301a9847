/*
 * Robolectric shadow for Geocoder that answers reverse lookups from a static address set by tests.
 * set builds one Chinese-locale address, and getFromLocation returns only that address whatever
 * the coordinates or maxResults, or an empty list before any set. isPresent always reports true.
 */
package com.tortatix.wobang;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The phone's address lookup: every Geocoder answers with the address a test put here. */
@Implements(Geocoder.class)
public class AddressShadow {
    /**
     * One value shared by every Geocoder instance, kept until the next set replaces it.
     */
    public static Address address;

    public static void set(String province, String city, String district, String line) {
        address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setSubLocality(district);
        address.setAddressLine(0, line);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return address == null ? Collections.<Address>emptyList() : Collections.singletonList(address);
    }
}
