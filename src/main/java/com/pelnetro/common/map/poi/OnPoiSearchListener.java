package com.pelnetro.common.map.poi;

/**
 * Receives the result of a nearby search.
 */
public interface OnPoiSearchListener {

    void onSuccess(PoiSearchResultDTO poiSearchResultDTO);

    void onError();
}
