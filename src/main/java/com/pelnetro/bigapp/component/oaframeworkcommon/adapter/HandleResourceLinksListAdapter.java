/*
 * Binds each ResourceLinkDTO row to a title and a "资源类型：" type label, and makes the whole row
 * clickable. On click, the row's resource type name picks a tag string and a type constant from
 * OAInnochinaServiceConfig. Those are passed with the resource id to
 * JiangLeOACommonUtils.doRealQianshou.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ResourceLinkDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.JiangLeOACommonUtils;

import java.util.List;

public class HandleResourceLinksListAdapter extends BaseQuickAdapter<ResourceLinkDTO, BaseViewHolder> {

    public HandleResourceLinksListAdapter(int layoutResId, @Nullable List<ResourceLinkDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ResourceLinkDTO item) {
        baseViewHolder.setText(R.id.item_resource_links_list_content_tv, item.getTitle());
        baseViewHolder.setText(R.id.item_resource_links_list_type_tv, "资源类型：" + item.getResourceTypeName());
        // The listener is set again on every bind so that a recycled row view opens the item it
        // currently shows, not an earlier one.
        baseViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matching is an exact string equality on the type name. Any other name, including
                // null, makes the click do nothing.
                if ("厅收文".equals(item.getResourceTypeName())) {
                    // mContext is cast to Activity, so this adapter must be built with an Activity
                    // context or the click throws ClassCastException. The last two arguments are
                    // always -1 here.
                    JiangLeOACommonUtils.doRealQianshou((Activity) mContext, item.getResourceId(), "received", OAInnochinaServiceConfig.RECEIVTYPE, -1, -1);
                } else if ("厅发文".equals(item.getResourceTypeName())) {
                    JiangLeOACommonUtils.doRealQianshou((Activity) mContext, item.getResourceId(), "baseinfo", OAInnochinaServiceConfig.SENDTYPE, -1, -1);
                } else if ("政务督查".equals(item.getResourceTypeName())) {
                    JiangLeOACommonUtils.doRealQianshou((Activity) mContext, item.getResourceId(), "receptionmanagement", OAInnochinaServiceConfig.GOVERNMENT_SUPERVISION_TYPE, -1, -1);
                }

            }
        });
    }
}
