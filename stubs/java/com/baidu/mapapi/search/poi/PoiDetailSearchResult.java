/*
 * Stand-in for the Baidu search SDK (not served by any registry): the nearby POI search answers from
 * a local JSON file named by the system property "bd.poi.file" (an array of {name, address, tag,
 * province, city, area, postCode, phoneNum, latitude, longitude}); no file, no results. See README
 * "Stand-ins and replacements".
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
