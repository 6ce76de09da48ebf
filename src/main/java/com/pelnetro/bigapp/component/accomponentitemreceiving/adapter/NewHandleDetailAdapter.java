/*
 * Extends the shared handling-detail adapter so this module supplies its own layouts for each
 * section view type and its own rendering of the opinion and sign-record sections.
 * onCreateDefViewHolder picks a layout per view type. renderOpinionView binds the draft-opinion
 * editor, whose save button saves the text, deletes the existing draft or asks for input, and
 * whose send button saves and then fires the hosting activity's operate button. Both render
 * methods fill a nested RecyclerView from affairsDTO and make the section header toggle the
 * section between shown and hidden. A confirmed, successful delete posts a refresh event on
 * EventBus instead of changing the list here.
 */
package com.pelnetro.bigapp.component.accomponentitemreceiving.adapter;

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
import com.pelnetro.bigapp.component.accomponentitemreceiving.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemreceiving.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.HandleDetailAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Tab;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pulllistview.SimpleDividerDecoration;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.form.BaseFieldItem;
import com.pelnetro.common.view.FontIconText;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewHandleDetailAdapter extends HandleDetailAdapter {
    // 是否第一次加载我的反馈
    public boolean isMyFeedBackFirstLoad = true;

    /**
     * Passes the layout id and tab list straight to the parent adapter.
     */
    public NewHandleDetailAdapter(int layoutResId, @Nullable List<Tab> data) {
        super(layoutResId, data);
    }

    /**
     * Passes tabs, the affair and the type tag to the parent; renderSignRecordView later reads the
     * parent's typeTag field when building the sign record list.
     */
    public NewHandleDetailAdapter(@Nullable List<Tab> tabs, AffairsDTO affairs, String typeTag) {
        super(tabs, affairs, typeTag);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // TYPE_FEEDBACK and TYPE_MYFEEDBACK share the feedback layout, and TYPE_DISTRIBUTE and
        // TYPE_BAOSONG_SIGN share the distribute record layout. TYPE_LOADING is the loading
        // placeholder. Every other type goes to the parent adapter, so a new type needs its own
        // branch here to get a layout from this module.
        if (viewType == TYPE_BASE_INFO) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_base_info, parent));
        } else if (viewType == TYPE_DOCUMENT_TYPE) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_document_body_detail, parent));
        } else if (viewType == TYPE_OPINION_LIST) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_opinion_list, parent));
        } else if (viewType == TYPE_FLOW_LOG) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_log, parent));
        } else if (viewType == TYPE_FLOW_IMG) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_flow_img, parent));
        } else if (viewType == TYPE_SIGN_LOG) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_sign_record, parent));
        } else if (viewType == TYPE_FEEDBACK || viewType == TYPE_MYFEEDBACK) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_feedback_record, parent));
        } else if (viewType == TYPE_DISTRIBUTE) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_distribute_record, parent));
        } else if (viewType == TYPE_SIGN_INFO) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_sign_state, parent));
        } else if (viewType == TYPE_BAOSONG_SIGN) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_distribute_record, parent));
        } else if (viewType == TYPE_EVALUATE) {//流程评价
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_flow_evaluate, parent));
        } else if (viewType == TYPE_FORWARD) {//情况反馈
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_flow_forward, parent));
        } else if (viewType == TYPE_LOADING) {//加载中
            return new BaseViewHolder(getItemView(R.layout.handle_detail_loading, parent));
        } else {
            return super.onCreateDefViewHolder(parent, viewType);
        }
    }

    @Override
    public void renderOpinionView(BaseViewHolder helper, final Tab item) {

        // item视图
        final LinearLayout contentView = helper.getView(R.id.fragment_handle_opinion_list_contentview);
        // 签批意见草稿视图
        final LinearLayout opinionDraftView = helper.getView(R.id.fragment_handle_opinion_list_draft_view);
        final EditText draftOpinionEt = helper.getView(R.id.fragment_handle_opinion_list_draft_opinion_et);
        // The editor is refilled from draftOpinionStr on every bind, so a rebind replaces whatever
        // the user typed but has not saved.
        draftOpinionEt.setText(draftOpinionStr);


        final RelativeLayout saveOpinion = helper.getView(R.id.fragment_handle_opinion_list_draft_save_opinion_view);
        saveOpinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes: empty text with no draft id shows a prompt; empty text with a
                // draft id deletes that draft after confirmation; any text is saved as the draft.
                // For example, clearing a saved draft and tapping save opens the delete dialog
                // rather than saving an empty opinion.
                if (TextUtils.isEmpty(draftOpinionEt.getText().toString())) {
                    if (TextUtils.isEmpty(draftOpinionId)) {
                        ToastUtils.show(mContext, "请输入签批意见");
                    } else {
                        deleteOpinion(draftOpinionId);
                    }
                } else {
                    saveDraftOpinion(draftOpinionEt.getText().toString(), draftOpinionEt);
                }
            }
        });
        RelativeLayout sendOpinion = helper.getView(R.id.fragment_handle_opinion_list_draft_send_opinion_view);
        sendOpinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick runs the save listener at once, so the save or delete step starts
                // before the operate button is pressed. The activity step runs even when save only
                // showed the empty-input prompt. mContext is cast here, so the adapter must be
                // hosted by a HandleDetailActivity or this throws ClassCastException.
                saveOpinion.performClick();
                ((HandleDetailActivity) mContext).operateIv.performClick();
            }
        });

        RecyclerView recyclerView = helper.getView(R.id.fragment_handle_opinion_list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A new nested adapter is built on each bind from the current opinion list, so reloaded
        // data shows up whenever this section is rebound.
        recyclerView.setAdapter(new NewHandleOpinionListAdapter(R.layout.item_opinion_list_2_fzgwt, affairsDTO.getOpinionList()));
        recyclerView.setVisibility(View.VISIBLE);
        // The draft editor needs both draftOpinionShow and isLegitimateMan(); if either is false
        // it is hidden with GONE, so it takes no space.
        if(draftOpinionShow && isLegitimateMan()) {
            opinionDraftView.setVisibility(View.VISIBLE);
        }else{
            opinionDraftView.setVisibility(View.GONE);
        }
        LinearLayout tabView = helper.getView(R.id.fragment_handle_opinion_list_tab_view);
        final FontIconText moreFIT = helper.getView(R.id.fragment_handle_opinion_list_tab_more);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header toggles the whole content wrapper, not just the list, and the arrow
                // icon follows the state: down when collapsed, up when expanded.
                if (contentView.getVisibility() == View.VISIBLE) {
                    contentView.setVisibility(View.GONE);
                    moreFIT.setText(com.pelnetro.bigapp.component.oaframeworkcommon.R.string.icon_arrow_down);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    moreFIT.setText(com.pelnetro.bigapp.component.oaframeworkcommon.R.string.icon_arrow_up);
                }
            }
        });
    }

    @Override
    public void renderSignRecordView(BaseViewHolder helper, final Tab item) {
        final RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_sign_record_recyclerview);
        // A null layout manager marks the first bind of this RecyclerView. Because a layout
        // manager is set right after, later rebinds skip this step and no extra dividers are
        // stacked.
        if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Keeps the value of the last field named "title". With fields title "A" and then title
        // "B", the sign record list gets "B". With no such field it gets an empty string.
        String title = "";
        for (BaseFieldItem fieldItem : affairsDTO.getAffairsDetailDTO().getFieldList()) {
            if ("title".equals(fieldItem.getFieldName())) {
                title = fieldItem.getFieldValue();
            }
        }

        // typeTag and the resolved title are handed to each sign record list adapter together with
        // the affair's receipt records.
        mRecyclerView.setAdapter(new NewHandleSignRecordListAdapter(R.layout.item_signed_record_2_fzgwt,
                affairsDTO.getReceiptRecordList(), title, typeTag));
        mRecyclerView.setVisibility(View.VISIBLE);

        LinearLayout tabView = helper.getView(R.id.fragment_handle_sign_record_tab_view);

        final FontIconText moreFIT = helper.getView(R.id.fragment_handle_sign_record_tab_more);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the opinion section, this toggles the RecyclerView itself, so the header
                // stays visible while only the list collapses.
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    mRecyclerView.setVisibility(View.GONE);
                    moreFIT.setText(R.string.icon_arrow_down);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    moreFIT.setText(R.string.icon_arrow_up);
                }
            }
        });
    }

    /**
     * 删除意见
     *
     * @param opinionId
     */
    private void deleteOpinion(final String opinionId) {
        // Nothing is sent until the user confirms; the positive button issues a DELETE to the
        // opinion endpoint with "{id}" replaced by the draft's id.
        new CustomDialog.Builder(mContext)
                .setTitle("您确认要删除该意见吗？")
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppHttpUtils.deleteJson(mContext, InnochinaServiceConfig.DELETE_DEL_OPINION
                                        .replace("{id}", opinionId),
                                new AppHttpResultHandler<JsonPrimitive>() {
                                    @Override
                                    public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject jsonObject) {
                                        // A null body counts as failure. The body's boolean
                                        // decides success, so a reply of false reports failure
                                        // even though the request itself went through.
                                        if(jsonPrimitive == null){
                                            ToastUtils.show(mContext, "删除失败");
                                            return;
                                        }
                                        if (jsonPrimitive.getAsBoolean()) {
                                            ToastUtils.show(mContext, "删除成功");
                                            // The refresh event is the only way the screen learns
                                            // about the deletion; the draft fields in this adapter
                                            // are not cleared here.
                                            EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                                        } else {
                                            ToastUtils.show(mContext, "删除失败");
                                        }
                                    }

                                    @Override
                                    public boolean onFail(JsonObject jsonObject) {
                                        ToastUtils.show(mContext, "删除失败");
                                        // Both failure paths show the same toast and then return
                                        // the base handler's result, keeping its default error
                                        // handling.
                                        return super.onFail(jsonObject);
                                    }

                                    @Override
                                    public boolean onSysFail(JsonObject jsonObject) {
                                        ToastUtils.show(mContext, "删除失败");
                                        return super.onSysFail(jsonObject);
                                    }
                                });
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel runs no code and no request is sent.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
    }
}
