/*
 * Reply-module detail adapter that maps each tab view type to this module's layouts. It also
 * renders the opinion tab and the sign-record tab with the module's own row adapters. The opinion
 * tab can hold an editable draft: save either stores the draft or deletes the stored one, and send
 * runs save and then clicks the host activity's operate button. Deleting asks for confirmation,
 * calls the delete-opinion endpoint with the id filled in, and on a true reply posts
 * ReceivingDetailRefreshEvent so the detail data reloads.
 */
package com.pelnetro.bigapp.component.accomponentitemreply.adapter;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.accomponentitemreply.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemreply.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.HandleDetailAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Tab;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pulllistview.SimpleDividerDecoration;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.form.BaseFieldItem;
import com.pelnetro.common.view.FontIconText;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewHandleDetailAdapter extends HandleDetailAdapter{
    public boolean isMyFeedBackFirstLoad = true;

    public NewHandleDetailAdapter(int layoutResId, @Nullable List<Tab> data) {
        super(layoutResId, data);
    }

    /**
     * NewHandleDetailActivity.initAdapter builds the adapter through this constructor, passing the
     * tab list, the affair data and the document type.
     */
    public NewHandleDetailAdapter(@Nullable List<Tab> data, AffairsDTO affairsDTO, String documentType) {
        super(data, affairsDTO, documentType);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // TYPE_FEEDBACK and TYPE_MYFEEDBACK share the feedback-record layout, and TYPE_DISTRIBUTE
        // and TYPE_BAOSONG_SIGN share the distribute-record layout. Unlisted types fall back to the
        // parent.
        if (viewType == TYPE_BASE_INFO) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_base_info, parent));
        } else if (viewType == TYPE_DOCUMENT_TYPE){
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_document_body_detail, parent));
        } else if (viewType == TYPE_OPINION_LIST){
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_opinion_list, parent));
        } else if (viewType == TYPE_FLOW_LOG){
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_log, parent));
        } else if (viewType == TYPE_FLOW_IMG){
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_flow_img, parent));
        } else if (viewType == TYPE_SIGN_LOG){
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_sign_record, parent));
        } else if (viewType == TYPE_FEEDBACK || viewType == TYPE_MYFEEDBACK){
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_feedback_record, parent));
        } else if (viewType == TYPE_DISTRIBUTE){
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_distribute_record, parent));
        } else if (viewType == TYPE_SIGN_INFO){
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_sign_state, parent));
        } else if (viewType == TYPE_BAOSONG_SIGN){
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_distribute_record, parent));
        } else if (viewType == TYPE_LOADING){
            return new BaseViewHolder(getItemView(R.layout.handle_detail_loading, parent));
        } else if (viewType == TYPE_EVALUATE){
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_flow_evaluate, parent));
        } else if (viewType == TYPE_FORWARD) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_flow_forward, parent));
        } else {
                return super.onCreateDefViewHolder(parent, viewType);
            }
    }

    @Override
    public void renderOpinionView(BaseViewHolder holder, Tab tab) {
        final LinearLayout contentView = holder.getView(R.id.fragment_handle_opinion_list_contentview);
        final LinearLayout draftView = holder.getView(R.id.fragment_handle_opinion_list_draft_view);
        final EditText draftOpinionEt = holder.getView(R.id.fragment_handle_opinion_list_draft_opinion_et);
        // Each bind resets the field to draftOpinionStr, so text typed but not stored there is
        // replaced when the row is rebound.
        draftOpinionEt.setText(draftOpinionStr);
        final RelativeLayout saveOpinion = holder.getView(R.id.fragment_handle_opinion_list_draft_save_opinion_view);
        saveOpinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the field is empty and a draft id exists, the stored draft is deleted after
                // confirmation. When the field is empty and there is no draft id, the user is
                // prompted to type an opinion. Any non-empty text goes to saveDraftOpinion
                // together with the EditText.
                if(TextUtils.isEmpty(draftOpinionEt.getText().toString())){
                    if(!TextUtils.isEmpty(draftOpinionId)){
                        deleteOpinion(draftOpinionId);
                    } else {
                        ToastUtils.show(mContext, "请输入签批意见");
                    }
                    return;
                }
                saveDraftOpinion(draftOpinionEt.getText().toString(), draftOpinionEt);
            }
        });

        final RelativeLayout sendOpinion = holder.getView(R.id.fragment_handle_opinion_list_draft_send_opinion_view);
        sendOpinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // performClick runs the save listener before operateIv is clicked. If the field is
                // empty and there is no draft, the prompt toast shows and operateIv is still
                // clicked. The cast requires mContext to be a HandleDetailActivity.
                saveOpinion.performClick();
                ((HandleDetailActivity)mContext).operateIv.performClick();
            }
        });



        RecyclerView mRecyclerView = holder.getView(R.id.fragment_handle_opinion_list_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A new row adapter is built from affairsDTO.getOpinionList() on every bind, using this
        // module's opinion row layout.
        mRecyclerView.setAdapter(new NewHandleOpinionListAdapter(R.layout.item_reply_opinion_list_2, affairsDTO.getOpinionList()));
        mRecyclerView.setVisibility(View.VISIBLE);

        // The draft area appears only when draftOpinionShow and isLegitimateMan() are both true;
        // otherwise it is removed from layout.
        if(draftOpinionShow && isLegitimateMan()) {
            draftView.setVisibility(View.VISIBLE);
        } else {
            draftView.setVisibility(View.GONE);
        }

        LinearLayout tabView = holder.getView(R.id.fragment_handle_opinion_list_tab_view);
        final FontIconText moreFIT = holder.getView(R.id.fragment_handle_opinion_list_tab_more);
        // The header collapses or expands the whole content block. The arrow turns to 180 degrees
        // when the block is collapsed and back to 0 when it is shown.
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentView.getVisibility() == View.VISIBLE) {
                    contentView.setVisibility(View.GONE);
                    OACommonUtils.startRotateUpDownAnim(moreFIT, 180f);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    OACommonUtils.startRotateUpDownAnim(moreFIT, 0f);
                }
            }
        });
    }


    @Override
    public void renderSignRecordView(BaseViewHolder holder, Tab tab) {
        final RecyclerView mRecyclerView = holder.getView(R.id.fragment_handle_sign_record_recyclerview);
        // The divider is added only while the list has no layout manager yet, which is the first
        // bind of this view. The layout manager set on the next line marks the view, so rebinding
        // a recycled holder does not stack dividers.
        if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // The title is the value of the field named "title". If several fields match, the last one
        // wins, and if none match the title stays empty.
        String title = "";
        List<BaseFieldItem> fieldItemList = affairsDTO.getAffairsDetailDTO().getFieldList();
        for (BaseFieldItem baseFieldItem : fieldItemList) {
            if ("title".equals(baseFieldItem.getFieldName())) {
                title = baseFieldItem.getFieldValue();
            }
        }
        // The document title and typeTag are handed to the sign-record row adapter together with
        // the receipt records.
        mRecyclerView.setAdapter(new NewHandleSignRecordListAdapter(R.layout.item_reply_signed_record_2, affairsDTO.getReceiptRecordList(), title, typeTag));
        mRecyclerView.setVisibility(View.VISIBLE);

        LinearLayout tabView = holder.getView(R.id.fragment_handle_sign_record_tab_view);
        final FontIconText moreFIT = holder.getView(R.id.fragment_handle_sign_record_tab_more);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the opinion tab, this header hides the list itself rather than a wrapping
                // content view.
                if(mRecyclerView.getVisibility() == View.VISIBLE){
                    mRecyclerView.setVisibility(View.GONE);
                    OACommonUtils.startRotateUpDownAnim(moreFIT, 180f);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    OACommonUtils.startRotateUpDownAnim(moreFIT, 0f);
                }
            }
        });
    }


    /**
     * 删除指定意见
     */
    private void deleteOpinion(final String opinionId){
        // There is no empty-id check here; the only caller in this class invokes this only when
        // draftOpinionId is non-empty.
        new CustomDialog.Builder(mContext)
                .setTitle("您确认要删除该意见吗？")
                .setPositiveButton(R.string.sure,  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "{id}" placeholder in the endpoint path is replaced by the opinion
                        // id, so an id "42" fills that segment with 42.
                        AppHttpUtils.deleteJson(mContext, InnochinaServiceConfig.DELETE_DEL_OPINION.replace("{id}", opinionId), new AppHttpResultHandler<JsonPrimitive>() {
                            @Override
                            public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject originalResponse) {
                                // A null reply and a false reply both count as failure. Only a
                                // true reply posts the refresh event.
                                if (jsonPrimitive == null){
                                    ToastUtils.show(mContext, "删除失败");
                                    return;
                                }
                                if(jsonPrimitive.getAsBoolean()){
                                    ToastUtils.show(mContext, "删除成功");
                                    EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                                } else {
                                    ToastUtils.show(mContext, "删除失败");
                                }
                            }


                            @Override
                            public boolean onFail(JsonObject errorResponse) {
                                ToastUtils.show(mContext, "删除失败");
                                // The failure toast is shown, then the base handler's return value
                                // is kept.
                                return super.onFail(errorResponse);
                            }

                            @Override
                            public boolean onSysFail(JsonObject errorResponse) {
                                ToastUtils.show(mContext, "删除失败");
                                // System failures also show the failure toast and then keep the
                                // base handler's result.
                                return super.onSysFail(errorResponse);
                            }
                        });
                    }
                }).setNegativeButton(R.string.cancel,  new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }


}
