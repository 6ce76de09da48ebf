/*
 * Shows a list of preset people and departments in which people can be selected, and it stores the
 * selection in lists owned by the host EntSelectUsersActivity. setActivity and setPresetPersons
 * must be called before the view is created, because initView dereferences both. Tapping a person
 * toggles it under the host's existMembers lock and maxCount cap, then asks the host to update its
 * count. Tapping a department asks the host to add a fragment for that department. The fragment
 * registers with EventBus in onCreate and unregisters in onDestroy, and a RefreshEvent re-syncs
 * its selection marks with the host's list.
 */
package com.pelnetro.bigapp.component.accomponentitementphonebook.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelnetro.bigapp.component.accomponentitementphonebook.R;
import com.pelnetro.bigapp.component.accomponentitementphonebook.adapter.EntSubDeptAdapter;
import com.pelnetro.bigapp.component.accomponentitementphonebook.dto.GovEnterpriseDeptListDTO;
import com.pelnetro.bigapp.component.accomponentitementphonebook.dto.GovEnterpriseUserListDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.dto.ModuleDTO;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectPersonFragment extends BaseFragment<ModuleDTO> implements BaseQuickAdapter.OnItemClickListener  {

    RecyclerView recyclerView;
    View rootView;
    EntSubDeptAdapter entSubDeptAdapter;
    /**
     * Stays null until setPresetPersons is called; initView copies it into the adapter.
     */
    public List<GovEnterpriseUserListDTO> presetPersons = null;
    private EntSelectUsersActivity activity;

    public void setPresetPersons(List<GovEnterpriseUserListDTO> presetPersons) {
        this.presetPersons = presetPersons;
    }

    public void setActivity(EntSelectUsersActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragmemt_select_person,container,false);
        // mContext is set here before initView, which uses it for the layout manager.
        mContext=getActivity();
        initView();
        return rootView;
    }

    @Subscribe
    public void onEventMainThread(EntSelectUsersFragment.RefreshEvent event) {
        // Re-points the adapter at the host's current selection and redraws, so changes made on
        // another screen show here; any exception is caught and dropped.
        try {
            entSubDeptAdapter.setSelectList(activity.selectUsers);
            entSubDeptAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    private void initView() {
        recyclerView = rootView.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));

        // The adapter holds mixed items: by the casts below, type 0 is a person DTO and type 1 a
        // department DTO.
        entSubDeptAdapter = new EntSubDeptAdapter(true);
        entSubDeptAdapter.setSelectAble(true);
        entSubDeptAdapter.setSelectList(activity.selectUsers);
        ArrayList<MultiItemEntity> list = new ArrayList<>();
        // The presets are copied into a list of the adapter's item type.
        list.addAll(presetPersons);
        entSubDeptAdapter.setNewData(list);
        entSubDeptAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(entSubDeptAdapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity multiItemEntity = entSubDeptAdapter.getData().get(position);
        int itemType = multiItemEntity.getItemType();
        if (itemType == 0) {
            GovEnterpriseUserListDTO dto = (GovEnterpriseUserListDTO) multiItemEntity;
            String userId = dto.getId();
            // Locked members ignore taps, so they can be neither selected nor deselected.
            if (activity.existMembers != null && activity.existMembers.contains(userId)) {//已存在的用户不允许进行取消或选中操作
                return;
            }
            // Deselecting removes the ID and every DTO with the same ID from the host's lists.
            if (activity.selectUsers.contains(userId)) {
                activity.selectUsers.remove(userId);
                Iterator<GovEnterpriseUserListDTO> each = activity.selectUserDtos.iterator();
                while (each.hasNext()) {
                    if (each.next().getId().equals(dto.getId())) {
                        each.remove();
                    }
                }
            } else {
                // Adding stops once the count equals the host's maxCount; for example, with
                // maxCount 2 and two selected, the tap only shows a toast.
                if (activity.selectUsers.size() == activity.maxCount) {
                    ToastUtils.show(mContext, "可选人数已达上限");
                    return;
                }
                activity.selectUsers.add(userId);
                activity.selectUserDtos.add(dto);

            }
            // The host's count display is updated before this list is redrawn.
            setSelectCounts();
            adapter.notifyDataSetChanged();
        } else if (itemType == 1) {
            GovEnterpriseDeptListDTO dto = (GovEnterpriseDeptListDTO) multiItemEntity;
            // Departments are not selectable; the tap asks the host to open that department's
            // content.
            activity.addFragmentContent(dto.getId());
        }
    }

    private void setSelectCounts() {
        activity.setSelectCounts();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so that a destroyed fragment receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }
}
