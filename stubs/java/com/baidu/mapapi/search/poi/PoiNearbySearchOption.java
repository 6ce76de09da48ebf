/*
 * Stand-in for the Baidu search SDK (not served by any registry): the nearby POI search answers from
 * a local JSON file named by the system property "bd.poi.file" (an array of {name, address, tag,
 * province, city, area, postCode, phoneNum, latitude, longitude}); no file, no results. See README
 * "Stand-ins and replacements".
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {

    public LatLng mLocation;
    public int mRadius;
    public int mPageCapacity = 10;
    public String mKeyword;
    public int mPageNum;

    public PoiNearbySearchOption location(LatLng location) {
        mLocation = location;
        return this;
    }

    /** Metres around the location. */
    public PoiNearbySearchOption radius(int radius) {
        mRadius = radius;
        return this;
    }

    public PoiNearbySearchOption pageCapacity(int pageCapacity) {
        mPageCapacity = pageCapacity;
        return this;
    }

    public PoiNearbySearchOption keyword(String keyword) {
        mKeyword = keyword;
        return this;
    }

    /** From 0. */
    public PoiNearbySearchOption pageNum(int pageNum) {
        mPageNum = pageNum;
        return this;
    }
}
