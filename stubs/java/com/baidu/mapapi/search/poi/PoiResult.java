/*
 * Stand-in for the Baidu search SDK (not served by any registry): the nearby POI search answers from
 * a local JSON file named by the system property "bd.poi.file" (an array of {name, address, tag,
 * province, city, area, postCode, phoneNum, latitude, longitude}); no file, no results. See README
 * "Stand-ins and replacements".
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    private final List<PoiInfo> pois;
    private final int totalPageNum;

    PoiResult(List<PoiInfo> pois, int totalPageNum) {
        this.pois = pois;
        this.totalPageNum = totalPageNum;
        if (totalPageNum == 0) {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    public int getTotalPageNum() {
        return totalPageNum;
    }
}
