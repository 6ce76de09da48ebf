/*
 * Extends the shared handle-detail adapter so each section of an item-detail screen uses this
 * module's own layouts, and overrides how the signed-opinion and receipt-record sections bind.
 * Both render methods read the inherited affairsDTO, build a fresh child adapter for their list on
 * every bind, and wire a header tap that folds the section open or shut while swapping the arrow
 * icon. The opinion section also drives draft editing through inherited draft state and the host
 * activity's operate button. Deleting a draft goes through a confirmation dialog and an HTTP
 * DELETE, and on success posts a refresh event on the default EventBus.
 */
package com.pelnetro.bigapp.component.accomponentitemsend.adapter;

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
import com.pelnetro.bigapp.component.accomponentitemsend.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemsend.R;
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

    public boolean isMyFeedBackFirstLoad = true;

    public NewHandleDetailAdapter(int layoutResId, @Nullable List<Tab> data) {
        super(layoutResId, data);
    }

    /**
     * Used when the section renderers need affairs data: they read the inherited affairsDTO and
     * typeTag, which this constructor hands to the base adapter.
     */
    public NewHandleDetailAdapter(@Nullable List<Tab> data, AffairsDTO affairsDTO, String typeTag) {
        super(data, affairsDTO, typeTag);
    }

    /**
     * TYPE_FEEDBACK and TYPE_MYFEEDBACK share the feedback-record layout, and TYPE_DISTRIBUTE and
     * TYPE_BAOSONG_SIGN share the distribute-record layout. Binding code for each pair must
     * therefore rely only on view ids present in the shared layout.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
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
        }
        // Any view type not listed above falls back to the base adapter's own layout choice.
        return super.onCreateDefViewHolder(parent, viewType);
    }

    /**
     * 签批意见
     */
    @Override
    public void renderOpinionView(BaseViewHolder helper, Tab item) {
        final LinearLayout contentView = helper.getView(R.id.fragment_handle_opinion_list_contentview);

        LinearLayout draftView = helper.getView(R.id.fragment_handle_opinion_list_draft_view);

        final EditText draftOpinionEt = helper.getView(R.id.fragment_handle_opinion_list_draft_opinion_et);
        // The edit box is refilled from the inherited draftOpinionStr on every bind, so text typed
        // but not yet saved is replaced whenever this row rebinds.
        draftOpinionEt.setText(draftOpinionStr);

        final RelativeLayout saveOpinion = helper.getView(R.id.fragment_handle_opinion_list_draft_save_opinion_view);
        saveOpinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes: an empty box with no saved draft id shows a prompt, an empty box
                // with a saved draft id asks to delete that draft, and any text is saved through
                // the base saveDraftOpinion. For example, clearing an existing draft and tapping
                // save leads to the delete dialog rather than saving an empty opinion.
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
                // Sending first replays the save button's logic, then taps the host activity's
                // operate button; mContext must be a HandleDetailActivity or the cast throws
                // ClassCastException.
                saveOpinion.performClick();
                ((HandleDetailActivity) mContext).operateIv.performClick();
            }
        });

        RecyclerView recyclerView = helper.getView(R.id.fragment_handle_opinion_list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // A new child adapter is built on each bind from the current opinion list, so the rows
        // match affairsDTO as it stands at bind time.
        NewHandleOpinionListAdapter adapter = new NewHandleOpinionListAdapter(R.layout.item_send_opinion_list_2, affairsDTO.getOpinionList());
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);

        // The draft editor appears only when the inherited draftOpinionShow flag is set and
        // isLegitimateMan returns true; otherwise it is removed from layout with GONE.
        if (draftOpinionShow && isLegitimateMan()) {
            draftView.setVisibility(View.VISIBLE);
        } else {
            draftView.setVisibility(View.GONE);
        }

        LinearLayout tabView = helper.getView(R.id.fragment_handle_opinion_list_tab_view);
        final FontIconText moreFIT = helper.getView(R.id.fragment_handle_opinion_list_tab_more);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A header tap toggles the body: visible becomes GONE with a down arrow, and any
                // other state becomes VISIBLE with an up arrow.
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

    /**
     * 回执记录
     */
    @Override
    public void renderSignRecordView(BaseViewHolder helper, Tab item) {
        final RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_sign_record_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // This method runs on every bind of a recycled view; the tag marks that the divider is
        // already attached, so repeated binds don't stack extra dividers.
        if (mRecyclerView.getTag(R.id.fragment_handle_sign_record_recyclerview) == null) {
            mRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
            mRecyclerView.setTag(R.id.fragment_handle_sign_record_recyclerview, Boolean.TRUE);
        }
        List<BaseFieldItem> fieldList = affairsDTO.getAffairsDetailDTO().getFieldList();
        String title = "";
        // The loop has no break, so the last field named title wins, and with none the title stays
        // the empty string. For example, fields title=A then title=B give B.
        for (BaseFieldItem item2 : fieldList) {
            if ("title".equals(item2.getFieldName())) {
                title = item2.getFieldValue();
            }
        }
        // The same title and typeTag are handed to every receipt row along with the receipt
        // records.
        NewHandleSignRecordListAdapter adapter = new NewHandleSignRecordListAdapter(R.layout.item_send_signed_record_2,
                affairsDTO.getReceiptRecordList(), title, typeTag);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setVisibility(View.VISIBLE);

        LinearLayout tabView = helper.getView(R.id.fragment_handle_sign_record_tab_view);
        final FontIconText moreFIT = helper.getView(R.id.fragment_handle_sign_record_tab_more);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Reached from the save button only when draftOpinionId is non-empty, so no empty-id check is
     * made here; the request is sent only after the user confirms.
     */
    private void deleteOpinion(final String id) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("您确认要删除该意见吗？");
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id replaces the {id} placeholder in the configured delete URL.
                AppHttpUtils.deleteJson(mContext, InnochinaServiceConfig.DELETE_DEL_OPINION.replace("{id}", id), new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive s, JsonObject origin) {
                        // A null result counts as failure, and only a boolean true is success,
                        // which posts ReceivingDetailRefreshEvent so subscribers can reload the
                        // detail.
                        if (s == null) {
                            ToastUtils.show(mContext, "删除失败");
                            return;
                        }
                        if (s.getAsBoolean()) {
                            ToastUtils.show(mContext, "删除成功");
                            EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                        } else {
                            ToastUtils.show(mContext, "删除失败");
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject origin) {
                        // Both failure callbacks show the same toast, then return whatever the
                        // base handler decides, keeping its default failure handling.
                        ToastUtils.show(mContext, "删除失败");
                        return super.onFail(origin);
                    }

                    @Override
                    public boolean onSysFail(JsonObject origin) {
                        ToastUtils.show(mContext, "删除失败");
                        return super.onSysFail(origin);
                    }
                });
            }
        });
        // Cancel adds no action of its own.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

}
