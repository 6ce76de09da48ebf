/*
 * Watches which item is first visible in a RecyclerView and reports when its group tag changes.
 * After each draw, onDrawOver reads the RightBean at that position from the list held here,
 * compares its tag with currentTag, and on a change stores the new tag and passes it, parsed as an
 * int, to the CheckListener with checked false. The data list must line up with adapter positions,
 * and setCurrentTag lets a caller move the stored tag ahead so that no callback fires for that
 * group.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.pelnetro.bigapp.component.oaframeworkcommon.dto.RightBean;

import java.util.List;

public class ItemHeaderDecoration extends RecyclerView.ItemDecoration {
    private List<RightBean> mDatas;
    private int mTitleHeight;
    private LayoutInflater mInflater;
    private CheckListener mCheckListener;

    public ItemHeaderDecoration(Context context, List<RightBean> datas) {
        mDatas = datas;
        Paint mTextPaint = new Paint();

        //设置分组栏高度
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                48, context.getResources().getDisplayMetrics());
        //设置分组栏字体大小
        mTextPaint.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                15, context.getResources().getDisplayMetrics()));
        mTextPaint.setAntiAlias(true);
        mInflater = LayoutInflater.from(context);
    }

    public void setCheckListener(CheckListener checkListener) {
        this.mCheckListener = checkListener;
    }

    public ItemHeaderDecoration setData(List<RightBean> data) {
        this.mDatas = data;
        return this;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Casts without a check, so the RecyclerView must use a LinearLayoutManager or a subclass
        // of it.
        int itemPosition = ((LinearLayoutManager) parent.getLayoutManager())
                .findFirstVisibleItemPosition();
        Log.d("pos--->", String.valueOf(itemPosition));
        // A value of -1 means no item is visible, as with an empty list, and the pass reports
        // nothing.
        if (itemPosition < 0) {
            return;
        }
        String tag = mDatas.get(itemPosition).getTag();
        View itemView = parent.findViewHolderForLayoutPosition(itemPosition).itemView;
        Log.d("tag--->", tag + "VS" + currentTag);
        if (!TextUtils.equals(tag, currentTag)) {
            currentTag = tag;
            // The tag must be a decimal integer string; for example, scrolling so the first
            // visible item's tag goes from "0" to "3" calls check(3, false) once, and later frames
            // still showing tag "3" call nothing.
            Integer position = Integer.valueOf(tag);
            if (mCheckListener != null) {
                mCheckListener.check(position, false);
            }
        }
    }

    public String currentTag = "0";

    public String getCurrentTag() {
        return currentTag;
    }

    public void setCurrentTag(String tag) {
        this.currentTag = tag;
    }

}
