/*
 * Lists receiving documents for one category chosen by an int type. getBundle maps the type to a
 * list endpoint and packs it with default paging params into the fragment arguments. Rows are
 * rendered from each item's fieldList. Clicking a row opens signing through ReceivingCommonUtils,
 * and for type 8 it first marks the item read. The fragment keeps listCount in step with the
 * server's allCount and decreases it locally as rows leave. It posts every change as a
 * ReceivingListActivityTitleEvent so the hosting activity can update its title.
 */
package com.pelnetro.bigapp.component.accomponentitemreceiving.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.accomponentitemreceiving.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemreceiving.R;
import com.pelnetro.bigapp.component.accomponentitemreceiving.ReceivingCommonUtils;
import com.pelnetro.bigapp.component.accomponentitemreceiving.activity.ReceivingListActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.OARecyclerViewFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.ListActivityTitleEvent;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.form.BaseFieldItem;
import com.pelnetro.innochina.core.entity.params.base.AppPageParams;
import com.pelnetro.innochina.core.entity.params.base.IDParams;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReceivingListFragment extends OARecyclerViewFragment {

    /**
     * This is the factory to use, since the other methods read the "type" argument that it sets.
     */
    public static final ReceivingListFragment createNew(Activity activity,int type) {
        ReceivingListFragment fragment = new ReceivingListFragment();
        fragment.setArguments(getBundle(activity,type));
        return fragment;
    }

    /**
     * The type selects the path suffix, for example 4 gives GET_LIST + "list-doing". Type 6 maps
     * to "list". An unmapped type such as 7 leaves the path empty, so the request goes to GET_LIST
     * alone.
     */
    public static Bundle getBundle(Activity activity, int type) {
        Bundle bundle = new Bundle();
        ListParams listParams = new ListParams();
        listParams.setrClass(R.id.class);
        listParams.setItemLayoutId(R.layout.item_receiving_list);
        String path="";
        switch (type){
            case 6:
                path="list";
                break;
            case 2://收文
                path="list-recieve";
                break;
            case 3://待办
                path="list-todo";
                break;
            case 4://在办
                path="list-doing";
                break;
            case 5://已办
                path="list-completed";
                break;
            case 8://未读（传阅）
                path="list-to-read";
                break;
            case 9://已读（传阅）
                path="list-readed";
                break;
        }
        bundle.putInt("type", type);
        listParams.setServiceUrl(InnochinaServiceConfig.GET_LIST + path);
        // The default request body is a freshly serialized AppPageParams with its default paging
        // values.
        listParams.setDefaultVisitorParams(GsonUtil.getJsonStr(new AppPageParams()));
        bundle.putSerializable("params", listParams);
        return bundle;
    }

    /**
     * Each click converts the row JSON to AffairsListDTO and reads docType from its fieldList.
     */
    @Override
    public void onRecyclerViewItemClick(View view, JsonObject data, int position) {
        AffairsListDTO affairsListDTO = GsonUtil.jsonToBean(data.toString(),AffairsListDTO.class);
        String docType = OACommonUtils.getValueFromList(affairsListDTO.getFieldList(), "docType");
        int type = getArguments().getInt("type");

        // The mark-read request is asynchronous, and doRealQianshou below runs right away whatever
        // that request returns.
        if(type==8){//未读（传阅）==》已读
            doSetHasReadOperation(affairsListDTO.getId(),position);
        }
        ReceivingCommonUtils.doRealQianshou(mActivity,affairsListDTO.getId(),"received"
                ,OAInnochinaServiceConfig.RECEIVTYPE,0,position, GsonUtil.getJsonStr(affairsListDTO),docType);
    }

    @Override
    public void customRenderItem(BaseViewHolder helper, JsonObject data) {
        AffairsListDTO affairsListDTO = GsonUtil.jsonToBean(data.toString(),AffairsListDTO.class);
        // When fieldList is null, nothing in the row is updated, including the status icon's
        // visibility.
        if(affairsListDTO.getFieldList() != null){
            String needSign = OACommonUtils.getValueFromList(affairsListDTO.getFieldList(), "needSign");
            int type = getArguments().getInt("type");
            // Only the to-do list (type 3) shows a status icon. needSign equal to the string
            // "true" selects the waiting-for-sign image, and any other value selects the to-do
            // image.
            if (type == 3) {
                helper.getView(R.id.item_receiving_list_status_iv).setVisibility(View.VISIBLE);
                if ("true".equals(needSign)) {
                    ((ImageView)helper.getView(R.id.item_receiving_list_status_iv)).setImageResource(R.drawable.rs_img_state_wait_for_sign);
                } else {
                    ((ImageView)helper.getView(R.id.item_receiving_list_status_iv)).setImageResource(R.drawable.rs_img_state_todo);
                }
            } else {
                helper.getView(R.id.item_receiving_list_status_iv).setVisibility(View.GONE);
            }
            // Only title, fileSource and draftDate are bound and other fields are ignored. If a
            // name appears twice, the later value overwrites the earlier one.
            for (int i = 0; i < affairsListDTO.getFieldList().size(); i++) {
                BaseFieldItem item = affairsListDTO.getFieldList().get(i);
                if("title".equals(item.getFieldName())){
                    helper.setText(R.id.item_receiving_list_content_tv,item.getFieldValue());
                }
                if("fileSource".equals(item.getFieldName())){
                    helper.setText(R.id.item_receiving_list_source_tv,item.getFieldValue());
                }
                if("draftDate".equals(item.getFieldName())){
                    helper.setText(R.id.item_receiving_list_time_tv,item.getFieldValue());
                }
            }
        }
    }

    /**
     * 已读（传阅）
     */
    private void doSetHasReadOperation(String id , final int position) {
        // The item is removed from the list only after the server answers with a JSON boolean
        // true. A false answer changes nothing.
        IDParams params = new IDParams();
        params.setId(id);
        AppHttpUtils.postJson(getActivity(), InnochinaServiceConfig.POST_SET_HAS_READ, params, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject object) {
                if (jsonPrimitive.getAsBoolean() ){
                    deleteItem(position);
                    ReceivingListActivity.ReceivingListActivityTitleEvent event1 = new ReceivingListActivity.ReceivingListActivityTitleEvent();
                    // The guard keeps the count from going below zero. In that case no event is
                    // posted, although the row has already been deleted.
                    if (listCount-1 < 0) return;
                    listCount--;
                    event1.setCount(listCount);
                    EventBus.getDefault().post(event1);
                }
            }
        });

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing type defaults to -1, which still allows deletion. Only type 6 turns it off,
        // and the flag has to be set before the superclass builds the view.
        int type = getArguments().getInt("type", -1);
        // 当type不等于6时可以删除
        setCanDelete(type != 6);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Holds the server's total count and is then decreased locally by one for each removed row.
     * The title event always carries this value.
     */
    private int listCount;  //列表总数
    @Override
    public void successCallBack(List<JsonObject> data) {
        super.successCallBack(data);
        // The total is read from the first row's allCount. On an empty page, or when that field is
        // absent or null, no event is posted and listCount keeps its previous value.
        if (data.size()==0) return;
        JsonElement jsonElement = data.get(0).get("allCount");
        if (jsonElement == null || jsonElement.isJsonNull()) return;
        int allCount = jsonElement.getAsInt();

        ReceivingListActivity.ReceivingListActivityTitleEvent event1 = new ReceivingListActivity.ReceivingListActivityTitleEvent();
        event1.setCount(allCount);
        listCount = allCount;
        EventBus.getDefault().post(event1);
    }

    @Override
    public void emptyCallBack() {
        // An empty result resets the count to zero and posts it, so the title cannot show a stale
        // number.
        super.emptyCallBack();

        ReceivingListActivity.ReceivingListActivityTitleEvent event1 = new ReceivingListActivity.ReceivingListActivityTitleEvent();
        event1.setCount(0);
        listCount=0;
        EventBus.getDefault().post(event1);
    }

    @Override
    public String getEmptyTip() {
        return "暂无数据";
    }

    /**
     * With no threadMode given, EventBus runs this on the posting thread. Each event decreases the
     * count by one, with the same non-negative guard as after a read.
     */
    @Subscribe
    public void onEventMainThread(ListActivityTitleEvent event){


        ReceivingListActivity.ReceivingListActivityTitleEvent event1 = new ReceivingListActivity.ReceivingListActivityTitleEvent();
        if (listCount-1 < 0) return;
        listCount--;
        event1.setCount(listCount);
        EventBus.getDefault().post(event1);
    }
}
