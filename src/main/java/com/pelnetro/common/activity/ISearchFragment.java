package com.pelnetro.common.activity;

/**
 * A list that searches: the host hands it the keyword and asks it to reload.
 */
public interface ISearchFragment {

    void setKeyword(String keyword, String serviceUrl, String positionId);

    void autoRefresh();
}
