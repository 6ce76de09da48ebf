/*
 * Shows a paged list of issues, either pending or handled depending on the type argument, and
 * keeps the host activity's title count in step with it. getFragment stores the type and a
 * ListParams (row layout, service URL, empty page params) in the arguments. The base recycler
 * fragment loads the pages, renders each row through customRenderItem and reports each load
 * through successCallBack or emptyCallBack. Each load saves the server total in listCount and
 * posts it as an IssueListActivityTitleEvent. A ListActivityTitleEvent reposts that total minus
 * one, a ReceivingEvent reloads the list, and tapping a row hands the item to
 * IssueCommonUtils.doRealQianshou.
 */
package com.pelnetro.bigapp.component.accomponentItemissue.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentItemissue.Constant;
import com.pelnetro.bigapp.component.accomponentItemissue.IssueCommonUtils;
import com.pelnetro.bigapp.component.accomponentItemissue.R;
import com.pelnetro.bigapp.component.accomponentItemissue.activity.IssueListActivity;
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

/**
 * 办件列表
 *
 */

public class IssueListFragment extends OARecyclerViewFragment {

    /**
     * Argument key for the list type, which customRenderItem compares with Constant.UPCOMINGISSUE.
     */
    private static String TYPETAG = "type";

    /**
     * 数据总数
     */
    private int listCount = 0;

    /**
     * Create instances through this method: customRenderItem reads the type from getArguments(),
     * so the arguments must be set before any row is rendered.
     */
    public static IssueListFragment getFragment(Activity activity,int type,String constantUrl){
        IssueListFragment fragment = new IssueListFragment();
        fragment.setArguments(getBundle(activity, type,constantUrl));
        return fragment;
    }

    private static Bundle getBundle(Activity activity,int type,String constantUrl){
        Bundle bundle = new Bundle();
        ListParams params = new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(R.layout.item_issue);
        bundle.putInt(TYPETAG,type);
        params.setServiceUrl(constantUrl);
        // The default request body is a new, empty AppPageParams serialised to JSON.
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(new AppPageParams()));
        bundle.putSerializable("params", params);
        return bundle;
    }


    @Override
    public void onRecyclerViewItemClick(View view, JsonObject obj, int position) {
        // The row JSON is parsed into AffairsListDTO. Its id, the fixed "executive", ISSUETYPE and
        // 0, the tapped position, and the DTO serialised back to JSON are passed on.
        AffairsListDTO dto = GsonUtil.jsonToBean(obj.toString(),AffairsListDTO.class);
        IssueCommonUtils.doRealQianshou(mActivity,dto.getId(),
                "executive",OAInnochinaServiceConfig.ISSUETYPE,0,position,GsonUtil.getJsonStr(dto));
    }

    @Override
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject item) {
        AffairsListDTO affairsListDTO = GsonUtil.jsonToBean(item.toString(),AffairsListDTO.class);
        String content = OACommonUtils.getValueFromList(affairsListDTO.getFieldList(), "title");
        String time = OACommonUtils.getValueFromList(affairsListDTO.getFieldList(), "submitTime");
        String source = OACommonUtils.getValueFromList(affairsListDTO.getFieldList(), "submitDept");
        String needSign = OACommonUtils.getValueFromList(affairsListDTO.getFieldList(), "needSign");

        //待办事宜
        if(getArguments().getInt(TYPETAG) == Constant.UPCOMINGISSUE){
            // Only the pending type shows the status icon: the wait-for-sign icon when the
            // needSign field is exactly the string "true", otherwise the to-do icon. Every other
            // type hides the icon.
            baseViewHolder.getView(R.id.item_issue_list_status_iv).setVisibility(View.VISIBLE);
            //是否待签收
            if("true".equals(needSign)){
                ((ImageView)baseViewHolder.getView(R.id.item_issue_list_status_iv)).setImageResource(R.drawable.rs_img_state_wait_for_sign);
            }else{
                //待处理事宜
                ((ImageView)baseViewHolder.getView(R.id.item_issue_list_status_iv)).setImageResource(R.drawable.rs_img_state_todo);
            }
        //已办事宜
        }else{
            baseViewHolder.getView(R.id.item_issue_list_status_iv).setVisibility(View.GONE);
        }

        baseViewHolder.setText(R.id.item_receiving_list_content_tv,content);
        // The source field is shown after a fixed label for the submitting unit.
        baseViewHolder.setText(R.id.item_receiving_list_source_tv,"议题呈报单位："+source);
        baseViewHolder.setText(R.id.item_receiving_list_time_tv,time);
    }


    @Subscribe
    public void onEventMainThread(ReceivingEvent event) {
        // Any posted ReceivingEvent reloads this list without the refresh animation.
        reloadWithOutAnim();
    }
    public static class ReceivingEvent {
    }


    /**
     * 拿到数据的总数 通过总数来判断哪里 右侧标题显示的内容
     * @param data
     */
    @Override
    public void successCallBack(List<JsonObject> data) {
        // The base class handles the page first; only then is the title count read.
        super.successCallBack(data);

        // The total comes from the allCount field of the first row. An empty page or a JSON-null
        // allCount returns early, leaving listCount and the title unchanged.
        if(data.size() == 0 || data.get(0).get("allCount").isJsonNull()) return;

        int count = data.get(0).get("allCount").getAsInt();

        // Example: allCount 12 sets listCount to 12 and posts a title event with count 12.
        listCount = count;

        IssueListActivity.IssueListActivityTitleEvent issueListActivityTitleEvent = new IssueListActivity.IssueListActivityTitleEvent();
        issueListActivityTitleEvent.setCount(count);
        EventBus.getDefault().post(issueListActivityTitleEvent);
    }

    /**
     * 数据为空
     */
    @Override
    public void emptyCallBack() {
        super.emptyCallBack();
        // An empty result resets the count to zero and posts 0, so the title does not keep the
        // previous total.
        listCount = 0;
        IssueListActivity.IssueListActivityTitleEvent issueListActivityTitleEvent = new IssueListActivity.IssueListActivityTitleEvent();
        issueListActivityTitleEvent.setCount(0);
        EventBus.getDefault().post(issueListActivityTitleEvent);
    }

    /**
     * 计算要显示的标题数字
     */
    @Subscribe
    public void onEventMainThread(ListActivityTitleEvent event){
        // Each ListActivityTitleEvent posts listCount minus one, and nothing when listCount is 0.
        // Example: listCount 12 posts 11. listCount itself stays 12, so a second event posts 11
        // again until the next load resets it.
        IssueListActivity.IssueListActivityTitleEvent issueListActivityTitleEvent = new IssueListActivity.IssueListActivityTitleEvent();

        //小于0 则展示原样
        if (listCount - 1 < 0) return;
        issueListActivityTitleEvent.setCount(listCount - 1);
        EventBus.getDefault().post(issueListActivityTitleEvent);
    }

    @Override
    public String getEmptyTip() {
        // Text the base fragment shows when the list is empty.
        return "暂无数据";
    }

}
