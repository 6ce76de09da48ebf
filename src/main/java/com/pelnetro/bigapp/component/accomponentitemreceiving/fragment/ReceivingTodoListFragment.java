package com.pelnetro.bigapp.component.accomponentitemreceiving.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemreceiving.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemreceiving.R;
import com.pelnetro.bigapp.component.accomponentitemreceiving.ReceivingCommonUtils;
import com.pelnetro.bigapp.component.accomponentitemreceiving.activity.ReceivingListActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.OARecyclerViewFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.ListActivityTitleEvent;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.form.BaseFieldItem;
import com.pelnetro.innochina.core.entity.params.base.AppPageParams;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 待办事宜
 *
 */

public class ReceivingTodoListFragment extends OARecyclerViewFragment {

    /**
     * Last total taken from allCount. emptyCallBack sets it to 0 and onEventMainThread counts it
     * down, never below 0.
     */
    private int listCount;


    /**
     * Factory for the fragment: its list settings reach it only through the arguments bundle built
     * by getBundle.
     */
    public static final ReceivingTodoListFragment createNew(int todoType, int moduleType) {
        ReceivingTodoListFragment fragment = new ReceivingTodoListFragment();
        fragment.setArguments(getBundle(todoType, moduleType));
        return fragment;
    }

    public static Bundle getBundle(int todoType, int moduleType) {
        Bundle bundle = new Bundle();
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_receiving_list);
        bundle.putInt("fileType", moduleType);
        bundle.putInt("type", todoType);
        if (moduleType == 3) {
            //区县收文
            if (todoType != 0) {
                params.setServiceUrl(InnochinaServiceConfig.POST_DISTRICT_TODO_LIST);
            }
            //上级收文
            else {
                params.setServiceUrl(InnochinaServiceConfig.POST_UPPER_TODO_LIST);
            }
        } else if (moduleType == 4) {
            //区县收文
            if (todoType != 0) {
                params.setServiceUrl(InnochinaServiceConfig.POST_DISTRICT_DOING_LIST);
            }
            //上级收文
            else {
                params.setServiceUrl(InnochinaServiceConfig.POST_UPPER_DOING_LIST);
            }
        } else if (moduleType == 5) {
            //区县收文
            if (todoType != 0) {
                params.setServiceUrl(InnochinaServiceConfig.POST_DISTRICT_DONE_LIST);
            }
            //上级收文
            else {
                params.setServiceUrl(InnochinaServiceConfig.POST_UPPER_DONE_LIST);
            }
        } else if (moduleType == 6) {
            //区县收文
            if (todoType != 0) {
                params.setServiceUrl(InnochinaServiceConfig.POST_DISTRICT_ALL_RECEIVE_LIST);
            }
            //上级收文
            else {
                params.setServiceUrl(InnochinaServiceConfig.POST_UPPER_ALL_RECEIVE_LIST);
            }
        }


        // A default-constructed AppPageParams, written as JSON, becomes the list's default visitor
        // parameters.
        AppPageParams pageParams = new AppPageParams();
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(pageParams));
        bundle.putSerializable("params", params);
        return bundle;
    }


    @Override
    public void onRecyclerViewItemClick(View view, JsonObject jsonObject, int position) {
        // The row JSON is parsed into AffairsListDTO and the value of its docType field becomes
        // the procedure key. The DTO, re-serialized to JSON, is passed on along with the row
        // position.
        AffairsListDTO dto = GsonUtil.jsonToBean(jsonObject.toString(), AffairsListDTO.class);
        String procedureKey = OACommonUtils.getValueFromList(dto.getFieldList(), "docType");
        ReceivingCommonUtils.doRealQianshou(mActivity, dto.getId(),
                "received", OAInnochinaServiceConfig.RECEIVTYPE, 0, position, GsonUtil.getJsonStr(dto), procedureKey);
    }

    @Override
    public void customRenderItem(BaseViewHolder holder, JsonObject mJsonObject) {
        // A row whose field list is null gets no status icon or text set here.
        AffairsListDTO dto = GsonUtil.jsonToBean(mJsonObject.toString(), AffairsListDTO.class);
        if (dto.getFieldList() != null) {
            String needSign = OACommonUtils.getValueFromList(dto.getFieldList(), "needSign");
            // Only the to-do list (fileType 3) shows a status icon: the wait-for-sign image when
            // needSign is exactly the string "true", and the to-do image for any other result.
            // Every other list hides the icon.
            if (getArguments().getInt("fileType") == 3) {
                holder.getView(R.id.item_receiving_list_status_iv).setVisibility(View.VISIBLE);
                if ("true".equals(needSign)) {
                    ((ImageView) holder.getView(R.id.item_receiving_list_status_iv)).setImageResource(R.drawable.rs_img_state_wait_for_sign);
                } else {
                    ((ImageView) holder.getView(R.id.item_receiving_list_status_iv)).setImageResource(R.drawable.rs_img_state_todo);
                }

            } else {
                holder.getView(R.id.item_receiving_list_status_iv).setVisibility(View.GONE);
            }
            // Fields are matched by name to the three text views. Unknown names are ignored, and
            // if a name repeats, the last value stays.
            for (int i = 0; i < dto.getFieldList().size(); i++) {
                BaseFieldItem item = dto.getFieldList().get(i);
                if ("title".equals(item.getFieldName())) {
                    holder.setText(R.id.item_receiving_list_content_tv, item.getFieldValue());
                }
                if ("fileSource".equals(item.getFieldName())) {
                    holder.setText(R.id.item_receiving_list_source_tv, item.getFieldValue());
                }
                if ("draftDate".equals(item.getFieldName())) {
                    holder.setText(R.id.item_receiving_list_time_tv, item.getFieldValue());
                }
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Deletion is turned off only for the all-documents list ("fileType" 6). A missing argument
        // defaults to -1, which leaves deletion on.
        setCanDelete(!(getArguments().getInt("fileType", -1) == 6));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void successCallBack(List<JsonObject> jsonObjects) {
        super.successCallBack(jsonObjects);
        // type selects the title event. 0 goes to the upper event, and any other value goes to the
        // district event, including a missing argument read as -1.
        int currentType = getArguments().getInt("type", -1);
        // The total comes from allCount on the first item. An empty page or a missing or JSON null
        // allCount posts 0 and leaves listCount as it was.
        if (jsonObjects.size() == 0 || jsonObjects.get(0).get("allCount") == null
                || jsonObjects.get(0).get("allCount").isJsonNull()) {
            if (currentType != 0) {
                ReceivingListActivity.ReceivingListDistrictActivityTitleEvent event = new ReceivingListActivity.ReceivingListDistrictActivityTitleEvent();
                event.setCount(0);
                EventBus.getDefault().post(event);
            }else {

                ReceivingListActivity.ReceivingListUpperActivityTitleEvent event = new ReceivingListActivity.ReceivingListUpperActivityTitleEvent();
                event.setCount(0);
                EventBus.getDefault().post(event);
            }

        } else {
            // Example: a first item with allCount 12 on the district list sets listCount to 12 and
            // posts 12.
            int count = jsonObjects.get(0).get("allCount").getAsInt();
            listCount = count;
            if (currentType != 0) {
                ReceivingListActivity.ReceivingListDistrictActivityTitleEvent event = new ReceivingListActivity.ReceivingListDistrictActivityTitleEvent();
                event.setCount(count);
                EventBus.getDefault().post(event);
            } else {
                ReceivingListActivity.ReceivingListUpperActivityTitleEvent event = new ReceivingListActivity.ReceivingListUpperActivityTitleEvent();
                event.setCount(count);
                EventBus.getDefault().post(event);
            }
        }
    }


    @Override
    public void emptyCallBack() {
        super.emptyCallBack();
        // Unlike successCallBack's empty branch, this also resets listCount, so a later
        // ListActivityTitleEvent posts nothing.
        int currentType = getArguments().getInt("type", -1);
        listCount = 0;
        if (currentType == 0) {
            ReceivingListActivity.ReceivingListUpperActivityTitleEvent event = new ReceivingListActivity.ReceivingListUpperActivityTitleEvent();
            event.setCount(0);
            EventBus.getDefault().post(event);
        } else {


            ReceivingListActivity.ReceivingListDistrictActivityTitleEvent event = new ReceivingListActivity.ReceivingListDistrictActivityTitleEvent();
            event.setCount(0);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public String getEmptyTip() {
        return "暂无数据";
    }

    /**
     * Only the visible fragment reacts. It lowers listCount by one and posts it, so 5 becomes 4
     * and a second event posts 3.
     */
    @Subscribe
    public void onEventMainThread(ListActivityTitleEvent event) {
        // isFragmentSelect comes from the base fragment, and it keeps an unselected instance from
        // changing the title.
        if (!isFragmentSelect) {
            return;
        }
        int currentType = getArguments().getInt("type", -1);
        if (currentType == 0) {
            ReceivingListActivity.ReceivingListUpperActivityTitleEvent event1 = new ReceivingListActivity.ReceivingListUpperActivityTitleEvent();
            // In both branches, a listCount of 0 returns before posting, so the title never gets a
            // negative count.
            if (listCount - 1 < 0) {
                return;
            }
            event1.setCount(--listCount);
            EventBus.getDefault().post(event1);
        } else {
            ReceivingListActivity.ReceivingListDistrictActivityTitleEvent event1 = new ReceivingListActivity.ReceivingListDistrictActivityTitleEvent();
            if (listCount - 1 < 0) {
                return;
            }
            event1.setCount(--listCount);
            EventBus.getDefault().post(event1);
        }
    }
}
