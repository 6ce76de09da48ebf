/*
 * Shows the meeting-room bookings for a single day, starting with today. The view creation step
 * builds the list and adapter, fills the date label and queries today, and tapping the date row
 * opens a picker whose selection runs the same search. Each search posts to the
 * scheduled-situation URL with the date appended. The response then replaces the contents of the
 * list that the adapter shares, and the adapter is refreshed.
 */
package com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.R;
import com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.adapter.ConferenceBookingAdapter;
import com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.dto.MeetingReserveDTO;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.DateUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.view.picker.DatePicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConferenceBookingFragment extends CommonFragment {
	TextView datetimeTv;
	RecyclerView mRecyclerView;
	ConferenceBookingAdapter conferenceBookingAdapter;
	/**
	 * The adapter is built on this same list object, so results must be cleared and added in
	 * place; assigning a new list would leave the adapter showing the old one.
	 */
	List<MeetingReserveDTO> meetingReserveDTOList = new ArrayList<>();

	@Override
	public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.meetingroom_order_state, container, false);

		// mContext is set before the adapter and layout manager use it.
		mContext = getActivity();
		datetimeTv = rootView.findViewById(R.id.datetime_tv);
		mRecyclerView = rootView.findViewById(R.id.recycleview);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		conferenceBookingAdapter = new ConferenceBookingAdapter(meetingReserveDTOList);
		conferenceBookingAdapter.setContext(mContext);
		mRecyclerView.setAdapter(conferenceBookingAdapter);

		//选择时间
		rootView.findViewById(R.id.select_datetime_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateTimeDialog();
			}
		});
		Date date = new Date();
		// The query uses yyyy-MM-dd, while the label uses the Chinese year-month-day format built
		// from the same Date.
		String time = DateUtil.getTime(date,"yyyy-MM-dd");
		datetimeTv.setText(DateUtil.getTime(date, "yyyy年MM月dd日"));
		search(time);
		return rootView;
	}

	DatePicker datePicker;
	private void showDateTimeDialog() {
		// The picker is built once and reused, so the listener and start date are set only on the
		// first open.
		if (datePicker == null) {
			datePicker = new DatePicker(mActivity, DatePicker.YEAR_MONTH_DAY);
			datePicker.setIntervalMin(1);
			datePicker.setTitleText(R.string.pleaseselectdate);
			datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
				@Override
				public void onDatePicked(String year, String month, String day) {
					StringBuffer sb = new StringBuffer();
					sb.append(year).append("年")
							.append(month).append("月")
							.append(day).append("日");
					datetimeTv.setText(sb.toString());
					sb = new StringBuffer();
					sb.append(year).append("-")
							.append(month).append("-")
							.append(day);
					search(sb.toString());
				}
			});
			Date date = new Date();
			// Date.getYear counts from 1900 and getMonth is zero-based, so January of the current
			// year becomes year plus 1900 and month 0 plus 1 = 1.
			datePicker.setSelectedItem(date.getYear()+1900, date.getMonth()+1,
					date.getDate(), date.getHours(), date.getMinutes());
		}
		datePicker.show();
	}
	public void search(String dateTime){
		AppHttpResultHandler appHttpResultHandler = new AppHttpResultHandler<Object>(){
			@Override
			public void onSuccess(Object data, JsonObject rawData) {
				super.onSuccess(data, rawData);
				// The payload is expected to be a JSON array of bookings and is parsed into a
				// list.
				List<MeetingReserveDTO>  list = GsonUtil.jsonToBean(data.toString(), new TypeToken<List<MeetingReserveDTO>>(){}.getType());
				meetingReserveDTOList.clear();
				meetingReserveDTOList.addAll(list);
				conferenceBookingAdapter.notifyDataSetChanged();
				hideLoadingView();
			}

			@Override
			public boolean onSysFail(JsonObject rawData) {
				return super.onSysFail(rawData);
			}

			@Override
			public boolean onFail(JsonObject rawData) {
				return super.onFail(rawData);
			}
		};
		// The date goes into the URL itself and the body is an empty JSON object; the last
		// argument is the loading text shown during the request.
		AppHttpUtils.postJson(mActivity, InnochinaServiceConfig.POST_SCHEDULED_SITUATION_TYPE_URL+dateTime, new JsonObject(), appHttpResultHandler, "正在查询，请稍后");
	}
}
