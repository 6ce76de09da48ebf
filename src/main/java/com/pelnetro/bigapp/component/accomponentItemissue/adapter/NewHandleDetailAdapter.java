/*
 * Renders the tabs of an issue detail screen with this module's layouts, on top of the shared
 * HandleDetailAdapter. onCreateDefViewHolder maps each tab view type to a layout.
 * renderOpinionView and renderSignRecordView fill the opinion and receipt-record sections from the
 * inherited affairsDTO, each with a nested list adapter. Both sections fold and unfold when their
 * header is tapped, and an arrow icon rotates to match. Removing a draft opinion goes through a
 * confirm dialog and an HTTP DELETE. On success it posts ReceivingDetailRefreshEvent so
 * subscribers can reload the detail.
 */
package com.pelnetro.bigapp.component.accomponentItemissue.adapter;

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
import com.pelnetro.bigapp.component.accomponentItemissue.Constant;
import com.pelnetro.bigapp.component.accomponentItemissue.R;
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

    /**
     * Forwards a chosen item layout and the tab list to the base adapter.
     */
    public NewHandleDetailAdapter(int layoutResId, @Nullable List<Tab> data) {
        super(layoutResId, data);
    }

    /**
     * The constructor NewHandleDetailActivity.initAdapter uses. The affairsDTO passed here is the
     * data that both render methods read.
     */
    public NewHandleDetailAdapter(@Nullable List<Tab> data, AffairsDTO affairsDTO, String type) {
        super(data, affairsDTO, type);
    }

    /**
     * Each case inflates against parent so the row gets layout params from the RecyclerView. View
     * types not listed fall back to the base adapter's holder.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        // TYPE_FEEDBACK and TYPE_MYFEEDBACK share the feedback record layout, TYPE_DISTRIBUTE and
        // TYPE_BAOSONG_SIGN share the distribute record layout, TYPE_LOADING is the loading
        // placeholder, and any other type falls back to the base adapter.
        switch (viewType) {
            case TYPE_BASE_INFO:
                baseViewHolder = new BaseViewHolder(getItemView(R.layout.fragment_handle_base_info, parent));
                break;
            case TYPE_DOCUMENT_TYPE:
                baseViewHolder = new BaseViewHolder(getItemView(R.layout.fragment_handle_document_body_detail, parent));
                break;
            case TYPE_OPINION_LIST:
                baseViewHolder = new BaseViewHolder(getItemView(R.layout.fragment_handle_opinion_list, parent));
                break;
            case TYPE_FLOW_LOG:
                baseViewHolder = new BaseViewHolder(getItemView(R.layout.fragment_handle_log, parent));
                break;
            case TYPE_FLOW_IMG:
                baseViewHolder = new BaseViewHolder(getItemView(R.layout.fragment_handle_flow_img, parent));
                break;
            case TYPE_SIGN_LOG:
                baseViewHolder = new BaseViewHolder(getItemView(R.layout.fragment_handle_sign_record, parent));
                break;
            case TYPE_FEEDBACK:
            case TYPE_MYFEEDBACK:
                baseViewHolder = new BaseViewHolder(getItemView(R.layout.fragment_handle_feedback_record
                        , parent));
                break;
            case TYPE_DISTRIBUTE:
                baseViewHolder = new BaseViewHolder(getItemView(R.layout.fragment_handle_distribute_record, parent));
                break;
            case TYPE_SIGN_INFO:
                baseViewHolder = new BaseViewHolder(getItemView(R.layout.fragment_handle_sign_state, parent));
                break;
            case TYPE_BAOSONG_SIGN:
                baseViewHolder = new BaseViewHolder(getItemView(R.layout.fragment_handle_distribute_record, parent));
                break;
            case TYPE_EVALUATE:
                baseViewHolder = new BaseViewHolder(getItemView(R.layout.fragment_handle_flow_evaluate, parent));
                break;
            case TYPE_FORWARD:
                baseViewHolder = new BaseViewHolder(getItemView(R.layout.fragment_handle_flow_forward, parent));
                break;
            case TYPE_LOADING:
                baseViewHolder = new BaseViewHolder(getItemView(R.layout.handle_detail_loading, parent));
                break;
            default:
                baseViewHolder = super.onCreateDefViewHolder(parent, viewType);
                break;
        }
        return baseViewHolder;
    }

    @Override
    public void renderOpinionView(BaseViewHolder holder, Tab data) {// 意见
        LinearLayout contentView = holder.getView(R.id.fragment_handle_opinion_list_contentview);
        LinearLayout draftView = holder.getView(R.id.fragment_handle_opinion_list_draft_view);

        final EditText draftOpinionEt = holder.getView(R.id.fragment_handle_opinion_list_draft_opinion_et);

        // Restores the stored draft text into the edit box on every bind.
        draftOpinionEt.setText(draftOpinionStr);

        final RelativeLayout saveOpinion =
                holder.getView(R.id.fragment_handle_opinion_list_draft_save_opinion_view);

        saveOpinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text with no saved draft shows a prompt toast and stops. Empty text with a
                // saved draft id instead offers to delete that draft. Any other text is handed to
                // saveDraftOpinion.
                if (TextUtils.isEmpty(draftOpinionEt.getText().toString())) {
                    if (TextUtils.isEmpty(draftOpinionId)) {
                        ToastUtils.show(mContext, "请输入签批意见");
                        return;
                    }
                    deleteOpinion(draftOpinionId);
                    return;
                }
                saveDraftOpinion(draftOpinionEt.getText().toString(), draftOpinionEt);
            }
        });

        RelativeLayout sendOpinion =
                holder.getView(R.id.fragment_handle_opinion_list_draft_send_opinion_view);
        sendOpinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save logic above runs first, then the host activity's operateIv is clicked.
                // mContext must be a HandleDetailActivity or the cast throws ClassCastException.
                saveOpinion.performClick();
                ((HandleDetailActivity) mContext).operateIv.performClick();
            }
        });


        RecyclerView mRecyclerView = holder.getView(R.id.fragment_handle_opinion_list_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A fresh nested adapter is attached on each bind, built from affairsDTO's current opinion
        // list.
        mRecyclerView.setAdapter(new NewHandleOpinionListAdapter(R.layout.item_issue_opinion_list_2,
                affairsDTO.getOpinionList()));
        mRecyclerView.setVisibility(View.VISIBLE);
        // The draft editor is shown only when draftOpinionShow and isLegitimateMan() are both
        // true; otherwise it is removed from layout.
        if (draftOpinionShow && isLegitimateMan()) {
            draftView.setVisibility(View.VISIBLE);
        } else {
            draftView.setVisibility(View.GONE);
        }

        LinearLayout tabView = holder.getView(R.id.fragment_handle_opinion_list_tab_view);
        final FontIconText moreFIT = holder.getView(R.id.fragment_handle_opinion_list_tab_more);
        // Tapping the header toggles the whole content view. Hiding rotates the arrow to 180
        // degrees, and showing turns it back to 0.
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

    /**
     * The positive button sends a DELETE to DELETE_DEL_OPINION with every "{id}" replaced by the
     * id; for example "42" fills each placeholder. The negative button does nothing more.
     */
    private void deleteOpinion(final String id) {
        new CustomDialog.Builder(mContext)
                .setTitle("您确认要删除该意见吗？")
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppHttpUtils.deleteJson(mContext,
                                Constant.DELETE_DEL_OPINION.replace("{id}", id),
                                new AppHttpResultHandler<JsonPrimitive>() {
                                    @Override
                                    public void onSuccess(JsonPrimitive data, JsonObject otherData) {
                                        // A null body and a false body both count as failure. Only
                                        // a true result shows the success toast and posts the
                                        // refresh event.
                                        if (data == null) {
                                            ToastUtils.show(mContext, "删除失败");
                                            return;
                                        }
                                        if (data.getAsBoolean()) {
                                            ToastUtils.show(mContext, "删除成功");
                                            EventBus.getDefault()
                                                    .post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                                        } else {
                                            ToastUtils.show(mContext, "删除失败");
                                        }
                                    }

                                    @Override
                                    public boolean onFail(JsonObject errData) {
                                        ToastUtils.show(mContext, "删除失败");
                                        // After the failure toast, the base handler's result is
                                        // returned, so its default error handling still applies.
                                        // The same holds for onSysFail below.
                                        return super.onFail(errData);
                                    }

                                    @Override
                                    public boolean onSysFail(JsonObject errData) {
                                        ToastUtils.show(mContext, "删除失败");
                                        return super.onSysFail(errData);
                                    }
                                });
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create().show();
    }

    public boolean isMyFeedBackFirstLoad = true;

    @Override
    public void renderSignRecordView(BaseViewHolder holder, Tab data) {
        RecyclerView mRecyclerView = holder.getView(R.id.fragment_handle_sign_record_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The tag marks a RecyclerView that already has its divider. addItemDecoration stacks on
        // each call, so without this guard every rebind would add another divider.
        if (mRecyclerView.getTag(R.id.fragment_handle_sign_record_recyclerview) == null) {
            mRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
            mRecyclerView.setTag(R.id.fragment_handle_sign_record_recyclerview, Boolean.TRUE);
        }
        String title = "";
        // Takes the value of the field named "title". If several fields match, the last one wins;
        // if none match, the title stays empty.
        for (BaseFieldItem baseFieldItem : affairsDTO.getAffairsDetailDTO().getFieldList()) {
            if ("title".equals(baseFieldItem.getFieldName())) {
                title = baseFieldItem.getFieldValue();
            }
        }
        // The record title and the inherited typeTag are handed to the nested sign-record adapter
        // for each row.
        mRecyclerView.setAdapter(new NewHandleSignRecordListAdapter(R.layout.item_issue_signed_record_2,
                affairsDTO.getReceiptRecordList(), title, typeTag));
        mRecyclerView.setVisibility(View.VISIBLE);

        LinearLayout tabView = holder.getView(R.id.fragment_handle_sign_record_tab_view);
        final FontIconText moreFIT = holder.getView(R.id.fragment_handle_sign_record_tab_more);

        // This toggle hides the record list itself, not a wrapper view, and rotates the arrow the
        // same way as the opinion section.
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    mRecyclerView.setVisibility(View.GONE);
                    OACommonUtils.startRotateUpDownAnim(moreFIT, 180f);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    OACommonUtils.startRotateUpDownAnim(moreFIT, 0f);
                }
            }
        });
    }
}
