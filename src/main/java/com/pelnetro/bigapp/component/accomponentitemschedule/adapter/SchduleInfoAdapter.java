/*
 * Renders one calendar day cell for each SchduleDateInfo: the day number, the last two characters
 * of the lunar text, a dot when the day has a schedule, a work or rest badge, and styling for
 * today and for the selected day through activated and selected view states. The order of steps
 * matters. The 今 marker overwrites the number set first, and the selection block runs last so it
 * can clear the activated state that the today block set. A tap on the cell body is forwarded to
 * the item child click listener with the item's position in the data list.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemschedule.R;
import com.pelnetro.bigapp.component.accomponentitemschedule.params.SchduleDateInfo;

import java.util.List;

public class SchduleInfoAdapter extends BaseQuickAdapter<SchduleDateInfo, BaseViewHolder> {


    public SchduleInfoAdapter(@Nullable List<SchduleDateInfo> data) {
        super(R.layout.item_schedule_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchduleDateInfo item) {
        helper.setText(R.id.content_tv, item.getContent());
        // Keeps only the last two characters: a lunar text of four characters shows its final two.
        // Null or empty text shows "", and any non-empty value needs at least two characters.
        helper.setText(R.id.lunar_calendar_tv, TextUtils.isEmpty(item.getLunarCalendar())? "":item.getLunarCalendar().substring(item.getLunarCalendar().length() - 2));
        View pointView = helper.getView(R.id.tip_cicle_view);
        if (item.isSchedule()) {
            pointView.setVisibility(View.VISIBLE);
            // The schedule dot is white on a selected cell and grey otherwise, so it stays visible
            // on the selected background.
            if (item.isSelect()){
                pointView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_point_white));
            }else{
                pointView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_point_grey));
            }
        } else {
            pointView.setVisibility(View.GONE);
        }

        // A new listener replaces the old one on every bind. The view argument is passed as null.
        // The position comes from indexOf, which returns the first equal item or -1 if the item is
        // absent.
        helper.getView(R.id.body_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemChildClickListener() != null) {
                    getOnItemChildClickListener().onItemChildClick(SchduleInfoAdapter.this, null, getData().indexOf(item));
                }
            }
        });


        //当月数字
        TextView tvContent = helper.getView(R.id.content_tv);
        TextView tvLunarCalendar = helper.getView(R.id.lunar_calendar_tv);
        View bgView = helper.getView(R.id.bg_view);
        // This runs after the number was set above, so "今" replaces the day number for today.
        if (item.isCurrentDay()) {
            tvContent.setText("今");
            tvContent.setActivated(true);
            tvLunarCalendar.setActivated(true);
        } else {
            tvContent.setActivated(false);
            tvLunarCalendar.setActivated(false);
        }
        //班
        TextView holiday = helper.getView(R.id.holiday_tv);
        // Work is checked first, so a day flagged both as work and as rest shows only 班. The badge
        // text is white when the day is selected, otherwise orange for work and green for rest.
        if (item.isWork()) {
            holiday.setVisibility(View.VISIBLE);
            holiday.setText("班");
            if (item.isSelect()){
                holiday.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            }else{
                holiday.setTextColor(mContext.getResources().getColor(R.color.calendar_orange));
            }
        } else
        //假
        if (item.isRist()) {
            holiday.setVisibility(View.VISIBLE);
            holiday.setText("假");
            if (item.isSelect()){
                holiday.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
            }else{
                holiday.setTextColor(mContext.getResources().getColor(R.color.calendar_green));
            }
        } else {
            holiday.setVisibility(View.GONE);
        }

        //选中状态
        if (item.isSelect()) {
            tvContent.setSelected(true);
            tvLunarCalendar.setSelected(true);
            bgView.setSelected(true);
            tvContent.setActivated(false);
            tvLunarCalendar.setActivated(false);
        } else {
            tvContent.setSelected(false);
            tvLunarCalendar.setSelected(false);
            bgView.setSelected(false);
        }
    }


}
