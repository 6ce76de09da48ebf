/*
 * A pull-to-refresh list of all schedules, configured only through the arguments bundle that
 * getBundle builds. The bundle holds the row layout, the local-load flag, the schedule list URL
 * and a JSON ScheduleParams carrying the search text. Each row's JsonObject is mapped to a
 * ScheduleDetailDTO, both to render the row and to open the detail screen for the tapped item.
 * While registered with EventBus, any posted ScheduleEvent reloads the list without animation.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.acvitity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemschedule.R;
import com.pelnetro.bigapp.component.accomponentitemschedule.dto.ScheduleDetailDTO;
import com.pelnetro.bigapp.component.accomponentitemschedule.params.ScheduleParams;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @description：日程列表Fragment
 */

public class ScheduleListFragment extends RecyclerViewFragment {
    /**
     * 新建一个日程列表Fragment
     */
    public static final ScheduleListFragment createNew(String searchKey) {
        ScheduleListFragment fragment = new ScheduleListFragment();
        // Settings go into arguments rather than fields, so a fragment recreated by the framework
        // gets the same bundle back.
        fragment.setArguments(getBundle(searchKey));
        return fragment;
    }

    public static Bundle getBundle(String searchKey) {
        final ListParams listParams = new ListParams();
        listParams.setrClass(R.id.class);
        listParams.setItemLayoutId(R.layout.item_all_schedule);
        listParams.setLoadLocal(true);
        listParams.setServiceUrl(CommonConfig.getUrl("/tongplatform/common/generalconfig/v1/schedule/list"));
        ScheduleParams scheduleParams = new ScheduleParams();
        // The search key becomes the content field of ScheduleParams. It is serialized to JSON and
        // stored as the list's default visitor params.
        scheduleParams.setContent(searchKey);
        listParams.setDefaultVisitorParams(GsonUtil.getJsonStr(scheduleParams));
        Bundle bundle = new Bundle();
        // Stored under "params" as a Serializable, so ListParams has to remain Serializable for
        // this call to compile.
        bundle.putSerializable("params", listParams);
        return bundle;
    }

    @Override
    public int getEmptyImageResource() {
        return R.drawable.icon_pengyouquan;
    }

    @Override
    public void onRecyclerViewItemClick(View v, JsonObject jsonObject, int position) {
        // The row JSON is parsed again on every click. Only the id and start time go to the detail
        // screen.
        ScheduleDetailDTO scheduleDetailDTO= GsonUtil.jsonToBean(jsonObject,ScheduleDetailDTO.class);
        ScheduleDetailActivity.startAction(mActivity, scheduleDetailDTO.getId(),scheduleDetailDTO.getStartTime());
    }

    @Override
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject jsonObject) {
        ScheduleDetailDTO scheduleDetailDTO=GsonUtil.jsonToBean(jsonObject,ScheduleDetailDTO.class);
        baseViewHolder.setText(R.id.item_all_schedule_content_tv,scheduleDetailDTO.getContent());
        baseViewHolder.setText(R.id.item_all_schedule_status_tv,scheduleDetailDTO.getStatusCn());
        // Status 3 is shown green and 4 orange. Status 1 and every other value fall back to light
        // grey.
        if(scheduleDetailDTO.getStatus()==3){
            baseViewHolder.setTextColor(R.id.item_all_schedule_status_tv,getResources().getColor(R.color.green));
        }else if (scheduleDetailDTO.getStatus()==4){
            baseViewHolder.setTextColor(R.id.item_all_schedule_status_tv,getResources().getColor(R.color.orange));
        }else if (scheduleDetailDTO.getStatus()==1){
            baseViewHolder.setTextColor(R.id.item_all_schedule_status_tv,getResources().getColor(R.color.textLightGrey));
        }else {
            baseViewHolder.setTextColor(R.id.item_all_schedule_status_tv,getResources().getColor(R.color.textLightGrey));
        }
        // getSameDay picks between a single date line and a start/end pair. Both branches set the
        // visibility of both views, because recycled holders keep the visibility from the row they
        // showed before.
        TextView datetv = baseViewHolder.getView(R.id.item_all_schedule_date_tv);
        RelativeLayout diffRl = baseViewHolder.getView(R.id.item_all_schedule_diff_date_rl);
        if(scheduleDetailDTO.getSameDay()){
            datetv.setText(scheduleDetailDTO.getDateStr());
            datetv.setVisibility(View.VISIBLE);
            diffRl.setVisibility(View.GONE);
        }else {
            datetv.setVisibility(View.GONE);
            diffRl.setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.item_all_schedule_diff_start_tv,scheduleDetailDTO.getStartTimeStr());
            baseViewHolder.setText(R.id.item_all_schedule_diff_end_tv,scheduleDetailDTO.getEndTimeStr());
        }

    }

    /** 日程刷新事件 */
    public static class ScheduleEvent {

    }

    /**
     * Only posts of this class, ScheduleListFragment.ScheduleEvent, reach this method.
     * ScheduleListNewFragment declares its own separate ScheduleEvent, so each list reloads only
     * for its own event type.
     */
    @Subscribe
    public void onEventMainThread(ScheduleEvent event) {
        reloadWithOutAnim();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registration happens when the view is created and is undone in onDestroy. Until then the
        // fragment keeps receiving refresh events.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getEmptyTip() {
        return "未找到相关信息";
    }
}
