/*
 * Shows one level of an organization tree for picking either users or departments. It loads the
 * top-level departments (id "-1") or one department's users and sub-departments over HTTP into a
 * single adapter list. No picks are stored here: every toggle writes to the parent activity's
 * selectUsers/selectUserDtos or selectDepts/selectDeptDtos, so picks and the maxCount cap carry
 * across levels. Tapping a department row asks the activity to open a deeper level, the adapter's
 * department callback toggles a department pick, and the header's select-all control toggles every
 * row on this level. A RefreshEvent posted on EventBus makes each registered instance re-read the
 * shared lists and redraw.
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
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitementphonebook.InnochinaServiceConfig;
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
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述: 选择企业人员及部门
 */

public class EntSelectDeptsFragment extends BaseFragment<ModuleDTO> implements BaseQuickAdapter.OnItemClickListener,
        View.OnClickListener {

    /**
     * Owner of the shared selection and exist lists; it is set through setParent in newInstance,
     * not restored from the arguments bundle.
     */
    private EntSelectDeptsActivity activity;
    private Context mContext;
    private TextView headDeptName;
    private TextView headPeopleCount;
    /**
     * "-1" means the top level; any other value is a department id placed into the sub-list
     * request URL.
     */
    private String deptId;
    private RecyclerView mRecycleView;
    private EntSubDeptAdapter mAdapter;
    View rootView;
    /**
     * Rows on this level, users as item type 0 and departments as type 1; getListData clears and
     * refills this same instance before handing it to setNewData.
     */
    ArrayList<MultiItemEntity> mListData = new ArrayList<>();
    /**
     * Names from the last load, re-sent to the activity by onShow.
     */
    private List<Option> allDeptName;
    /**
     * Picks which shared list the adapter is given and whether user rows are loaded at all.
     */
    private boolean selectUser;
    /**
     * Cap on the size of the shared list being filled, so picks made on other levels count toward
     * it; defaults to 1.
     */
    private int maxCount = 1;

    /**
     * The id, mode and cap travel in the arguments and are read back in onCreateCustomView; the
     * parent is set directly on the instance.
     */
    public static EntSelectDeptsFragment
    newInstance(EntSelectDeptsActivity parent, String deptId, int maxCount, boolean selectUser) {
        EntSelectDeptsFragment f = new EntSelectDeptsFragment();
        Bundle args = new Bundle();
        args.putString("id", deptId);
        args.putBoolean("selectUser", selectUser);
        args.putInt("maxCount", maxCount);
        f.setArguments(args);
        f.setParent(parent);
        return f;
    }

    public void setParent(EntSelectDeptsActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ent_sub_dept, container, false);
        mContext = getActivity();
        // initView runs only when arguments exist, and it calls equals on deptId, so the "id"
        // argument must be non-null.
        if (getArguments() != null) {
            deptId = getArguments().getString("id");
            selectUser = getArguments().getBoolean("selectUser", true);
            maxCount = getArguments().getInt("maxCount", 1);
            initView();
        }
        return rootView;
    }

    private void initView() {
        mRecycleView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new EntSubDeptAdapter(selectUser);
        mAdapter.setSelectAble(true);
        // Only the list for the current mode is given to the adapter; existMembers is passed
        // whenever the activity has one.
        if (selectUser) {
            mAdapter.setSelectList(activity.selectUsers);
        } else {
            mAdapter.setSelectDeptList(activity.selectDepts);
        }
        if (activity.existMembers != null) {
            mAdapter.setExistList(activity.existMembers);
        }
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnItemClickListener(this);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        // The header with name, count and select-all is added on every department level and on the
        // top level in department mode; on the top level in user mode there is no header, so
        // select_all stays null.
        if (!deptId.equals("-1") || !selectUser) {
            View headView = LayoutInflater.from(mContext).inflate(R.layout.sub_dept_item_head, null, false);
            headDeptName = (TextView) headView.findViewById(R.id.department);
            select_all = (TextView) headView.findViewById(R.id.select_all);
            select_all.setOnClickListener(this);
            headPeopleCount = (TextView) headView.findViewById(R.id.people_count);
            mAdapter.addHeaderView(headView);
        }
        mRecycleView.setAdapter(mAdapter);
        deptId = getArguments().getString("id");
        // The top level sends two independent requests, one for the root name and one for the
        // first departments; any other id needs only the combined user-and-sub-list request.
        if (deptId.equals("-1")) {
            getRoot();
            getFirstDeptList();
        } else {
            getListData();
        }
        mAdapter.setOnDeptClickListener(new EntSubDeptAdapter.OnDeptClickListener() {
            @Override
            public void onClick(GovEnterpriseDeptListDTO dept) {
                String id = dept.getId();
                // Departments that already exist cannot be toggled either way.
                if (activity.existDepts != null && activity.existDepts.contains(id)) {
                    return;
                }
                if (activity.selectDepts.contains(id)) {
                    activity.selectDepts.remove(id);
                    Iterator<GovEnterpriseDeptListDTO> it = activity.selectDeptDtos.iterator();
                    while (it.hasNext()) {
                        // 先通过迭代器拿到集合中每一个元素
                        GovEnterpriseDeptListDTO user = it.next();
                        if (user.getId().equals(dept.getId())) {
                            // 通过迭代里面的删除方法删除集合元素
                            it.remove();
                        }
                    }
                    if (isSelectAll()) {
                        select_all.setText("全不选");
                    } else {
                        select_all.setText("全选");
                    }
                } else {
                    // The size check uses the shared list, so with maxCount 2 and two departments
                    // picked on an earlier level, a third one here is refused with a toast.
                    if (activity.selectDepts.size() == maxCount) {
                        ToastUtils.show(mContext, "可选部门已达上限");
                        return;
                    }
                    activity.selectDepts.add(id);
                    activity.selectDeptDtos.add(dept);
                    // Adding can only complete the level, never break it, so the label is only
                    // switched to "全不选" here, while removal recomputes both ways.
                    if (isSelectAll()) {
                        select_all.setText("全不选");
                    }
                }
                // The activity refreshes its counts before the list is redrawn.
                EntSelectDeptsFragment.this.setSelectCounts();
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getRoot() {
        AppHttpUtils.getJson(mContext, InnochinaServiceConfig.GET_ENT_ROOT, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject result) {
                super.onSuccess(o, result);
                if (o == null) {
                    return;
                }
                // The root response is used only for its name, stored as the single allDeptName
                // entry with value "-1", the same value that marks the top level.
                GovEnterpriseDeptListDTO deptListDTO = GsonUtil.jsonToBean(o.toString(), GovEnterpriseDeptListDTO.class);
                allDeptName = new ArrayList<>();
                Option option = new Option();
                option.setName(deptListDTO.getName());
                option.setValue("-1");
                allDeptName .add(option);
                activity.setAllDeptName(allDeptName);
            }
        });
    }

    private void getFirstDeptList() {
        AppHttpUtils.getJson(mContext, InnochinaServiceConfig.GET_FIRST_DEPT, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject result) {
                super.onSuccess(o, result);
                if (o == null) {
                    return;
                }
                // The parsed list replaces mListData with a new instance; a null result shows the
                // empty view.
                mListData = GsonUtil.jsonToBean(o.toString(), new TypeToken<List<GovEnterpriseDeptListDTO>>() {
                }.getType());
                if (mListData == null) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                    hideErrorView();
                }
                mAdapter.setNewData(mListData);
            }

            // All three failure callbacks show the error view; the boolean ones return whatever
            // the base handler returns.
            @Override
            public void onFail(String info) {
                super.onFail(info);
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
        });
    }

    public void getListData() {
        // Example: deptId "42" gives GET_SUB_DEPT + "42/user-and-sub-list".
        String requestUrl = InnochinaServiceConfig.GET_SUB_DEPT + deptId + "/user-and-sub-list";
        AppHttpUtils.getJson(mContext, requestUrl, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject result) {
                super.onSuccess(o, result);
                if (o == null) {
                    return;
                }
                AppGovEnterpriseSubDeptDTO appDeptDTO = GsonUtil.jsonToBean(o.toString(),
                        AppGovEnterpriseSubDeptDTO.class);
                if (appDeptDTO == null ) {
                    showEmptyView();
                    return;
                }
                hideEmptyView();
                hideErrorView();
                allDeptName = appDeptDTO.getAllDeptName();
                // The header exists here because this request is only made for ids other than
                // "-1".
                headDeptName.setText(appDeptDTO.getDeptName());
                headPeopleCount.setText("(" + appDeptDTO.getPeopleCount() + ")");
                activity.setAllDeptName(allDeptName);
                mListData.clear();
                // Users go in first and only in user mode, so they sit above the sub-departments;
                // select-all is made visible only when at least one user was returned.
                if (selectUser) {
                    List<GovEnterpriseUserListDTO> userList = appDeptDTO.getUserList();
                    if (userList != null && userList.size() > 0) {
                        mListData.addAll(userList);
                        select_all.setVisibility(View.VISIBLE);
                    }
                }
                List<GovEnterpriseDeptListDTO> deptList = appDeptDTO.getDeptList();
                if (deptList != null) {
                    mListData.addAll(deptList);
                }
                mAdapter.setNewData(mListData);
                mAdapter.setEnableLoadMore(false);
            }

            @Override
            public void onFail(String info) {
                super.onFail(info);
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
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity multiItemEntity = mAdapter.getData().get(position);
        switch (multiItemEntity.getItemType()) {
            case 0:
                GovEnterpriseUserListDTO user = (GovEnterpriseUserListDTO) multiItemEntity;
                String id = user.getId();
                // Existing members are shown but cannot be toggled.
                if (activity.existMembers != null && activity.existMembers.contains(id)) {
                    return;
                }
                if (activity.selectUsers.contains(id)) {
                    activity.selectUsers.remove(id);
                    // The DTO is removed by matching id rather than by object, so a DTO added from
                    // an earlier load of this level still matches.
                    Iterator<GovEnterpriseUserListDTO> it = activity.selectUserDtos.iterator();
                    while (it.hasNext()) {
                        // 先通过迭代器拿到集合中每一个元素
                        GovEnterpriseUserListDTO next = it.next();
                        if (next.getId().equals(user.getId())) {
                            // 通过迭代里面的删除方法删除集合元素
                            it.remove();
                        }
                    }
                    if (isSelectAll()) {
                        select_all.setText("全不选");
                    } else {
                        select_all.setText("全选");
                    }
                } else {
                    // The cap is counted across levels; with maxCount 1 and one user already
                    // picked anywhere, tapping a second user only shows the toast.
                    if (activity.selectUsers.size() == maxCount) {
                        ToastUtils.show(mContext, "可选人数已达上限");
                        return;
                    }
                    activity.selectUsers.add(id);
                    activity.selectUserDtos .add(user);
                    if (isSelectAll()) {
                        select_all.setText("全不选");
                    }
                }
                setSelectCounts();
                adapter.notifyDataSetChanged();
                break;
            case 1:
                GovEnterpriseDeptListDTO dept = (GovEnterpriseDeptListDTO) multiItemEntity;
                // In department mode a leaf department has no deeper level to open, so the tap
                // does nothing; in user mode every department opens.
                if (!selectUser) {
                    if (dept.getIsLeaf()) {
                        return;
                    }
                }
                // The activity opens a new level for this department id.
                activity.addFragmentContent(dept.getId());
                break;
        }
    }

    private void setSelectCounts(){
        activity.setSelectCounts();
    }

    /**
     * Called when this level is shown again, so the activity gets this level's names back after a
     * deeper level replaced them.
     */
    public void onShow() {
        if (allDeptName != null) {
            activity.setAllDeptName(allDeptName);
        }
    }

    /**
     * Type 0 rows are users and type 1 rows are departments. An empty list counts as all selected.
     * Existing members and departments are skipped, as select all never adds them.
     */
    public boolean isSelectAll(){
        // A single unpicked row that is not pre-existing is enough to make the result false.
        boolean isSelect = true;
        for(MultiItemEntity multiItemEntity: mListData){
            int type = multiItemEntity.getItemType();
            switch (type){
                case 0:
                    GovEnterpriseUserListDTO user = (GovEnterpriseUserListDTO) multiItemEntity;
                    if(!activity.selectUsers.contains(user.getId()) && !activity.existMembers.contains(user.getId())){
                        isSelect = false;
                    }
                    break;
                case 1:
                    GovEnterpriseDeptListDTO dept = (GovEnterpriseDeptListDTO) multiItemEntity;
                    if(!activity.selectDepts.contains(dept.getId()) && !activity.existDepts.contains(dept.getId())){
                        isSelect = false;
                    }
                    break;
            }
        }
        return isSelect;
    }

    private TextView select_all;
    @Override
    public void onClick(View v) {
        // Selects every row on this level that is neither an existing member/dept nor already
        // selected, up to maxCount across all levels. The else branch clears only this level's
        // rows from the shared selection, existing members/depts excepted.
        if(!isSelectAll()){
            // The label is set before the loop, so it reads "全不选" even when the cap stops the loop
            // part-way.
            select_all.setText("全不选");
            selectLoop:
            for(MultiItemEntity multiItemEntity: mListData){
                int type = multiItemEntity.getItemType();
                switch (type){
                    case 0:
                        GovEnterpriseUserListDTO user = (GovEnterpriseUserListDTO) multiItemEntity;
                        String userId = user.getId();
                        if (activity.existMembers != null && activity.existMembers.contains(userId) ||
                                activity.selectUsers.contains(userId)) {
                            // A plain break only leaves the switch, skipping this row and moving
                            // on to the next.
                            break;
                        }
                        // Example: with maxCount 3, one user picked elsewhere and four unpicked
                        // users here, the first two are added and the third hits the cap.
                        if(activity.selectUsers.size() == maxCount) {
                            ToastUtils.show(mContext, "可选人数已达上限");
                            // The labeled break ends the whole loop, keeping the rows added so
                            // far.
                            break selectLoop;
                        }
                        activity.selectUsers.add(userId);
                        activity.selectUserDtos.add(user);
                        break;
                    // Any type other than 0 is handled as a department row.
                    default:
                        GovEnterpriseDeptListDTO dept = (GovEnterpriseDeptListDTO) multiItemEntity;
                        String deptId = dept.getId();
                        if (activity.existDepts != null && activity.existDepts.contains(deptId) ||
                                activity.selectDepts.contains(deptId)) {
                            break;
                        }
                        if(activity.selectDepts.size() == maxCount) {
                            ToastUtils.show(mContext, "可选部门已达上限");
                            break selectLoop;
                        }
                        activity.selectDepts.add(deptId);
                        activity.selectDeptDtos.add(dept);
                        break;
                }
            }
        }else{
            // Only rows on this level are removed; picks made on other levels stay in the shared
            // lists.
            select_all.setText("全选");
            for(MultiItemEntity multiItemEntity: mListData) {
                int type = multiItemEntity.getItemType();
                switch (type) {
                    case 0:
                        GovEnterpriseUserListDTO user = (GovEnterpriseUserListDTO) multiItemEntity;
                        String userId = user.getId();
                        if (activity.selectUsers.contains(userId) && !activity.existMembers.contains(userId)) {
                            activity.selectUsers.remove(userId);
                            activity.selectUserDtos.remove(user);
                        }
                        break;
                    default:
                        GovEnterpriseDeptListDTO dept = (GovEnterpriseDeptListDTO) multiItemEntity;
                        String deptId = dept.getId();
                        if (activity.selectDepts.contains(deptId) && !activity.existDepts.contains(deptId)) {
                            activity.selectDepts.remove(deptId);
                            activity.selectDeptDtos.remove(dept);
                        }
                        break;
                }
            }
        }
        // Counts are refreshed once after the whole batch, not per row.
        setSelectCounts();
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent refreshEvent) {
        // Re-hands the current shared list to the adapter, since another level may have changed
        // it.
        if(selectUser){
            mAdapter.setSelectList(activity.selectUsers);
        } else {
            mAdapter.setSelectDeptList(activity.selectDepts);
        }
        // select_all is null on the top level in user mode; elsewhere it is hidden once everything
        // on this level is picked or existing.
        if (select_all != null) {
            if(isSelectAll()){
                select_all.setVisibility(View.GONE);
            } else {
                select_all.setVisibility(View.VISIBLE);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * An empty marker event; posting one makes every registered instance resync with the shared
     * lists.
     */
    public static class RefreshEvent {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance stays registered from onCreate to onDestroy, so it keeps receiving
        // RefreshEvent for its whole lifetime, not only while its view is on screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
