/*
 * Adds nothing to SortAdapter: binding, highlighting through setCheckedPosition and the red dot
 * all come from the parent, and the constructor only passes its arguments up.
 */
package com.pelnetro.bigapp.component.accomponentcategory.v2;

import android.content.Context;

import com.pelnetro.bigapp.component.accomponentcategory.adapter.SortAdapter;
import com.pelnetro.bigapp.component.accomponentcategory.bean.SortBean;
import com.pelnetro.common.adapter.RvListener;

import java.util.List;

/**
 * 横向分类条: 与左侧分类列表相同的行
 */
public class SortAdapterV2 extends SortAdapter {
    public SortAdapterV2(Context context, List<SortBean> list, RvListener listener) {
        super(context, list, listener);
    }
}
