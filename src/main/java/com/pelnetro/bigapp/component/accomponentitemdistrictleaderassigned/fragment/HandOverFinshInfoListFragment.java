/*
 * Lists completion info per handling department for one assignment. getBundle packs the item
 * layout, the POST_GET_HANDLE_DEPT_FINISH_INFO endpoint and the assignment id, as IDParams JSON,
 * into a ListParams stored under "params" for the OARecyclerViewFragment base class.
 * customRenderItem parses each row's JSON into a HandleDeptFinishInfoDTO and fills the officer
 * name, the two week texts and the icon view. Each posted WorkLogListFragmentRefreshEvent reloads
 * the list without animation.
 */
package com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.R;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.dto.HandleDeptFinishInfoDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.OARecyclerViewFragment;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.innochina.core.entity.params.base.IDParams;

import org.greenrobot.eventbus.Subscribe;

/**
 * 区领导交办 完成情况列表
 */
public class HandOverFinshInfoListFragment extends OARecyclerViewFragment {


    /**
     * Use this factory so the fragment's arguments carry the assignment id used in the request.
     */
    public static final HandOverFinshInfoListFragment createNew(String id) {
        HandOverFinshInfoListFragment handOverFinshInfoListFragment = new HandOverFinshInfoListFragment();
        handOverFinshInfoListFragment.setArguments(getBundle(id));
        return handOverFinshInfoListFragment;
    }

    public static Bundle getBundle(String id) {
        Bundle bundle = new Bundle();
        // 初始化ListParams
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        // 列表的构建参数
        params.setItemLayoutId(R.layout.item_district_assigned_info_jiangle);
        // 接口
        params.setServiceUrl(InnochinaServiceConfig.POST_GET_HANDLE_DEPT_FINISH_INFO);
        // 默认参数
        IDParams idParams = new IDParams();
        idParams.setId(id);
        // The id is serialised as {"id":...} JSON and becomes the default request body for every
        // load of this list.
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(idParams));
        bundle.putSerializable("params", params);
        return bundle;
    }


    /**
     * 刷新列表事件
     */
    public static class WorkLogListFragmentRefreshEvent {
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject data, int position) {
        // getBundle stores no "type" entry, so this read returns the Bundle default of 0; the
        // parsed row is not used further here.
        final int type = getArguments().getInt("type");
        HandleDeptFinishInfoDTO dto = GsonUtil.jsonToBean(data.toString(), HandleDeptFinishInfoDTO.class);
    }

    @Override
    public void customRenderItem(BaseViewHolder helper, JsonObject data) {
        final int type = getArguments().getInt("type");
        // Each row's raw JSON is converted into a HandleDeptFinishInfoDTO before its fields are
        // bound to the item views.
        HandleDeptFinishInfoDTO dto = GsonUtil.jsonToBean(data.toString(), HandleDeptFinishInfoDTO.class);
        helper.setText(R.id.item_district_assigned_info_jiangle_name,dto.getDutyOfficerName());
        helper.setText(R.id.item_district_assigned_info_jiangle_thisweekcontent_et,dto.getFinishThisweek());
        helper.setText(R.id.item_district_assigned_info_jiangle_nextweekcontent_et,dto.getTaskNextweek());
        // The officer icon value is set as text on the image-named view, like the other fields.
        helper.setText(R.id.item_district_assigned_info_jiangle_name_image,dto.getDutyOfficerIcon());
    }


    /**
     * Handles each posted refresh event by reloading the list without the pull animation.
     */
    @Subscribe
    public void onEventMainThread(WorkLogListFragmentRefreshEvent workLogListFragmentRefreshEvent) {
        reloadWithOutAnim();
    }

    @Override
    public String getEmptyTip() {
        // Text shown when the request returns no rows.
        return "暂无数据";
    }

}
