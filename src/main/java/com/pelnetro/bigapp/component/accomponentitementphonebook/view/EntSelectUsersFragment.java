/*
 * Lets the user pick people from an enterprise department tree, one department per fragment
 * instance, within a cap on the number selected. The fragment loads either the top level (id "-1":
 * the root's name plus the appointed or first-level departments) or one department's users and
 * sub-departments over HTTP, and shows the rows through EntSubDeptAdapter. Selection state is not
 * held here: the parent activity's selectUsers ids and selectUserDtos objects are edited by each
 * row click or select-all, and then the activity is asked to update its count. Department clicks
 * and the breadcrumb path are handed to the activity. A RefreshEvent on the EventBus resyncs the
 * adapter with the activity's selection.
 */
package com.pelnetro.bigapp.component.accomponentitementphonebook.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
 * Acts as its own item-click listener for the list rows and as the click listener for the header's
 * select-all label.
 */
public class EntSelectUsersFragment extends BaseFragment<ModuleDTO>
        implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    View rootView;
    private RecyclerView mRecycleView;
    private EntSubDeptAdapter mAdapter;
    /**
     * Rows shown in the list. getListData refills it in place with users before sub-departments,
     * while the top-level loaders replace it with a new list, which a null result leaves null.
     */
    ArrayList<MultiItemEntity> mListData = new ArrayList<>();
    /**
     * Breadcrumb path handed to the activity; kept so onShow can push it again.
     */
    private List<Option> allDeptName;
    /**
     * Department to load; the value "-1" marks the top level, which gets no header row and no
     * select-all label.
     */
    private String deptId;
    private Context mContext;
    private TextView select_all;
    private TextView headDeptName;
    private TextView headPeopleCount;
    private EntSelectUsersActivity activity;
    /**
     * Cap on the number of ids in the activity's whole selection, not just those picked in this
     * fragment; 1 unless the arguments carry another value.
     */
    private int maxCount = 1;
    /**
     * Comma-separated department ids, with names in appointDeptNameStr, listed at the top level
     * instead of the fetched first-level departments. They must be set before the view is created,
     * since initView reads them.
     */
    private String appointDeptIdStr;
    private String appointDeptNameStr;

    /**
     * The activity goes into a field rather than the Bundle, so a fragment built any other way has
     * no parent until setParent is called, and initView dereferences it.
     */
    public static EntSelectUsersFragment newInstance(EntSelectUsersActivity activity, String id, int maxCount){
        EntSelectUsersFragment fragment = new EntSelectUsersFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("maxCount", maxCount);
        fragment.setArguments(bundle);
        fragment.setParent(activity);
        return fragment;
    }

    public void setParent(EntSelectUsersActivity activity){
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ent_sub_dept, container, false);
        mContext = getActivity();
        // Without arguments the view is returned empty: nothing is bound and no request is made.
        if (getArguments() != null) {
            deptId = getArguments().getString("id");
            maxCount = getArguments().getInt("maxCount", 1);
            initView();
        }
        return rootView;
    }

    private void initView() {
        mRecycleView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false));
        // The adapter gets the activity's selection, existing-member and non-choosable lists plus
        // the appointed ids; the two optional lists are passed only when non-null.
        mAdapter = new EntSubDeptAdapter(true);
        mAdapter.setSelectAble(true);
        mAdapter.setSelectList(activity.selectUsers);
        mAdapter.setAppointDeptIdStr(this.appointDeptIdStr);
        if (activity.cannotChooseMembers != null) {
            mAdapter.setCannotChooseExistList(activity.cannotChooseMembers);
        }
        if (activity.existMembers != null) {
            mAdapter.setExistList(activity.existMembers);
        }
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnItemClickListener(this);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        // Only a real department gets the header with its name, people count and select-all label;
        // at the top level these views stay null.
        if (!deptId.equals("-1")) {
            View headView = LayoutInflater.from(mContext).inflate(R.layout.sub_dept_item_head, null , false);
            headDeptName = (TextView) headView.findViewById(R.id.department);
            select_all = (TextView) headView.findViewById(R.id.select_all);
            select_all.setOnClickListener(this);
            headPeopleCount = (TextView) headView.findViewById(R.id.people_count);
            mAdapter.addHeaderView(headView);;
        }
        mRecycleView.setAdapter(mAdapter);
        deptId = getArguments().getString("id");
        // At the top level the root request fills the breadcrumb, while the list comes from the
        // appointed departments if any, otherwise from a first-level request; the two calls do not
        // wait on each other.
        if (deptId.equals("-1")) {
            getRoot();
            if (!TextUtils.isEmpty(this.appointDeptIdStr)) {
                getDeptListFromAppointStr(this.appointDeptIdStr, this.appointDeptNameStr);
            }else {
                getFirstDeptList();
            }
        } else {
            getListData();
        }
    }

    /**
     * The top-level breadcrumb has a single entry: the root's name with value "-1", the same id
     * that marks the top level for this fragment.
     */
    private void getRoot() {
        AppHttpUtils.getJson(mContext,
                InnochinaServiceConfig.GET_ENT_ROOT, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject json) {
                        super.onSuccess(result, json);
                        GovEnterpriseDeptListDTO govEnterpriseDeptListDTO = GsonUtil.jsonToBean(
                                result.toString(), GovEnterpriseDeptListDTO.class
                        );
                        allDeptName = new ArrayList<>();
                        Option option = new Option();
                        option.setName(govEnterpriseDeptListDTO.getName());
                        option.setValue("-1");
                        allDeptName.add(option);
                        activity.setAllDeptName(allDeptName);
                    }
                });
    }

    private void getFirstDeptList() {
        AppHttpUtils.getJson(mContext,
                InnochinaServiceConfig.GET_FIRST_DEPT, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject json) {
                        super.onSuccess(result, json);
                        // A null result leaves mListData null, so the empty view is shown and the
                        // adapter is given null data.
                        mListData = result == null ? null : (ArrayList) GsonUtil.jsonToBean(
                                result.toString(), new TypeToken<List<GovEnterpriseDeptListDTO>>() {
                                }.getType());
                        if (mListData == null ) {
                            showEmptyView();
                        } else{
                            hideEmptyView();
                            hideErrorView();
                        }
                        mAdapter.setNewData( mListData);
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        showErrorView();
                    }

                    @Override
                    public boolean onFail(JsonObject errorResult) {
                        showErrorView();
                        return super.onFail(errorResult);
                    }

                    @Override
                    public boolean onSysFail(JsonObject errorResult) {
                        showErrorView();
                        return super.onSysFail(errorResult);
                    }
                });
    }

    //拿到人员选择控件传过来的该选的部门
    private void getDeptListFromAppointStr(String idStr, String nameStr) {
        // Builds department rows locally with no request, pairing ids and names by index: "a,b"
        // with "X,Y" gives rows (a, X) and (b, Y). nameStr must split into at least as many parts
        // as idStr, or the loop indexes past nameArrs.
        mListData = new ArrayList<>();
        String[] idArrs = idStr.split(",");
        String[] nameArrs = nameStr.split(",");
        for (int i = 0; i < idArrs.length; i++) {
            GovEnterpriseDeptListDTO dto = new GovEnterpriseDeptListDTO();
            dto.setId(idArrs[i]);
            dto.setName(nameArrs[i]);
            mListData.add(dto);
        }
        mAdapter.setNewData(mListData);
    }

    public void getListData() {
        // Example: deptId 42 requests GET_SUB_DEPT followed by "42/user-and-sub-list".
        String url = InnochinaServiceConfig.GET_SUB_DEPT + deptId + "/user-and-sub-list";
        AppHttpUtils.getJson(mContext,
                url, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject json) {
                        super.onSuccess(result, json);
                        AppGovEnterpriseSubDeptDTO appGovEnterpriseSubDeptDTO = result == null ? null : GsonUtil.jsonToBean(
                                result.toString(), AppGovEnterpriseSubDeptDTO.class);
                        // An empty response returns before the header, breadcrumb and list are
                        // touched, so the previous rows stay in mListData.
                        if (appGovEnterpriseSubDeptDTO == null) {
                            showEmptyView();
                            return;
                        } else{
                            hideEmptyView();
                            hideErrorView();
                        }
                        // The response carries the full breadcrumb for this department, which
                        // replaces the path shown by the activity.
                        allDeptName = appGovEnterpriseSubDeptDTO.getAllDeptName();
                        headDeptName.setText(appGovEnterpriseSubDeptDTO.getDeptName());
                        headPeopleCount.setText("(" + appGovEnterpriseSubDeptDTO.getPeopleCount() + ")");
                        activity.setAllDeptName(allDeptName);
                        // Users go in before sub-departments. Select-all is made visible only when
                        // there is at least one user, and it is never hidden here.
                        mListData.clear();
                        List<GovEnterpriseUserListDTO> userList = appGovEnterpriseSubDeptDTO.getUserList();
                        if (userList != null && userList.size() > 0) {
                            mListData.addAll(userList);
                            select_all.setVisibility(View.VISIBLE);
                        }
                        List<GovEnterpriseDeptListDTO> deptList = appGovEnterpriseSubDeptDTO.getDeptList();
                        if (deptList != null) {
                            mListData.addAll(deptList);
                        }
                        mAdapter.setNewData(mListData);
                        mAdapter.setEnableLoadMore(false);
                    }

                    @Override
                    public void onFail(String message) {
                        super.onFail(message);
                        showErrorView();
                    }

                    @Override
                    public boolean onFail(JsonObject errorResult) {
                        showErrorView();
                        return super.onFail(errorResult);
                    }

                    @Override
                    public boolean onSysFail(JsonObject errorResult) {
                        showErrorView();
                        return super.onSysFail(errorResult);
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity multiItemEntity = mAdapter.getData().get(position);
        int itemType = multiItemEntity.getItemType();
        // item type 0: user, 1: department
        if (itemType == 0) {
            GovEnterpriseUserListDTO govEnterpriseUserListDTO = (GovEnterpriseUserListDTO) multiItemEntity;
            String userId = govEnterpriseUserListDTO.getId();
            // Clicks on existing members and on members that cannot be chosen are ignored, with no
            // toast.
            if (activity.existMembers != null && activity.existMembers.contains(userId)) {
                return;
            }
            if (activity.cannotChooseMembers != null && activity.cannotChooseMembers.contains(userId)) {
                return;
            }
            // Toggle off: removes the id and every DTO with the same id, then resets the label,
            // since removing one user can end a full selection.
            if (activity.selectUsers.contains(userId)) {
                activity.selectUsers.remove(userId);
                Iterator<GovEnterpriseUserListDTO> iterator = activity.selectUserDtos.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getId().equals(govEnterpriseUserListDTO.getId())){
                        iterator.remove();
                    }
                }
                if (isSelectAll()) {
                    select_all.setText("全不选");
                } else {
                    select_all.setText("全选");
                }
            } else {
                // Toggle on: refused with a toast once the selection already holds maxCount ids.
                // With maxCount 1, picking a second user fails until the first is deselected.
                if (activity.selectUsers.size() == maxCount) {
                    ToastUtils.show(mContext, "可选人数已达上限");
                    return;
                }
                activity.selectUsers.add(userId);
                activity.selectUserDtos.add(govEnterpriseUserListDTO);
                // Only a full selection changes the label here; adding one user can never turn a
                // full list partial.
                if (isSelectAll()) {
                    select_all.setText("全不选");
                }
            }
            // The activity recounts first, then every row is rebound so the marks match the
            // activity's lists.
            setSelectCounts();
            adapter.notifyDataSetChanged();
        } else if (itemType == 1) {
            // Opening a sub-department is left to the activity, keyed by the department id.
            GovEnterpriseDeptListDTO govEnterpriseDeptListDTO = (GovEnterpriseDeptListDTO) multiItemEntity;
            activity.addFragmentContent(govEnterpriseDeptListDTO.getId());

        }
    }

    private void setSelectCounts() {
        activity.setSelectCounts();
    }

    /**
     * Pushes this fragment's breadcrumb to the activity again, since the activity keeps only the
     * path set last. Nothing is sent before a load has filled allDeptName.
     */
    public void onShow() {
        if (allDeptName != null) {
            activity.setAllDeptName(allDeptName);
        }
    }

    /**
     * True when every choosable user in mListData is selected. Departments, existing members and
     * members that cannot be chosen are ignored, so a list without such users returns true.
     */
    public boolean isSelectAll() {
        boolean isSelectAll = true;
        Iterator<MultiItemEntity> iterator = mListData.iterator();
        while (iterator.hasNext()) {
            MultiItemEntity multiItemEntity = iterator.next();
            int itemType = multiItemEntity.getItemType();
            if (itemType == 0) {
                GovEnterpriseUserListDTO govEnterpriseUserListDTO = (GovEnterpriseUserListDTO) multiItemEntity;
                String userId = govEnterpriseUserListDTO.getId();
                if (activity.existMembers != null && activity.existMembers.contains(userId)) {
                    continue;
                }
                if (activity.cannotChooseMembers != null && activity.cannotChooseMembers.contains(userId)) {
                    continue;
                }
                if (!activity.selectUsers.contains(userId)) {
                    isSelectAll =  false;
                }
            }
        }
        return isSelectAll;
    }
    @Override
    public void onClick(View v) {
        // Adds unselected users in list order, skipping existing members and those that cannot
        // be chosen. It stops with a toast once maxCount ids are selected, so the tail of the list
        // may stay unselected.
        if (!isSelectAll()) {
            select_all.setText("全不选");
            Iterator<MultiItemEntity> iterator = mListData.iterator();
            while (iterator.hasNext()) {
                MultiItemEntity multiItemEntity = iterator.next();
                int itemType = multiItemEntity.getItemType();
                if (itemType == 0) {
                    GovEnterpriseUserListDTO govEnterpriseUserListDTO = (GovEnterpriseUserListDTO) multiItemEntity;
                    String userId = govEnterpriseUserListDTO.getId();
                    if (activity.existMembers != null && activity.existMembers.contains(userId)) {
                        continue;
                    }
                    if (activity.cannotChooseMembers != null && activity.cannotChooseMembers.contains(userId)) {
                        continue;
                    }
                    if (activity.selectUsers.contains(userId)) {
                        continue;
                    } else {
                        if (activity.selectUsers.size() == maxCount) {
                            ToastUtils.show(mContext, "可选人数已达上限");
                            break;
                        }
                        activity.selectUsers.add(userId);
                        activity.selectUserDtos.add(govEnterpriseUserListDTO);
                    }
                }
            }
        } else {
            // Deselect-all clears every user row of this list from both selection lists, without
            // the existing-member and non-choosable checks that the select path uses.
            select_all.setText("全选");
            Iterator<MultiItemEntity> iterator = mListData.iterator();
            while (iterator.hasNext()) {
                MultiItemEntity multiItemEntity = iterator.next();
                int itemType = multiItemEntity.getItemType();
                if (itemType == 0) {
                    GovEnterpriseUserListDTO govEnterpriseUserListDTO = (GovEnterpriseUserListDTO) multiItemEntity;
                    String userId = govEnterpriseUserListDTO.getId();
                    if (activity.selectUsers.contains(userId)) {
                        activity.selectUsers.remove(userId);
                        activity.selectUserDtos.remove(govEnterpriseUserListDTO);
                    }
                }
            }

        }
        // Both branches end by updating the activity's count and rebinding all rows.
        setSelectCounts();
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // Rebinds the adapter to the activity's current selection. The select-all label is hidden
        // when every choosable user is selected and shown otherwise, and is skipped at the top
        // level, where it does not exist.
        mAdapter.setSelectList(activity.selectUsers);
        if (select_all != null) {
            if (isSelectAll()) {
                select_all.setVisibility(View.GONE);
            } else {
                select_all.setVisibility(View.VISIBLE);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate pairs with unregistering in onDestroy, so events reach the
        // fragment for its whole life, even while it is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refresh() {
        super.refresh();
        hideErrorView();
        // At the top level a refresh lists the appointed departments when given, otherwise it
        // fetches first-level departments.
        if (deptId.equals("-1")) {
            getRoot();
            if (!TextUtils.isEmpty(this.appointDeptIdStr)) {
                getDeptListFromAppointStr(this.appointDeptIdStr, this.appointDeptNameStr);
            } else {
                getFirstDeptList();
            }
        } else {
            getListData();
        }
    }

    /**
     * Marker event with no data; receiving it only triggers a resync with the activity's
     * selection.
     */
    public static class RefreshEvent {

    }

    public String getAppointDeptIdStr() {
        return appointDeptIdStr;
    }

    /**
     * Must be called before the view is created to affect the first load; later changes take
     * effect on refresh.
     */
    public void setAppointDeptIdStr(String appointDeptIdStr) {
        this.appointDeptIdStr = appointDeptIdStr;
    }

    public String getAppointDeptNameStr() {
        return appointDeptNameStr;
    }

    public void setAppointDeptNameStr(String appointDeptNameStr) {
        this.appointDeptNameStr = appointDeptNameStr;
    }
}
