/*
 * A schedule list used as a tab page, with the endpoint path and the isLeader flag taken from its
 * arguments. Leader rows show the executor name and only the start time. Personal rows show a
 * coloured status and either a same-day date or a start/end pair. When appType is "3", those
 * personal dates get text labels. isGovSurroundings is set in onCreate, before any row is bound,
 * and a posted ScheduleEvent reloads the list without animation.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.acvitity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemschedule.R;
import com.pelnetro.bigapp.component.accomponentitemschedule.dto.ScheduleDetailDTO;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @description：新版日程列表
 */

public class ScheduleListNewFragment extends RecyclerViewFragment {
	/**
	 * Stays false until onCreate reads CommonConfig.appType.
	 */
	boolean isGovSurroundings =false;
	/**
	 * The framework needs a public no-argument constructor to recreate the fragment, so all
	 * settings must travel in the arguments.
	 */
	public ScheduleListNewFragment() {
	}

	/**
	 * 新建一个日程列表Fragment
	 */
	public static final ScheduleListNewFragment createNew(String serviceUrl,boolean isLeader) {
		ScheduleListNewFragment fragment = new ScheduleListNewFragment();
		fragment.setArguments(getBundle(serviceUrl,isLeader));
		return fragment;
	}

	public static Bundle getBundle(String serviceUrl,boolean isLeader) {
		final ListParams listParams = new ListParams();
		listParams.setrClass(R.id.class);
		listParams.setItemLayoutId(R.layout.item_all_schedule);
		listParams.setLoadLocal(true);
		// serviceUrl is a path that CommonConfig.getUrl turns into a full URL. Unlike
		// ScheduleListFragment, no search params are set here.
		listParams.setServiceUrl(CommonConfig.getUrl(serviceUrl));
		Bundle bundle = new Bundle();
		bundle.putSerializable("params", listParams);
		// Keeping isLeader in the arguments lets it survive recreation. It is read back on every
		// click and every bind instead of being cached.
		bundle.putBoolean("isLeader", isLeader);
		return bundle;
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before rows are bound, because customRenderItem reads isGovSurroundings.
		initData();
	}

	private void initData() {
		isGovSurroundings = "3".equals(CommonConfig.appType);
	}

	@Override
	public int getEmptyImageResource() {
		return R.drawable.img_blank_common_gov;
	}

	@Override
	public void onRecyclerViewItemClick(View v, JsonObject jsonObject, int position) {
		ScheduleDetailDTO scheduleDetailDTO = GsonUtil.jsonToBean(jsonObject, ScheduleDetailDTO.class);
		// getArguments is set only by createNew, so instances have to be made through createNew.
		boolean isLeader = getArguments().getBoolean("isLeader");
		ScheduleDetailActivity.startAction(mActivity, scheduleDetailDTO.getId(), scheduleDetailDTO.getStartTime(),isLeader);
	}

	@Override
	public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject jsonObject) {
		ScheduleDetailDTO scheduleDetailDTO = GsonUtil.jsonToBean(jsonObject, ScheduleDetailDTO.class);
		baseViewHolder.setText(R.id.item_all_schedule_content_tv, scheduleDetailDTO.getContent());
		boolean isLeader = getArguments().getBoolean("isLeader");
		TextView leaderTV = baseViewHolder.getView(R.id.item_all_schedule_join_leader_tv);
		leaderTV.setText(scheduleDetailDTO.getExecutorName());
		// The executor name is set on every row, but its container is visible only on the leader
		// tab.
		baseViewHolder.getView(R.id.joined_leader_ll).setVisibility(isLeader? View.VISIBLE:View.GONE);
		TextView datetv = baseViewHolder.getView(R.id.item_all_schedule_date_tv);
		RelativeLayout diffRl = baseViewHolder.getView(R.id.item_all_schedule_diff_date_rl);
		TextView statusTV = baseViewHolder.getView(R.id.item_all_schedule_status_tv);
		// Leader rows hide the status and the start/end pair, and show the start time in the
		// single date line.
		if(isLeader){//领导日程，只显示开始时间
			datetv.setText(scheduleDetailDTO.getStartTimeStr());
			datetv.setVisibility(View.VISIBLE);
			diffRl.setVisibility(View.GONE);
			statusTV.setVisibility(View.GONE);//领导日程不显示状态，只显示领导人
		}else {
			statusTV.setVisibility(View.VISIBLE);
			baseViewHolder.setText(R.id.item_all_schedule_status_tv, scheduleDetailDTO.getStatusCn());
			// Same colours as in ScheduleListFragment: 3 green, 4 orange, and any other status
			// light grey.
			if (scheduleDetailDTO.getStatus() == 3) {
				baseViewHolder.setTextColor(R.id.item_all_schedule_status_tv, getResources().getColor(R.color.green));
			} else if (scheduleDetailDTO.getStatus() == 4) {
				baseViewHolder.setTextColor(R.id.item_all_schedule_status_tv, getResources().getColor(R.color.orange));
			} else if (scheduleDetailDTO.getStatus() == 1) {
				baseViewHolder.setTextColor(R.id.item_all_schedule_status_tv, getResources().getColor(R.color.textLightGrey));
			} else {
				baseViewHolder.setTextColor(R.id.item_all_schedule_status_tv, getResources().getColor(R.color.textLightGrey));
			}

			if (scheduleDetailDTO.getSameDay()) {
				// For a date string D, appType "3" shows "开始时间：D"; otherwise D alone.
				String time = isGovSurroundings ? "开始时间："+scheduleDetailDTO.getDateStr():scheduleDetailDTO.getDateStr();
				datetv.setText(time);
				datetv.setVisibility(View.VISIBLE);
				diffRl.setVisibility(View.GONE);
			} else {
				datetv.setVisibility(View.GONE);
				diffRl.setVisibility(View.VISIBLE);
				if(isGovSurroundings){
					String startTime ="开始时间："+ scheduleDetailDTO.getStartTimeStr();
					baseViewHolder.setText(R.id.item_all_schedule_diff_start_tv, startTime);
					String endTimeStr = scheduleDetailDTO.getEndTimeStr();
					// In BaseViewHolder, setGone with false hides the view and with true shows it.
					// An empty end time hides the end line, and a present one shows it with a
					// label. Both cases are set because holders are recycled.
					if(TextUtils.isEmpty(endTimeStr)){
						baseViewHolder.setGone(R.id.item_all_schedule_diff_end_tv,false);
					}else{
						String endTime="結束时间："+ scheduleDetailDTO.getEndTimeStr();
						baseViewHolder.setText(R.id.item_all_schedule_diff_end_tv, endTime);
						baseViewHolder.setGone(R.id.item_all_schedule_diff_end_tv,true);
					}


				}else{
					// Without the label mode, both strings are shown as they are, and end-line
					// visibility is left unchanged.
					baseViewHolder.setText(R.id.item_all_schedule_diff_start_tv, scheduleDetailDTO.getStartTimeStr());
					baseViewHolder.setText(R.id.item_all_schedule_diff_end_tv, scheduleDetailDTO.getEndTimeStr());
				}
			}
		}
	}

    /** 日程刷新事件 */
    public static class ScheduleEvent {

    }

    /**
     * Reloads this list whenever a ScheduleListNewFragment.ScheduleEvent is posted.
     */
    @Subscribe
    public void onEventMainThread(ScheduleEvent event) {
        reloadWithOutAnim();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroy.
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
        // Message shown when the list has no rows.
        return "未找到相关信息";
    }
}
