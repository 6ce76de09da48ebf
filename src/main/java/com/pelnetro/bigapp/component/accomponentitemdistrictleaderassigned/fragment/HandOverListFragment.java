/*
 * Lists assignments for one list type. getBundle stores the type both as the "type" argument and
 * as listType inside HandOverListParams JSON, which is sent to POST_LIST. Row clicks read that
 * type back: types 5 and 6 open the edit screen, and every other type opens the detail screen with
 * the type and the row position. Rendering shows the content, a coloured urgency label, the leader
 * and a deadline picked from two date fields. Posting HandOverListFragmentRefreshEvent reloads the
 * list.
 */
package com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.R;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.activity.DistrictLeaderAssignedDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.activity.NewAddDistrictLeaderAssignedActivity;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.dto.LeaderAssignListDTO;
import com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned.params.HandOverListParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.OARecyclerViewFragment;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.utils.GsonUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 区领导交办 列表
 */
public class HandOverListFragment extends OARecyclerViewFragment {


    /**
     * Use this factory so both the "type" argument and the request parameters are set.
     */
    public static final HandOverListFragment createNew(int type) {
        HandOverListFragment handOverListFragment = new HandOverListFragment();
        handOverListFragment.setArguments(getBundle(type));
        return handOverListFragment;
    }

    public static Bundle getBundle(int type) {
        Bundle bundle = new Bundle();
        // 初始化ListParams
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        // 列表的构建参数
        params.setItemLayoutId(R.layout.item_hand_over_list);
        // 接口
        params.setServiceUrl(InnochinaServiceConfig.POST_LIST);
        // 默认参数
        bundle.putInt("type", type);
        HandOverListParams listParams = new HandOverListParams();
        // The type is sent as a string, e.g. 3 becomes "3".
        listParams.setListType("" + type);
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(listParams));
        bundle.putSerializable("params", params);
        return bundle;
    }


    /**
     * 刷新列表事件
     */
    public static class HandOverListFragmentRefreshEvent {
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject data, int position) {
        // The type comes from the arguments set in getBundle, so the same list always routes its
        // rows the same way.
        final int type = getArguments().getInt("type");
        LeaderAssignListDTO dto = GsonUtil.jsonToBean(data.toString(), LeaderAssignListDTO.class);
        if (type == 1 || type == 3) {
            // Types 1 and 3 open the detail screen with the row's id, the type and the position.
            DistrictLeaderAssignedDetailActivity.startAction(mContext, dto.getId(), type, position);
            return;
        }
        // 编辑
        else if (type == 5 || type == 6) {
            // Types 5 and 6 open the edit screen, which receives no type.
            NewAddDistrictLeaderAssignedActivity.startEditAction(mContext, dto.getId(), position);
            return;
        }
        else {
            // All remaining types also open the detail screen, with the same arguments as types 1
            // and 3.
            DistrictLeaderAssignedDetailActivity.startAction(mContext, dto.getId(), type, position);
            return;
        }
    }

    @Override
    public void customRenderItem(BaseViewHolder helper, JsonObject data) {
        final int type = getArguments().getInt("type");
        LeaderAssignListDTO dto = GsonUtil.jsonToBean(data.toString(), LeaderAssignListDTO.class);
        // 设置交办内容
        helper.setText(R.id.item_hand_over_list_content_tv, dto.getAssignContent());
        // 设置紧急程度
        String emmergencystr = "";
        // Only the labels "特急", "急" and "一般" are wrapped in a font colour tag and rendered through
        // Html.fromHtml; any other value, including null, fails these equals checks and shows "-".
        if ("特急".equals(dto.getUrgencyDegree())) {
            emmergencystr = "<font color='#ff3b30'>" + dto.getUrgencyDegree() + "</font>";
        } else if ("急".equals(dto.getUrgencyDegree())) {
            emmergencystr = "<font color='#ffc345'>" + dto.getUrgencyDegree() + "</font>";
        } else if ("一般".equals(dto.getUrgencyDegree())) {
            emmergencystr = "<font color='#141414'>" + dto.getUrgencyDegree() + "</font>";
        }
        if (!TextUtils.isEmpty(emmergencystr)) {
            helper.setText(R.id.item_hand_over_list_emmergency_tv, Html.fromHtml("紧急程度：" + emmergencystr));
        } else {
            helper.setText(R.id.item_hand_over_list_emmergency_tv, "紧急程度：-");
        }
        // 设置牵头领导
        helper.setText(R.id.item_hand_over_list_source_tv, "牵头领导：" + dto.getDutyOfficerName());
        // 设置完成期限
        if (TextUtils.isEmpty(dto.getFinishDate()) || TextUtils.isEmpty(dto.getFinishDateText())) {
            // When both dates are present, finishDate wins; when only one is present, that one
            // replaces the "-" set first; when neither is, "-" stays, e.g. an empty finishDate
            // with finishDateText "T" shows "完成期限：T".
            helper.setText(R.id.item_hand_over_list_time_tv, "完成期限：-");
            if (!TextUtils.isEmpty(dto.getFinishDate())) {
                helper.setText(R.id.item_hand_over_list_time_tv, "完成期限：" + dto.getFinishDate());
            }
            if (!TextUtils.isEmpty(dto.getFinishDateText())) {
                helper.setText(R.id.item_hand_over_list_time_tv, "完成期限：" + dto.getFinishDateText());
            }
        } else {
            helper.setText(R.id.item_hand_over_list_time_tv, "完成期限：" + dto.getFinishDate());
        }
    }


    @Subscribe
    public void onEventMainThread(HandOverListFragmentRefreshEvent handOverListFragmentRefreshEvent) {
        // Reloads without animation whenever a refresh event is posted, e.g. after an item is
        // edited elsewhere.
        reloadWithOutAnim();
    }

    @Override
    public String getEmptyTip() {
        // Text shown when the request returns no rows.
        return "暂无数据";
    }

}
