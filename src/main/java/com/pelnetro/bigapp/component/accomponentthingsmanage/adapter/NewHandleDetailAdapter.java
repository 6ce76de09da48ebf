/*
 * Renders the tabs of a handling-detail page by mapping each tab view type to a layout from this
 * module, and falls back to the parent adapter for types it does not know. For the opinion tab it
 * binds a draft editor with save, send and delete actions, lists existing opinions through
 * NewHandleOpinionListAdapter, and lets the header collapse the content. The sign-record tab lists
 * receipt records through NewHandleSignRecordListAdapter and passes it the affair's title field.
 * The draft text and id, affairsDTO, typeTag and the legitimacy check all come from the parent
 * adapter. A confirmed delete posts ReceivingDetailRefreshEvent so subscribers can reload.
 */
package com.pelnetro.bigapp.component.accomponentthingsmanage.adapter;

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
import com.pelnetro.bigapp.component.accomponentthingsmanage.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentthingsmanage.R;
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

public class NewHandleDetailAdapter extends HandleDetailAdapter {

    public boolean isMyFeedBackFirstLoad = true;

    public NewHandleDetailAdapter(int layoutResId, @Nullable List<Tab> data) {
        super(layoutResId, data);
    }

    public NewHandleDetailAdapter(@Nullable List<Tab> data, AffairsDTO affairsDTO, String documentType) {
        super(data, affairsDTO, documentType);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // TYPE_FEEDBACK and TYPE_MYFEEDBACK share one feedback layout, and TYPE_DISTRIBUTE and
        // TYPE_BAOSONG_SIGN share the distribute layout, so each pair gets an identical view tree.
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
        } else if (viewType == TYPE_EVALUATE) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_flow_evaluate, parent));
        } else if (viewType == TYPE_FORWARD) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_flow_forward, parent));
        } else if (viewType == TYPE_LOADING) {
            return new BaseViewHolder(getItemView(R.layout.handle_detail_loading, parent));
        } else {
            // Any other view type uses the parent's layout choice.
            return super.onCreateDefViewHolder(parent, viewType);
        }
    }

    @Override
    public void renderOpinionView(BaseViewHolder holder, final Tab tab) {
        final LinearLayout contentView = holder.getView(R.id.fragment_handle_opinion_list_contentview);
        final LinearLayout draftView = holder.getView(R.id.fragment_handle_opinion_list_draft_view);
        final EditText draftOpinionEt = holder.getView(R.id.fragment_handle_opinion_list_draft_opinion_et);
        // The editor is refilled from draftOpinionStr on every bind, so text that was typed but
        // not saved is replaced when the row binds again.
        draftOpinionEt.setText(draftOpinionStr);
        final RelativeLayout saveOpinion = holder.getView(R.id.fragment_handle_opinion_list_draft_save_opinion_view);
        saveOpinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save button has three cases. Empty input with an existing draft id deletes
                // that draft after confirmation. Empty input without a draft id only asks the user
                // to enter an opinion. Non-empty text is passed to saveDraftOpinion.
                if (TextUtils.isEmpty(draftOpinionEt.getText().toString())) {
                    if (!TextUtils.isEmpty(draftOpinionId)) {
                        deleteOpinion(draftOpinionId);
                    } else {
                        ToastUtils.show(mContext, "请输入签批意见");
                    }
                    return;
                }
                saveDraftOpinion(draftOpinionEt.getText().toString(), draftOpinionEt);
            }
        });
        RelativeLayout sendOpinion = holder.getView(R.id.fragment_handle_opinion_list_draft_send_opinion_view);
        sendOpinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Send first runs the save listener with the current text, then clicks the
                // activity's operate button. mContext must be a HandleDetailActivity, or the cast
                // throws ClassCastException.
                saveOpinion.performClick();
                ((HandleDetailActivity) mContext).operateIv.performClick();
            }
        });

        RecyclerView opinionRecyclerView = holder.getView(R.id.fragment_handle_opinion_list_recyclerview);
        opinionRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A new opinion adapter is built on each bind from the current opinion list in affairsDTO.
        NewHandleOpinionListAdapter opinionListAdapter = new NewHandleOpinionListAdapter(R.layout.item_things_manage_opinion_list_2, affairsDTO.getOpinionList());
        opinionRecyclerView.setAdapter(opinionListAdapter);
        opinionRecyclerView.setVisibility(View.VISIBLE);
        // The draft editor is shown only when the parent's draftOpinionShow flag is set and
        // isLegitimateMan() returns true; otherwise it is removed from layout.
        if (draftOpinionShow && isLegitimateMan()) {
            draftView.setVisibility(View.VISIBLE);
        } else {
            draftView.setVisibility(View.GONE);
        }

        final LinearLayout tabView = holder.getView(R.id.fragment_handle_opinion_list_tab_view);
        final FontIconText moreFIT = holder.getView(R.id.fragment_handle_opinion_list_tab_more);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header toggles the content. The arrow rotates to 180 when the
                // content is collapsed and back to 0 when it is expanded.
                if (contentView.getVisibility() == View.VISIBLE) {
                    contentView.setVisibility(View.GONE);
                    OACommonUtils.startRotateUpDownAnim(moreFIT, 180);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    OACommonUtils.startRotateUpDownAnim(moreFIT, 0);
                }
            }
        });

    }

    @Override
    public void renderSignRecordView(BaseViewHolder holder, final Tab tab) {
        final RecyclerView mRecyclerView = holder.getView(R.id.fragment_handle_sign_record_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The view tag records that the divider is already attached. Without it, each rebind of a
        // recycled holder would add another divider decoration.
        if (mRecyclerView.getTag(R.id.fragment_handle_sign_record_recyclerview) == null) {
            mRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
            mRecyclerView.setTag(R.id.fragment_handle_sign_record_recyclerview, Boolean.TRUE);
        }
        String title = "";
        // Scans every field and keeps the value of the last one named "title". If none matches,
        // the record adapter receives an empty string.
        List<BaseFieldItem> fieldItems = affairsDTO.getAffairsDetailDTO().getFieldList();
        for (BaseFieldItem baseFieldItem : fieldItems) {
            if ("title".equals(baseFieldItem.getFieldName())) {
                title = baseFieldItem.getFieldValue();
            }
        }
        // A fresh record adapter is built per bind from the receipt records, together with the
        // extracted title and the parent's typeTag.
        NewHandleSignRecordListAdapter adapter = new NewHandleSignRecordListAdapter(R.layout.item_things_manage_signed_record_2, affairsDTO.getReceiptRecordList(), title, typeTag);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setVisibility(View.VISIBLE);

        final LinearLayout tabView = holder.getView(R.id.fragment_handle_sign_record_tab_view);
        final FontIconText moreFIT = holder.getView(R.id.fragment_handle_sign_record_tab_more);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the opinion tab's toggle, but hides the record list itself rather
                // than a wrapper view.
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    mRecyclerView.setVisibility(View.GONE);
                    OACommonUtils.startRotateUpDownAnim(moreFIT, 180);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    OACommonUtils.startRotateUpDownAnim(moreFIT, 0);
                }
            }
        });
    }

    /**
     * Uses the same confirm-then-delete flow as NewHandleOpinionListAdapter, applied here to the
     * user's draft opinion. The only caller here passes it a non-empty draftOpinionId.
     */
    private void deleteOpinion(final String opinionId) {
        CustomDialog dialog = new CustomDialog.Builder(mContext).setTitle("您确认要删除该意见吗？").setPositiveButton(R.string.sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // String.replace substitutes the opinion id for every "{id}" placeholder
                        // in the endpoint template.
                        String url = InnochinaServiceConfig.DELETE_DEL_OPINION.replace("{id}", opinionId);
                        AppHttpUtils.deleteJson(mContext, url, new AppHttpResultHandler<JsonPrimitive>() {
                            @Override
                            public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject jsonObject) {
                                // A null reply and a false reply both count as failure. Only a
                                // true reply shows success and posts the refresh event.
                                if (jsonPrimitive == null) {
                                    ToastUtils.show(mContext, "删除失败");
                                    return;
                                }
                                if (jsonPrimitive.getAsBoolean()) {
                                    ToastUtils.show(mContext, "删除成功");
                                    EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                                } else {
                                    ToastUtils.show(mContext, "删除失败");
                                }
                            }

                            @Override
                            public boolean onFail(JsonObject jsonObject) {
                                ToastUtils.show(mContext, "删除失败");
                                return super.onFail(jsonObject);
                            }

                            @Override
                            public boolean onSysFail(JsonObject jsonObject) {
                                ToastUtils.show(mContext, "删除失败");
                                return super.onSysFail(jsonObject);
                            }
                        });
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            // Cancel runs no action.
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();
        dialog.show();
    }

}
