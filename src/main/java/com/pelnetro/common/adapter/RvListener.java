package com.pelnetro.common.adapter;

/** A click on a row of an {@link RvAdapter}: the clicked view's id and the row. */
public interface RvListener {
    void onItemClick(int id, int position);
}
