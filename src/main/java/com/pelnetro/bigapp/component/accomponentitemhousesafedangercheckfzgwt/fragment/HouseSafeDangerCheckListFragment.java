/*
 * Builds a paged list fragment on OARecyclerViewFragment whose rows come from
 * InnochinaServiceConfig.GET_LIST. createNew calls getBundle, which turns the int type into a
 * list-type string, stores the type itself in the arguments, and puts a ListParams carrying the
 * URL, row layout and JSON-serialised request parameters. customRenderItem and
 * onRecyclerViewItemClick both read that type back from the arguments and convert each row
 * JsonObject to HouseSafeListDTO, so arguments must be set before any row is bound or clicked.
 * Clicks route by status, and in list type 5 an unsigned row first posts a sign request, updates
 * the adapter row, then opens the detail screen.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.R;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.activity.HouseSafeDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.activity.HouseSafeHandleActivity;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.dto.HouseSafeListDTO;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.params.HouseSafeDangerListParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.OARecyclerViewFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.CenterAlignImageSpan;
import com.pelnetro.innochina.core.entity.params.base.IDParams;

public class HouseSafeDangerCheckListFragment extends OARecyclerViewFragment {

    /**
     * Arguments are attached before the fragment is returned, which lets the framework restore
     * them if the fragment is recreated.
     */
    public static final HouseSafeDangerCheckListFragment createNew(Activity activity, int type) {
        HouseSafeDangerCheckListFragment fragment = new HouseSafeDangerCheckListFragment();
        Bundle bundle = getBundle(activity, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Bundle getBundle(Activity activity, int type) { //1、待办列表 2、已支派列表 3、已逾期列表 4、全部列表 5、已办列表
        Bundle bundle = new Bundle();
        ListParams listParams = new ListParams();
        listParams.setrClass(R.id.class);
        listParams.setItemLayoutId(R.layout.item_housesafedager_check_list);
        // Stays empty for any type outside 1 to 5, and that empty string is still sent as the list
        // type; for example type 3 yields "yxh".
        String listType = "";
        switch (type){
            case 1:
                listType = "db";
                break;
            case 2:
                listType = "zb";
                break;
            case 3:
                listType = "yxh";
                break;
            case 4:
                listType = "all";
                break;
            case 5:
                listType = "banli";
                break;
        }
        // The raw int is stored next to the params because rendering and click handling branch on
        // it, not on the list-type string.
        bundle.putInt("type",type);
        listParams.setServiceUrl(InnochinaServiceConfig.GET_LIST);
        HouseSafeDangerListParams params = new HouseSafeDangerListParams();
        params.setListType(listType);
        // Request parameters travel as a JSON string inside ListParams, which is put into the
        // Bundle as a Serializable.
        listParams.setDefaultVisitorParams(GsonUtil.getJsonStr(params));
        bundle.putSerializable("params", listParams);
        return bundle;
    }

    @Override
    public void customRenderItem(BaseViewHolder holder, final JsonObject dataObject) {

        // getArguments() is dereferenced directly, so a fragment built without createNew or
        // getBundle throws here.
        final int type = getArguments().getInt("type");
        // A fresh object is parsed for every bind, so changes to it never reach the adapter's
        // stored JsonObject.
        final HouseSafeListDTO data = GsonUtil.jsonToBean(dataObject.toString(), HouseSafeListDTO.class);
        final TextView textView = holder.getView(R.id.item_housesafedanger_check_list_content_tv);
        if("是".equals(data.getIsImport())){
            SpannableString span = null;
            // The first of the two leading spaces is replaced by the icon span over range 0 to 1
            // and the second stays as a gap; content "abc" becomes "  abc" with the icon on index
            // 0.
            span = new SpannableString("  "+data.getDetailContent());
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_house_safe_important_tag);
            // ImageSpan sizes itself from the drawable's bounds, which are zero until set, so
            // without this the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
            span.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(span);
        }else{
            textView.setText(data.getDetailContent());
        }
        if(!"0".equals(data.getStatus()) && !"4".equals(data.getStatus())){ //不打开过表示未处理，已忽略表示不需要处理 不显示状态
            holder.getView(R.id.item_housesafedanger_check_list_status_view).setVisibility(View.VISIBLE);
            holder.setText(R.id.item_housesafedanger_check_list_xxhszb_tv, Html.fromHtml(data.getInfoVerification()));
            holder.setText(R.id.item_housesafedanger_check_list_czcs_tv, Html.fromHtml(data.getDisposalMeasures()));
            holder.setText(R.id.item_housesafedanger_check_list_hbys_tv, Html.fromHtml(data.getVerificationCheck()));
        }else{
            holder.getView(R.id.item_housesafedanger_check_list_status_view).setVisibility(View.GONE);
        }
        // Both icon branches set visibility explicitly because view holders are recycled, and a
        // reused row would otherwise keep the previous row's icon.
        if(type == 5){ //已办类表
            if("未签收".equals(data.getSignStatus())){ //未签收
                holder.getView(R.id.item_housesafedanger_check_list_status_iv).setVisibility(View.VISIBLE);
            }else{
                holder.getView(R.id.item_housesafedanger_check_list_status_iv).setVisibility(View.GONE);
            }
        }else{
            holder.getView(R.id.item_housesafedanger_check_list_status_iv).setVisibility(View.GONE);
        }
        // String concatenation turns a null community name into the text "null".
        holder.setText(R.id.item_housesafedanger_check_list_belong_street_tv,"所属街道："+data.getDeptCommunityName());
        holder.setText(R.id.item_housesafedanger_check_list_time_tv,data.getAssignmentTime());
    }

    @Override
    public void onRecyclerViewItemClick(View v, final JsonObject dataObject, final int position) {
        int type = getArguments().getInt("type");
        final HouseSafeListDTO data = GsonUtil.jsonToBean(dataObject.toString(), HouseSafeListDTO.class);
        // Status "0" opens the handling screen in every list type, passing the row position along
        // with the id.
        if("0".equals(data.getStatus())){ //未被处理，待打开状态
            HouseSafeHandleActivity.startAction(getActivity(),data.getId(),position);
        }else{
            if(type == 5){ //已办列表进入逻辑，判断签收状态
                if("未签收".equals(data.getSignStatus())){ //未签收则点击进入签收弹框逻辑
                    // The sign request is sent only from the confirm button's listener; cancelling
                    // sends nothing.
                    OACommonUtils.showCustomDialog(getActivity(), "是否确认签收？", "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IDParams params = new IDParams();
                            // Signing uses the separate sign id, not the record id used for
                            // navigation.
                            params.setId(data.getSignId());
                            AppHttpUtils.postJson(getActivity(), InnochinaServiceConfig.POST_SIGN, params, new AppHttpResultHandler<JsonPrimitive>() {
                                @Override
                                public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject jsonObjectt) {
                                    super.onSuccess(jsonPrimitive, jsonObjectt);
                                    // The response payload is a JSON boolean; false is reported as
                                    // a failed sign, the same as a transport failure.
                                    if(jsonPrimitive.getAsBoolean()){
                                        ToastUtils.show(HouseSafeDangerCheckListFragment.this.getActivity(), "签收成功");
                                        // The local copy is changed, serialised back to a
                                        // JsonObject and written to the adapter at the same
                                        // position, so the row redraws without the unsigned icon
                                        // before the detail screen opens with the updated JSON.
                                        data.setSignStatus("已签收");
                                        JsonObject object = GsonUtil.getJsonObject(GsonUtil.getJsonStr(data));
                                        mListAdapter.setData(position,object);
                                        HouseSafeDetailActivity.startAction(HouseSafeDangerCheckListFragment.this.getActivity(), data.getId(), OAInnochinaServiceConfig.HOUSE_SAFE_TYPE, position, GsonUtil.getJsonStr(data));
                                    }else{
                                        ToastUtils.show(HouseSafeDangerCheckListFragment.this.getActivity(), "签收失败");
                                    }
                                }

                                @Override
                                public boolean onFail(JsonObject jsonObject) {
                                    // Both failure callbacks show the same toast and then return
                                    // whatever the base handler decides.
                                    ToastUtils.show(HouseSafeDangerCheckListFragment.this.getActivity(), "签收失败");
                                    return super.onFail(jsonObject);
                                }

                                @Override
                                public boolean onSysFail(JsonObject jsonObject) {
                                    ToastUtils.show(HouseSafeDangerCheckListFragment.this.getActivity(), "签收失败");
                                    return super.onSysFail(jsonObject);
                                }
                            });
                        }
                    });
                }else{ //已签收 点击跳转
                    // Already-signed rows in list type 5 open the detail screen directly with no
                    // request.
                    HouseSafeDetailActivity.startAction(getActivity(), data.getId(), OAInnochinaServiceConfig.HOUSE_SAFE_TYPE, position, GsonUtil.getJsonStr(data));
                }
            }else{ //其他列表类表，直接进入详情
                HouseSafeDetailActivity.startAction(getActivity(), data.getId(), OAInnochinaServiceConfig.HOUSE_SAFE_TYPE, position, GsonUtil.getJsonStr(data));
            }
        }
    }

    @Override
    public String getEmptyTip() {
        // Text shown when the list has no rows.
        return "暂无数据";
    }
}
