/*
 * Lists notices in a recycler view from OARecyclerViewFragment, and its behaviour depends on the
 * notice type set by getFragment. The factory packs the item layout, service URL and default
 * paging params into the arguments along with the type, and onCreate reads the type back. That
 * type decides how each row renders and where a tap leads. The fragment keeps a running count of
 * items: successCallBack and emptyCallBack set it and post a NoticeListActivityTitleEvent, and
 * each ListActivityTitleEvent lowers it by one and posts again. A ReceivingEvent reloads the list.
 */
package com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.NotificationManagementCommonUtils;
import com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.R;
import com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.activity.NoticeListActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt.HandleDetailActivity_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.OARecyclerViewFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.ListActivityTitleEvent;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.innochina.core.entity.params.base.AppPageParams;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoticeListFragment extends OARecyclerViewFragment {
	/**
	 * Bundle key under which the notice type is stored by getBundle and read in onCreate.
	 */
	private static String TYPETAG = "type";

	/**
	 * 文件种类
	 */
	int type = -1;

	/**
	 * Callers should create the fragment here, because onCreate relies on the arguments this sets.
	 */
	public static NoticeListFragment getFragment(Activity activity, int type, String url) {
		NoticeListFragment fragment = new NoticeListFragment();
		fragment.setArguments(getBundle(activity, type, url));
		return fragment;
	}

	private static Bundle getBundle(Activity activity, int type, String url) {
		Bundle bundle = new Bundle();
		ListParams param = new ListParams();
		param.setrClass(R.id.class);
		param.setItemLayoutId(R.layout.item_notice_list);
		bundle.putInt(TYPETAG, type);
		param.setServiceUrl(url);
		// Default request parameters are a serialised fresh AppPageParams.
		param.setDefaultVisitorParams(GsonUtil.getJsonStr(new AppPageParams()));
		// The list settings go under "params" in the same bundle as the type.
		bundle.putSerializable("params", param);
		return bundle;
	}

	@Override
	public void onRecyclerViewItemClick(View view, JsonObject item, int position) {
		AffairsListDTO dto = GsonUtil.jsonToBean(item.toString(), AffairsListDTO.class);
		// MEETING_NOTICE_TYPE opens the detail page directly. Every other type goes through the
		// sign flow, passing the "otherId" field.
		if(type == InnochinaServiceConfig.MEETING_NOTICE_TYPE){
			// The item's position and its full JSON are passed on along with its id.
			HandleDetailActivity_FZGWT.startAction(mActivity, dto.getId(), OAInnochinaServiceConfig.MEETING_NOTICE_MANAGEMENT_TYPE, position, GsonUtil.getJsonStr(dto));
		}else{
			String isAttendOfOther =  OACommonUtils.getValueFromList(dto.getFieldList(),"otherId");
			startSignNoticepage(mActivity, dto.getId(), dto, position, isAttendOfOther);
		}
	}

	public static void startSignNoticepage(Activity activity, String id, AffairsListDTO affairsListDTO, int position, String isAttendOfOther){
		// Always signs as "meeting" with the fixed values SIGN_NOTICE_MANAGEMENT_TYPE and 3.
		NotificationManagementCommonUtils.doRealQianshou(activity, id, "meeting", OAInnochinaServiceConfig.SIGN_NOTICE_MANAGEMENT_TYPE, 3, position, GsonUtil.getJsonStr(affairsListDTO), isAttendOfOther);
	}

	@Override
	public void customRenderItem(BaseViewHolder helper, JsonObject item) {
		AffairsListDTO dto = GsonUtil.jsonToBean(item.toString(), AffairsListDTO.class);

		// Both types use the meetingName field as the row's main text.
		String meetingName = OACommonUtils.getValueFromList(dto.getFieldList(), "meetingName");
		helper.setText(R.id.content_tv, meetingName);
		// SIGNING_NOTICE_TYPE shows the start time in bold, a send time and a sign state. Other
		// types show only the notice time, in normal weight.
		if(type==InnochinaServiceConfig.SIGNING_NOTICE_TYPE){ // 显示发送时间和签收状态
			String startTime =  OACommonUtils.getValueFromList(dto.getFieldList(),"startTime");
			String sendTime =  OACommonUtils.getValueFromList(dto.getFieldList(),"sendTime");
			helper.setText(R.id.source_tv, getString(R.string.filestarttip)+startTime);
			((TextView)helper.getView(R.id.source_tv)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			helper.setText(R.id.send_time_tv, "发送时间："+sendTime);
			helper.getView(R.id.send_time_tv).setVisibility(View.VISIBLE);
			// Any receipt value other than exactly "-1", including an absent one, shows as signed
			// in grey; only "-1" shows unsigned in red.
			if(!TextUtils.equals("-1", OACommonUtils.getValueFromList(dto.getFieldList(),"receipt"))){
				helper.setText(R.id.sign_state_tv, "已签收");
				helper.setTextColor(R.id.sign_state_tv, getResources().getColor(R.color.textLightGrey));
			}else{
				helper.setText(R.id.sign_state_tv, "未签收");
				helper.setTextColor(R.id.sign_state_tv, getResources().getColor(R.color.textRed));
			}

		}else{
			String noticeTime =  OACommonUtils.getValueFromList(dto.getFieldList(),"noticeTime");
			helper.setText(R.id.source_tv,noticeTime);
			((TextView)helper.getView(R.id.source_tv)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
			helper.getView(R.id.send_time_tv).setVisibility(View.GONE);
		}
	}

	/**
	 * An empty marker event; posting it makes this fragment reload its list.
	 */
	public static class ReceivingEvent {

	}
	@Subscribe
	public void onEventMainThread(NoticeListFragment.ReceivingEvent receivingEvent) {

		// The list reloads without the refresh animation.
		reloadWithOutAnim();


	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is null if the fragment was not created through getFragment, and this
		// line then throws.
		type = getArguments().getInt(TYPETAG);
	}

	/**
	 * Mirrors the count last posted for the activity title.
	 */
	private int listCount;
	@Override
	public void successCallBack(List<JsonObject> list) {
		super.successCallBack(list);
		// An empty page changes nothing here; emptyCallBack handles the no-data case.
		if(list.size()!=0){
			// The total comes only from the first element's allCount. A missing or JSON null value
			// skips the title update and keeps the previous listCount.
			if(list.get(0).get("allCount") != null && !list.get(0).get("allCount").isJsonNull()){
				int count = list.get(0).get("allCount").getAsInt();
				listCount = count;
				NoticeListActivity.NoticeListActivityTitleEvent event = new NoticeListActivity.NoticeListActivityTitleEvent();
				event.setCount(count);
				EventBus.getDefault().post(event);
			}
		}
	}

	@Override
	public void emptyCallBack() {
		super.emptyCallBack();
		// With no data the count and the title are both reset to 0.
		listCount = 0;
		NoticeListActivity.NoticeListActivityTitleEvent event = new NoticeListActivity.NoticeListActivityTitleEvent();
		event.setCount(0);
		EventBus.getDefault().post(event);
	}

	@Subscribe
	public void onEventMainThread(ListActivityTitleEvent listActivityTitleEvent) {
		NoticeListActivity.NoticeListActivityTitleEvent event = new NoticeListActivity.NoticeListActivityTitleEvent();
		// The count is lowered by one and posted, but never below zero: 3 posts 2, while 0 posts
		// nothing and stays 0.
		if(listCount-1<0){
			return;
		}
		event.setCount(--listCount);
		EventBus.getDefault().post(event);
	}

    @Override
    public String getEmptyTip() {
        // Text shown when the list has no items.
        return "暂无数据";
    }
}
