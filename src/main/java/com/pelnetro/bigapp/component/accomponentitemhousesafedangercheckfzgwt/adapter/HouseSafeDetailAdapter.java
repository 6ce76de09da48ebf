/*
 * Renders a document detail screen as a vertical list of collapsible sections, one per Tab, on top
 * of BaseQuickAdapter. getItemViewType turns each tab's Chinese display name into a type constant,
 * onCreateDefViewHolder inflates the layout for that constant, and convert fills it, mostly by
 * giving a nested RecyclerView a fresh child adapter over a list taken from the shared tabDataDTO.
 * The base info, feedback room and feedback data sections also read affairsDTO, so both objects
 * must be set before those sections bind. setAffairsDTO and setDraftOpinionStr trigger a full
 * rebind themselves; the other setters take effect only at the next bind. The last section is
 * stretched to the list's visible height, which is measured once after the first layout.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.R;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.dto.HouceFeedBackDTO;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.dto.HouceFeedBackListDTO;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.dto.HouseSafeDetailDTO;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.dto.HouseSafeTabDataDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.HandleAttachmentListAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.HandleBaosongSignListAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.HandleDistributeRecordListAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.HandleEditRecordListAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.HandleEvaluateListAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.HandleFeedbackListAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.HandleFeedbackListInfoListAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.HandleFlowLogListAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.HandleForwardRecordListAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.HandleHasSignInfoListAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.HandleOpinionListAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.HandleResourceLinksListAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.HandleUnSignInfoListAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.SignAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.jiangle.HandleAttachmentListAdapter_JiangLe;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.jiangle.HandleHasFeedbackRoomListAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.jiangle.HandleUnFeedbackRoomListAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FeedBackTabDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ReceiptRecordDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.SignTabDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Tab;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.bigapp.component.oaframeworkcommon.view.OAPDFView;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.pulllistview.SimpleDividerDecoration;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.FontIconText;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The Tab's getNameCn value decides which layout and binding code a row gets, not its position.
 * Every section follows the same pattern: a header view whose click hides or shows the body and
 * rotates an arrow icon.
 */
public class HouseSafeDetailAdapter extends BaseQuickAdapter<Tab, BaseViewHolder> {
    /**
     * Passed to each SignAdapter built for the sign-info section at bind time, so it must be set
     * before that section binds to reach the new child adapter.
     */
    public SignAdapter.CollectionClickCallback collectionClickCallback;
    /**
     * Written into the draft opinion EditText on every bind of the opinion section; change it
     * through setDraftOpinionStr so the section is rebound.
     */
    public String draftOpinionStr;
    public String draftOpinionDateStr;
    public String draftOpinionId;
    private boolean hasDownloadPdf;
    public boolean hasModifyTime;
    /**
     * Source of the lists shown by most sections. It is dereferenced at bind time without a null
     * check, and setTabDataDTO does not rebind, so it must be set before the adapter binds any
     * section that reads it.
     */
    public HouseSafeTabDataDTO tabDataDTO;
    /**
     * Detail record shown by the base info section; its getId() is also handed to the feedback
     * room and feedback data child adapters.
     */
    public HouseSafeDetailDTO affairsDTO ;
    //权限判断
    public boolean isLegitimateMan;

    /**
     * Only touched by destroyPDF, which releases it when it is non-null.
     */
    private OAPDFView oaPdfView;

    /**
     * Stored and returned through getType and setType; none of the binding code here reads it.
     */
    public int type;

    /**
     * Set by the three-argument constructor and forwarded to the sign record child adapter on
     * every bind.
     */
    public String typeTag;

    public boolean isFirstLoad = true;
    /**
     * Visible height of the host RecyclerView in pixels, captured once in
     * onAttachedToRecyclerView. It stays 0 until the first global layout, so until then the last
     * section gets no extra minimum height.
     */
    private int recycleHeight;
    //未拿到数据时使用
    public final static int TYPE_LOADING = 11;


    /**
     * View-type codes. Each one ties a tab name in getItemViewType to a layout in
     * onCreateDefViewHolder and usually to a branch in convert, so adding a section means touching
     * all three places. The values must stay distinct because RecyclerView pools and reuses
     * holders per type.
     */
    public final static int TYPE_BASE_INFO = 1;
    public final static int TYPE_DOCUMENT_TYPE = 2;
    public final static int TYPE_OPINION_LIST = 3;
    public final static int TYPE_FLOW_LOG = 4;
    public final static int TYPE_FLOW_IMG = 5;
    public final static int TYPE_SIGN_LOG = 6;
    public final static int TYPE_FEEDBACK = 7;
    public final static int TYPE_DISTRIBUTE = 8;
    public final static int TYPE_SIGN_INFO = 9;
    public final static int TYPE_BAOSONG_SIGN = 10;
    public final static int TYPE_MYFEEDBACK = 12;
    public final static int TYPE_EVALUATE = 13;
    public final static int TYPE_FORWARD = 14;

    public final static int TYPE_NOTICE = 15;
    public final static int TYPE_EDIT_RECORD = 16;
    public final static int TYPE_RESOURCE_LINK = 17;
    public final static int TYPE_FEEDBACK_ROOM = 18;
    public final static int TYPE_HASSIGN_INFO = 19;
    public final static int TYPE_UNSIGN_INFO = 20;
    public final static int TYPE_FEEDBACK_LIST = 21;
    public final static int TYPE_FEEDBACK_DATA_HOUSE_SAFE_FZGWT = 22;

    /**
     * Controls the add-response block inside base info. It is read at bind time, and its setter
     * does not rebind.
     */
    public boolean isShowReAddResponseView = false;
    /**
     * Copied from CommonConfig only in the three-argument constructor. With the layout-id
     * constructor it stays false, so the draft opinion block never shows.
     */
    public boolean draftOpinionShow ;

    /**
     * Single-layout constructor: affairsDTO and typeTag stay null and draftOpinionShow stays
     * false.
     */
    public HouseSafeDetailAdapter(int layoutResId, @Nullable List<Tab> data) {
        super(layoutResId, data);
    }

    /**
     * Multi-type constructor with no base layout id. Tabs whose names match none of the known
     * names fall through to the base class's default view type and holder.
     */
    public HouseSafeDetailAdapter(@Nullable List<Tab> data ,HouseSafeDetailDTO affairsDTO,String typetag) {
        super(data);
        // The config flag is read once here, so a later change to CommonConfig is not picked up by
        // this adapter instance.
        draftOpinionShow = CommonConfig.isDraftOpinionShow();
        this.affairsDTO = affairsDTO;
        this.typeTag = typetag;
    }

    /**
     * FEEDBACK and MYFEEDBACK share one layout, as do DISTRIBUTE and BAOSONG_SIGN. Because of
     * this, their convert branches look up the same view ids.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BASE_INFO) {
            return new BaseViewHolder(getItemView(R.layout.fragment_house_safe_base_info, parent));
        } else if (viewType == TYPE_DOCUMENT_TYPE) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_document_body_detail, parent));
        } else if (viewType == TYPE_OPINION_LIST) {//意见列表
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_opinion_list, parent));
        } else if (viewType == TYPE_FLOW_LOG) {//流程日志
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_log, parent));
        } else if (viewType == TYPE_FLOW_IMG) {//流程图
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_flow_img, parent));
        } else if (viewType == TYPE_SIGN_LOG) {//签收记录
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_sign_record, parent));
        } else if (viewType == TYPE_FEEDBACK ||viewType == TYPE_MYFEEDBACK) {//反馈记录
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_feedback_record, parent));
        } else if(viewType == TYPE_DISTRIBUTE){//分发记录
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_distribute_record, parent));
        } else if(viewType == TYPE_SIGN_INFO){//签收情况
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_sign_state, parent));
        }else if(viewType == TYPE_BAOSONG_SIGN){//报送签收
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_distribute_record, parent));
        }else if(viewType == TYPE_EVALUATE){//评价列表
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_flow_evaluate, parent));
        }else if (viewType == TYPE_FORWARD) {//转发情况
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_flow_forward, parent));
        }else if (viewType == TYPE_LOADING) {//未加载完成,  显示加载loading
            return new BaseViewHolder(getItemView(R.layout.handle_detail_loading, parent));
        }else if (viewType == TYPE_NOTICE) {//通知单
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_notice_pager, parent));
        }else if (viewType == TYPE_EDIT_RECORD) {//修改记录
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_edit_record, parent));
        }else if (viewType == TYPE_RESOURCE_LINK) {//资源链接
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_resource_link, parent));
        }else if (viewType == TYPE_FEEDBACK_ROOM) {//反馈处室
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_feedback_room, parent));
        }else if (viewType == TYPE_HASSIGN_INFO) {//已签收信息
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_hassign_info, parent));
        }else if (viewType == TYPE_UNSIGN_INFO) {//未签收信息
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_unsign_info, parent));
        }else if (viewType == TYPE_FEEDBACK_LIST) {//反馈列表
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_feedback_list_info, parent));
        }else if (viewType == TYPE_FEEDBACK_DATA_HOUSE_SAFE_FZGWT) {//反馈记录
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_feedback_data, parent));
        }
        // Any type without a branch above, such as the base class's own default type, is created
        // by BaseQuickAdapter.
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        //获取可视高度
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The height is read here rather than directly in onAttachedToRecyclerView because
                // before the first layout pass getHeight() still returns 0.
                recycleHeight = recyclerView.getHeight();
                // Removing the listener limits it to a single measurement. Later size changes of
                // the RecyclerView do not update recycleHeight.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Matches the display name exactly. Both 流转日志 and 流程日志 give TYPE_FLOW_LOG, and 反馈记录 gives
     * TYPE_FEEDBACK_DATA_HOUSE_SAFE_FZGWT rather than TYPE_FEEDBACK. A name with no match falls
     * back to the base class's view type.
     */
    @Override
    public int getItemViewType(int position) {
        Tab tab = getItem(position);
        // Calling equals on the literal means a tab with a null name matches nothing instead of
        // throwing.
        if ("基本信息".equals(tab.getNameCn())) {
            return TYPE_BASE_INFO;
        } else if ("公文正文".equals(tab.getNameCn())) {
            return TYPE_DOCUMENT_TYPE;
        } else if ("意见列表".equals(tab.getNameCn())) {
            return TYPE_OPINION_LIST;
        } else if ("流转日志".equals(tab.getNameCn()) || "流程日志".equals(tab.getNameCn())) {
            return TYPE_FLOW_LOG;
        } else if ("流程图".equals(tab.getNameCn())) {
            return TYPE_FLOW_IMG;
        } else if ("签收记录".equals(tab.getNameCn())) {
            return TYPE_SIGN_LOG;
        } else if ("我的反馈记录".equals(tab.getNameCn())) {
            return TYPE_MYFEEDBACK;
        } else if ("分发记录".equals(tab.getNameCn())) {
            return TYPE_DISTRIBUTE;
        } else if ("签收情况".equals(tab.getNameCn())) {
            return TYPE_SIGN_INFO;
        } else if ("报送签收情况".equals(tab.getNameCn())) {
            return TYPE_BAOSONG_SIGN;
        } else if ("评价列表".equals(tab.getNameCn())) {
            return TYPE_EVALUATE;
        }else if ("转发情况".equals(tab.getNameCn())) {
            return TYPE_FORWARD;
        }else if ("修改记录".equals(tab.getNameCn())) {
            return TYPE_EDIT_RECORD;
        }else if ("加载".equals(tab.getNameCn())) {
            return TYPE_LOADING;
        }else if ("通知单".equals(tab.getNameCn())) {
            return TYPE_NOTICE;
        }else if ("资源链接".equals(tab.getNameCn())) {
            return TYPE_RESOURCE_LINK;
        }else if ("反馈处室".equals(tab.getNameCn())) {
            return TYPE_FEEDBACK_ROOM;
        }else if ("已签收情况".equals(tab.getNameCn())) {
            return TYPE_HASSIGN_INFO;
        }else if ("未签收情况".equals(tab.getNameCn())) {
            return TYPE_UNSIGN_INFO;
        }else if ("反馈列表".equals(tab.getNameCn())) {
            return TYPE_FEEDBACK_LIST;
        }else if ("反馈记录".equals(tab.getNameCn())) {
            return TYPE_FEEDBACK_DATA_HOUSE_SAFE_FZGWT;
        }
        // Reached for unknown names; onCreateDefViewHolder then hands that type back to the base
        // class as well.
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, Tab item) {
        // The holder's type was fixed by getItemViewType when the holder was created. Each branch
        // below assumes the layout chosen for that type in onCreateDefViewHolder.
        final int viewType = helper.getItemViewType();
        //最后一项至少撑满可视高度
        int size = getData().size();
        // The position comes from indexOf, which returns the first element equal to item; the
        // minimum height is applied only when that first match is the last index. Example: with 5
        // tabs and a 1200 px list, the tab at index 4 gets minimum height 1200, so even a short
        // last section can be scrolled to the top of the viewport.
        if (size - 1 == getData().indexOf(item)) {
            helper.itemView.setMinimumHeight(recycleHeight);
        } else{
            // Resetting to 0 is needed because holders are recycled. A view that was once bound as
            // the last section would otherwise keep the large minimum height in any other
            // position.
            helper.itemView.setMinimumHeight(0);
        }
        if (viewType == TYPE_BASE_INFO) {//基本信息
            // Base info reads affairsDTO at bind time. setAffairsDTO triggers a full rebind so new
            // values reach this point.
            renderBaseInfoView(affairsDTO ,helper ,item);
        } else if (viewType == TYPE_OPINION_LIST) {//意见列表
            renderOpinionView(helper ,item);
        } else if (viewType == TYPE_FLOW_LOG) {//流程日志
            // Here the header toggles the outer content view while the list inside is forced
            // visible on each bind. Collapse state lives only in the views, so a recycled holder
            // keeps whatever collapsed state and arrow rotation it last had.
            final LinearLayout contentView = helper.getView(R.id.fragment_handle_log_content_view);
            TextView tabText = helper.getView(R.id.fragment_handle_log_tab_text);
            tabText.setText(item.getNameCn());
            RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_log_recyclerview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // Adding a divider only when none exists stops each rebind of a recycled holder from
            // stacking one more divider decoration on the same list.
            if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
            // A new layout manager and child adapter are created on every bind, so the nested list
            // always shows the list tabDataDTO returns at that moment.
            mRecyclerView.setAdapter(new HandleFlowLogListAdapter(R.layout.item_log, tabDataDTO.getProcessLogsList()));
            mRecyclerView.setVisibility(View.VISIBLE);
            LinearLayout tabView = helper.getView(R.id.fragment_handle_log_tab_view);
            final FontIconText tabMore = helper.getView(R.id.fragment_handle_log_tab_more);
            // setOnClickListener replaces the listener from any earlier bind, so a recycled header
            // always toggles the current holder's views. Hiding rotates the arrow to 180 degrees,
            // and showing rotates it back to 0.
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contentView.getVisibility() == View.VISIBLE) {
                        contentView.setVisibility(View.GONE);
                        OACommonUtils.startRotateUpDownAnim(tabMore, 180f);
                    } else {
                        contentView.setVisibility(View.VISIBLE);
                        OACommonUtils.startRotateUpDownAnim(tabMore, 0f);
                    }
                }
            });
        } else if (viewType == TYPE_SIGN_LOG) {//签收记录
            renderSignRecordView(helper ,item);
        } else if (viewType == TYPE_FEEDBACK) {//反馈记录
            renderFeedBackView(helper ,item);
        }else if (viewType == TYPE_MYFEEDBACK) {//我的反馈记录
            renderMyFeedBackView(helper ,item);
        }  else if (viewType == TYPE_DISTRIBUTE) {//分发记录
            // This layout is shared with the 报送签收情况 section, so the title is set explicitly to
            // tell the two apart.
            TextView tabText = helper.getView(R.id.fragment_handle_sign_record_tab_text);
            tabText.setText("分发记录");
            RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_distribute_record_recyclerview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setAdapter(new HandleDistributeRecordListAdapter(R.layout.item_sign_distribute_record, tabDataDTO.getDistributeRecordList()));
            if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
            LinearLayout tabView = helper.getView(R.id.fragment_handle_distribute_record_tab_view);
            final FontIconText tabMore = helper.getView(R.id.fragment_handle_distribute_record_tab_more);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRecyclerView.getVisibility() == View.VISIBLE) {
                        mRecyclerView.setVisibility(View.GONE);
                        OACommonUtils.startRotateUpDownAnim(tabMore, 180f);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        OACommonUtils.startRotateUpDownAnim(tabMore, 0f);
                    }
                }
            });
        }else if(viewType == TYPE_SIGN_INFO){//签收情况
           // Sign-info binding is in renderSignInfoView, which also wires the collection click
           // callback.
           renderSignInfoView(helper ,item);
        }else if(viewType == TYPE_BAOSONG_SIGN){
            // Uses the same layout and view ids as the distribute branch. Only the title text and
            // the child adapter, built over getSubmitReceiptDTO(), differ.
            TextView tabText = helper.getView(R.id.fragment_handle_sign_record_tab_text);
            tabText.setText("报送签收情况");

            RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_distribute_record_recyclerview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setAdapter(new HandleBaosongSignListAdapter(R.layout.item_sign_distribute_record, tabDataDTO.getSubmitReceiptDTO()));
            if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
            LinearLayout tabView = helper.getView(R.id.fragment_handle_distribute_record_tab_view);
            final FontIconText tabMore = helper.getView(R.id.fragment_handle_distribute_record_tab_more);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRecyclerView.getVisibility() == View.VISIBLE) {
                        mRecyclerView.setVisibility(View.GONE);
                        OACommonUtils.startRotateUpDownAnim(tabMore, 180f);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        OACommonUtils.startRotateUpDownAnim(tabMore, 0f);
                    }
                }
            });
        }else if (viewType == TYPE_EVALUATE) {//评价列表
            // As in the flow log, the header toggles the outer content view rather than the list.
            // The rows use the opinion row layout.
            final LinearLayout contentView = helper.getView(R.id.fragment_handle_flow_evaluate_content_view);
            RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_flow_evaluate_recyclerview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
            mRecyclerView.setAdapter(new HandleEvaluateListAdapter(R.layout.item_opinion_list, tabDataDTO.getEvaluateList()));
            mRecyclerView.setVisibility(View.VISIBLE);
            LinearLayout tabView = helper.getView(R.id.fragment_handle_flow_evaluate_tab_view);
            final FontIconText tabMore = helper.getView(R.id.fragment_handle_flow_evaluate_tab_more);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contentView.getVisibility() == View.VISIBLE) {
                        contentView.setVisibility(View.GONE);
                        OACommonUtils.startRotateUpDownAnim(tabMore, 180f);
                    } else {
                        contentView.setVisibility(View.VISIBLE);
                        OACommonUtils.startRotateUpDownAnim(tabMore, 0f);
                    }
                }
            });
        } else if (viewType == TYPE_FORWARD) {//转发情况
            // Forward records reuse the sign/distribute row layout. The header toggles the list
            // itself.
            RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_flow_forward_recyclerview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
            mRecyclerView.setAdapter(new HandleForwardRecordListAdapter(R.layout.item_sign_distribute_record, tabDataDTO.getForwardList()));
            mRecyclerView.setVisibility(View.VISIBLE);
            LinearLayout tabView = helper.getView(R.id.fragment_handle_flow_forward_tab_view);
            final FontIconText tabMore = helper.getView(R.id.fragment_handle_flow_forward_tab_more);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRecyclerView.getVisibility() == View.VISIBLE) {
                        mRecyclerView.setVisibility(View.GONE);
                        OACommonUtils.startRotateUpDownAnim(tabMore, 180f);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        OACommonUtils.startRotateUpDownAnim(tabMore, 0f);
                    }
                }
            });
        }else if(viewType == TYPE_EDIT_RECORD){
            renderEditRecordView(helper ,item);
        }else if(viewType == TYPE_LOADING){
            // Placeholder shown while data is missing. The cast requires the drawable resource to
            // be an animation list, otherwise it throws ClassCastException, and start() is needed
            // because an AnimationDrawable does not play on its own.
            View rootView = helper.getView(R.id.handle_detail_loading_root);
            rootView.setBackgroundColor(mContext.getResources().getColor(R.color.backgroundGrey));
            ImageView loadingImg = helper.getView(R.id.handle_detail_image_loading);
            loadingImg.setImageResource(R.drawable.shape_pull_down_refresh_new);
            ((AnimationDrawable)loadingImg.getDrawable()).start();
        } else if (viewType == TYPE_NOTICE) {//通知单

            // The notice layout reuses the base info view ids for its header, arrow and list. The
            // list shows getNoticePaper() with the attachment row layout.
            LinearLayout tabView = helper.getView(R.id.fragment_handle_base_info_tab_view);
            final FontIconText tabMore = helper.getView(R.id.fragment_handle_base_info_tab_more);
            final RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_base_info_recyclerview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
            mRecyclerView.setAdapter(new HandleAttachmentListAdapter_JiangLe(R.layout.item_attachment, tabDataDTO.getNoticePaper()));

            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRecyclerView.getVisibility() == View.VISIBLE) {
                        mRecyclerView.setVisibility(View.GONE);
                        OACommonUtils.startRotateUpDownAnim(tabMore, 180f);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        OACommonUtils.startRotateUpDownAnim(tabMore, 0f);
                    }
                }
            });
        }else if (viewType == TYPE_RESOURCE_LINK) {//资源链接
            // Resource links get a collapsible list whose header toggles the list directly, and
            // the list keeps whatever visibility it had from an earlier bind.
            RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_resource_links_recyclerview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
            mRecyclerView.setAdapter(new HandleResourceLinksListAdapter(R.layout.item_resource_links, tabDataDTO.getResourceLinkList()));
            LinearLayout tabView = helper.getView(R.id.fragment_handle_resource_links_tab_view);
            final FontIconText tabMore = helper.getView(R.id.fragment_handle_resource_links_tab_more);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRecyclerView.getVisibility() == View.VISIBLE) {
                        mRecyclerView.setVisibility(View.GONE);
                        OACommonUtils.startRotateUpDownAnim(tabMore, 180f);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        OACommonUtils.startRotateUpDownAnim(tabMore, 0f);
                    }
                }
            });
        } else if (viewType == TYPE_FEEDBACK_ROOM) {//反馈处室

            // The header toggles this outer view, which holds both the fed-back and the
            // not-fed-back sub-lists.
            final View contentView = helper.getView(R.id.fragment_handle_feedback_room_content_view);
            View hasFeedbackView = helper.getView(R.id.fragment_handle_hasfeedback_room_view);
            View unFeedbackView = helper.getView(R.id.fragment_handle_unfeedback_room_view);

            // Every visibility change sits inside this null check. When getFeedbackRoomDTO() is
            // null, both sub-views keep whatever visibility the recycled layout already had.
            if (tabDataDTO.getFeedbackRoomDTO()!=null) {

                // Each sub-list is shown only when it is non-null and non-empty. Its child adapter
                // gets affairsDTO.getId(), so affairsDTO must be set before this section binds.
                if (tabDataDTO.getFeedbackRoomDTO().getFeedbackList()==null||tabDataDTO.getFeedbackRoomDTO().getFeedbackList().size()==0){
                    hasFeedbackView.setVisibility(View.GONE);
                }else{
                    RecyclerView mHasFeedbackRecyclerView = helper.getView(R.id.fragment_handle_hasfeedback_room_recyclerview);
                    mHasFeedbackRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    HandleHasFeedbackRoomListAdapter adapter = new HandleHasFeedbackRoomListAdapter(R.layout.item_feedback_room, tabDataDTO.getFeedbackRoomDTO().getFeedbackList());
                    adapter.setDocId(affairsDTO.getId());
                    mHasFeedbackRecyclerView.setAdapter(adapter);
                    hasFeedbackView.setVisibility(View.VISIBLE);
                }
                if (tabDataDTO.getFeedbackRoomDTO().getNoFeedbackList()==null||tabDataDTO.getFeedbackRoomDTO().getNoFeedbackList().size()==0){

                    unFeedbackView.setVisibility(View.GONE);
                }else{

                    RecyclerView mUnFeedbackRecyclerView = helper.getView(R.id.fragment_handle_unfeedback_room_recyclerview);
                    mUnFeedbackRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    HandleUnFeedbackRoomListAdapter adapter1 = new HandleUnFeedbackRoomListAdapter(R.layout.item_feedback_room, tabDataDTO.getFeedbackRoomDTO().getNoFeedbackList());
                    adapter1.setDocId(affairsDTO.getId());
                    mUnFeedbackRecyclerView.setAdapter(adapter1);
                    unFeedbackView.setVisibility(View.VISIBLE);

                }
            }
            LinearLayout tabView = helper.getView(R.id.fragment_handle_feedback_room_tab_view);
            final FontIconText tabMore = helper.getView(R.id.fragment_handle_feedback_room_tab_more);

            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (contentView.getVisibility() == View.VISIBLE) {
                        contentView.setVisibility(View.GONE);
                        OACommonUtils.startRotateUpDownAnim(tabMore, 180f);
                    } else {
                        contentView.setVisibility(View.VISIBLE);
                        OACommonUtils.startRotateUpDownAnim(tabMore, 0f);
                    }
                }
            });
        }else if(viewType == TYPE_HASSIGN_INFO){//已签收信息
            // The title comes from the tab name, and the list shows getMeetSignedList() with
            // item_hassigned_info_list_jiangle rows.
            TextView tabText = helper.getView(R.id.fragment_handle_hassign_info_tab_text);
            tabText.setText(item.getNameCn());
            RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_hassign_info_recycleview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
            List<SignTabDTO> hasList = tabDataDTO.getMeetSignedList();
            mRecyclerView.setAdapter(new HandleHasSignInfoListAdapter(R.layout.item_hassigned_info_list_jiangle , hasList));
            LinearLayout tabView = helper.getView(R.id.fragment_handle_hassign_info_tab_view);
            final FontIconText tabMore = helper.getView(R.id.fragment_handle_hassign_info_tab_more);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRecyclerView.getVisibility() == View.VISIBLE) {
                        mRecyclerView.setVisibility(View.GONE);
                        OACommonUtils.startRotateUpDownAnim(tabMore, 180f);
                    } else {

                        mRecyclerView.setVisibility(View.VISIBLE);
                        OACommonUtils.startRotateUpDownAnim(tabMore, 0f);
                    }
                }
            });
        }else if(viewType == TYPE_UNSIGN_INFO){//未签收信息
            // Mirrors the signed-info branch over getMeetUnsignList() with the unsigned row
            // layout.
            TextView tabText = helper.getView(R.id.fragment_handle_unsign_info_tab_text);
            tabText.setText(item.getNameCn());
            RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_unsign_info_recycleview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
            List<SignTabDTO> unsignList = tabDataDTO.getMeetUnsignList();
            mRecyclerView.setAdapter(new HandleUnSignInfoListAdapter(R.layout.item_unsigned_info_list_jiangle , unsignList));
            LinearLayout tabView = helper.getView(R.id.fragment_handle_unsign_info_tab_view);
            final FontIconText tabMore = helper.getView(R.id.fragment_handle_unsign_info_tab_more);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRecyclerView.getVisibility() == View.VISIBLE) {
                        mRecyclerView.setVisibility(View.GONE);
                        OACommonUtils.startRotateUpDownAnim(tabMore, 180f);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        OACommonUtils.startRotateUpDownAnim(tabMore, 0f);
                    }
                }
            });
        }else if(viewType == TYPE_FEEDBACK_LIST){//反馈列表
            // Shows getMeetfeedbackList() with the meeting feedback row layout under a title taken
            // from the tab name.
            TextView tabText = helper.getView(R.id.fragment_handle_feedback_list_info_tab_text);
            tabText.setText(item.getNameCn());
            RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_feedback_list_info_recycleview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
            List<FeedBackTabDTO> unsignList = tabDataDTO.getMeetfeedbackList();
            mRecyclerView.setAdapter(new HandleFeedbackListInfoListAdapter(R.layout.item_feedback_list_info_meeting_jiangle , unsignList));
            LinearLayout tabView = helper.getView(R.id.fragment_handle_feedback_list_info_tab_view);
            final FontIconText tabMore = helper.getView(R.id.fragment_handle_feedback_list_info_tab_more);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRecyclerView.getVisibility() == View.VISIBLE) {
                        mRecyclerView.setVisibility(View.GONE);
                        OACommonUtils.startRotateUpDownAnim(tabMore, 180f);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        OACommonUtils.startRotateUpDownAnim(tabMore, 0f);
                    }
                }
            });
        }
        else if (viewType == TYPE_FEEDBACK_DATA_HOUSE_SAFE_FZGWT) {//反馈数据

            TextView tabText = helper.getView(R.id.fragment_handle_feedback_data_tab_text);
            tabText.setText(item.getNameCn());
            final RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_feedback_data_recycleview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));

            // getHouceFeedBack() must be non-null; its three parts are read below without a guard
            // on the parent object.
            HouceFeedBackDTO houceFeedBackDTO  =  tabDataDTO.getHouceFeedBack();
            // Holds up to three entries in fixed order: infoVerification, disposalMeasures,
            // verificationCheck. A part is added only when it is non-null and its id passes
            // StringUtil.isEmpty, and its module name is written onto that same object first.
            // Example: infoVerification with an id, disposalMeasures null and verificationCheck
            // with an id give a two-entry list in that order.
            List<HouceFeedBackListDTO> fenfaList = new ArrayList<>();
            if(houceFeedBackDTO.getInfoVerification()!=null && !StringUtil.isEmpty(houceFeedBackDTO.getInfoVerification().getId())){
                houceFeedBackDTO.getInfoVerification().setModuleName("信息核实甄别");
                fenfaList.add(houceFeedBackDTO.getInfoVerification());
            }
            if(houceFeedBackDTO.getDisposalMeasures()!=null && !StringUtil.isEmpty(houceFeedBackDTO.getDisposalMeasures().getId())){
                houceFeedBackDTO.getDisposalMeasures().setModuleName("处置措施");
                fenfaList.add(houceFeedBackDTO.getDisposalMeasures());
            }
            if(houceFeedBackDTO.getVerificationCheck()!=null && !StringUtil.isEmpty(houceFeedBackDTO.getVerificationCheck().getId())){
                houceFeedBackDTO.getVerificationCheck().setModuleName("核办验收");
                fenfaList.add(houceFeedBackDTO.getVerificationCheck());
            }

            // The child adapter receives affairsDTO.getId() through setmId, so affairsDTO must be
            // set before this section binds.
            HandleFeedbackDataListAdapter adapter =  new HandleFeedbackDataListAdapter(R.layout.item_feedback_data_fzgwt, fenfaList);
            adapter.setmId(affairsDTO.getId());
            mRecyclerView.setAdapter(adapter);
            final LinearLayout tabView = helper.getView(R.id.fragment_handle_feedback_data_tab_view);
            final FontIconText tabMore = helper.getView(R.id.fragment_handle_feedback_data_tab_more);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRecyclerView.getVisibility() == View.VISIBLE) {
                        mRecyclerView.setVisibility(View.GONE);
                        OACommonUtils.startRotateUpDownAnim(tabMore, 180f);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        OACommonUtils.startRotateUpDownAnim(tabMore, 0f);
                    }
                }
            });

        }
    }



    /**
     * Picks the list by tab name: a tab named 我的反馈记录 shows getMyfeedbackList(), and any other name
     * shows getFeedbackList(). Rows use item_opinion_list, and the header toggles the list.
     */
    public void renderFeedBackView(BaseViewHolder helper ,Tab item){
        final RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_feedback_record_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
        TextView tabText = helper.getView(R.id.fragment_handle_feedback_record_tab_text);
        tabText.setText(item.getNameCn());
        mRecyclerView.setAdapter(new HandleFeedbackListAdapter(R.layout.item_opinion_list, "我的反馈记录".equals(item.getNameCn()) ? tabDataDTO.getMyfeedbackList() : tabDataDTO.getFeedbackList()));
        final LinearLayout tabView = helper.getView(R.id.fragment_handle_feedback_record_tab_view);
        final FontIconText tabMore = helper.getView(R.id.fragment_handle_feedback_record_tab_more);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    mRecyclerView.setVisibility(View.GONE);
                    OACommonUtils.startRotateUpDownAnim(tabMore, 180f);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    OACommonUtils.startRotateUpDownAnim(tabMore, 0f);
                }
            }
        });
    }

    /**
     * Same as renderFeedBackView except that rows use item_opinion_list_type2. getItemViewType
     * sends only the tab named 我的反馈记录 here, so on that path the ternary always picks
     * getMyfeedbackList().
     */
    public void renderMyFeedBackView(BaseViewHolder helper ,Tab item){

        final RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_feedback_record_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
        TextView tabText = helper.getView(R.id.fragment_handle_feedback_record_tab_text);
        tabText.setText(item.getNameCn());
        mRecyclerView.setAdapter(new HandleFeedbackListAdapter(R.layout.item_opinion_list_type2, "我的反馈记录".equals(item.getNameCn()) ? tabDataDTO.getMyfeedbackList() : tabDataDTO.getFeedbackList()));
        final LinearLayout tabView = helper.getView(R.id.fragment_handle_feedback_record_tab_view);
        final FontIconText tabMore = helper.getView(R.id.fragment_handle_feedback_record_tab_more);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    mRecyclerView.setVisibility(View.GONE);
                    OACommonUtils.startRotateUpDownAnim(tabMore, 180f);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    OACommonUtils.startRotateUpDownAnim(tabMore, 0f);
                }
            }
        });
    }
    /**
     * Fills the opinion section: the draft EditText gets draftOpinionStr, the list shows
     * getOpinionList(), and the draft block appears only when draftOpinionShow and
     * isLegitimateMan() are both true. The header toggles the whole content view.
     */
    public void renderOpinionView(BaseViewHolder helper ,Tab item){
        BaseViewHolder opinionViewHolder = helper;
        final LinearLayout contentView = opinionViewHolder.getView(R.id.fragment_handle_opinion_list_contentview);
        LinearLayout draftOpinionViewLay = opinionViewHolder.getView(R.id.fragment_handle_opinion_list_draft_view);
        final EditText draftOpinionEt = opinionViewHolder.getView(R.id.fragment_handle_opinion_list_draft_opinion_et);
        // This runs on every bind, so text typed into the field but not stored through
        // setDraftOpinionStr is replaced when the holder is rebound.
        draftOpinionEt.setText(draftOpinionStr);
        RelativeLayout saveOpinionViewLay = opinionViewHolder.getView(R.id.fragment_handle_opinion_list_draft_save_opinion_view);
        saveOpinionViewLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field, checked on its string form, shows a prompt toast and returns
                // early.
                if (TextUtils.isEmpty(draftOpinionEt.getText().toString())) {
                    ToastUtils.show(mContext, "请输入签批意见");
                    return;
                }

            }
        });
        RecyclerView mRecyclerView = opinionViewHolder.getView(R.id.fragment_handle_opinion_list_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
        mRecyclerView.setAdapter(new HandleOpinionListAdapter(R.layout.item_opinion_list, tabDataDTO.getOpinionList()));
        mRecyclerView.setVisibility(View.VISIBLE);
        // setLegitimateMan does not rebind, so call it before this section binds, or notify the
        // adapter afterwards, for the draft block to follow it.
        boolean show = draftOpinionShow &&isLegitimateMan();
        draftOpinionViewLay.setVisibility( show?View.VISIBLE: View.GONE);
        LinearLayout tabView = opinionViewHolder.getView(R.id.fragment_handle_opinion_list_tab_view);
        final FontIconText tabMore = opinionViewHolder.getView(R.id.fragment_handle_opinion_list_tab_more);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentView.getVisibility() == View.VISIBLE) {
                    contentView.setVisibility(View.GONE);
                    OACommonUtils.startRotateUpDownAnim(tabMore, 180f);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    OACommonUtils.startRotateUpDownAnim(tabMore, 0f);
                }
            }
        });
    }
    public void renderSignRecordView(BaseViewHolder helper ,Tab item){
        RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_sign_record_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
        // The child adapter also gets an empty string and typeTag. typeTag is null when this
        // adapter was built with the layout-id constructor.
        mRecyclerView.setAdapter(new HouseSafeSignRecordListAdapter(R.layout.item_sign_distribute_record_house_safe, tabDataDTO.getReceiptRecordList(),"", typeTag));
        mRecyclerView.setVisibility(View.VISIBLE);
        LinearLayout tabView = helper.getView(R.id.fragment_handle_sign_record_tab_view);
        final FontIconText tabMore = helper.getView(R.id.fragment_handle_sign_record_tab_more);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    mRecyclerView.setVisibility(View.GONE);
                    OACommonUtils.startRotateUpDownAnim(tabMore, 180f);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    OACommonUtils.startRotateUpDownAnim(tabMore, 0f);
                }
            }
        });

    }

    /**
     * Lists getModifyLogList() under a title taken from the tab name. The header toggles the list
     * itself.
     */
    public void renderEditRecordView(BaseViewHolder helper ,Tab item){
        TextView tabText = helper.getView(R.id.fragment_handle_edit_record_tab_text);
        tabText.setText(item.getNameCn());
        final RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_edit_record_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(new HandleEditRecordListAdapter(R.layout.item_edit_record, tabDataDTO.getModifyLogList()));
        if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
        final LinearLayout tabView = helper.getView(R.id.fragment_handle_edit_record_tab_view);
        final FontIconText tabMore = helper.getView(R.id.fragment_handle_edit_record_tab_more);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    mRecyclerView.setVisibility(View.GONE);
                    OACommonUtils.startRotateUpDownAnim(tabMore, 180f);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    OACommonUtils.startRotateUpDownAnim(tabMore, 0f);
                }
            }
        });
    }
    /**
     * Copies fields of result onto the base info TextViews, then fills the attachment list and the
     * second group of fields. result must be non-null, because it is dereferenced at the first
     * setText.
     */
    public void renderBaseInfoView(HouseSafeDetailDTO result ,BaseViewHolder helper ,Tab item){
        LinearLayout tabView = helper.getView(R.id.fragment_handle_base_info_tab_view);
        final FontIconText tabMore = helper.getView(R.id.fragment_handle_base_info_tab_more);
        final LinearLayout contentView = helper.getView(R.id.fragment_handle_base_info_content_view);

        TextView wh_tv = helper.getView(R.id.house_safe_handle_wh_tv);
        TextView xxbh_tv = helper.getView(R.id.house_safe_handle_xxbh_tv);
        TextView xxdz_tv = helper.getView(R.id.house_safe_handle_xxdz_tv);
        TextView jtnr_tv = helper.getView(R.id.house_safe_handle_jtnr_tv);
        TextView bz_tv = helper.getView(R.id.house_safe_handle_bz_tv);//备注
        TextView ssjd_tv = helper.getView(R.id.house_safe_handle_ssjd_tv);
        TextView ggld_tv = helper.getView(R.id.house_safe_handle_ggld_tv);
        TextView sfzdxx_tv = helper.getView(R.id.house_safe_handle_sfzdxx_tv);
        TextView sfcqfk_tv = helper.getView(R.id.house_safe_handle_sfcqfk_tv);
        TextView cbcs_tv = helper.getView(R.id.house_safe_handle_cbcs_tv);

        wh_tv.setText(result.getDocId());
        xxbh_tv.setText(result.getInfoNumber());
        xxdz_tv.setText(result.getAddress());
        jtnr_tv.setText(result.getDetailContent());
        bz_tv.setText(result.getRemark());
        ssjd_tv.setText(result.getBelongtoDeptName());
        ggld_tv.setText(result.getHookLeaderName());
        // Only the exact string "1" shows 是; any other value, including null, shows 否. Example:
        // "1" gives 是, and "0" gives 否.
        sfzdxx_tv.setText("1".equals(result.getIsImportinfo())?"是":"否");
        sfcqfk_tv.setText("1".equals(result.getChaoqi())?"是":"否");
        // Concatenating with an empty string turns the number into text. Passing a bare int to
        // TextView.setText would pick the resource-id overload and look up a string resource
        // instead.
        cbcs_tv.setText(""+result.getChongbanNum());

        LinearLayout fjLay = helper.getView(R.id.house_safe_handle_title_view);
        // The attachment title block hides for a null or empty list, but the adapter below is
        // still set with that same list.
        if(result.getAttachmentList()==null||result.getAttachmentList().size()==0){
            fjLay.setVisibility(View.GONE);
        }else{
            fjLay.setVisibility(View.VISIBLE);
        }
        RecyclerView fjRecyclerView = helper.getView(R.id.house_safe_handle_recyclerview);
        fjRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        if (fjRecyclerView.getItemDecorationCount() == 0) fjRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
        fjRecyclerView.setAdapter(new HandleAttachmentListAdapter(R.layout.item_attachment, result.getAttachmentList()));

        //追加反馈
        View addResponseView = helper.getView(R.id.house_safe_handle_readd_response_view);
        // Follows isShowReAddResponseView at bind time. setShowReAddResponseView does not rebind,
        // so the caller must notify the adapter for a change to appear.
        addResponseView.setVisibility(isShowReAddResponseView?View.VISIBLE:View.GONE);

        TextView zrr_tv = helper.getView(R.id.house_safe_handle_zrr_tv);
        TextView zrrlxdh_tv = helper.getView(R.id.house_safe_handle_zrrlxdh_tv);
        TextView jcy_tv = helper.getView(R.id.house_safe_handle_jcy_tv);
        TextView zrld_tv = helper.getView(R.id.house_safe_handle_zrld_tv);
        TextView zrldzw_tv = helper.getView(R.id.house_safe_handle_zrldzw_tv);
        TextView bjqzjbyhs_tv = helper.getView(R.id.house_safe_handle_bjqzjbyhs_tv);
        TextView bjssts_tv = helper.getView(R.id.house_safe_handle_bjssts_tv);
        TextView sq_tv = helper.getView(R.id.house_safe_handle_sq_tv);

        zrr_tv.setText(result.getResponsiblePersonName());
        zrrlxdh_tv.setText(result.getResponsiblePersonPhone());
        jcy_tv.setText(result.getSupervisor());
        zrld_tv.setText(result.getResponsibleLeaderName());
        zrldzw_tv.setText(result.getResponsibleLeaderPosition());
        bjqzjbyhs_tv.setText(""+result.getYinhuanNum());
        bjssts_tv.setText(""+result.getShushiNum());
        sq_tv.setText(result.getBelongtoCommunityName());
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (contentView.getVisibility() == View.VISIBLE) {
                    contentView.setVisibility(View.GONE);
                    OACommonUtils.startRotateUpDownAnim(tabMore, 180f);
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    OACommonUtils.startRotateUpDownAnim(tabMore, 0f);
                }
            }
        });
    }
    /**
     * Builds a SignAdapter over getNoticeReceiptRecordList() and gives it the
     * collectionClickCallback held at this moment. A callback set later reaches the section only
     * after a rebind.
     */
    public void renderSignInfoView(BaseViewHolder helper ,Tab item){
        TextView tabText = helper.getView(R.id.fragment_handle_sign_state_tab_text);
        tabText.setText(item.getNameCn());
        final RecyclerView mRecyclerView = helper.getView(R.id.fragment_handle_sign_state_recycleview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        if (mRecyclerView.getItemDecorationCount() == 0) mRecyclerView.addItemDecoration(new SimpleDividerDecoration(mContext));
        final List<ReceiptRecordDTO> hasList = tabDataDTO.getNoticeReceiptRecordList();
        SignAdapter signAdapter = new SignAdapter(hasList);
        signAdapter.setCollectionClickCallback(collectionClickCallback);
        mRecyclerView.setAdapter(signAdapter);
        final LinearLayout tabView = helper.getView(R.id.fragment_handle_sign_state_tab_view);
        final FontIconText tabMore = helper.getView(R.id.fragment_handle_sign_state_tab_more);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    mRecyclerView.setVisibility(View.GONE);
                    OACommonUtils.startRotateUpDownAnim(tabMore, 180f);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    OACommonUtils.startRotateUpDownAnim(tabMore, 0f);
                }
            }
        });
    }

    /**
     * Performs the HTTP GET on the calling thread with 10-second connect and read timeouts;
     * Android rejects network calls on the main thread, and that exception is caught and printed
     * here. Only the PDF setup is posted to the view's thread. A 200 response hands the stream to
     * the view starting at page 0 with vertical swiping and double tap off; any other status
     * disconnects.
     */
    private void loadPDF(final String url, final OAPDFView pdfView) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url)
                    .openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.connect();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                final InputStream inputStream = conn.getInputStream();
                // post runs the loader on the view's UI thread, which is required because the
                // configuration touches the view.
                pdfView.post(new Runnable() {
                    @Override
                    public void run() {
                        pdfView.fromStream(inputStream)
                                .enableSwipe(true)
                                .swipeHorizontal(false)
                                .enableDoubletap(false)
                                .defaultPage(0)
                                .onLoad(new OnLoadCompleteListener() {
                                    @Override
                                    public void loadComplete(int nbPages) {

                                    }
                                })
                                .onPageChange(new OnPageChangeListener() {
                                    @Override
                                    public void onPageChanged(int page, int pageCount) {

                                    }
                                })
                                .onError(new OnErrorListener() {
                                    @Override
                                    public void onError(Throwable t) {

                                    }
                                })
                                .enableAnnotationRendering(true)
                                .password(null)
                                .scrollHandle(null)
                                .load();
                    }
                });
            } else {
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * Releases the PDF view when one is held; when oaPdfView is null it does nothing.
     */
    public void destroyPDF() {
        if(oaPdfView!=null) {
            oaPdfView.destroy();
        }
    }

    public String getDraftOpinionStr() {
        return draftOpinionStr;
    }

    /**
     * Stores the text and rebinds every section, so the opinion EditText shows the new value.
     */
    public void setDraftOpinionStr(String draftOpinionStr) {
        this.draftOpinionStr = draftOpinionStr;
        notifyDataSetChanged();
    }


    public boolean isLegitimateMan() {
        return isLegitimateMan;
    }

    /**
     * Only stores the flag; the draft block reads it through isLegitimateMan() at the next bind.
     */
    public void setLegitimateMan(boolean legitimateMan) {
        isLegitimateMan = legitimateMan;
    }

    public String getDraftOpinionId() {
        return draftOpinionId;
    }

    public void setDraftOpinionId(String draftOpinionId) {
        this.draftOpinionId = draftOpinionId;
    }


    public void setCollectionClickCallback(SignAdapter.CollectionClickCallback callback) {
        this.collectionClickCallback = callback;
    }

    public String getDraftOpinionDateStr() {
        return draftOpinionDateStr;
    }


    public boolean isHasModifyTime() {

        return hasModifyTime;
    }

    public void setHasModifyTime(boolean hasModifyTime) {
        this.hasModifyTime = hasModifyTime;
    }

    public HouseSafeTabDataDTO getTabDataDTO() {
        return tabDataDTO;
    }

    /**
     * Only stores the reference. No rebind happens here, so callers must notify the adapter after
     * replacing the data.
     */
    public void setTabDataDTO(HouseSafeTabDataDTO tabDataDTO) {
        this.tabDataDTO = tabDataDTO;
    }

    public HouseSafeDetailDTO getAffairsDTO() {
        return affairsDTO;
    }

    public void setAffairsDTO(HouseSafeDetailDTO affairsDTO) {
        this.affairsDTO = affairsDTO;
        notifyDataSetChanged();
    }

    public boolean isShowReAddResponseView() {
        return isShowReAddResponseView;
    }

    public void setShowReAddResponseView(boolean showReAddResponseView) {
        isShowReAddResponseView = showReAddResponseView;
    }
}
