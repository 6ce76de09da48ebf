/*
 * Binds schedule entries to rows with start and end times, content, a finished or expired badge
 * and, for today's list, a current-time label placed once. The time format shrinks to fit: time
 * only for same-day entries, month, day and time when start and end fall in the same year, and the
 * full date otherwise. A flag set through setNewData decides whether the label can still appear,
 * and the first bound row that starts after now uses it up.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.acvitity;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemschedule.R;
import com.pelnetro.bigapp.component.accomponentitemschedule.dto.ScheduleListDTO;
import com.pelnetro.bigapp.component.accomponentitemschedule.params.ScheduleStatusEnum;
import com.pelnetro.common.utils.DateUtil;

import java.util.Date;
import java.util.List;

public class ScheduleMainAdapter extends BaseQuickAdapter<ScheduleListDTO, BaseViewHolder> {

    public static final String ALL_DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";
    public static final String DATE_TIME_PATTERN = "MM-dd HH:mm";
    public static final String TIME_PATTERN = "HH:mm";
    /**
     * True once the label has been placed or when the list is not today's; only setNewData resets
     * it.
     */
    private boolean showedCurTime = false;

    public ScheduleMainAdapter(int layoutResId, @Nullable List<ScheduleListDTO> data) {
        super(layoutResId, data);
    }

    @Override
    public void setNewData(@Nullable List<ScheduleListDTO> data) {
        // This overload assumes the list may show the label.
        showedCurTime = false;
        super.setNewData(data);
    }

    public void setNewData(@Nullable List<ScheduleListDTO> data, boolean today) {
        // For a day other than today the flag is set at once, so no row shows the label.
        if(today){
            showedCurTime = false;
        }else{
            showedCurTime = true;
        }
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleListDTO item) {
       // Runs first in binding. The label goes to the first row bound after setNewData whose start
       // is later than now; since only setNewData resets the flag, rebinding on scroll does not
       // move the label.
       setCurTime(helper, item);
        Date startTime = item.getStartTime() != null ? new Date(item.getStartTime()) : null;
        Date endTime = item.getEndTime() != null ? new Date(item.getEndTime()) : null;
        // A multi-day entry whose start and end share a year prints its start as MM-dd HH:mm; if
        // the end is in a later year, the full pattern is used.
        if (item.getStartTime() != null) {
            String text;
            if(item.getSameDay()){
                text = DateUtil.getTime(new Date(item.getStartTime()), TIME_PATTERN);
            }else{
                if(endTime != null && startTime.getYear() == endTime.getYear()){
                    text = DateUtil.getTime(new Date(item.getStartTime()), DATE_TIME_PATTERN);
                }else{
                    text = DateUtil.getTime(new Date(item.getStartTime()), ALL_DATE_TIME_PATTERN);
                }
            }
            helper.setText(R.id.text_start_time, text);
        } else {
            helper.setText(R.id.text_start_time, "-");
        }
        if (item.getEndTime() != null) {
            String text;
            if(item.getSameDay()){
                text = DateUtil.getTime(new Date(item.getEndTime()), TIME_PATTERN);
            }else{
                // endTime is non-null here; a missing start gives the end the full pattern.
                if(startTime != null && startTime.getYear() == endTime.getYear()){
                    text = DateUtil.getTime(new Date(item.getEndTime()), DATE_TIME_PATTERN);
                }else{
                    text = DateUtil.getTime(new Date(item.getEndTime()), ALL_DATE_TIME_PATTERN);
                }
            }
            helper.setText(R.id.text_end_time, text);
        } else {
            helper.setText(R.id.text_end_time, "-");
        }
        helper.setText(R.id.text_content, item.getContent());
        View expireView = helper.getView(R.id.text_schedule_expire);
        View finishView = helper.getView(R.id.text_schedule_finish);
        ScheduleStatusEnum statusType = ScheduleStatusEnum.getType(item.getStatus());
        // Only FINISH and OVER show a badge; every other status hides both.
        switch (statusType){
            case FINISH:
                expireView.setVisibility(View.GONE);
                finishView.setVisibility(View.VISIBLE);
                break;
            case OVER:
                expireView.setVisibility(View.VISIBLE);
                finishView.setVisibility(View.GONE);
                break;
            default:
                expireView.setVisibility(View.GONE);
                finishView.setVisibility(View.GONE);
                break;
        }

        // Self-created entries pass the opposite setGone flag to other entries for the end time
        // and its spacer.
        if(item.getSelfCreate()){
            helper.setGone(R.id.view_time_space, true);
            helper.setGone(R.id.text_end_time, true);
        }else{
            helper.setGone(R.id.view_time_space, false);
            helper.setGone(R.id.text_end_time, false);
        }
    }

    private void setCurTime(BaseViewHolder helper, ScheduleListDTO item) {
        TextView viewById = (TextView) helper.getView(R.id.text_cur_time);
        if(showedCurTime){
            viewById.setVisibility(View.GONE);
        } else if(item.getStartTime() != null && item.getStartTime() > System.currentTimeMillis()){
            showedCurTime = true;
            viewById.setText("当前时间    " + item.getCurTime());
            viewById.setVisibility(View.VISIBLE);
        }else{
            viewById.setVisibility(View.GONE);
        }
    }
}
