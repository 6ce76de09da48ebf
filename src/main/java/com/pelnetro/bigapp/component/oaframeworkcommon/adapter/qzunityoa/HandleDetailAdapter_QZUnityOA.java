/*
 * Builds the section views of an affair's detail page for this OA variant, picking a layout for
 * each section view type and filling some sections with this package's list adapters.
 * onCreateDefViewHolder inflates the layout, and the render methods then look up view ids in that
 * layout and bind data from the inherited affairsDTO. Several render methods choose their branch
 * by the inherited affair type and hand any other type to the superclass. Each section they build
 * has a header that collapses or expands a nested RecyclerView, with the list's own visibility as
 * the only state. The header's arrow turns to 180 when the list collapses and back to 0 when it
 * expands.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter.qzunityoa;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.HandleAttachmentListAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.HandleDetailAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Feedback;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Tab;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.common.utils.form.BaseFieldItem;
import com.pelnetro.common.view.FontIconText;

import java.util.List;

public class HandleDetailAdapter_QZUnityOA extends HandleDetailAdapter {

    public boolean isMyFeedBackFirstLoad = true;

    /**
     * Both constructors only forward to the superclass; the fields the render methods read (type,
     * affairsDTO, typeTag, mContext) are inherited, not set here.
     */
    public HandleDetailAdapter_QZUnityOA(int layoutId, @Nullable List<Tab> data) {
        super(layoutId, data);
    }

    public HandleDetailAdapter_QZUnityOA(@Nullable List<Tab> data, AffairsDTO affairsDTO, String tag) {
        super(data, affairsDTO, tag);
    }

    /**
     * Maps each section view type to its layout. The render methods find their views by id in
     * these layouts, so a layout changed here needs ids that match the render method that binds
     * it, or getView finds nothing.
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
        } else if (viewType == TYPE_FEEDBACK) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_feedback_record, parent));
        } else if (viewType == TYPE_MYFEEDBACK) {
            // This type test must stay in step with renderMyFeedBackView. Document receive and
            // send types get the layout that holds the my_feedback_record_new ids, while every
            // other type reuses the plain feedback layout and the superclass binding.
            if (type == OAInnochinaServiceConfig.DOCUMENT_RECEIVE_TYPE || type == OAInnochinaServiceConfig.DOCUMENT_SEND_TYPE) {
                return new BaseViewHolder(getItemView(R.layout.fragment_handle_my_feedback_record_document_transfer_qzunityoa, parent));
            } else {
                return new BaseViewHolder(getItemView(R.layout.fragment_handle_feedback_record, parent));
            }
        } else if (viewType == TYPE_DISTRIBUTE) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_distribute_record, parent));
        } else if (viewType == TYPE_SIGN_INFO) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_sign_state, parent));
        } else if (viewType == TYPE_BAOSONG_SIGN) {
            // Shares the distribute-record layout with TYPE_DISTRIBUTE.
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_distribute_record, parent));
        } else if (viewType == TYPE_EVALUATE) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_flow_evaluate, parent));
        } else if (viewType == TYPE_FORWARD) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_flow_forward, parent));
        } else if (viewType == TYPE_LOADING) {
            return new BaseViewHolder(getItemView(R.layout.handle_detail_loading, parent));
        } else if (viewType == TYPE_EDIT_RECORD){
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_edit_record, parent));
        }
        // View types not listed here, for example TYPE_NOTICE, fall through to the superclass.
        return super.onCreateDefViewHolder(parent, viewType);
    }

    /**
     * Binds the opinion section: it hides the draft row, sets the header text from the tab's
     * getNameCn, and lists affairsDTO.getOpinionList() with this package's opinion adapter, using
     * the item_qzunityoa_opinion_list_type2 row layout.
     */
    @Override
    public void renderOpinionView(BaseViewHolder helper, Tab item) {
        final RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_opinion_list_recyclerview);
        helper.getView(R.id.fragment_handle_opinion_list_draft_view).setVisibility(View.GONE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        addDivider(mRecyclerView);
        ((TextView) (helper.getView(R.id.fragment_handle_opinion_list_tab_text))).setText(item.getNameCn());
        mRecyclerView.setAdapter(new HandleOpinionListAdapter_QZUnityOA(R.layout.item_qzunityoa_opinion_list_type2, affairsDTO.getOpinionList()));
        final LinearLayout tabView = helper.getView(R.id.fragment_handle_opinion_list_tab_view);
        final FontIconText moreFIT = helper.getView(R.id.fragment_handle_opinion_list_tab_more);
        // Setting the listener on every bind replaces the one from an earlier bind of this
        // recycled holder, so the captured list and arrow always belong to the current row.
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * Two groups of affair types get their own row adapter over affairsDTO.getFeedbackList():
     * document receive and send use the document-transfer adapter, and RECEIVTYPE and SENDTYPE use
     * the receive-send adapter with its own row layout. Both bind into the
     * fragment_handle_feedback_record ids inflated for TYPE_FEEDBACK, and every other type falls
     * back to the superclass.
     */
    @Override
    public void renderFeedBackView(BaseViewHolder helper, Tab item) {
        if (type == OAInnochinaServiceConfig.DOCUMENT_RECEIVE_TYPE || type == OAInnochinaServiceConfig.DOCUMENT_SEND_TYPE) {
            final RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_feedback_record_recyclerview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            addDivider(mRecyclerView);
            ((TextView) (helper.getView(R.id.fragment_handle_feedback_record_tab_text))).setText(item.getNameCn());
            // The item_opinion_list_type2 row layout must hold the receipt_button, check_button
            // and avatar ids that the document-transfer adapter looks up.
            mRecyclerView.setAdapter(new HandleFeedbackListAdapter_DocumentTransfer_QZUnityOA(R.layout.item_opinion_list_type2, affairsDTO.getFeedbackList()));
            final LinearLayout tabView = helper.getView(R.id.fragment_handle_feedback_record_tab_view);
            final FontIconText moreFIT = helper.getView(R.id.fragment_handle_feedback_record_tab_more);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRecyclerView.getVisibility() == View.VISIBLE) {
                        mRecyclerView.setVisibility(View.GONE);
                        OACommonUtils.startRotateUpDownAnim(moreFIT, 180);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        OACommonUtils.startRotateUpDownAnim(moreFIT, 0);
                    }
                }
            });
        } else if(type == OAInnochinaServiceConfig.RECEIVTYPE || type == OAInnochinaServiceConfig.SENDTYPE) {
            final RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_feedback_record_recyclerview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            addDivider(mRecyclerView);
            ((TextView) (helper.getView(R.id.fragment_handle_feedback_record_tab_text))).setText(item.getNameCn());
            mRecyclerView.setAdapter(new HandleFeedbackListAdapter_ReceiveSend_QZUnityOA(R.layout.item_feedback_list_type2_receivesend_qzunityoa, affairsDTO.getFeedbackList()));
            final LinearLayout tabView = helper.getView(R.id.fragment_handle_feedback_record_tab_view);
            final FontIconText moreFIT = helper.getView(R.id.fragment_handle_feedback_record_tab_more);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRecyclerView.getVisibility() == View.VISIBLE) {
                        mRecyclerView.setVisibility(View.GONE);
                        OACommonUtils.startRotateUpDownAnim(moreFIT, 180);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        OACommonUtils.startRotateUpDownAnim(moreFIT, 0);
                    }
                }
            });
        }else {
            super.renderFeedBackView(helper, item);
        }
    }

    /**
     * Fills one my-feedback card from the first entry of affairsDTO.getMyfeedbackList(); any later
     * entries are not shown.
     */
    @Override
    public void renderMyFeedBackView(BaseViewHolder helper, Tab item) {
        // Runs only for the types whose TYPE_MYFEEDBACK layout was created with the my-feedback ids
        // in onCreateDefViewHolder.
        if (type == OAInnochinaServiceConfig.DOCUMENT_RECEIVE_TYPE || type == OAInnochinaServiceConfig.DOCUMENT_SEND_TYPE) {
            List<Feedback> feedbackList = affairsDTO.getMyfeedbackList();
            // With a null or empty list the method returns before touching any view, so the card
            // keeps whatever text it already holds and its header gets no click listener.
            if (feedbackList == null || feedbackList.size() == 0) {
                return;
            }
            Feedback feedback = feedbackList.get(0);
            helper.setText(R.id.fragment_handle_my_feedback_record_new_dept_name, feedback.getDeptName());
            helper.setText(R.id.fragment_handle_my_feedback_record_new_time, feedback.getCreateTime());
            helper.setText(R.id.fragment_handle_my_feedback_record_new_jingban_name, feedback.getUserName());
            helper.setText(R.id.fragment_handle_my_feedback_record_new_contact, feedback.getMobile());
            helper.setText(R.id.fragment_handle_my_feedback_record_new_sign_leader, feedback.getSignedLeader());
            helper.setText(R.id.fragment_handle_my_feedback_record_new_sign_time, feedback.getSignedDate());
            // A null or empty remark hides the remark row instead of showing a blank line.
            if (TextUtils.isEmpty(feedback.getContent())) {
                helper.getView(R.id.fragment_handle_my_feedback_record_new_remark).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.fragment_handle_my_feedback_record_new_remark).setVisibility(View.VISIBLE);
                helper.setText(R.id.fragment_handle_my_feedback_record_new_remark, feedback.getContent());
            }
            LinearLayout attachmentTitleView = helper.getView(R.id.fragment_handle_my_feedback_record_new_attachment_title_view);
            TextView attachmentTitle = helper.getView(R.id.fragment_handle_my_feedback_record_new_attachment_title);
            // The header shows the attachment count, so three attachments give 附件（3）. With none
            // the header is hidden, but the list below is still given the same attachment list.
            if (feedback.getAttachmentList() == null || feedback.getAttachmentList().size() == 0) {
                attachmentTitleView.setVisibility(View.GONE);
            } else {
                attachmentTitleView.setVisibility(View.VISIBLE);
                attachmentTitle.setText("附件（" + feedback.getAttachmentList().size() + "）");
            }
            // The attachment list collapses and expands from the card header, with the same arrow
            // turns as the other sections.
            final RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_my_feedback_record_new_recyclerview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            addDivider(mRecyclerView);
            mRecyclerView.setAdapter(new HandleAttachmentListAdapter(R.layout.item_attachment, feedback.getAttachmentList()));
            final LinearLayout tabView = helper.getView(R.id.fragment_handle_my_feedback_record_new_tab_view);
            final FontIconText moreFIT = helper.getView(R.id.fragment_handle_my_feedback_record_new_tab_more);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRecyclerView.getVisibility() == View.VISIBLE) {
                        mRecyclerView.setVisibility(View.GONE);
                        OACommonUtils.startRotateUpDownAnim(moreFIT, 180);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        OACommonUtils.startRotateUpDownAnim(moreFIT, 0);
                    }
                }
            });
        } else {
            super.renderMyFeedBackView(helper, item);
        }
    }

    /**
     * Handles only the ASKFORLEAVE_QZUNITYOA type here. It lists affairsDTO.getReceiptRecordList()
     * through the sign-record adapter, which also gets a title from the affair's form fields and
     * the inherited typeTag; other types use the superclass.
     */
    @Override
    public void renderSignRecordView(BaseViewHolder helper, Tab item) {
        if (type == OAInnochinaServiceConfig.ASKFORLEAVE_QZUNITYOA) {
            final RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_sign_record_recyclerview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            addDivider(mRecyclerView);
            // The loop scans every field without stopping, so the last field named "title" wins:
            // fields title=A then title=B give B. With no such field the title stays empty.
            String title = "";
            List<BaseFieldItem> list = affairsDTO.getAffairsDetailDTO().getFieldList();
            for (BaseFieldItem baseFieldItem : list) {
                if ("title".equals(baseFieldItem.getFieldName())) {
                    title = baseFieldItem.getFieldValue();
                }
            }
            mRecyclerView.setAdapter(new HandleSignRecordListAdapter_QZUnityOA(R.layout.item_sign_distribute_record, affairsDTO.getReceiptRecordList(), title, typeTag));
            // Forced visible on every bind, so the list always starts expanded even if the user
            // collapsed it before the row was rebound; the arrow is turned back to match.
            mRecyclerView.setVisibility(View.VISIBLE);
            final LinearLayout tabView = helper.getView(R.id.fragment_handle_sign_record_tab_view);
            final FontIconText moreFIT = helper.getView(R.id.fragment_handle_sign_record_tab_more);
            OACommonUtils.startRotateUpDownAnim(moreFIT, 0);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRecyclerView.getVisibility() == View.VISIBLE) {
                        mRecyclerView.setVisibility(View.GONE);
                        OACommonUtils.startRotateUpDownAnim(moreFIT, 180);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        OACommonUtils.startRotateUpDownAnim(moreFIT, 0);
                    }
                }
            });

        } else {
            super.renderSignRecordView(helper, item);
        }
    }
}
