/*
 * Holds the name and red-dot flag that SortAdapter binds for one row; hasNew is false until set.
 */
package com.pelnetro.bigapp.component.accomponentcategory.bean;

/**
 * 左侧分类列表的一行
 */
public class SortBean {
    private String name;
    private boolean hasNew;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }
}
