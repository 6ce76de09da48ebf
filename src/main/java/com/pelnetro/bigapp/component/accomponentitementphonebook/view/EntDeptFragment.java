/*
 * Shows the enterprise's first-level departments as a list, under a header giving the organisation
 * name and head count. onCreateCustomView inflates the layout, reads the isShowBack argument and
 * wires the views. It then fires two independent GET requests: one fills the header, the other
 * fills the adapter and switches BaseFragment's empty and error views. Tapping a row opens
 * EntSubDeptActivity for that department, the search bar opens SearchUserActivity, and refresh
 * repeats both requests.
 */
package com.pelnetro.bigapp.component.accomponentitementphonebook.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitementphonebook.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitementphonebook.R;
import com.pelnetro.bigapp.component.accomponentitementphonebook.adapter.EntDeptAdapter;
import com.pelnetro.bigapp.component.accomponentitementphonebook.dto.GovEnterpriseDeptListDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.view.FontIconText;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门列表的界面
 */

public class EntDeptFragment extends BaseFragment<CommonModuleDTO> implements BaseQuickAdapter
        .OnItemClickListener, View.OnClickListener {

    private Context        mContext;
    private EntDeptAdapter mAdapter;
    /**
     * Replaced wholesale by each list response, and set to null when the body is missing or cannot
     * be parsed.
     */
    ArrayList<GovEnterpriseDeptListDTO> mListData = new ArrayList<>();
    private TextView entName;
    private TextView entNum;
    private View ll_ent_name;
    private RecyclerView mRecyclerView;
    private View mLLSearch;
    private boolean isShowBack;

    View rootView;
    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ent_dept, container, false);
        mContext = getActivity();
        // A fragment created without an arguments bundle would throw here. A missing flag defaults
        // to false, which hides the toolbar.
        isShowBack = getArguments().getBoolean("isShowBack",false);
        // initView runs before the requests so their callbacks find entName, entNum, ll_ent_name
        // and mAdapter already assigned.
        initView();
        getRoot();
        getListData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {

        FontIconText backBtn = rootView.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        View lyToolbar = rootView.findViewById(R.id.ly_toolbar);
        // When the back button is not wanted, the whole toolbar is hidden too, including the
        // centre title.
        if (!isShowBack){
            backBtn.setVisibility(View.GONE);
            lyToolbar.setVisibility(View.GONE);
        }else{
            lyToolbar.setVisibility(View.VISIBLE);
        }
        TextView centerTitle = rootView.findViewById(R.id.centerTitle);
        entName = rootView.findViewById(R.id.tv_ent_name);
        entNum = rootView.findViewById(R.id.tv_ent_num);
        mLLSearch = rootView.findViewById(R.id.ll_search_bar);
        ll_ent_name = rootView.findViewById(R.id.ll_ent_name);
        centerTitle.setText("通讯录");
        mRecyclerView = rootView.findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new EntDeptAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // There is no paging: each response replaces all rows through setNewData.
        mAdapter.setEnableLoadMore(false);
        mLLSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchUserActivity.startActivity(mContext);
            }
        });
    }

    private void getRoot() {
        AppHttpUtils.getJson(mContext, InnochinaServiceConfig.GET_ENT_ROOT, new
                AppHttpResultHandler<Object>() {

                    @Override
                    public void onSuccess(Object o, JsonObject jsonObject) {
                        super.onSuccess(o, jsonObject);
                        // The header is left as laid out when the body is missing, cannot be
                        // parsed or reports zero people. For example, a count of 12 shows the name
                        // and "共12人".
                        if (o==null){
                            return;
                        }
                        // The body object is turned back into a string and parsed again with Gson
                        // into the DTO.
                        GovEnterpriseDeptListDTO dto = GsonUtil.jsonToBean(o.toString(),
                                GovEnterpriseDeptListDTO.class);
                        if (dto == null || dto.getPeopleCount() == 0) {
                            return;
                        }
                        ll_ent_name.setVisibility(View.VISIBLE);
                        entName.setText(dto.getName());
                        entNum.setText("共" + dto.getPeopleCount() + "人");
                    }
                });
    }

    private void getListData() {

        AppHttpUtils.getJson(mContext, InnochinaServiceConfig.GET_FIRST_DEPT,
                new AppHttpResultHandler<Object>() {

                    @Override
                    public void onSuccess(Object o, JsonObject jsonObject) {
                        super.onSuccess(o, jsonObject);
                        // Cleared first, so a null body reaches the empty-view branch instead of
                        // reusing the previous list.
                        mListData = null;
                        if (o != null) {
                            mListData = GsonUtil.jsonToBean(o.toString(),
                                    new TypeToken< List<GovEnterpriseDeptListDTO>>() {}.getType());
                        }
                        // Only a null result shows the empty view. An empty JSON array parses to
                        // an empty list and takes the else branch, hiding both overlays.
                        if (mListData == null) {
                            showEmptyView();
                        }else {
                            hideEmptyView();
                            hideErrorView();
                        }
                        mAdapter.setNewData(mListData);
                    }

                    @Override
                    public void onFail(String baseMessageDTO) {
                        super.onFail(baseMessageDTO);
                        showErrorView();
                    }

                    @Override
                    public boolean onFail(JsonObject jsonObject) {
                        showErrorView();
                        return super.onFail(jsonObject);
                    }

                    @Override
                    public boolean onSysFail(JsonObject jsonObject) {
                        showErrorView();
                        return super.onSysFail(jsonObject);
                    }
                }, "");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's current data, which is the list from the last
        // successful response.
        GovEnterpriseDeptListDTO o = mAdapter.getData().get(position);
        EntSubDeptActivity.startActivity(mContext, o.getId(),true);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it closes the host activity.
        if (v.getId() == R.id.backBtn){
            getActivity().finish();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        hideErrorView();
        getRoot();
        getListData();
    }
}
