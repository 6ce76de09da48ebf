package com.pelnetro.bigapp.component.oaframeworkcommon.utils;

/**
 * Posted on EventBus when a row of an OA list changes: refreshType is one of
 * OACommonUtils.INT_TYPE_* (0 delete, the default; 1 update; 2 add; 3 refresh), itemDTOStr the
 * row's JSON, position its index in the list.
 */
public class OAListItemRefreshEvent {
    private int refreshType;
    private String itemDTOStr;
    private int position;

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    public String getItemDTOStr() {
        return itemDTOStr;
    }

    public void setItemDTOStr(String itemDTOStr) {
        this.itemDTOStr = itemDTOStr;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
