/*
 * Binds each meeting-room reservation into a row that shows the room name and place. For every
 * booked slot it adds one timeline bar to a frame, and one line with the host department and time
 * to a list. convert clears both containers first, so a recycled row never keeps slots from an
 * earlier item. The rows are inflated from the context field, so setContext must be called before
 * any row is bound.
 */
package com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.R;
import com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.dto.MeetingReserveDTO;
import com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.dto.ReserveDetailDTO;

import java.util.List;

public class ConferenceBookingAdapter extends BaseQuickAdapter<MeetingReserveDTO, BaseViewHolder> {
    Context context;
    /**
     * Total weight of one timeline bar, in hours. With the 8 o'clock offset below, the bar spans
     * 8:00 to 24:00.
     */
    final int SCALTOTAL = 16;
    public ConferenceBookingAdapter(@Nullable List<MeetingReserveDTO> data) {
        super(R.layout.item_meetingroom_order_state, data);

    }

    /**
     * Stores the context that LayoutInflater uses in convert. The constructor does not take it.
     */
    public void setContext(Context context){
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MeetingReserveDTO item) {
        TextView mRoomNameTv = baseViewHolder.getView(com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.R.id.roomname_tv);
        mRoomNameTv.setText(item.getMeetingRoomName());
        TextView mLocalTv = baseViewHolder.getView(com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.R.id.local_tv);
        mLocalTv.setText(item.getMeetingPlace());
        FrameLayout mScaleContentLayout =  baseViewHolder.getView(com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.R.id.scale_content_layout);
        mScaleContentLayout.removeAllViews();
        LinearLayout mContentLayout = baseViewHolder.getView(com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.R.id.content_layout);
        mContentLayout.removeAllViews();
        for(ReserveDetailDTO reserveDetailDTO : item.getDetailList() ){
            LinearLayout mScaleLayout = (LinearLayout)LayoutInflater.from(context).
                    inflate(R.layout.item_scale,null);
            LinearLayout mContentItemLayout = (LinearLayout)LayoutInflater.from(context).
                    inflate(R.layout.yd_content_layout,null);

            // item_scale must have at least three children sized by LinearLayout weights: the gap
            // before the slot, the booked slot, and the rest of the day.
            View mVOne = mScaleLayout.getChildAt(0);
            View mVtwo = mScaleLayout.getChildAt(1);
            View mVhree = mScaleLayout.getChildAt(2);

            LinearLayout.LayoutParams layoutParamsOne = (LinearLayout.LayoutParams) mVOne.getLayoutParams();
            LinearLayout.LayoutParams layoutParamstwo = (LinearLayout.LayoutParams) mVtwo.getLayoutParams();
            LinearLayout.LayoutParams layoutParamshree = (LinearLayout.LayoutParams) mVhree.getLayoutParams();
            // Times are expected as hours and minutes separated by a colon. A value without a
            // colon throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
            // NumberFormatException.
            String[] startTime = reserveDetailDTO.getStartTime().split(":");
            String[] endTime = reserveDetailDTO.getEndTime().split(":");
            // 以8点为起点，按小时计算三段刻度的权重
            float left = Float.valueOf(startTime[0])+Float.valueOf(startTime[1])/60;
            float right =Integer.valueOf(endTime[0])+Float.valueOf(endTime[1])/60;
            // Example: 09:30 to 11:00 gives left 9.5 and right 11, so the weights are 1.5, 1.5 and
            // 16 - 3 = 13.
            layoutParamsOne.weight=left-8;
            layoutParamstwo.weight=right-left;
            // Only the remainder is clamped. An end after 24:00 makes it negative, so it becomes 0
            // and the first two segments fill the bar.
            layoutParamshree.weight= (SCALTOTAL-layoutParamsOne.weight-layoutParamstwo.weight)>0?(SCALTOTAL-layoutParamsOne.weight-layoutParamstwo.weight):0;
            mVOne.setLayoutParams(layoutParamsOne);
            mVtwo.setLayoutParams(layoutParamstwo);
            mVhree.setLayoutParams(layoutParamshree);

            mScaleContentLayout.addView(mScaleLayout);
            mContentLayout.addView(mContentItemLayout);

            TextView unityNameTv = mContentItemLayout.findViewById(R.id.unity_name_tv);
            unityNameTv.setText(reserveDetailDTO.getHostDept());
            TextView timesTv = mContentItemLayout.findViewById(R.id.times_tv);
            // Shows the raw start and end strings joined by the character 至, not the parsed hours.
            timesTv.setText(reserveDetailDTO.getStartTime()+"至"+reserveDetailDTO.getEndTime());
        }
    }
}
