/*
 * Renders the collapsible sections of an affairs detail list by overriding the section renderers
 * of HandleDetailAdapter: base info, edit records, opinions and sign state. Each renderer looks up
 * views in the given holder, fills them from the inherited affairsDTO or the AffairsDetailDTO it
 * is passed, and backs a nested vertical RecyclerView with a child adapter from this package.
 * Every section header gets a click listener that toggles one body view between VISIBLE and GONE,
 * rotating the arrow icon to 180 degrees on collapse and back to 0 on expand. Base info appends
 * inflated views, so that part is guarded by the inherited isFirstLoad flag and runs once per
 * adapter.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter.jiangle;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.HandleDetailAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsDetailDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ModifyLogDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ReceiptRecordDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ReceiptionGuestDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Tab;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.common.pulllistview.SimpleDividerDecoration;
import com.pelnetro.common.utils.form.BaseFieldItem;
import com.pelnetro.common.utils.form.FormRenderUtils;
import com.pelnetro.common.view.FontIconText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 办理通用详情界面-详情列表
 */

public class HandleDetailAdapter_JiangLe extends HandleDetailAdapter {

    public boolean isMyFeedBackFirstLoad = true;

    public HandleDetailAdapter_JiangLe(int layoutResId,
                                       @Nullable List<Tab> data) {
        super(layoutResId, data);
    }

    public HandleDetailAdapter_JiangLe(@Nullable List<Tab> data, AffairsDTO affairsDTO, String typeTag) {
        super(data, affairsDTO, typeTag);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // TYPE_BASE_INFO gets the fragment_handle_base_info_jiangle layout. Every other type keeps
        // the parent's holder.
        if (viewType == TYPE_BASE_INFO) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_base_info_jiangle, parent));
        } else {
            return super.onCreateDefViewHolder(parent, viewType);
        }
    }

    /**
     * 修改记录布局
     */
    @Override
    public void renderEditRecordView(BaseViewHolder helper, Tab item) {
        TextView textView = (TextView) helper.getView(R.id.fragment_handle_edit_record_tab_text);
        textView.setText(item.getNameCn());
        final RecyclerView mRecyclerView = (RecyclerView) helper.getView(R.id.fragment_handle_edit_record_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Flattens the map into two parallel lists filled in the same loop, so entry i of
        // fieldCodeList is the field code whose logs are entry i of modifyLogList; row order is
        // the map's iteration order. For example, a map with keys A and B gives codes [A, B] and
        // their log lists at the same positions.
        Map<String, List<ModifyLogDTO>> mapModifyLogs = affairsDTO.getModifyLogMap();
        List<String> fieldCodeList = new ArrayList<>();
        List<List<ModifyLogDTO>> modifyLogList = new ArrayList<>();

        for (Map.Entry<String, List<ModifyLogDTO>> map : mapModifyLogs.entrySet()) {//遍历map中的键值
            fieldCodeList.add(map.getKey());
            modifyLogList.add(map.getValue());
        }
        // The codes become the adapter's rows and the log lists are handed over separately, so the
        // two lists must keep matching positions.
        HandleEditRecordListAdapter_JiangLe handleEditRecordListAdapter = new HandleEditRecordListAdapter_JiangLe(R.layout.item_edit_record_jiangle, fieldCodeList);
        handleEditRecordListAdapter.setModifyLogList(modifyLogList);
        mRecyclerView.setAdapter(handleEditRecordListAdapter);
        addDivider(mRecyclerView);

        LinearLayout tabView = helper.getView(R.id.fragment_handle_edit_record_tab_view);
        final FontIconText moreFIT = helper.getView(R.id.fragment_handle_edit_record_tab_more);

        // This header collapses or expands the record list itself rather than a container; moreFIT
        // and mRecyclerView are final so the anonymous listener can capture them.
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    mRecyclerView.setVisibility(View.GONE);
                    OACommonUtils.startRotateUpDownAnim(moreFIT, 180.0f);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    OACommonUtils.startRotateUpDownAnim(moreFIT, 0.0f);
                }
            }
        });
    }

    /**
     * 基本信息布局
     */
    @Override
    public void renderBaseInfoView(AffairsDetailDTO affairsDetailDTO, BaseViewHolder helper, Tab item) {
        // contentView is the collapsible body, while detailView and otherInfoView are the
        // containers that the one-time block below fills.
        LinearLayout tabView = helper.getView(R.id.fragment_handle_base_info_tab_view);
        final FontIconText moreFIT = helper.getView(R.id.fragment_handle_base_info_tab_more);
        final LinearLayout contentView = helper.getView(R.id.fragment_handle_base_info_content_view);
        List<BaseFieldItem> fieldList = affairsDetailDTO.getFieldList();
        List<BaseFieldItem> itemList = new ArrayList<>();
        //跳过前两个字段
        if(fieldList !=null && fieldList.size() !=0 && fieldList.size()> 2){
            itemList = fieldList.subList(2,fieldList.size());
        }
        LinearLayout detailView = helper.getView(R.id.fragment_handle_base_info_detail_view);
        LinearLayout otherInfoView = helper.getView(R.id.fragment_handle_other_info_detail_view);
        // Everything in this block appends views with addView or inflates into contentView, so
        // running it again on a rebind would duplicate rows and sections. Clearing isFirstLoad at
        // the end makes it run only on the first bind of this adapter instance.
        if (isFirstLoad) {
            FormRenderUtils formRenderUtils = new FormRenderUtils((Activity) mContext, detailView);
            for (BaseFieldItem baseFieldItem : itemList) {
                // Each field becomes a TEXT row from item_handle_base_info_detail, shown when
                // isVisible is true and GONE otherwise, so hidden fields still take a child slot
                // in detailView.
                formRenderUtils.getAndAddTextView(baseFieldItem.getFieldNameCn(), baseFieldItem.getFieldValue(), baseFieldItem.getFieldName(), "TEXT", R.layout.item_handle_base_info_detail, baseFieldItem.isVisible()?View.VISIBLE:View.GONE);
            }
            // Related documents and feedback files share one block layout and row layout,
            // differing only in title and source list. Each non-empty list adds one block to
            // otherInfoView, in this order, before the resource links.
            if (affairsDetailDTO.getRelatedDocuments()!=null && affairsDetailDTO.getRelatedDocuments().size()!=0) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_base_info_other_document, null);
                TextView titleTv = (TextView) view.findViewById(R.id.layout_base_info_other_document_title_tv);
                titleTv.setText("相关文档");
                RecyclerView otherDocumentRecyclerView = (RecyclerView) view.findViewById(R.id.layout_base_info_other_document_recyclerview);
                otherDocumentRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                otherDocumentRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
                otherDocumentRecyclerView.setAdapter(new HandleAttachmentListAdapter_JiangLe(R.layout.item_other_attachment_jiangle,
                        affairsDetailDTO.getRelatedDocuments()));
                otherInfoView.addView(view);
            }
            if (affairsDetailDTO.getFeedbackFileList()!=null && affairsDetailDTO.getFeedbackFileList().size()!=0) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_base_info_other_document, null);
                TextView titleTv = (TextView) view.findViewById(R.id.layout_base_info_other_document_title_tv);
                titleTv.setText("反馈材料");
                RecyclerView otherDocumentRecyclerView = (RecyclerView) view.findViewById(R.id.layout_base_info_other_document_recyclerview);
                otherDocumentRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                otherDocumentRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
                otherDocumentRecyclerView.setAdapter(new HandleAttachmentListAdapter_JiangLe(R.layout.item_other_attachment_jiangle,
                        affairsDetailDTO.getFeedbackFileList()));
                otherInfoView.addView(view);
            }
            // Resource links use their own block layout and HandleResourceLinkListAdapter_JiangLe
            // rows, appended after the document blocks.
            if (affairsDetailDTO.getResourceLinkList()!=null && affairsDetailDTO.getResourceLinkList().size()!=0) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.layout_resource_link, null);
                TextView titleTv = (TextView) view.findViewById(R.id.layout_resource_link_title_tv);
                titleTv.setText("收文链接");
                RecyclerView resourceLinkRecyclerView = (RecyclerView) view.findViewById(R.id.layout_resource_link_recyclerview);
                resourceLinkRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                resourceLinkRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
                resourceLinkRecyclerView.setAdapter(new HandleResourceLinkListAdapter_JiangLe(R.layout.item_resource_link_jiangle, affairsDetailDTO.getResourceLinkList()));
                otherInfoView.addView(view);
            }
            // Guests are shown only for the receptionmanagement type tag; TextUtils.equals returns
            // false for a null typeTag, so a missing tag hides the guest block. The divider and
            // guest list go into contentView, not otherInfoView.
            if (affairsDetailDTO.getGuestList()!=null && affairsDetailDTO.getGuestList().size()!=0
                    && TextUtils.equals(typeTag, "receptionmanagement")) {
                View dividerView = LayoutInflater.from(mContext).inflate(R.layout.layout_divider, null);
                View receptionGuestView = LayoutInflater.from(mContext).inflate(R.layout.layout_more_info_list, null);
                ViewGroup viewGroup = (ViewGroup) receptionGuestView.findViewById(R.id.layout_more_info_list_detail_view);
                FormRenderUtils receptionGuestFormRenderUtils = new FormRenderUtils((Activity) mContext, viewGroup);
                // Each guest adds three rows: name, gender and position. For example, 2 guests
                // give 6 rows.
                for (int i=0;i<affairsDetailDTO.getGuestList().size();i++) {
                    ReceiptionGuestDTO receiptionGuestDTO = affairsDetailDTO.getGuestList().get(i);
                    receptionGuestFormRenderUtils.getAndAddTextView("姓名：", receiptionGuestDTO.getName(), "", "TEXT", R.layout.item_handle_base_info_detail, View.VISIBLE);
                    receptionGuestFormRenderUtils.getAndAddTextView("性别：", receiptionGuestDTO.getGender(), "", "TEXT", R.layout.item_handle_base_info_detail, View.VISIBLE);
                    receptionGuestFormRenderUtils.getAndAddTextView("职务：", receiptionGuestDTO.getPosition(), "", "TEXT", R.layout.item_handle_base_info_detail, View.VISIBLE);
                }
                contentView.addView(dividerView);
                contentView.addView(receptionGuestView);
            }
            if (affairsDetailDTO.getFeedbackSituation() != null) {
                // Passing contentView as root attaches the inflated layout to it and returns
                // contentView itself, so the findViewById calls below search the whole content
                // view for the feedback widgets.
                View feedbackView = LayoutInflater.from(mContext).inflate(R.layout.layout_feedback_info_jiangle, contentView);
                TextView unanswerDeptTv = (TextView) feedbackView.findViewById(R.id.layout_feedback_info_unanswer_dept_tv);
                TextView hasanswerDeptTv = (TextView) feedbackView.findViewById(R.id.layout_feedback_info_hasanswer_dept_tv);
                // For RECEIVTYPE the section gets a different title and both department views are
                // hidden; every other type shows them and fills them with the departments without
                // and with feedback from the situation object.
                if (type == OAInnochinaServiceConfig.RECEIVTYPE) {
                    TextView feedbackSituationTitleTv = (TextView) feedbackView.findViewById(R.id.layout_feedback_info_title_tv);
                    feedbackSituationTitleTv.setText("落实情况");
                    feedbackView.findViewById(R.id.layout_feedback_info_unanswer_dept_view).setVisibility(View.GONE);
                    feedbackView.findViewById(R.id.layout_feedback_info_hasanswer_dept_view).setVisibility(View.GONE);
                } else {
                    TextView feedbackSituationTitleTv = (TextView) feedbackView.findViewById(R.id.layout_feedback_info_title_tv);
                    feedbackSituationTitleTv.setText("反馈情况");
                    feedbackView.findViewById(R.id.layout_feedback_info_unanswer_dept_view).setVisibility(View.VISIBLE);
                    feedbackView.findViewById(R.id.layout_feedback_info_hasanswer_dept_view).setVisibility(View.VISIBLE);
                    unanswerDeptTv.setText(affairsDetailDTO.getFeedbackSituation().getNoFeedbackDept());
                    hasanswerDeptTv.setText(affairsDetailDTO.getFeedbackSituation().getFeedbackDept());
                }
                RecyclerView recyclerView = (RecyclerView) feedbackView.findViewById(R.id.layout_feedback_info_recyclerview);
                recyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                // Feedback entries come from the situation's list and are drawn by
                // FeedbackInfoListAdapter_JiangLe, one row per entry.
                recyclerView.setAdapter(new FeedbackInfoListAdapter_JiangLe(R.layout.item_feedback_info_list_jiangle, affairsDetailDTO.getFeedbackSituation().getList()));
            }
            isFirstLoad = false;
        }
        // From here on the code runs on every bind. The attachment and document receipt headers
        // are hidden for null or empty lists and otherwise show the list size; for example, three
        // attachments put 3 in the parentheses of the title.
        final LinearLayout attachmentTitleView = helper.getView(R.id.fragment_handle_base_info_attachment_title_view);
        TextView attachmentTitleTv = helper.getView(R.id.fragment_handle_base_info_attachment_title);
        if (affairsDetailDTO.getAttachmentList() == null || affairsDetailDTO.getAttachmentList().size() == 0) {
            attachmentTitleView.setVisibility(View.GONE);
        } else {
            attachmentTitleView.setVisibility(View.VISIBLE);
            attachmentTitleTv.setText("附件（" + affairsDetailDTO.getAttachmentList().size() + "）");
        }
        // Each bind sets a fresh layout manager and adapter on the same RecyclerView, replacing
        // the previous ones.
        RecyclerView attachmentRecyclerView = helper.getView(R.id.fragment_handle_base_info_recyclerview);
        attachmentRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        addDivider(attachmentRecyclerView);
        // The adapter is set whatever the list size; only the header above is hidden for an empty
        // list.
        attachmentRecyclerView.setAdapter(new HandleAttachmentListAdapter_JiangLe(R.layout.item_attachment, affairsDetailDTO.getAttachmentList()));

        final LinearLayout documnetReceiptTitleView = helper.getView(R.id.fragment_handle_base_info_document_handle_attachment_title_view);
        TextView documnetReceiptTitleTv = helper.getView(R.id.fragment_handle_base_info_document_handle_attachment_title);
        if (affairsDetailDTO.getDocumentReceiptList() == null || affairsDetailDTO.getDocumentReceiptList().size() == 0) {
            documnetReceiptTitleView.setVisibility(View.GONE);
        } else {
            documnetReceiptTitleView.setVisibility(View.VISIBLE);
            documnetReceiptTitleTv.setText("公文处理单（" + affairsDetailDTO.getDocumentReceiptList().size() + "）");
        }
        RecyclerView documentHandleRecyclerView = helper.getView(R.id.fragment_handle_base_info_document_handle_recyclerview);
        documentHandleRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        addDivider(documentHandleRecyclerView);
        // Document receipts reuse the attachment adapter and row layout, so tapping one opens it
        // by file type just like an attachment.
        documentHandleRecyclerView.setAdapter(new HandleAttachmentListAdapter_JiangLe(R.layout.item_attachment, affairsDetailDTO.getDocumentReceiptList()));

        // This header toggles contentView, which also holds the guest and feedback blocks added
        // above, so they collapse together with the rest of the body.
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contentView.getVisibility() == View.VISIBLE) {
                    contentView.setVisibility(View.GONE);
                    OACommonUtils.startRotateUpDownAnim(moreFIT, 180.0f);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    OACommonUtils.startRotateUpDownAnim(moreFIT, 0f);
                }
            }
        });
    }

    @Override
    public void renderOpinionView(BaseViewHolder helper, Tab item) {
        // Only reception, send and receive types get this layout; any other type keeps the
        // parent's rendering. Here the draft area is always hidden and the opinions from
        // affairsDTO are drawn by the reception-style row adapter.
        if (type == OAInnochinaServiceConfig.RECEPTION_TYPE || type == OAInnochinaServiceConfig.SENDTYPE || type == OAInnochinaServiceConfig.RECEIVTYPE) {
            final LinearLayout contentView = helper.getView(R.id.fragment_handle_opinion_list_contentview);
            LinearLayout draftView = helper.getView(R.id.fragment_handle_opinion_list_draft_view);
            draftView.setVisibility(View.GONE);
            RecyclerView opinionRecyclerView = helper.getView(R.id.fragment_handle_opinion_list_recyclerview);
            opinionRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            addDivider(opinionRecyclerView);
            opinionRecyclerView.setAdapter(new HandleOpinionListAdapter_JiangLe_Reception(R.layout.item_opinion_list_jiangle_reception, affairsDTO.getOpinionList()));
            // The list is made visible explicitly, while the header click below toggles the
            // surrounding contentView instead of the list.
            opinionRecyclerView.setVisibility(View.VISIBLE);
            LinearLayout tabView = helper.getView(R.id.fragment_handle_opinion_list_tab_view);
            final FontIconText moreFIT = helper.getView(R.id.fragment_handle_opinion_list_tab_more);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (contentView.getVisibility() == View.VISIBLE) {
                        contentView.setVisibility(View.GONE);
                        OACommonUtils.startRotateUpDownAnim(moreFIT, 180.0f);
                    } else {
                        contentView.setVisibility(View.VISIBLE);
                        OACommonUtils.startRotateUpDownAnim(moreFIT, 0.0f);
                    }
                }
            });
        } else {
            super.renderOpinionView(helper, item);
        }
    }

    @Override
    public void renderSignInfoView(BaseViewHolder helper, Tab item) {
        TextView textView = (TextView) helper.getView(R.id.fragment_handle_sign_state_tab_text);
        textView.setText(item.getNameCn());
        final RecyclerView mRecyclerView = (RecyclerView) helper.getView(R.id.fragment_handle_sign_state_recycleview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        addDivider(mRecyclerView);
        // Sign state rows come from the notice receipt records of affairsDTO, and the header click
        // toggles the list itself, as in the edit record section.
        List<ReceiptRecordDTO> receiptRecordDTOList = affairsDTO.getNoticeReceiptRecordList();
        SignAdapter_JiangLe signAdapter = new SignAdapter_JiangLe(receiptRecordDTOList);
        mRecyclerView.setAdapter(signAdapter);

        LinearLayout tabView = (LinearLayout) helper.getView(R.id.fragment_handle_sign_state_tab_view);
        final FontIconText moreFIT = (FontIconText) helper.getView(R.id.fragment_handle_sign_state_tab_more);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    mRecyclerView.setVisibility(View.GONE);
                    OACommonUtils.startRotateUpDownAnim(moreFIT, 180.0f);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    OACommonUtils.startRotateUpDownAnim(moreFIT, 0.0f);
                }
            }
        });
    }
}
