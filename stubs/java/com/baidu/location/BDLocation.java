/*
 * Stand-in for the Baidu location SDK (not served by any registry; a device, not rebuilt): the fix
 * is the platform LocationManager's last known one (GPS, then network), its address the platform
 * Geocoder's when it knows one.
 * See README "Stand-ins and replacements".
 */
package com.baidu.location;

import android.location.Address;
import android.location.Location;

import java.util.Collections;
import java.util.List;

/** A fix: its kind (GPS, network, or none), the platform location and its address (null fields without one). */
public class BDLocation {

    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;

    private final int locType;
    private final Location fix;
    private final Address address;

    BDLocation(int locType, Location fix, Address address) {
        this.locType = locType;
        this.fix = fix;
        this.address = address;
    }

    public int getLocType() {
        return locType;
    }

    public float getRadius() {
        return fix.getAccuracy();
    }

    public double getAltitude() {
        return fix.getAltitude();
    }

    public float getDirection() {
        return fix.getBearing();
    }

    public float getSpeed() {
        return fix.getSpeed();
    }

    public double getLatitude() {
        return fix.getLatitude();
    }

    public double getLongitude() {
        return fix.getLongitude();
    }

    public String getAddrStr() {
        return address == null ? null : address.getMaxAddressLineIndex() < 0 ? null : address.getAddressLine(0);
    }

    public String getCountry() {
        return address == null ? null : address.getCountryName();
    }

    public String getProvince() {
        return address == null ? null : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }

    public String getStreet() {
        return address == null ? null : address.getThoroughfare();
    }

    public String getStreetNumber() {
        return address == null ? null : address.getSubThoroughfare();
    }

    /** The named place at the fix, the Geocoder's feature name; null without one. */
    public List<Poi> getPoiList() {
        return address == null || address.getFeatureName() == null ? null
                : Collections.singletonList(new Poi(address.getFeatureName()));
    }
}
