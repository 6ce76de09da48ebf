/*
 * Shows the people and sub-departments inside one department, loaded from the server, under a
 * header with the department name and head count. newInstance stores the department id in the
 * arguments and links the parent activity; onCreateCustomView reads the id, and initView builds
 * the list and starts getListData. A successful load fills the shared mListData with users first,
 * then sub-departments, and hands the department path list to the parent, which onShow sends again
 * when the fragment is shown later. Tapping a user opens EntUserDetailActivity, while tapping a
 * department asks the parent to add another fragment for that id. The parent must be set before
 * data arrives or an item is tapped, because both paths call it directly.
 */
package com.pelnetro.bigapp.component.accomponentitementphonebook.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitementphonebook.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitementphonebook.PhoneBookUtils;
import com.pelnetro.bigapp.component.accomponentitementphonebook.R;
import com.pelnetro.bigapp.component.accomponentitementphonebook.adapter.EntSubDeptAdapter;
import com.pelnetro.bigapp.component.accomponentitementphonebook.dto.AppGovEnterpriseSubDeptDTO;
import com.pelnetro.bigapp.component.accomponentitementphonebook.dto.GovEnterpriseDeptListDTO;
import com.pelnetro.bigapp.component.accomponentitementphonebook.dto.GovEnterpriseUserListDTO;
import com.pelnetro.bigapp.component.accomponentitementphonebook.dto.Option;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.dto.ModuleDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录部门下的人员列表
 */
public class EntSubDeptFragment extends BaseFragment<ModuleDTO>
        implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Parent that receives the department path and child-department navigation; it is assigned
     * only through setParent, not from the arguments.
     */
    private EntSubDeptActivity activity;

    View rootView;
    private Context mContext;

    private RecyclerView mRecycleView;

    private EntSubDeptAdapter mAdapter;

    /**
     * Department whose contents are loaded; it becomes part of the request URL in getListData.
     */
    private String deptId;
    /**
     * Path list from the last successful load, kept so onShow can pass it to the parent again.
     */
    private List<Option> allDeptName;

    private TextView headDeptName;
    private TextView headPeopleCount;

    /**
     * One list reused for every load: it is cleared and refilled, users before departments, then
     * passed to the adapter.
     */
    ArrayList<MultiItemEntity> mListData = new ArrayList<>();

    /**
     * Creates the fragment with the id in its arguments under "id" and wires the parent in one
     * step, so callers cannot skip setParent.
     */
    public static EntSubDeptFragment newInstance(EntSubDeptActivity activity , String id){
        EntSubDeptFragment entSubDeptFragment = new EntSubDeptFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        entSubDeptFragment.setArguments(bundle);
        entSubDeptFragment.setParent(activity);
        return entSubDeptFragment;
    }

    public void setParent(EntSubDeptActivity activity){
        this.activity= activity;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ent_sub_dept, container, false);

        mContext = getActivity();
        Bundle mBundle = getArguments();
        // Without arguments initView is skipped, so no list is built and nothing is requested.
        if(mBundle != null){
            deptId = mBundle.getString("id");
            initView();
        }

        return rootView;
    }

    private void initView() {
        mRecycleView = rootView.findViewById(R.id.rv_list);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mAdapter = new EntSubDeptAdapter(true);
        boolean isShowTelPhone = PhoneBookUtils.getIsShowTelPhone(mContext);
        mAdapter.setShowTel(isShowTelPhone);
        // Paging is off because one request returns the whole department.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnItemClickListener(this);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());

        // The header is inflated without a parent and added to the adapter, so it scrolls with the
        // list; its two text views are filled on each successful load.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.sub_dept_item_head, null, false);
        headDeptName = headView.findViewById(R.id.department);
        headPeopleCount = headView.findViewById(R.id.people_count);
        mAdapter.addHeaderView(headView);

        mRecycleView.setAdapter(mAdapter);

        Bundle mBundle  = getArguments();
        // Reads the same "id" argument that onCreateCustomView already stored.
        deptId = mBundle.getString("id");


        getListData();
    }

    public void getListData(){

        // The id sits between the base address and the suffix, e.g. id "42" gives GET_SUB_DEPT +
        // "42/user-and-sub-list".
        String url = InnochinaServiceConfig.GET_SUB_DEPT+ this.deptId+"/user-and-sub-list";

        AppHttpUtils.getJson(mContext, url, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject obj) {
                super.onSuccess(result, obj);
                // A null result or an unparsable body both give a null DTO, which shows the empty
                // view instead of the list.
                AppGovEnterpriseSubDeptDTO appGovEnterpriseSubDeptDTO = result == null ? null : GsonUtil.jsonToBean(result.toString(), AppGovEnterpriseSubDeptDTO.class);
                if(appGovEnterpriseSubDeptDTO == null){
                    showEmptyView();
                    return;
                }
                hideEmptyView();
                hideErrorView();
                allDeptName = appGovEnterpriseSubDeptDTO.getAllDeptName();
                headDeptName.setText(appGovEnterpriseSubDeptDTO.getDeptName());
                // The count is wrapped in brackets, e.g. 12 shows as "(12)".
                headPeopleCount.setText("("+appGovEnterpriseSubDeptDTO.getPeopleCount()+")");

                activity.setAllDeptName(allDeptName);

                // Clearing first keeps a refresh from appending a second copy of the same rows.
                mListData.clear();
                List<GovEnterpriseUserListDTO> userList = appGovEnterpriseSubDeptDTO.getUserList();
                if(userList != null){
                    mListData.addAll(userList);
                }
                List<GovEnterpriseDeptListDTO> deptList = appGovEnterpriseSubDeptDTO.getDeptList();

                if(deptList != null){
                    mListData.addAll(deptList);
                }
                mAdapter.setNewData(mListData);
                mAdapter.setEnableLoadMore(false);
            }

            @Override
            public void onFail(String errorMsg) {
                // Each of the three failure callbacks shows the error view; refresh hides it again
                // before retrying.
                super.onFail(errorMsg);
                showErrorView();
            }

            @Override
            public boolean onFail(JsonObject obj) {
                showErrorView();
                return super.onFail(obj);
            }

            @Override
            public boolean onSysFail(JsonObject obj) {
                showErrorView();
                return super.onSysFail(obj);
            }
        });
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Item type 0 rows are cast to users and type 1 rows to departments; any other type is
        // ignored.
        MultiItemEntity o = mAdapter.getData().get(position);
        int itemType = o.getItemType();
        switch (itemType){
            case 0:
                GovEnterpriseUserListDTO userItem = (GovEnterpriseUserListDTO) o;
                EntUserDetailActivity.startActivity(mContext, userItem.getId());
                break;
            case 1:
                GovEnterpriseDeptListDTO deptItem = (GovEnterpriseDeptListDTO) o;
                // Opens the child department inside the parent rather than starting a new screen.
                activity.addFragmentContent(deptItem.getId());
                break;
        }
    }

    public void onShow() {
        // Skipped before the first successful load, so the parent keeps whatever path it had.
        if(allDeptName != null){
            activity.setAllDeptName(allDeptName);
        }
    }

    /**
     * Hides the error view and reloads the same department.
     */
    @Override
    public void refresh() {
        super.refresh();
        hideErrorView();
        getListData();
    }
}
