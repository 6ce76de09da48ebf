/*
 * Specializes the shared handling-detail adapter for this module. It maps each section view type
 * to a local layout, and draws the opinion and sign-record sections with their own nested lists.
 * The opinion section combines an editable draft, save and send buttons, and a collapsible list of
 * existing opinions. The sign-record section lists receipt records under the document's title.
 * Both read the affairsDTO, typeTag and draft members inherited from the parent adapter. Deleting
 * a draft goes through a confirmation dialog and a DELETE request, and a confirmed delete posts a
 * refresh event instead of changing rows here.
 */
package com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.adapter;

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
import com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.R;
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

/**
 * 加载详情界面适配器
 */

public class NewHandleDetailAdapter extends HandleDetailAdapter {




    public NewHandleDetailAdapter(int layoutResId, @Nullable List<Tab> data) {
        super(layoutResId, data);
    }

    /**
     * Hands the tabs, the affairs record and the type tag to the parent. The render methods read
     * affairsDTO for the opinion list, receipt records and title field, and read typeTag for the
     * sign-record rows.
     */
    public NewHandleDetailAdapter( @Nullable List<Tab> data, AffairsDTO affairsDTO, String typeTag) {
        super( data, affairsDTO,typeTag);
    }
    /**
     * Maps view types to section layouts. TYPE_FEEDBACK and TYPE_MYFEEDBACK share the feedback
     * record layout, and TYPE_DISTRIBUTE and TYPE_BAOSONG_SIGN share the distribute record layout.
     * TYPE_LOADING is the loading placeholder, and any other type is left to the parent adapter.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_BASE_INFO) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_base_info, parent));
        }
        if (viewType == TYPE_DOCUMENT_TYPE) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_document_body_detail, parent));
        }
        if (viewType == TYPE_OPINION_LIST) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_opinion_list, parent));
        }
        if (viewType == TYPE_FLOW_LOG) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_log, parent));
        }
        if (viewType == TYPE_FLOW_IMG) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_flow_img, parent));
        }
        if (viewType == TYPE_SIGN_LOG) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_sign_record, parent));
        }
        if (viewType == TYPE_FEEDBACK||viewType == TYPE_MYFEEDBACK) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_feedback_record, parent));
        }
        if (viewType == TYPE_DISTRIBUTE) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_distribute_record, parent));
        }
        if (viewType == TYPE_SIGN_INFO) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_sign_state, parent));
        }
        if (viewType == TYPE_BAOSONG_SIGN) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_distribute_record, parent));
        }
        if (viewType == TYPE_EVALUATE) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_flow_evaluate, parent));
        }
        if (viewType == TYPE_FORWARD) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_flow_forward, parent));
        }
        if (viewType == TYPE_LOADING) {
            return new BaseViewHolder(getItemView(R.layout.handle_detail_loading, parent));
        }
        return super.onCreateDefViewHolder(parent, viewType);

    }



    /**
     * Fills the opinion section: the draft editor with its save and send buttons, the nested list
     * of existing opinions, and a header that collapses the section.
     */
    @Override
    public void renderOpinionView(BaseViewHolder helper, Tab item) {


        final LinearLayout contentView = helper.getView(R.id.fragment_handle_opinion_list_contentview);
        LinearLayout opinionDfaftView = helper.getView(R.id.fragment_handle_opinion_list_draft_view);
        final EditText draftOpinionEt = helper.getView(R.id.fragment_handle_opinion_list_draft_opinion_et);
        // Prefills the editor from the parent's stored draft text on every bind. A rebind
        // therefore shows that stored text, not unsaved typing.
        draftOpinionEt.setText(draftOpinionStr);

        final RelativeLayout saveOpinion = helper.getView(R.id.fragment_handle_opinion_list_draft_save_opinion_view);

        saveOpinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                    // Three cases. Empty text with an existing draft id asks to delete that draft.
                    // Empty text with no draft only prompts for an opinion. Any other text goes to
                    // the parent's saveDraftOpinion together with the editor.
                    if (TextUtils.isEmpty(draftOpinionEt.getText().toString())){

                        if (!TextUtils.isEmpty(draftOpinionId)){
                            deleteOpinion(draftOpinionId);
                        }else{
                            ToastUtils.show(mContext, "请输入签批意见");

                        }



                    }else{
                        saveDraftOpinion(draftOpinionEt.getText().toString(),draftOpinionEt);
                    }



            }
        });



        RelativeLayout sendOpinion = helper.getView(R.id.fragment_handle_opinion_list_draft_send_opinion_view);
        sendOpinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Send runs the save path first through the save button, then clicks the
                // activity's operate button. The cast throws ClassCastException unless mContext is
                // a HandleDetailActivity.
                saveOpinion.performClick();
                ((HandleDetailActivity)mContext).operateIv.performClick();
            }
        });




        RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_opinion_list_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // A new nested adapter is built from the current opinion list on every bind, so a replaced
        // list shows up on the next bind.
        NewHandleOpinionListAdapter opinionListAdapter = new NewHandleOpinionListAdapter(R.layout.item_notification_management_opinion_list_2, affairsDTO.getOpinionList());

        mRecyclerView.setAdapter(opinionListAdapter);
        mRecyclerView.setVisibility(View.VISIBLE);



        // The draft area is shown only when draftOpinionShow is set and isLegitimateMan() returns
        // true. Otherwise it is GONE and takes no space.
        if (draftOpinionShow&&isLegitimateMan()) {

            opinionDfaftView.setVisibility(View.VISIBLE);
        }else{
            opinionDfaftView.setVisibility(View.GONE);
        }



        LinearLayout tabview = helper.getView(R.id.fragment_handle_opinion_list_tab_view);
        final FontIconText moreFIT = helper.getView(R.id.fragment_handle_opinion_list_tab_more);

        tabview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Collapsing hides the whole content view and turns the arrow to 180 degrees.
                // Expanding restores it and turns the arrow back to 0.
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
     * Fills the sign-record section with a nested list of receipt records, each given the document
     * title and the type tag, under a header that collapses the list.
     */
    @Override
    public void renderSignRecordView(BaseViewHolder helper, Tab item) {
        final RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_sign_record_recyclerview);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The tag marks a RecyclerView that already has its divider, so rebinding the same holder
        // does not stack another decoration. The layout manager, by contrast, is replaced on every
        // bind.
        if (mRecyclerView.getTag(R.id.fragment_handle_sign_record_recyclerview) == null) {
            mRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
            mRecyclerView.setTag(R.id.fragment_handle_sign_record_recyclerview, Boolean.TRUE);
        }


        // Stays empty when no field is named title. If several are, the last one wins, since the
        // loop does not stop early.
        String docTitle = "";
        for (BaseFieldItem fieldItem : affairsDTO.getAffairsDetailDTO().getFieldList()) {
            if ("title".equals(fieldItem.getFieldName())) {
                docTitle = fieldItem.getFieldValue();
            }
        }
        NewHandleSignRecordListAdapter notificationManagementSignedRecordListAdapter = new NewHandleSignRecordListAdapter(R.layout.item_notification_management_signed_record_2, affairsDTO.getReceiptRecordList(), docTitle, typeTag);


        mRecyclerView.setAdapter(notificationManagementSignedRecordListAdapter);
        mRecyclerView.setVisibility(View.VISIBLE);

        LinearLayout tabview = helper.getView(R.id.fragment_handle_sign_record_tab_view);
        final FontIconText moreFIT = helper.getView(R.id.fragment_handle_sign_record_tab_more);

        tabview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Unlike the opinion section, this toggle hides the list itself rather than a
                // surrounding container.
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

    public boolean isMyFeedBackFirstLoad = true;


    /**
     * Asks for confirmation, then sends a DELETE to the service path with the opinion id put in
     * place of {id}. A true result shows success and posts ReceivingDetailRefreshEvent on the
     * default EventBus. A null or false result, a failure or a system failure each show the
     * failure toast.
     */
    private void deleteOpinion(final String opinionId){
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        CustomDialog dialog = builder
                .setTitle("您确认要删除该意见吗？")
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AppHttpUtils.deleteJson(
                                mContext,
                                InnochinaServiceConfig.DELETE_DEL_OPINION.replace("{id}",opinionId),
                                new AppHttpResultHandler<JsonPrimitive>() {
                                    @Override
                                    public void onSuccess(JsonPrimitive result, JsonObject object) {

                                        // A null body counts as failure and is checked before
                                        // getAsBoolean is called on it.
                                        if (result==null){
                                            ToastUtils.show(mContext, "删除失败");
                                            return;
                                        }
                                        if (result.getAsBoolean()){
                                            ToastUtils.show(mContext, "删除成功");
                                            EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());

                                        }else{
                                            ToastUtils.show(mContext, "删除失败");

                                        }

                                    }

                                    @Override
                                    public boolean onFail(JsonObject errorResult) {
                                        ToastUtils.show(mContext, "删除失败");
                                        // Passing on the parent's return value keeps the base
                                        // handler's own failure behaviour after the toast.
                                        return super.onFail(errorResult);
                                    }

                                    @Override
                                    public boolean onSysFail(JsonObject errorResult) {
                                        ToastUtils.show(mContext, "删除失败");
                                        return super.onSysFail(errorResult);
                                    }
                                }
                        );

                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel sends no request.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        dialog.show();





    }

}
