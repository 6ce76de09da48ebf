/*
 * Paged list of affairs whose service URL and list type are chosen by the caller. createNew stores
 * the type in the arguments next to ListParams with a default AppPageParams body, and onCreate
 * copies it into the type field. Each row is parsed as an AffairsListDTO, and title, dates and
 * needSign are read from its fieldList. The item count lives in listCount and reaches the title
 * through ThingsManageListActivityTitleEvent. A page sets it from the first row's allCount, an
 * empty result sets it to 0, and each ListActivityTitleEvent lowers it by one. A ReceivingEvent
 * reloads the list.
 */
package com.pelnetro.bigapp.component.accomponentthingsmanage.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentthingsmanage.Constant;
import com.pelnetro.bigapp.component.accomponentthingsmanage.R;
import com.pelnetro.bigapp.component.accomponentthingsmanage.ThingsManageCommonUtils;
import com.pelnetro.bigapp.component.accomponentthingsmanage.activity.ThingsManageListActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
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

public class ThingsManageListFragment extends OARecyclerViewFragment {
    /**
     * Holds -1 until onCreate reads the argument; it is then passed as listType when a row is
     * opened.
     */
    int type = -1;
    /**
     * The last count posted to the title; it is shared by the load callbacks and the decrement
     * handler, so their order decides what the title shows.
     */
    private int listCount;

    public static final ThingsManageListFragment createNew( Activity activity,
                                                            int type, String url) {
        ThingsManageListFragment f = new ThingsManageListFragment();
        Bundle bundle = getBundle(activity, type, url);
        f.setArguments(bundle);
        return f;
    }

    /**
     * The activity argument is not read here; type goes into the bundle as a plain int beside the
     * serialized params.
     */
    public static Bundle getBundle(Activity activity,int type, String url) {
        Bundle b = new Bundle();
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_evennement_list);
        b.putInt("type", type);
        params.setServiceUrl(url);
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(new AppPageParams()));
        b.putSerializable("params", params);
        return b;
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject jsonObject, int position) {
        AffairsListDTO mListItemDto = GsonUtil.jsonToBean(jsonObject.toString(), AffairsListDTO.class);
        String id = mListItemDto.getId();
        // needSign is true only when the field text is exactly "true"; a missing field gives null,
        // which TextUtils.equals treats as false.
        String needSign = OACommonUtils.getValueFromList(mListItemDto.getFieldList(), "needSign");
        startAction(getActivity(), id, TextUtils.equals(needSign, "true"),type,  position, mListItemDto);
    }

    public static void startAction(Activity activity, String id, boolean needSign, int listType, int pos) {
        ThingsManageCommonUtils.doRealQianshou(activity, id,"emergency", OAInnochinaServiceConfig.EMMERGENCYTYPE, listType, pos, "");
    }

    public static void startAction(Activity activity, String id, boolean needSign, int listType, int pos, AffairsListDTO mListItemDto) {
        ThingsManageCommonUtils.doRealQianshou(activity, id,"emergency", OAInnochinaServiceConfig.EMMERGENCYTYPE, listType, pos, GsonUtil.getJsonStr(mListItemDto));
    }

    @Override
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject jsonObject) {
        AffairsListDTO assignDto = GsonUtil.jsonToBean(jsonObject.toString(), AffairsListDTO.class);
        String title = OACommonUtils.getValueFromList(assignDto.getFieldList(), "title");
        String draftDate = OACommonUtils.getValueFromList(assignDto.getFieldList(), "draftDate");
        String needSign = OACommonUtils.getValueFromList(assignDto.getFieldList(), "needSign");
        // Reads type from the arguments rather than the field; the two match once onCreate has
        // run. Only POST_AGENT_EVENT_TYPE rows show the status icon, as wait-for-sign when
        // needSign is "true" and as to-do otherwise; every other type hides it on each bind, which
        // matters for recycled rows.
        if (getArguments().getInt("type") == Constant.POST_AGENT_EVENT_TYPE) {
            baseViewHolder.getView(R.id.item_event_list_status_iv).setVisibility(View.VISIBLE);
            if ("true".equals(needSign)) {
                ((ImageView) baseViewHolder.getView(R.id.item_event_list_status_iv)).setImageResource(R.drawable.rs_img_state_wait_for_sign);
            } else {
                ((ImageView) baseViewHolder.getView(R.id.item_event_list_status_iv)).setImageResource(R.drawable.rs_img_state_todo);
            }
        } else {
            baseViewHolder.getView(R.id.item_event_list_status_iv).setVisibility(View.GONE);
        }
        // POST__EVENT_REPORT_TYPE lists show noticeDate in the source slot; all other types show
        // draftDate.
        if(type == Constant.POST__EVENT_REPORT_TYPE){
            String operationTime = OACommonUtils.getValueFromList(assignDto.getFieldList(), "noticeDate");
            baseViewHolder.setText(R.id.from_tv, operationTime);
        }else {
            baseViewHolder.setText(R.id.from_tv, draftDate);
        }
        // The title comes from the fieldList entry "title" and may be null if the entry is
        // missing.
        baseViewHolder.setText(R.id.content_tv, title);
    }

    @Subscribe
    public void onEventMainThread(ReceivingEvent event) {
        // Any ReceivingEvent reloads without animation, and the reload's callbacks then reset
        // listCount.
        reloadWithOutAnim();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to -1 when the arguments have no "type", which matches the field's initial
        // value.
        type = getArguments().getInt("type", -1);
    }

    @Override
    public String getEmptyTip() {
        return "暂无数据";
    }

    @Override
    public void successCallBack(List<JsonObject> datas) {
        super.successCallBack(datas);
        // The total is read from the first row's allCount only. An empty page or a missing or JSON
        // null allCount leaves listCount and the title unchanged; emptyCallBack covers the zero case.
        if (datas.size()==0){
            return;
        }
        if(datas.get(0).get("allCount") == null || datas.get(0).get("allCount").isJsonNull()){
            return;
        }
        // getAsInt reads a numeric allCount such as 12, so listCount becomes 12 and the title
        // event carries 12; a non-numeric value would throw here.
        int count = datas.get(0).get("allCount").getAsInt();
        listCount = count;
        ThingsManageListActivity.ThingsManageListActivityTitleEvent event = new ThingsManageListActivity.ThingsManageListActivityTitleEvent();
        event.setCount(count);
        EventBus.getDefault().post(event);
    }

    @Override
    public void emptyCallBack() {
        super.emptyCallBack();
        // Resetting to 0 also means a later ListActivityTitleEvent posts nothing, because the
        // decrement handler stops at 0.
        listCount = 0;
        ThingsManageListActivity.ThingsManageListActivityTitleEvent event = new ThingsManageListActivity.ThingsManageListActivityTitleEvent();
        event.setCount(0);
        EventBus.getDefault().post(event);
    }

    @Subscribe
    public void onEventMainThread(ListActivityTitleEvent event) {
        // The event object is created before the check, but it is posted only when listCount is at
        // least 1.
        ThingsManageListActivity.ThingsManageListActivityTitleEvent listActEvent = new ThingsManageListActivity.ThingsManageListActivityTitleEvent();
        // Lowers listCount by one and posts it, e.g. 5 becomes 4 and a second event posts 3, and
        // posts nothing when listCount is 0.
        if (listCount-1<0){
            return;
        }
        listActEvent.setCount(--listCount);
        EventBus.getDefault().post(listActEvent);
    }

    /**
     * Marker event with no fields; posting one makes this fragment reload.
     */
    public static class ReceivingEvent {
    }
}
