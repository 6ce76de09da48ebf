/*
 * Shows the reply list inside the shared RecyclerViewFragment. createNew packs a ListParams into
 * the arguments and picks the wait-reply or the reply service by type, and the base class calls
 * the overrides here. Each row is drawn from its fieldList, and a click calls
 * ReplyCommonUtils.doRealQianshou. listCount holds the server's allCount, and each change to it is
 * posted as a ReplyListActivityTitleEvent. The fragment is registered on EventBus from onCreate to
 * onDestroy, so it can drop a row on OAListItemRefreshEvent and lower the count on
 * ListActivityTitleEvent.
 */
package com.pelnetro.bigapp.component.accomponentitemreply.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemreply.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemreply.R;
import com.pelnetro.bigapp.component.accomponentitemreply.ReplyCommonUtils;
import com.pelnetro.bigapp.component.accomponentitemreply.activity.ReplayListActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.ListActivityTitleEvent;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OAListItemRefreshEvent;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.form.BaseFieldItem;
import com.pelnetro.innochina.core.entity.params.base.AppPageParams;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReplyListFragment extends RecyclerViewFragment {
    /**
     * type 1 selects WAIT_REPLY_LIST; any other value, such as 0 or 2, selects REPLY_LIST.
     */
    public static final ReplyListFragment createNew(int type){
        ReplyListFragment fragment = new ReplyListFragment();
        fragment.setArguments(getBundle(type));
        return fragment;
    }

    public static Bundle getBundle(int type) {
        Bundle bundle = new Bundle();
        ListParams listParams = new ListParams();
        listParams.setrClass(R.id.class);
        //item布局
        listParams.setItemLayoutId(R.layout.item_wait_recovery_list);
        //接口服务
        if(type == 1){
            listParams.setServiceUrl(InnochinaServiceConfig.WAIT_REPLY_LIST);
        }else {
            listParams.setServiceUrl(InnochinaServiceConfig.REPLY_LIST);
        }
        //默认查询参数
        listParams.setDefaultVisitorParams(GsonUtil.getJsonStr(new AppPageParams()));
        bundle.putSerializable("params", listParams);
        return bundle;
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject object, int position) {
        // Rows arrive as raw JsonObject, so each click parses the row again into an
        // AffairsListDTO.
        AffairsListDTO dto = GsonUtil.jsonToBean(object.toString(), AffairsListDTO.class);

        if(dto.getFieldList() !=null){
            for (int j = 0; j < dto.getFieldList().size(); j++) {
                // Each field named "type" triggers one call, and a row without one does nothing on
                // click. A value equal to the fixed label compared here sends "received" with
                // RECEIVTYPE. Any other value sends "baseinfo" with SENDTYPE. Both calls pass the
                // row position and the DTO as JSON.
                if("type".equals(dto.getFieldList().get(j).getFieldName())){
                    if("收文".equals(dto.getFieldList().get(j).getFieldValue())){
                        //签收
                        ReplyCommonUtils.doRealQianshou(mActivity,dto.getId(),"received",OAInnochinaServiceConfig.RECEIVTYPE,0,position,GsonUtil.getJsonStr(dto));
                    }else{
                        //签收
                        ReplyCommonUtils.doRealQianshou(mActivity,dto.getId(),"baseinfo",OAInnochinaServiceConfig.SENDTYPE,0,position,GsonUtil.getJsonStr(dto));
                    }
                }
            }
        }
    }

    @Override
    public void customRenderItem(BaseViewHolder holder, JsonObject object) {
        AffairsListDTO dto = GsonUtil.jsonToBean(object.toString(), AffairsListDTO.class);
        if(dto.getFieldList() !=null){
            //是否签收标识
            String signValue = OACommonUtils.getValueFromList(dto.getFieldList(), "needSign");
            // Only the exact string "true" shows the status icon; a missing needSign field or any
            // other value hides it.
            if("true".equals(signValue)){
                holder.setVisible(R.id.item_receiving_list_status_iv,true);
            }else{
                holder.setVisible(R.id.item_receiving_list_status_iv,false);
            }
            for (int i = 0; i < dto.getFieldList().size(); i++) {
                BaseFieldItem fieldItem = dto.getFieldList().get(i);
                // Only title, fileSource and draftDate are drawn. A field absent from the list
                // leaves its view as it was last set.
                if("title".equals(fieldItem.getFieldName())){
                    holder.setText(R.id.item_receiving_list_content_tv,fieldItem.getFieldValue());
                }
                if("fileSource".equals(fieldItem.getFieldName())){
                    holder.setText(R.id.item_receiving_list_source_tv,"文件来源："+fieldItem.getFieldValue());
                }
                if("draftDate".equals(fieldItem.getFieldName())){
                    holder.setText(R.id.item_receiving_list_time_tv,fieldItem.getFieldValue());
                }
            }
        }
    }

    /**
     * 更新列表
     */
    @Subscribe
    public void onEventMainThread(OAListItemRefreshEvent event) {
        // The event's position is used directly as the index into the adapter.
        int position = event.getPosition();

        // Update ListAdapter and notify data change
        mListAdapter.deleteItem(position);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with the unregister in onDestroy, and both @Subscribe methods receive
        // events only in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The last total read from the server. It is lowered by one for each ListActivityTitleEvent
     * and reset to 0 when the list is empty.
     */
    private int listCount;

    @Override
    public void successCallBack(List<JsonObject> dataList) {
        super.successCallBack(dataList);
        // An empty page posts nothing. The total is read from "allCount" on the first item; a missing
        // or JSON null value leaves both listCount and the title as they were.
        if(dataList.size() == 0){
            return;
        }
        JsonObject objectJson = dataList.get(0);
        if(objectJson.get("allCount") == null || objectJson.get("allCount").isJsonNull()){
            return;
        }
        int allCount = objectJson.get("allCount").getAsInt();
        listCount = allCount;
        //post count
        ReplayListActivity.ReplyListActivityTitleEvent event = new ReplayListActivity.ReplyListActivityTitleEvent();
        event.setCount(allCount);
        EventBus.getDefault().post(event);
    }

    @Override
    public void emptyCallBack() {
        super.emptyCallBack();
        listCount = 0;
        ReplayListActivity.ReplyListActivityTitleEvent event = new ReplayListActivity.ReplyListActivityTitleEvent();
        event.setCount(0);
        EventBus.getDefault().post(event);
    }


    /**
     * 本地减少标题记录数
     */
    @Subscribe
    public void onEventMainThread(ListActivityTitleEvent event) {
        ReplayListActivity.ReplyListActivityTitleEvent event2 = new ReplayListActivity.ReplyListActivityTitleEvent();
        // Never posts a negative count: at 0 nothing is sent. Otherwise listCount - 1 is posted,
        // e.g. 5 becomes 4. listCount is lowered to the posted value.
        if(listCount-1 <0){
            return;
        }
        listCount--;
        event2.setCount(listCount);
        EventBus.getDefault().post(event2);
    }

    @Override
    public String getEmptyTip() {
        return "暂无数据";
    }
}
