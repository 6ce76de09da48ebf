/*
 * Search-result list built on OARecyclerViewFragment. It posts a keyword and position id to
 * GET_SEARCH_LIST, shows each JSON row's title, source and time, and opens a tapped row through
 * ThingsManageCommonUtils.doRealQianshou. The search filter is carried as a JSON string of
 * AppPageSearchParams inside ListParams. setKeyword either replaces that string on the live params
 * or installs a fresh argument bundle, and autoRefresh reloads only once params exist.
 */
package com.pelnetro.bigapp.component.accomponentthingsmanage.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentthingsmanage.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentthingsmanage.R;
import com.pelnetro.bigapp.component.accomponentthingsmanage.ThingsManageCommonUtils;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.SearchListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.OARecyclerViewFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.AppPageSearchParams;
import com.pelnetro.common.activity.ISearchFragment;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.utils.GsonUtil;

public class SearchResultListFragment extends OARecyclerViewFragment implements ISearchFragment {
    /**
     * Initialised to "" so it is never null.
     */
    private String keyWord = "";

    @Override
    public String getEmptyTip() {
        return mActivity.getString(R.string.blank_account_search);
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.img_blank_common;
    }

    public static final SearchResultListFragment createNew(String keyword, String serviceUrl, String positionId) {
        SearchResultListFragment f = new SearchResultListFragment();
        Bundle bundle = getBundle(keyword, serviceUrl, positionId);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Stores the serialized ListParams under "params". The service URL is always GET_SEARCH_LIST,
     * and the keyword and position id travel only in the default visitor params JSON.
     */
    public static Bundle getBundle(String keyword, String serviceUrl, String positionId) {
        Bundle b = new Bundle();
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_search_send_list);
        params.setServiceUrl(InnochinaServiceConfig.GET_SEARCH_LIST);
        AppPageSearchParams s = new AppPageSearchParams();
        s.setKeyword(keyword);
        s.setPositionId(positionId);
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(s));
        b.putSerializable("params", params);

        return b;
    }

    @Override
    public void setKeyword(String keyword, String serviceUrl, String positionId) {
        AppPageSearchParams s = new AppPageSearchParams();
        s.setKeyword(keyword);
        s.setPositionId(positionId);
        // When mParams already exists, only its visitor JSON is swapped, so the next reload
        // searches the new keyword; before that, arguments are set from a new bundle instead.
        if (mParams != null) {
            mParams.setDefaultVisitorParams(GsonUtil.getJsonStr(s));
        } else {
            setArguments(getBundle(keyword, serviceUrl, positionId));
        }
    }

    @Override
    public void autoRefresh() {
        // Does nothing while mParams is null, so calling it before the params exist reloads
        // nothing.
        if (mParams != null) {
            reloadWithOutAnim();

        }
    }

    @Override
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject jsonObject) {
        // Each bind parses the whole row JSON into a SearchListDTO.
        SearchListDTO searchListDTO = GsonUtil.jsonToBean(jsonObject.toString(), SearchListDTO.class);
        baseViewHolder.setText(R.id.item_receiving_list_content_tv, searchListDTO.getTitle());
        baseViewHolder.setText(R.id.item_receiving_list_source_tv, searchListDTO.getFileSource());
        baseViewHolder.setText(R.id.item_receiving_list_time_tv, searchListDTO.getTime());
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject jsonObject, int i) {
        SearchListDTO mListItemDto = GsonUtil.jsonToBean(jsonObject.toString(), SearchListDTO.class);
            // Rows of type "10037" open with listType 4; every other type, including null, opens
            // with -100.
            if ("10037".equals(mListItemDto.getType())){
                startDetail(mActivity, mListItemDto.getId(), mListItemDto.isNeedSign(), i, 4, mListItemDto);
            }else {
                startDetail(mActivity, mListItemDto.getId(), mListItemDto.isNeedSign(), i, -100, mListItemDto);
            }
    }

    /**
     * This overload passes an empty string where the other passes the row's JSON.
     */
    public static void startDetail(Activity activity, String id, boolean needSign, int pos) {
        ThingsManageCommonUtils.doRealQianshou(activity, id,"emergency", OAInnochinaServiceConfig.EMMERGENCYTYPE, -100, pos,"");
    }

    public static void startDetail(Activity activity, String id, boolean needSign, int pos, int listType, SearchListDTO mListItemDto) {
        // The full DTO is serialized back to JSON so doRealQianshou receives the whole row along
        // with its id.
        ThingsManageCommonUtils.doRealQianshou(activity, id,"emergency", OAInnochinaServiceConfig.EMMERGENCYTYPE, listType, pos, GsonUtil.getJsonStr(mListItemDto));
    }
}
