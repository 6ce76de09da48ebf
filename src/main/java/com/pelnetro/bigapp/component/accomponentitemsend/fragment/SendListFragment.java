/*
 * Shows one tab of send items as a paged list. The type selects the endpoint: 2 to-do, 3 in
 * progress, 4 completed and 5 all, while any other type leaves the URL empty. Rows take their
 * title, source and draft date from the item's field list, and only the to-do tab shows a
 * wait-for-sign or to-do status icon. The fragment keeps a running total: each non-empty load
 * posts allCount from the first row as a SendListActivityTitleEvent, an empty result posts 0, and
 * each ListActivityTitleEvent lowers the total by one and reposts it. A ReceivingEvent reloads the
 * list.
 */
package com.pelnetro.bigapp.component.accomponentitemsend.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsend.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemsend.R;
import com.pelnetro.bigapp.component.accomponentitemsend.SendCommonUtils;
import com.pelnetro.bigapp.component.accomponentitemsend.activity.SendListActivity;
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

public class SendListFragment extends OARecyclerViewFragment {

    /**
     * Holds the last total posted to the title, so decrement events can adjust it without a
     * reload.
     */
    private int listCount;

    public static final SendListFragment createNew(Activity activity, int type) {
        SendListFragment messageListFragment = new SendListFragment();
        messageListFragment.setArguments(getBundle(activity, type));
        return messageListFragment;
    }

    /**
     * The type is stored in the bundle under "type" as well, because customRenderItem and
     * onCreateView read it back from the arguments.
     */
    public static Bundle getBundle(Activity activity, int type) {
        Bundle bundle = new Bundle();
        ListParams listParams = new ListParams();
        listParams.setrClass(R.id.class);
        listParams.setItemLayoutId(R.layout.item_send_list);


        String serviceUrl = "";
        switch (type) {
            case 2:
                serviceUrl = InnochinaServiceConfig.GET_TODO_LIST;
                break;
            case 3:
                serviceUrl = InnochinaServiceConfig.GET_DOING_LIST;
                break;
            case 4:
                serviceUrl = InnochinaServiceConfig.GET_COMPLETED_LIST;
                break;
            case 5:
                serviceUrl = InnochinaServiceConfig.GET_ALL_LIST;
                break;
            default:
                break;
        }
        bundle.putInt("type", type);
        listParams.setServiceUrl(serviceUrl);
        // Requests start from a default AppPageParams serialized to JSON.
        listParams.setDefaultVisitorParams(GsonUtil.getJsonStr(new AppPageParams()));
        bundle.putSerializable("params", listParams);
        return bundle;
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject item, int position) {
        AffairsListDTO businessOperationDTO = GsonUtil.jsonToBean(item.toString(), AffairsListDTO.class);
        // Opens the item the same way search results do, as a "baseinfo" record with its position
        // and JSON.
        SendCommonUtils.doRealQianshou(mActivity, businessOperationDTO.getId(), "baseinfo", OAInnochinaServiceConfig.SENDTYPE, 0, position, GsonUtil.getJsonStr(businessOperationDTO));
    }

    @Override
    public void customRenderItem(BaseViewHolder helper, JsonObject item) {
        AffairsListDTO businessOperationDTO = GsonUtil.jsonToBean(item.toString(), AffairsListDTO.class);
        // Items without a field list leave the row's text and status icon untouched.
        if (businessOperationDTO.getFieldList() != null) {
            // needSign is compared as the string "true", so any other value, or a missing one,
            // shows the to-do icon.
            String needSign = OACommonUtils.getValueFromList(businessOperationDTO.getFieldList(), "needSign");
            // A missing "type" reads as 0 here, which counts as not to-do and hides the icon.
            int type = getArguments().getInt("type");
            if (type == 2) {
                helper.getView(R.id.item_send_list_status_iv).setVisibility(View.VISIBLE);
                if ("true".equals(needSign)) {
                    ((ImageView) helper.getView(R.id.item_send_list_status_iv)).setImageResource(R.drawable.rs_img_state_wait_for_sign);
                } else {
                    ((ImageView) helper.getView(R.id.item_send_list_status_iv)).setImageResource(R.drawable.rs_img_state_todo);
                }
            } else {
                helper.getView(R.id.item_send_list_status_iv).setVisibility(View.GONE);
            }

            // Fields are matched by name; any other field is ignored, and a repeated name
            // overwrites the earlier value.
            for (int i = 0; i < businessOperationDTO.getFieldList().size(); i++) {
                BaseFieldItem fieldItem = businessOperationDTO.getFieldList().get(i);
                if ("title".equals(fieldItem.getFieldName())) {
                    helper.setText(R.id.item_receiving_list_content_tv, fieldItem.getFieldValue());
                } else if ("fileSource".equals(fieldItem.getFieldName())) {
                    helper.setText(R.id.item_receiving_list_source_tv, "文件来源：" + fieldItem.getFieldValue());
                } else if ("draftDate".equals(fieldItem.getFieldName())) {
                    helper.setText(R.id.item_receiving_list_time_tv, fieldItem.getFieldValue());
                }
            }


        }
    }

    @Subscribe
    public void onEventMainThread(ReceivingEvent userEvent) {
        reloadWithOutAnim();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing type reads as -1 and allows deletion; only the all-items tab (5) turns it off.
        // The flag is set before the base view creation runs.
        int type = getArguments().getInt("type", -1);
        if (type == 5) {
            setCanDelete(false);

        } else {
            setCanDelete(true);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void successCallBack(List<JsonObject> data) {
        super.successCallBack(data);
        // An empty page posts no count. The total comes from allCount on the first row only, and a
        // missing or JSON null value skips the update.
        if (data.size() == 0) {
            return;
        }
        // For example, allCount 12 sets listCount to 12 and posts a title event with 12.
        if (data.get(0).get("allCount") != null && !data.get(0).get("allCount").isJsonNull()) {
            listCount = data.get(0).get("allCount").getAsInt();
            SendListActivity.SendListActivityTitleEvent userEvent = new SendListActivity.SendListActivityTitleEvent();
            userEvent.setCount(listCount);
            EventBus.getDefault().post(userEvent);
        }


    }

    @Override
    public void emptyCallBack() {
        super.emptyCallBack();
        // Resets the total so later decrement events start from 0 and post nothing.
        listCount = 0;
        SendListActivity.SendListActivityTitleEvent userEvent = new SendListActivity.SendListActivityTitleEvent();
        userEvent.setCount(listCount);
        EventBus.getDefault().post(userEvent);

    }

    @Subscribe
    public void onEventMainThread(ListActivityTitleEvent userEvent) {
        SendListActivity.SendListActivityTitleEvent event = new SendListActivity.SendListActivityTitleEvent();
        // Lowers the total by one and posts it, for example 5 becomes 4, and posts nothing when
        // the total is already 0.
        if (listCount - 1 < 0) {
            return;
        }
        event.setCount(--listCount);
        EventBus.getDefault().post(event);

    }

    @Override
    public String getEmptyTip() {
        return "暂无数据";
    }


    /**
     * Carries no data; posting it only triggers a reload of this list.
     */
    public static class ReceivingEvent {
    }
}
