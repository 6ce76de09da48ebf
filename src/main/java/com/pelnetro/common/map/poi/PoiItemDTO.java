/*
 * Write-only value holder for one place found by a nearby search: title, snippet, contact details,
 * province and city names with the city code, adName and adCode, and coordinates.
 */
package com.pelnetro.common.map.poi;

/**
 * One place found by a nearby search, in the map component's neutral form.
 */
public class PoiItemDTO {
    /**
     * Every String field stays null unless its setter is called; no getters exist, so nothing in
     * this class reads the values back.
     */
    private String title;
    private String snippet;
    private String tel;
    private String email;
    private String postcode;
    private String provinceName;
    private String cityName;
    private String cityCode;
    private String adName;
    private String adCode;
    /**
     * latitude and longitude default to 0.0 until set, which cannot be told apart from a real
     * point at 0, 0.
     */
    private double latitude;
    private double longitude;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
