/*
 * Paging parameters that start at page 1 with 10 items per page.
 */
package com.pelnetro.innochina.core.entity.params.base;

public class AppPageParams extends BaseParams {
    private int pageNum = 1;
    private int pageSize = 10;
}
