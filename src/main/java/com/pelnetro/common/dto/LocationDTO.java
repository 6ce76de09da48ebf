/*
 * Serializable value holder for one device location: coordinates, altitude, accuracy, bearing,
 * speed and the address parts. Every field has a setter, but only city, latitude and longitude
 * have getters.
 */
package com.pelnetro.common.dto;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so Java serialization of an instance needs nothing else
 * to be serializable.
 */
public class LocationDTO implements Serializable {
    /**
     * Numeric fields default to 0 until set, so an unset accuracy, speed or bearing reads as zero
     * rather than unknown.
     */
    private float accuracy;
    private String address;
    private double altitude;
    private float bearing;
    private String city;
    private String country;
    private String district;
    /**
     * If latitude and longitude are never set, both stay 0.0, which cannot be told apart from a
     * real position at 0, 0.
     */
    private double latitude;
    private double longitude;
    private String poiName;
    private String province;
    private float speed;
    private String street;
    private String streetNum;

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }
}
