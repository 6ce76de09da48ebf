/*
 * Shows the enterprise file list on top of the shared RecyclerViewFragment. The list settings
 * travel as a ListParams bundle carrying the module's R.id class, the item layout and the
 * POST_ENTERPRISE_LIST URL. This class only turns each JSON row into a DigitalCompanyFileDTO, both
 * to fill the item views and to open the file when a row is tapped.
 */
package com.pelnetro.bigapp.component.accomponentitementerprisecultivationlib.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitementerprisecultivationlib.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitementerprisecultivationlib.R;
import com.pelnetro.bigapp.component.accomponentitementerprisecultivationlib.dto.DigitalCompanyFileDTO;
import com.pelnetro.common.activity.DocumentMaterialPDFActivity;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;

public class EnterpriseCultivationLibListFragment extends RecyclerViewFragment {

    /**
     * Instances should be made here rather than with the bare constructor, so the ListParams
     * arguments are present before the base class reads them.
     */
    public static EnterpriseCultivationLibListFragment createNew() {
        EnterpriseCultivationLibListFragment fragment = new EnterpriseCultivationLibListFragment();
        fragment.setArguments(getBundle());
        return fragment;
    }

    /**
     * Builds a fresh bundle on each call, so every fragment gets its own ListParams instance.
     */
    public static Bundle getBundle() {
        ListParams listParams = new ListParams();
        listParams.setrClass(R.id.class);
        listParams.setItemLayoutId(R.layout.item_enterprise_cultivation_lib_list);
        listParams.setServiceUrl(InnochinaServiceConfig.POST_ENTERPRISE_LIST);
        Bundle bundle = new Bundle();
        // putSerializable requires ListParams to be Serializable; the value is stored under the
        // key params.
        bundle.putSerializable("params", listParams);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject jsonObject, int position) {
        // Each tap parses the row's JSON into the DTO again and opens the PDF viewer with its file
        // name and path; the cast requires mContext to be an Activity at that moment.
        DigitalCompanyFileDTO dto = GsonUtil.jsonToBean(jsonObject.toString(), DigitalCompanyFileDTO.class);
        DocumentMaterialPDFActivity.startAction((Activity) mContext, dto.getFileName(), dto.getFilePath());
    }

    @Override
    public void customRenderItem(BaseViewHolder holder, JsonObject jsonObject) {
        // Uses the same JSON-to-DTO mapping as the click handler; the title view shows the file
        // name, and the time view shows publishTime exactly as the row supplies it.
        DigitalCompanyFileDTO dto = GsonUtil.jsonToBean(jsonObject.toString(), DigitalCompanyFileDTO.class);
        holder.setText(R.id.item_enterprise_cultivation_lib_title_tv,dto.getFileName());
        holder.setText(R.id.item_enterprise_cultivation_lib_time_tv,dto.getPublishTime());
    }


    @Override
    public String getEmptyTip() {
        return "暂无信息";
    }
}
