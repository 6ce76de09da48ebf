/*
 * Stand-in for the Baidu map SDK (not served by any registry; a map renderer, not rebuilt): it keeps
 * what the app puts on the map and draws nothing but the info window's view. See README "Stand-ins and replacements".
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/** A marker on the map; the stand-in has no touch, so none is ever handed to a click listener. */
public class Marker {

    private LatLng position;
    private Bundle extraInfo;

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public LatLng getPosition() {
        return position;
    }
}
