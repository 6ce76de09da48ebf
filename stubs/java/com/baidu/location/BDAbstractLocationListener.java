/*
 * Stand-in for the Baidu location SDK (not served by any registry; a device, not rebuilt): the fix
 * is the platform LocationManager's last known one (GPS, then network), its address the platform
 * Geocoder's when it knows one.
 * See README "Stand-ins and replacements".
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
