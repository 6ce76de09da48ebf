/*
 * Write-only record of a nearby search: key, city, query text, centre coordinates and paging
 * state.
 */
package com.pelnetro.common.map.poi;

/**
 * A nearby search as the map component ran it: keyword, centre, page.
 */
public class PoiQuery {
    private String key;
    private String city;
    private String queryString;
    private double latitude;
    private double longitude;
    /**
     * pageNum and pageSize default to 0 and firstPage to false until set. Nothing here checks the
     * paging fields against each other.
     */
    private int pageNum;
    private int pageSize;
    private boolean firstPage;

    public void setKey(String key) {
        this.key = key;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }
}
