package com.pelnetro.common.map.poi;

import java.util.List;

/**
 * Result of a nearby search: one page of places, the query and the number of pages.
 */
public class PoiSearchResultDTO {
    private List<PoiItemDTO> pois;
    private PoiQuery query;
    private int pageCount;

    public void setPois(List<PoiItemDTO> pois) {
        this.pois = pois;
    }

    public void setQuery(PoiQuery query) {
        this.query = query;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }
}
