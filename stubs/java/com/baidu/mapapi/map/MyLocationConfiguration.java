/*
 * Stand-in for the Baidu map SDK (not served by any registry; a map renderer, not rebuilt): it keeps
 * what the app puts on the map and draws nothing but the info window's view. See README "Stand-ins and replacements".
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }

    private final LocationMode mode;
    private final boolean direction;
    private final BitmapDescriptor marker;

    public MyLocationConfiguration(LocationMode mode, boolean direction, BitmapDescriptor marker) {
        this.mode = mode;
        this.direction = direction;
        this.marker = marker;
    }
}
