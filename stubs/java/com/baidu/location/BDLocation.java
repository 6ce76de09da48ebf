/*
 * Stand-in for the Baidu location SDK (not served by any registry; a device, not rebuilt): the fix
 * is the platform LocationManager's last known one (GPS, then network), with no address lookup.
 * See README "Stand-ins and replacements".
 */
package com.baidu.location;

import android.location.Location;

/** A fix: its kind (GPS, network, or none) and the platform location; the address fields are empty. */
public class BDLocation {

    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;

    private final int locType;
    private final Location fix;

    BDLocation(int locType, Location fix) {
        this.locType = locType;
        this.fix = fix;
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
        return null;
    }

    public String getCountry() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getStreetNumber() {
        return null;
    }

    public String getFloor() {
        return null;
    }
}
