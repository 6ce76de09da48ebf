/*
 * Shows search results for issues. The keyword and position id are serialised into
 * AppPageSearchParams, which the base recycler fragment sends to Constant.GET_SEARCH_LIST. Each
 * row shows title, source and time, and a tap opens the issue through
 * IssueCommonUtils.doRealQianshou. As an ISearchFragment it can take a new keyword after creation:
 * setKeyword rewrites the request params, or the arguments if mParams does not exist yet, and
 * autoRefresh then reloads. A new search therefore needs setKeyword before autoRefresh.
 */
package com.pelnetro.bigapp.component.accomponentItemissue.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentItemissue.Constant;
import com.pelnetro.bigapp.component.accomponentItemissue.IssueCommonUtils;
import com.pelnetro.bigapp.component.accomponentItemissue.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.SearchListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.OARecyclerViewFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.AppPageSearchParams;
import com.pelnetro.common.activity.ISearchFragment;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.utils.GsonUtil;

/**
 * <p>搜索结果列表</p>
 *
 */
public class SearchResultListFragment extends OARecyclerViewFragment
        implements ISearchFragment {

    private String keyWord = "";

    @Override
    public String getEmptyTip() {
        // Reads a string resource through mActivity, so it only works while the fragment is
        // attached.
        return mActivity.getString(R.string.blank_account_search);
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.img_blank_common;
    }

    /**
     * Sets the arguments at creation, so they are in place before the base fragment loads the
     * first page.
     */
    public static final SearchResultListFragment createNew(String keyword, String type, String id) {
        SearchResultListFragment fragment = new SearchResultListFragment();
        fragment.setArguments(getBundle(keyword, type, id));
        return fragment;
    }

    public static Bundle getBundle(String keyword, String type, String id) {
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_search_send_list);
        params.setServiceUrl(Constant.GET_SEARCH_LIST);

        // The keyword and position id together form the JSON body of every search request.
        AppPageSearchParams pageParams = new AppPageSearchParams();
        pageParams.setKeyword(keyword);
        pageParams.setPositionId(id);
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(pageParams));

        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        return bundle;
    }

    @Override
    public void setKeyword(String s, String type, String id) {
        AppPageSearchParams pageParams = new AppPageSearchParams();
        pageParams.setKeyword(s);
        pageParams.setPositionId(id);
        // A non-null mParams means the base fragment has already built its params, so the stored
        // request body is replaced in place. Without it, fresh arguments are built instead.
        if (mParams != null) {
            mParams.setDefaultVisitorParams(GsonUtil.getJsonStr(pageParams));
        } else {
            setArguments(getBundle(s, type, id));
        }
    }

    @Override
    public void autoRefresh() {
        // Reloads only once params exist; before that this call does nothing.
        if (mParams != null) {
            reloadWithOutAnim();
        }
    }

    @Override
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject jsonObject) {
        SearchListDTO searchListDTO = GsonUtil.jsonToBean(jsonObject.toString(),SearchListDTO.class);
        baseViewHolder.setText(R.id.item_receiving_list_content_tv,searchListDTO.getTitle());
        baseViewHolder.setText(R.id.item_receiving_list_source_tv,searchListDTO.getFileSource());
        baseViewHolder.setText(R.id.item_receiving_list_time_tv,searchListDTO.getTime());
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject jsonObject, int i) {
        SearchListDTO searchListDTO = GsonUtil.jsonToBean(jsonObject.toString(),SearchListDTO.class);
        // Parses the row into SearchListDTO and passes its id, sign id, need-sign flag, the row
        // position and the DTO itself to startDetail.
        startDetail(mActivity,searchListDTO.getId(),searchListDTO.getSignId(),searchListDTO.isNeedSign(),i,searchListDTO);
    }

    /**
     * 跳入办件详情
     */
    public static void startDetail(Activity activity, String id, String signId, boolean isNeedSign, int index) {
        // Both overloads call doRealQianshou with "executive", ISSUETYPE and 0. This one passes an
        // empty string as the item JSON; the next one passes the serialised DTO.
        IssueCommonUtils.doRealQianshou(activity,id,"executive",OAInnochinaServiceConfig.ISSUETYPE,0,index,"");
    }

    public static void startDetail(Activity activity, String id, String signId, boolean isNeedSign, int index,SearchListDTO searchListDTO) {
        IssueCommonUtils.doRealQianshou(activity,id,"executive",OAInnochinaServiceConfig.ISSUETYPE,0,index,GsonUtil.getJsonStr(searchListDTO));
    }
}
