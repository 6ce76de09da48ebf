/*
 * Binds the related-resource list: each row shows a resource title and, when tapped, hands that
 * resource's id to JiangLeOACommonUtils.doRealQianshou together with the "received" state, the
 * configured receive type and two -1 arguments.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter.jiangle;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ResourceLinkDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.JiangLeOACommonUtils;

import java.util.List;

/**
 * <p>相关资源列表数据加载适配器<p>
 */
public class HandleResourceLinkListAdapter_JiangLe extends BaseQuickAdapter<ResourceLinkDTO, BaseViewHolder> {

    public HandleResourceLinkListAdapter_JiangLe(@LayoutRes int layoutResId, @Nullable List<ResourceLinkDTO> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResourceLinkDTO item) {
        TextView link_title = helper.getView(R.id.item_resource_link_jiangle_title_tv);
        link_title.setText(item.getTitle());

        // The click listener is set on the whole row and replaced on every bind, so it always
        // carries the current item's id; mContext must be an Activity for the cast.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JiangLeOACommonUtils.doRealQianshou((Activity) mContext, item.getResourceId(), "received", OAInnochinaServiceConfig.RECEIVTYPE, -1, -1);
            }
        });
    }
}
