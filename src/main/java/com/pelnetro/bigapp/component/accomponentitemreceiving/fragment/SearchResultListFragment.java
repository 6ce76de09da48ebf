/*
 * Lists search results for a keyword from GET_SEARCH_LIST and opens a result when it is tapped.
 * getBundle and setKeyword both pack the keyword and title into AppPageSearchParams, with the
 * title as positionId, and store its JSON as the list's default visitor params. Once the base
 * fragment holds mParams, setKeyword rewrites those params in place; otherwise it replaces the
 * arguments. autoRefresh reloads only when mParams exists, so a new search needs setKeyword
 * followed by autoRefresh.
 */
package com.pelnetro.bigapp.component.accomponentitemreceiving.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemreceiving.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemreceiving.R;
import com.pelnetro.bigapp.component.accomponentitemreceiving.ReceivingCommonUtils;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.SearchListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.OARecyclerViewFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.AppPageSearchParams;
import com.pelnetro.common.activity.ISearchFragment;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.utils.GsonUtil;

/**
 * 搜索
 *
 */

public class SearchResultListFragment extends OARecyclerViewFragment implements ISearchFragment {

    private String keyWord = "";

    @Override
    public String getEmptyTip() {
        // The empty state uses this module's blank-search string, together with the common blank
        // image from getEmptyImageResource.
        return mActivity.getString(R.string.blank_account_search);
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.img_blank_common;
    }

    public static final SearchResultListFragment createNew(String keyword, String serviceUrl, String title) {
        SearchResultListFragment fragment = new SearchResultListFragment();
        fragment.setArguments(getBundle(keyword, serviceUrl, title));
        return fragment;
    }

    /**
     * Each row is inflated from item_search_receiving_list and its views are looked up through
     * this module's R.id.
     */
    public static Bundle getBundle(String keyword, String serviceUrl, String title) {
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_search_receiving_list);
        params.setServiceUrl(InnochinaServiceConfig.GET_SEARCH_LIST);
        AppPageSearchParams pageParams = new AppPageSearchParams();
        pageParams.setKeyword(keyword);
        pageParams.setPositionId(title);
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(pageParams));
        Bundle args = new Bundle();
        args.putSerializable("params", params);
        return args;
    }

    @Override
    public void setKeyword(String keyword, String serviceUrl, String title) {
        AppPageSearchParams pageParams = new AppPageSearchParams();
        pageParams.setKeyword(keyword);
        pageParams.setPositionId(title);
        // This changes only the stored params; nothing reloads until autoRefresh is called.
        if (mParams != null) {
            mParams.setDefaultVisitorParams(GsonUtil.getJsonStr(pageParams));
        } else {
            setArguments(getBundle(keyword, serviceUrl, title));
        }
    }

    @Override
    public void autoRefresh() {
        // Without mParams there is nothing to query yet, so the call does nothing.
        if (mParams != null) {
            reloadWithOutAnim();
        }
    }

    @Override
    public void customRenderItem(BaseViewHolder holder, JsonObject jsonObject) {
        // Search rows carry flat title, fileSource and time values read through SearchListDTO, not
        // the named field list the to-do list uses.
        SearchListDTO dto = GsonUtil.jsonToBean(jsonObject.toString(), SearchListDTO.class);
        holder.setText(R.id.item_receiving_list_content_tv, dto.getTitle());
        holder.setText(R.id.item_receiving_list_source_tv, dto.getFileSource());
        holder.setText(R.id.item_receiving_list_time_tv, dto.getTime());
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject jsonObject, int position) {
        // This is the same call as the to-do list's tap, except that the procedure key is an empty
        // string.
        SearchListDTO dto = GsonUtil.jsonToBean(jsonObject.toString(), SearchListDTO.class);
        ReceivingCommonUtils.doRealQianshou(mActivity, dto.getId(),
                "received", OAInnochinaServiceConfig.RECEIVTYPE, 0, position, GsonUtil.getJsonStr(dto), "");

    }
}
