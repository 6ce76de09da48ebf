/*
 * Builds a recycler-list fragment of serial numbers and returns the tapped one to the hosting
 * activity. getBundle packs a ListParams with the item layout, the POST_GET_MISS_NUM URL and a
 * JSON string of the agency code and year, stored under the "params" key of the arguments. Each
 * row's JSON is parsed into a SerialNumberDTO to show its symbol. Tapping a row sends that DTO
 * back as RESULT_OK under "data" and finishes the activity.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.jiangle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.JiangLeOAUrl;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.SerialNumberDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.OARecyclerViewFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.MissNumParams;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.utils.GsonUtil;

public class MissNumListFragment extends OARecyclerViewFragment {

    /**
     * Factory that attaches the arguments before the fragment is used, so callers should create it
     * here rather than with the bare constructor.
     */
    public static final MissNumListFragment createNew(String agencyNo, String year) {
        MissNumListFragment fragment = new MissNumListFragment();
        fragment.setArguments(getBundle(agencyNo, year));
        return fragment;
    }

    /**
     * The agency number and year become a MissNumParams, which is serialized to a JSON string and
     * set as the list's default request parameters.
     */
    public static Bundle getBundle(String agencyNo, String year) {
        Bundle bundle = new Bundle();
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_miss_num_list);
        params.setServiceUrl(JiangLeOAUrl.POST_GET_MISS_NUM);
        MissNumParams missNumParams = new MissNumParams();
        missNumParams.setAgencyCode(agencyNo);
        missNumParams.setYear(year);
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(missNumParams));
        bundle.putSerializable("params", params);
        return bundle;
    }

    @Override
    public void onRecyclerViewItemClick(View v, JsonObject jo, int position) {
        // mContext is cast to Activity, so this fragment only works when hosted directly by an
        // Activity that started for a result.
        SerialNumberDTO numberDTO = GsonUtil.jsonToBean(jo.toString(), SerialNumberDTO.class);
        Intent data = new Intent();
        data.putExtra("data", numberDTO);
        ((Activity)mContext).setResult(Activity.RESULT_OK, data);
        ((Activity)mContext).finish();
    }

    @Override
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject jo) {
        SerialNumberDTO numberDTO = GsonUtil.jsonToBean(jo.toString(), SerialNumberDTO.class);
        // Only the symbol field is rendered, so the row layout needs just that one TextView
        // filled.
        baseViewHolder.setText(R.id.item_miss_num_final_filenum_tv, numberDTO.getSymbol());
    }

    @Override
    public String getEmptyTip() {
        return "暂无数据";
    }
}
