package com.pelnetro.common.view.draggridview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter of a {@link DragGridView}: holds the list that the grid reorders while an item is dragged.
 */
public abstract class DragGridViewAdapter<T> extends BaseAdapter {

    private List<T> dataList;
    private boolean showGuide;

    public DragGridViewAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    /** Whether the cells show the "long press to move" hint. */
    public boolean isShowGuide() {
        return showGuide;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }

    public abstract View getCustomView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
}
