/*
 * Stand-in for the Baidu search SDK (not served by any registry): the nearby POI search answers from
 * a local JSON file named by the system property "bd.poi.file" (an array of {name, address, tag,
 * province, city, area, postCode, phoneNum, latitude, longitude}); no file, no results. See README
 * "Stand-ins and replacements".
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public String address;
    public String tag;
    public String province;
    public String city;
    public String area;
    public String postCode;
    public String phoneNum;
    public double latitude;
    public double longitude;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public LatLng getLocation() {
        return new LatLng(latitude, longitude);
    }
}
