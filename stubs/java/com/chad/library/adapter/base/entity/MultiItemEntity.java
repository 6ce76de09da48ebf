/*
 * Replacement of BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves:
 * only the members this app calls, written from its callers.
 */
package com.chad.library.adapter.base.entity;

/** An item of a BaseMultiItemQuickAdapter: its kind of row. */
public interface MultiItemEntity {
    int getItemType();
}
