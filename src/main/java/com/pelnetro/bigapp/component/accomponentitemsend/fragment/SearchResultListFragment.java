/*
 * Shows search results for a keyword and type id in a paged list. The request is built as
 * AppPageSearchParams, serialized to JSON and stored in a ListParams under "params" in the
 * arguments, together with the item layout and search URL. setKeyword changes that request: it
 * updates mParams in place when mParams is set and otherwise rebuilds the arguments, and
 * autoRefresh reloads only once mParams exists. Tapping a row hands the parsed item to
 * SendCommonUtils.doRealQianshou as a "baseinfo" record.
 */
package com.pelnetro.bigapp.component.accomponentitemsend.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsend.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemsend.R;
import com.pelnetro.bigapp.component.accomponentitemsend.SendCommonUtils;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.SearchListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.OARecyclerViewFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.AppPageSearchParams;
import com.pelnetro.common.activity.ISearchFragment;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.utils.GsonUtil;

public class SearchResultListFragment extends OARecyclerViewFragment implements ISearchFragment {


    private String keyWord = "";

    public static final SearchResultListFragment createNew(String keyWord, String typeName, String typeId) {
        SearchResultListFragment f = new SearchResultListFragment();
        f.setArguments(getBundle(keyWord, typeName, typeId));
        return f;
    }

    /**
     * Only the keyword and type id go into the request as keyword and position id; the type name
     * is accepted but not sent.
     */
    public static Bundle getBundle(String keyWord, String typeName, String typeId) {
        ListParams listParams = new ListParams();
        listParams.setrClass(R.id.class);
        listParams.setItemLayoutId(R.layout.item_search_send_list);
        listParams.setServiceUrl(InnochinaServiceConfig.GET_SEARCH_LIST);
        AppPageSearchParams params = new AppPageSearchParams();
        params.setKeyword(keyWord);
        params.setPositionId(typeId);
        listParams.setDefaultVisitorParams(GsonUtil.getJsonStr(params));

        Bundle bundle = new Bundle();
        bundle.putSerializable("params", listParams);
        return bundle;
    }

    @Override
    public void setKeyword(String keyword, String typeName, String typeId) {
        AppPageSearchParams params = new AppPageSearchParams();
        params.setKeyword(keyword);
        params.setPositionId(typeId);

        // Before mParams is set the new search goes into fresh arguments instead. Updating mParams
        // does not reload by itself, so a reload needs autoRefresh.
        if (mParams != null) {
            mParams.setDefaultVisitorParams(GsonUtil.getJsonStr(params));
        } else {
            setArguments(getBundle(keyword, typeName, typeId));
        }
    }

    /**
     * 自动刷新
     */
    @Override
    public void autoRefresh() {
        // Without params there is no request to repeat, so the call is ignored.
        if (mParams == null) {
            return;
        }
        reloadWithOutAnim();
    }

    @Override
    public void customRenderItem(BaseViewHolder helper, JsonObject item) {
        // Each row's JSON is parsed into a SearchListDTO and its title, source and time fill the
        // three text views.
        SearchListDTO searchListDTO = GsonUtil.jsonToBean(item.toString(), SearchListDTO.class);
        helper.setText(R.id.item_receiving_list_content_tv, searchListDTO.getTitle());
        helper.setText(R.id.item_receiving_list_source_tv, searchListDTO.getFileSource());
        helper.setText(R.id.item_receiving_list_time_tv, searchListDTO.getTime());
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject item, int position) {
        SearchListDTO searchListDTO = GsonUtil.jsonToBean(item.toString(), SearchListDTO.class);
        // Passes the item id, the "baseinfo" tag, the send type, 0, the row position and the item
        // re-serialized as JSON.
        SendCommonUtils.doRealQianshou(mActivity, searchListDTO.getId(), "baseinfo", OAInnochinaServiceConfig.SENDTYPE, 0, position, GsonUtil.getJsonStr(searchListDTO));
    }

    @Override
    public String getEmptyTip() {
        return mActivity.getString(R.string.blank_account_search);
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.img_blank_common;
    }
}
