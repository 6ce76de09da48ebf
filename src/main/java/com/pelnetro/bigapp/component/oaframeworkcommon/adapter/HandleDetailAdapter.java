/*
 * Renders an affair's detail screen as a vertical list of collapsible sections, one row per Tab.
 * getItemViewType turns each Tab's Chinese display name into one of the TYPE_ constants,
 * onCreateDefViewHolder inflates the layout for that type, and convert fills the row from the
 * shared affairsDTO. Most sections build a nested list adapter and wire a header click that shows
 * or hides the body and rotates an arrow icon. The document-body row downloads a PDF on a
 * background thread and posts it to an OAPDFView, with the private hasDownloadPdf flag controlling
 * repeat downloads. The opinion row lets a permitted user save a draft opinion over the network,
 * and the id the call returns is kept in draftOpinionId.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter;

import android.app.Activity;
import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.OAImagePreviewActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.jiangle.HandleAttachmentListAdapter_JiangLe;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.jiangle.HandleHasFeedbackRoomListAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.jiangle.HandleUnFeedbackRoomListAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsDetailDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FeedBackTabDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ReceiptRecordDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.SignTabDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Tab;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.bigapp.component.oaframeworkcommon.view.OAPDFView;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.pulllistview.SimpleDividerDecoration;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.form.BaseFieldItem;
import com.pelnetro.common.utils.form.FormRenderUtils;
import com.pelnetro.common.view.FontIconText;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 详情基类
 */
public class HandleDetailAdapter extends BaseQuickAdapter<Tab,BaseViewHolder> {

    /**
     * View type ids, from 1 to 21, chosen in getItemViewType by tab name and used in both
     * onCreateDefViewHolder and convert; a new section needs an entry in all three places.
     * TYPE_FEEDBACK and TYPE_MYFEEDBACK share one layout, as do TYPE_DISTRIBUTE and
     * TYPE_BAOSONG_SIGN, so those pairs tell themselves apart only in convert.
     */
    public static final int TYPE_BASE_INFO = 1;
    public static final int TYPE_DOCUMENT_TYPE = 2;
    public static final int TYPE_OPINION_LIST = 3;
    public static final int TYPE_FLOW_LOG = 4;
    public static final int TYPE_FLOW_IMG = 5;
    public static final int TYPE_SIGN_LOG = 6;
    // 反馈记录
    public static final int TYPE_FEEDBACK = 7;
    // 分发记录
    public static final int TYPE_DISTRIBUTE = 8;
    // 签收情况
    public static final int TYPE_SIGN_INFO = 9;
    // 报送签收情况
    public static final int TYPE_BAOSONG_SIGN = 10;
    // 加载中
    public static final int TYPE_LOADING = 11;
    // 我的反馈记录
    public static final int TYPE_MYFEEDBACK = 12;
    // 评价列表
    public static final int TYPE_EVALUATE = 13;
    // 转发情况
    public static final int TYPE_FORWARD = 14;

    //通知单
    public static final int TYPE_NOTICE = 15;
    //办件修改记录
    public static final int TYPE_EDIT_RECORD = 16;
    //资源链接
    public static final int TYPE_RESOURCE_LINK = 17;
    //反馈处室
    public static final int TYPE_FEEDBACK_ROOM = 18;
    //已签收
    public static final int TYPE_HASSIGN_INFO = 19;
    //未签收
    public static final int TYPE_UNSIGN_INFO = 20;
    //反馈
    public static final int TYPE_FEEDBACK_LIST = 21;

    /**
     * Source of every section's data. convert calls affairsDTO.getAffairsDetailDTO() with no null
     * check, so this must be set before the first bind. Replace it through setAffairsDTO so that
     * the PDF flag is cleared and the rows are rebound.
     */
    public AffairsDTO affairsDTO;
    /**
     * Passed only to HandleSignRecordListAdapter when the sign-record section is rendered.
     */
    public String typeTag;
    /**
     * Held for callers through getType and setType; no rendering path in this class reads it.
     */
    public int type;
    //草稿意见
    public String draftOpinionStr;
    //草稿时间
    public String draftOpinionDateStr;
    //草稿意见ID
    public String draftOpinionId;
    //当前登录人是否有草稿意见操作权限 默认没有
    public boolean isLegitimateMan;
    //是否显示草稿意见 默认隐藏
    public boolean draftOpinionShow=false;
    //是否有修改时间
    public boolean hasModifyTime;

    /**
     * Set on the main thread in convert and in setAffairsDTO, and cleared on the main thread
     * inside the Runnable posted by onPdfLoadFailed. While it is true, convert starts no new
     * download for the document row.
     */
    private boolean hasDownloadPdf;
    /**
     * Stays 0 until the list's first global layout fills it in. A last row bound before that
     * layout therefore gets a minimum height of 0.
     */
    private int recycleHeight;

    //是否是初次加载
    public boolean isFirstLoad=true;

    /**
     * Keeps the library's single-layout form. It leaves affairsDTO, typeTag and draftOpinionShow
     * at their defaults, so callers must call setAffairsDTO before any row binds, because convert
     * dereferences affairsDTO straight away.
     */
    public HandleDetailAdapter(int layoutResId, @Nullable List<Tab> data) {
        super(layoutResId, data);
    }

    /**
     *  普通办件构造函数
     * @param data 详情数据
     * @param dto 办件数据
     */
    public HandleDetailAdapter(@Nullable List<Tab> data, AffairsDTO dto,String typeTag) {
        // No layout id is passed here. Each known view type gets its layout in
        // onCreateDefViewHolder instead.
        super(data);
        // Read once from the global config when the adapter is built. A later config change
        // reaches this adapter only if the public field is written again.
        this.draftOpinionShow = CommonConfig.isDraftOpinionShow();
        this.affairsDTO = dto;
        this.typeTag=typeTag;
    }

    /**
     * Maps each view type to its section layout. The last branch handles any type that
     * getItemViewType did not map (a tab with an unknown name) and hands it to the superclass.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {

        // 基本信息加载器
        if (viewType == TYPE_BASE_INFO) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_base_info, parent));
        }
        //公文正文加载器
        else if (viewType == TYPE_DOCUMENT_TYPE) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_document_body_detail, parent));
        }
        //意见列表加载器
        else if (viewType == TYPE_OPINION_LIST) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_opinion_list, parent));
        }
        //流转日志加载器
        else if (viewType == TYPE_FLOW_LOG) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_log, parent));
        }
        //流程图加载器
        else if (viewType == TYPE_FLOW_IMG) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_flow_img, parent));
        }
        //签收记录加载器
        else if (viewType == TYPE_SIGN_LOG) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_sign_record, parent));
        }
        //反馈记录加载器
        else if (viewType == TYPE_FEEDBACK || viewType == TYPE_MYFEEDBACK) {
            // Both feedback types inflate the same layout. convert then sends them to different
            // render methods, which differ in the row layout they pass to
            // HandleFeedbackListAdapter.
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_feedback_record, parent));
        }
        //分发记录加载器
        else if (viewType == TYPE_DISTRIBUTE) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_distribute_record, parent));
        }
        //签收情况加载器
        else if (viewType == TYPE_SIGN_INFO) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_sign_state, parent));
        }
        //报送签收情况加载器
        else if (viewType == TYPE_BAOSONG_SIGN) {
            // Reuses the distribute-record layout, so the TYPE_BAOSONG_SIGN branch in convert
            // looks up the same view ids and only sets a different title and data list.
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_distribute_record, parent));
        }
        //评价列表
        else if (viewType == TYPE_EVALUATE) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_flow_evaluate, parent));
        }
        //转发情况加载器
        else if (viewType == TYPE_FORWARD) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_flow_forward, parent));
        }
        //加载中
        else if (viewType == TYPE_LOADING) {
            return new BaseViewHolder(getItemView(R.layout.handle_detail_loading, parent));
        }
        //通知单
        else if (viewType == TYPE_NOTICE) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_notice_pager, parent));
        }
        //修改记录
        else if (viewType == TYPE_EDIT_RECORD) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_edit_record, parent));
        }
        //资源链接
        else if (viewType == TYPE_RESOURCE_LINK) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_resource_link, parent));
        }
        //反馈处室
        else if (viewType == TYPE_FEEDBACK_ROOM) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_feedback_room, parent));
        }
        //已签收情况
        else if (viewType == TYPE_HASSIGN_INFO) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_hassign_info, parent));
        }
        //未签收情况
        else if (viewType == TYPE_UNSIGN_INFO) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_unsign_info, parent));
        }
        //反馈
        else if (viewType == TYPE_FEEDBACK_LIST) {
            return new BaseViewHolder(getItemView(R.layout.fragment_handle_feedback_list_info, parent));
        }
        else {
            return super.onCreateDefViewHolder(parent, viewType);
        }
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // getHeight returns a real value only after the RecyclerView has been laid out. The
        // listener therefore waits for the first global layout, reads the height once, and removes
        // itself so that later layouts (such as a section expanding) never overwrite the value.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Saved for convert, which uses it as the minimum height of the last row so that
                // the final section can fill the whole visible list.
                recycleHeight = recyclerView.getHeight();
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The row type depends only on an exact match of the tab's Chinese name, so renaming a tab
        // changes its layout. Example: "流程日志" and "流转日志" both give TYPE_FLOW_LOG (4), and "反馈日志"
        // gives TYPE_FEEDBACK (7). Because each match is exact, "我的反馈记录" never matches the shorter
        // "反馈记录", and the order of the checks does not matter.
        Tab tab = getItem(position);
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
        } else if ("反馈记录".equals(tab.getNameCn()) || "反馈日志".equals(tab.getNameCn())) {
            return TYPE_FEEDBACK;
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
        } else if ("转发情况".equals(tab.getNameCn())) {
            return TYPE_FORWARD;
        } else if ("修改记录".equals(tab.getNameCn())) {
            return TYPE_EDIT_RECORD;
        } else if ("加载".equals(tab.getNameCn())) {
            return TYPE_LOADING;
        } else if ("通知单".equals(tab.getNameCn())) {
            return TYPE_NOTICE;
        } else if ("资源链接".equals(tab.getNameCn())) {
            return TYPE_RESOURCE_LINK;
        } else if ("反馈处室".equals(tab.getNameCn())) {
            return TYPE_FEEDBACK_ROOM;
        } else if ("已签收情况".equals(tab.getNameCn())) {
            return TYPE_HASSIGN_INFO;
        } else if ("未签收情况".equals(tab.getNameCn())) {
            return TYPE_UNSIGN_INFO;
        } else if ("反馈列表".equals(tab.getNameCn())) {
            return TYPE_FEEDBACK_LIST;
        } else {
            // A name that matches none of the checks falls through to the library's own type.
            // onCreateDefViewHolder passes that type on to its superclass, and convert leaves that
            // row untouched.
            return super.getItemViewType(position);
        }
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, Tab item) {
        // Uses the type stored on the holder when it was created, which is the same value
        // getItemViewType returned for this position.
        int itemViewType = viewHolder.getItemViewType();
        // Used by the base-info and feedback-room sections. It is read here for every row, so a
        // null affairsDTO fails on any bind.
        AffairsDetailDTO affairsBase = affairsDTO.getAffairsDetailDTO();
        // 如果是最后一个item，则设置其最小高度为当前列表显示的高度
        if (getData().size() - 1 == getData().indexOf(item)) {
            viewHolder.itemView.setMinimumHeight(recycleHeight);
        } else {
            viewHolder.itemView.setMinimumHeight(0);
        }
        //基本信息
        if (itemViewType == TYPE_BASE_INFO) {
            renderBaseInfoView(affairsBase,viewHolder,item);
        }
        //公文正文
        else if (itemViewType == TYPE_DOCUMENT_TYPE) {
            final LinearLayout tabView = viewHolder.getView(R.id.fragment_handle_document_body_tab_view);
            final FontIconText moreFIT = viewHolder.getView(R.id.fragment_handle_document_body_tab_more);
            final LinearLayout contentView = viewHolder.getView(R.id.fragment_handle_document_body_content_view);
            final View pdfView = viewHolder.getView(R.id.fragment_handle_document_body_pdf_view);
            // oaPdfView refers to the PDF view from the latest document-row bind. When a different
            // view instance comes in, such as a freshly created holder, the flag is cleared so
            // that this new view gets its own download.
            if (oaPdfView != viewHolder.getView(R.id.fragment_handle_document_body_pdfView)) {
                hasDownloadPdf = false;
            }
            oaPdfView = viewHolder.getView(R.id.fragment_handle_document_body_pdfView);
            // The flag is set before the thread starts, so the document body is downloaded once per
            // bound view and affair. It is cleared when the view changes, a new affair is set, or
            // the download fails.
            // The download runs on a new thread because HttpURLConnection must not do network work
            // on the main thread.
            if (!hasDownloadPdf){
                hasDownloadPdf = true;
                // The thread reads the oaPdfView field when it runs, not when it starts. If
                // another bind replaces the field first, the newer view receives the document.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // When isRecycled() returns false the thread does nothing and
                        // hasDownloadPdf stays true. No later bind retries until the view changes
                        // or setAffairsDTO is called.
                        if (oaPdfView.isRecycled()){
                            loadPDF(affairsDTO.getDocumentDTO().getDocPath(),oaPdfView);
                        }
                    }
                }).start();
            }
            // The click listener is replaced on each bind, so only the latest holder state counts.
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's own height is changed as well as the visibility of its children.
                    // Collapsing shrinks it to the header's measured height, and expanding sets
                    // MATCH_PARENT so the PDF area fills the list. setLayoutParams is needed to
                    // make the new height take effect.
                    ViewGroup.LayoutParams param = viewHolder.itemView.getLayoutParams();
                    if (contentView.getVisibility() == View.VISIBLE) {
                        contentView.setVisibility(View.GONE);
                        pdfView.setVisibility(View.GONE);
                        param.height = tabView.getMeasuredHeight();
                        // Across all sections, 180 marks the collapsed state of the arrow and 0
                        // marks the expanded state.
                        OACommonUtils.startRotateUpDownAnim(moreFIT, 180);
                    } else {
                        contentView.setVisibility(View.VISIBLE);
                        pdfView.setVisibility(View.VISIBLE);
                        param.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        OACommonUtils.startRotateUpDownAnim(moreFIT, 0);
                    }
                    viewHolder.itemView.setLayoutParams(param);
                }
            });
        }
        //意见列表
        else if (itemViewType == TYPE_OPINION_LIST) {
            renderOpinionView(viewHolder,item);

        }
        // 流转日志
        else if (itemViewType == TYPE_FLOW_LOG) {
            // The header text is taken from the tab, because two different names lead to this
            // section. A new layout manager and a new adapter are set on every bind, so the list
            // always shows the current affairsDTO.getProcessLogsList().
            final LinearLayout contentView = viewHolder.getView(R.id.fragment_handle_log_content_view);
            TextView tabText = viewHolder.getView(R.id.fragment_handle_log_tab_text);
            tabText.setText(item.getNameCn());
            final RecyclerView recyclerView = viewHolder.getView(R.id.fragment_handle_log_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // addDivider keeps a single decoration even though this runs on every bind.
            addDivider(recyclerView);
            HandleFlowLogListAdapter adapter = new HandleFlowLogListAdapter(R.layout.item_log,
                    affairsDTO.getProcessLogsList());
            recyclerView.setAdapter(adapter);
            // Visibility is forced on at bind time, but the click handler toggles contentView, not
            // this list.
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayout tabView = viewHolder.getView(R.id.fragment_handle_log_tab_view);
            final FontIconText moreFIT = viewHolder.getView(R.id.fragment_handle_log_tab_more);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
        // 流程图
        else if (itemViewType == TYPE_FLOW_IMG) {
            final ImageView imageView = viewHolder.getView(R.id.fragment_handle_flow_img);
            // With a chart URL, Glide loads it and shows the network-error image if the load
            // fails. Without one, a blank placeholder is loaded.
            if (!TextUtils.isEmpty(affairsDTO.getFlowChart())) {
                RequestOptions options = new RequestOptions();
                options.error(R.drawable.img_blank_network_error);
                Glide.with(mContext).load(affairsDTO.getFlowChart()).apply(options).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 预览图片
                        List<String> list = new ArrayList<>();
                        list.add(affairsDTO.getFlowChart());
                        // Opens the preview at index 0 of a one-element list. The cast requires
                        // the adapter's context to be an Activity.
                        OAImagePreviewActivity.startAction((Activity) mContext, 0, list);
                    }
                });

            } else {
                Glide.with(mContext).load(R.drawable.img_blank_common).into(imageView);
            }
            LinearLayout tabView = viewHolder.getView(R.id.fragment_handle_flow_img_tab_view);
            final FontIconText moreFIT = viewHolder.getView(R.id.fragment_handle_flow_img_tab_more);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This section toggles the ImageView itself rather than a wrapping content
                    // view.
                    if (imageView.getVisibility() == View.VISIBLE) {
                        imageView.setVisibility(View.GONE);
                        OACommonUtils.startRotateUpDownAnim(moreFIT, 180);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                        OACommonUtils.startRotateUpDownAnim(moreFIT, 0);
                    }
                }
            });
        }
        // 签收记录
        else if (itemViewType == TYPE_SIGN_LOG) {
            renderSignRecordView(viewHolder,item);
        }
        //反馈记录
        else if (itemViewType == TYPE_FEEDBACK) {
            renderFeedBackView(viewHolder, item);
        }
        //我的反馈记录
        else if (itemViewType == TYPE_MYFEEDBACK) {
          renderMyFeedBackView(viewHolder, item);
        }
        //分发记录
        else if (itemViewType == TYPE_DISTRIBUTE) {
            // The title view id carries the sign-record name but sits inside the distribute-record
            // layout. The same id is used for TYPE_BAOSONG_SIGN with a different title.
            TextView tvTitle = viewHolder.getView(R.id.fragment_handle_sign_record_tab_text);
            tvTitle.setText("分发记录");
            final RecyclerView mRecyclerView = viewHolder.getView(R.id.fragment_handle_distribute_record_recyclerview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // Rows use the shared sign/distribute row layout, which the baosong, forward and
            // sign-record sections also use.
            final HandleDistributeRecordListAdapter adapter = new HandleDistributeRecordListAdapter(R.layout.item_sign_distribute_record, affairsDTO.getDistributeRecordList());
            mRecyclerView.setAdapter(adapter);
            addDivider(mRecyclerView);
            LinearLayout tabView = viewHolder.getView(R.id.fragment_handle_distribute_record_tab_view);
            final FontIconText moreFIT = viewHolder.getView(R.id.fragment_handle_distribute_record_tab_more);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
        //签收情况
        else if (itemViewType == TYPE_SIGN_INFO) {
            renderSignInfoView(viewHolder,item);
        }
        //报送签收情况
        else if (itemViewType == TYPE_BAOSONG_SIGN) {
            TextView tvTitle = viewHolder.getView(R.id.fragment_handle_sign_record_tab_text);
            tvTitle.setText("报送签收情况");
            final RecyclerView mRecyclerView = viewHolder.getView(R.id.fragment_handle_distribute_record_recyclerview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // Fed from affairsDTO.getSubmitReceiptDTO(). Only the title text and the adapter type
            // set this branch apart from the distribute branch above.
            final HandleBaosongSignListAdapter adapter =
                    new HandleBaosongSignListAdapter(R.layout.item_sign_distribute_record, affairsDTO.getSubmitReceiptDTO());
            mRecyclerView.setAdapter(adapter);
            addDivider(mRecyclerView);
            LinearLayout tabView = viewHolder.getView(R.id.fragment_handle_distribute_record_tab_view);
            final FontIconText moreFIT = viewHolder.getView(R.id.fragment_handle_distribute_record_tab_more);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
        //评价列表
        else if (itemViewType == TYPE_EVALUATE) {
            final LinearLayout contentView = viewHolder.getView(R.id.fragment_handle_flow_evaluate_content_view);
            final RecyclerView recyclerView = viewHolder.getView(R.id.fragment_handle_flow_evaluate_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            addDivider(recyclerView);
            // Evaluation rows reuse the opinion row layout.
            HandleEvaluateListAdapter adapter = new HandleEvaluateListAdapter(R.layout.item_opinion_list,
                    affairsDTO.getEvaluateList());
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayout tabView = viewHolder.getView(R.id.fragment_handle_flow_evaluate_tab_view);
            final FontIconText moreFIT = viewHolder.getView(R.id.fragment_handle_flow_evaluate_tab_more);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
        //转发情况
        else if (itemViewType == TYPE_FORWARD) {
            final RecyclerView mRecyclerView = viewHolder.getView(R.id.fragment_handle_flow_forward_recyclerview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            addDivider(mRecyclerView);
            HandleForwardRecordListAdapter adapter =  new HandleForwardRecordListAdapter(R.layout.item_sign_distribute_record, affairsDTO.getForwardList());
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.setVisibility(View.VISIBLE);
            LinearLayout tabView = viewHolder.getView(R.id.fragment_handle_flow_forward_tab_view);
            final FontIconText moreFIT = viewHolder.getView(R.id.fragment_handle_flow_forward_tab_more);
            // The arrow is reset to the expanded state on each bind, because the list was just
            // made visible. A recycled holder could otherwise show a collapsed arrow over an open
            // list.
            OACommonUtils.startRotateUpDownAnim(moreFIT, 0);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
        // 修改记录
        else if(itemViewType == TYPE_EDIT_RECORD) {
            renderEditRecordView(viewHolder,item);
        }
        //加载中
        else if (itemViewType == TYPE_LOADING) {
            // The background and the animation drawable are set in code on each bind.
            viewHolder.getView(R.id.handle_detail_loading_root).setBackgroundColor(mContext.getResources().getColor(R.color.backgroundGrey));
            ImageView loadingImgView = viewHolder.getView(R.id.handle_detail_image_loading);
            loadingImgView.setImageResource(R.drawable.shape_pull_down_refresh_new);
            // The cast succeeds only if shape_pull_down_refresh_new resolves to an animation list.
            // start() is needed because an AnimationDrawable does not run by itself.
            AnimationDrawable animationDrawable = (AnimationDrawable) loadingImgView.getDrawable();
            animationDrawable.start();
        }
        //通知单
        else if(itemViewType == TYPE_NOTICE) {
            // The notice layout reuses the base-info view ids for its header, arrow and list.
            final LinearLayout tabView = viewHolder.getView(R.id.fragment_handle_base_info_tab_view);
            final FontIconText moreFIT = viewHolder.getView(R.id.fragment_handle_base_info_tab_more);
            final RecyclerView mRecyclerView = viewHolder.getView(R.id.fragment_handle_base_info_recyclerview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            addDivider(mRecyclerView);
            // The notice attachments come from affairsDTO.getNoticePaper() and are shown with the
            // same attachment row layout as base info.
            final HandleAttachmentListAdapter_JiangLe adapter_JiangLe = new HandleAttachmentListAdapter_JiangLe(R.layout.item_attachment,
                affairsDTO.getNoticePaper());
            mRecyclerView.setAdapter(adapter_JiangLe);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
        // 资源链接
        else if(itemViewType == TYPE_RESOURCE_LINK) {
            final RecyclerView mRecyclerView = viewHolder.getView(R.id.fragment_handle_resource_links_recyclerview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            addDivider(mRecyclerView);
            HandleResourceLinksListAdapter adapter = new HandleResourceLinksListAdapter(R.layout.item_resource_links,
                    affairsDTO.getResourceLinkList());
            mRecyclerView.setAdapter(adapter);
            LinearLayout tabView = viewHolder.getView(R.id.fragment_handle_resource_links_tab_view);
            final FontIconText moreFIT = viewHolder.getView(R.id.fragment_handle_resource_links_tab_more);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
        //反馈处室
        else if(itemViewType == TYPE_FEEDBACK_ROOM) {
            final View contentView = viewHolder.getView(R.id.fragment_handle_feedback_room_content_view);
            final View hasFeedbackView = viewHolder.getView(R.id.fragment_handle_hasfeedback_room_view);
            final View unFeedbackView = viewHolder.getView(R.id.fragment_handle_unfeedback_room_view);
            RecyclerView recyclerView1 = null;
            RecyclerView recyclerView2 = null;
            // Each subsection is shown only when its list is non-empty. Example: three rooms with
            // feedback and none without it shows only hasFeedbackView. When getFeedbackRoomDTO()
            // is null, neither visibility is set, so both subsections keep the state left by the
            // layout or by the previous bind.
            if(affairsDTO.getFeedbackRoomDTO() != null) {
                if(affairsDTO.getFeedbackRoomDTO().getFeedbackList() != null && affairsDTO.getFeedbackRoomDTO().getFeedbackList().size() != 0) {
                    //已反馈
                    recyclerView1 = viewHolder.getView(R.id.fragment_handle_hasfeedback_room_recyclerview);
                    recyclerView1.setLayoutManager(new LinearLayoutManager(mContext));
                    HandleHasFeedbackRoomListAdapter adapter1 = new HandleHasFeedbackRoomListAdapter(R.layout.item_feedback_room,
                            affairsDTO.getFeedbackRoomDTO().getFeedbackList());
                    // affairsBase is dereferenced here, so it must be non-null whenever a feedback
                    // list has entries. The same document id is passed to both room adapters.
                    adapter1.setDocId(affairsBase.getId());
                    recyclerView1.setAdapter(adapter1);
                    hasFeedbackView.setVisibility(View.VISIBLE);
                }else{
                    hasFeedbackView.setVisibility(View.GONE);
                }
                if(affairsDTO.getFeedbackRoomDTO().getNoFeedbackList() != null && affairsDTO.getFeedbackRoomDTO().getNoFeedbackList().size() != 0) {
                    //未反馈
                    recyclerView2 = viewHolder.getView(R.id.fragment_handle_unfeedback_room_recyclerview);
                    recyclerView2.setLayoutManager(new LinearLayoutManager(mContext));
                    HandleUnFeedbackRoomListAdapter adapter2 = new HandleUnFeedbackRoomListAdapter(R.layout.item_feedback_room,
                            affairsDTO.getFeedbackRoomDTO().getNoFeedbackList());
                    adapter2.setDocId(affairsBase.getId());
                    recyclerView2.setAdapter(adapter2);
                    unFeedbackView.setVisibility(View.VISIBLE);
                }else{
                    unFeedbackView.setVisibility(View.GONE);
                }
            }
            LinearLayout tabView = viewHolder.getView(R.id.fragment_handle_feedback_room_tab_view);
            final FontIconText moreFIT = viewHolder.getView(R.id.fragment_handle_feedback_room_tab_more);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The header toggles the whole content view, which holds both subsections.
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
        //已签收情况
        else if(itemViewType == TYPE_HASSIGN_INFO) {
            TextView tvTitle = viewHolder.getView(R.id.fragment_handle_hassign_info_tab_text);
            // The header text comes from the tab name. The list holds the signed entries from
            // affairsDTO.getMeetSignedList().
            tvTitle.setText(item.getNameCn());
            final RecyclerView mRecyclerView = viewHolder.getView(R.id.fragment_handle_hassign_info_recycleview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

            addDivider(mRecyclerView);
            List<SignTabDTO> hasSignedList = affairsDTO.getMeetSignedList();
            final HandleHasSignInfoListAdapter adapter = new HandleHasSignInfoListAdapter(R.layout.item_hassigned_info_list_jiangle, hasSignedList);
            mRecyclerView.setAdapter(adapter);
            LinearLayout tabView = viewHolder.getView(R.id.fragment_handle_hassign_info_tab_view);
            final FontIconText moreFIT = viewHolder.getView(R.id.fragment_handle_hassign_info_tab_more);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
        //未签收情况
        else if(itemViewType == TYPE_UNSIGN_INFO) {
            TextView tvTitle = viewHolder.getView(R.id.fragment_handle_unsign_info_tab_text);
            // Same pattern as the signed section, fed from affairsDTO.getMeetUnsignList() with its
            // own row layout.
            tvTitle.setText(item.getNameCn());
            final RecyclerView mRecyclerView = viewHolder.getView(R.id.fragment_handle_unsign_info_recycleview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            addDivider(mRecyclerView);
            List<SignTabDTO> unSignList = affairsDTO.getMeetUnsignList();
            final HandleUnSignInfoListAdapter adapter = new HandleUnSignInfoListAdapter(R.layout.item_unsigned_info_list_jiangle, unSignList);
            mRecyclerView.setAdapter(adapter);
            LinearLayout tabView = viewHolder.getView(R.id.fragment_handle_unsign_info_tab_view);
            final FontIconText moreFIT = viewHolder.getView(R.id.fragment_handle_unsign_info_tab_more);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
        //反馈
        else if(itemViewType == TYPE_FEEDBACK_LIST) {
            TextView tvTitle = viewHolder.getView(R.id.fragment_handle_feedback_list_info_tab_text);
            // Fed from affairsDTO.getMeetfeedbackList(). The header toggles the list directly.
            tvTitle.setText(item.getNameCn());
            final RecyclerView mRecyclerView = viewHolder.getView(R.id.fragment_handle_feedback_list_info_recycleview);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            addDivider(mRecyclerView);
            List<FeedBackTabDTO> feedBackTabDTOS = affairsDTO.getMeetfeedbackList();
            final HandleFeedbackListInfoListAdapter adapter = new HandleFeedbackListInfoListAdapter(R.layout.item_feedback_list_info_meeting_jiangle, feedBackTabDTOS);
            mRecyclerView.setAdapter(adapter);
            LinearLayout tabView = viewHolder.getView(R.id.fragment_handle_feedback_list_info_tab_view);
            final FontIconText moreFIT = viewHolder.getView(R.id.fragment_handle_feedback_list_info_tab_more);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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

    }

    /**
     * 反馈记录
     *
     * @param viewHolder ViewHolder
     * @param item       Tab
     */
    public void renderFeedBackView(BaseViewHolder viewHolder, final Tab item) {
        // convert sends only the names "反馈记录" and "反馈日志" here. The ternary below therefore takes
        // getFeedbackList() in that flow, and it would take getMyfeedbackList() only if a caller
        // passed a tab named "我的反馈记录".
        final RecyclerView mRecyclerView = viewHolder.getView(R.id.fragment_handle_feedback_record_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        addDivider(mRecyclerView);
        TextView tvTitle = viewHolder.getView(R.id.fragment_handle_feedback_record_tab_text);
        tvTitle.setText(item.getNameCn());
        // item_opinion_list is the row layout that sets this method apart from
        // renderMyFeedBackView.
        HandleFeedbackListAdapter adapter = new HandleFeedbackListAdapter(R.layout.item_opinion_list, "我的反馈记录".equals(item.getNameCn()) ?
                affairsDTO.getMyfeedbackList() : affairsDTO.getFeedbackList());
        mRecyclerView.setAdapter(adapter);
        LinearLayout tabView = viewHolder.getView(R.id.fragment_handle_feedback_record_tab_view);
        final FontIconText moreFIT = viewHolder.getView(R.id.fragment_handle_feedback_record_tab_more);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * 我的反馈记录
     *
     * @param viewHolder ViewHolder
     * @param item       Tab
     */
    public void renderMyFeedBackView(BaseViewHolder viewHolder, final Tab item) {
        // convert sends only "我的反馈记录" here, so the ternary takes getMyfeedbackList(). Rows use
        // item_opinion_list_type2 instead of the layout used by renderFeedBackView.
        final RecyclerView mRecyclerView = viewHolder.getView(R.id.fragment_handle_feedback_record_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        addDivider(mRecyclerView);
        TextView tvTitle = viewHolder.getView(R.id.fragment_handle_feedback_record_tab_text);
        tvTitle.setText(item.getNameCn());
        HandleFeedbackListAdapter adapter = new HandleFeedbackListAdapter(R.layout.item_opinion_list_type2, "我的反馈记录".equals(item.getNameCn()) ?
                affairsDTO.getMyfeedbackList() : affairsDTO.getFeedbackList());
        mRecyclerView.setAdapter(adapter);
        LinearLayout tabView = viewHolder.getView(R.id.fragment_handle_feedback_record_tab_view);
        final FontIconText moreFIT = viewHolder.getView(R.id.fragment_handle_feedback_record_tab_more);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * 意见列表
     *
     * @param viewHolder ViewHolder
     * @param item       Tab
     */
    public void renderOpinionView(BaseViewHolder viewHolder, final Tab item) {
        final LinearLayout contentView = viewHolder.getView(R.id.fragment_handle_opinion_list_contentview);
        //草稿意见
        final LinearLayout draftOpinionView=viewHolder.getView(R.id.fragment_handle_opinion_list_draft_view);
        final EditText draftOpinionEt=viewHolder.getView(R.id.fragment_handle_opinion_list_draft_opinion_et);
        // The field is written into the EditText on every bind. Any rebind, including the one that
        // setDraftOpinionStr or setAffairsDTO triggers, replaces text the user has typed but not
        // saved.
        draftOpinionEt.setText(draftOpinionStr);
        RelativeLayout saveDraftOpinionView=viewHolder.getView(R.id.fragment_handle_opinion_list_draft_save_opinion_view);
        saveDraftOpinionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input shows a prompt and sends no request. Whitespace-only text counts as
                // non-empty and is saved.
                if (TextUtils.isEmpty(draftOpinionEt.getText().toString())){
                    ToastUtils.show(HandleDetailAdapter.this.mContext,"请输入签批意见");
                    return;
                }
                // The text is read again at click time, so the saved text is exactly what the
                // field holds at that moment.
                saveDraftOpinion(draftOpinionEt.getText().toString(),draftOpinionEt);
            }
        });

        final RecyclerView recyclerView = viewHolder.getView(R.id.fragment_handle_opinion_list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        addDivider(recyclerView);
        HandleOpinionListAdapter adapter = new HandleOpinionListAdapter(R.layout.item_opinion_list,
                affairsDTO.getOpinionList());
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
        //草稿意见是否可见
            if(draftOpinionShow && isLegitimateMan()){
                draftOpinionView.setVisibility(View.VISIBLE);
            }else{
                draftOpinionView.setVisibility(View.GONE);
            }
        LinearLayout tabView = viewHolder.getView(R.id.fragment_handle_opinion_list_tab_view);
        final FontIconText moreFIT = viewHolder.getView(R.id.fragment_handle_opinion_list_tab_more);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle covers contentView, which holds the draft box and the opinion list
                // together.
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

    /**
     * 签收记录
     *
     * @param viewHolder ViewHolder
     * @param item       Tab
     */
    public void renderSignRecordView(BaseViewHolder viewHolder, final Tab item) {
        final RecyclerView mRecyclerView = viewHolder.getView(R.id.fragment_handle_sign_record_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        addDivider(mRecyclerView);
        String title = "";
        // getFieldList() is iterated with no null check, so the detail must carry a field list.
        // The last field named "title" wins. Example: fields [id, title="A", title="B"] give "B".
        // With no such field the title stays an empty string.
        List<BaseFieldItem> flb = affairsDTO.getAffairsDetailDTO().getFieldList();
        for (BaseFieldItem bi : flb) {
            if ("title".equals(bi.getFieldName())) {
                title = bi.getFieldValue();
            }
        }
        // The title and typeTag are passed to the row adapter together with the receipt records.
        HandleSignRecordListAdapter adapter = new HandleSignRecordListAdapter(R.layout.item_sign_distribute_record,
                affairsDTO.getReceiptRecordList(), title, typeTag);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setVisibility(View.VISIBLE);
        LinearLayout tabView = viewHolder.getView(R.id.fragment_handle_sign_record_tab_view);
        final FontIconText moreFIT = viewHolder.getView(R.id.fragment_handle_sign_record_tab_more);
        // The arrow is reset to the expanded state because the list was just made visible.
        OACommonUtils.startRotateUpDownAnim(moreFIT, 0);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * 修改记录
     *
     * @param viewHolder ViewHolder
     * @param item       Tab
     */
    public void renderEditRecordView(BaseViewHolder viewHolder, final Tab item) {
        TextView tvTitle = viewHolder.getView(R.id.fragment_handle_edit_record_tab_text);
        tvTitle.setText(item.getNameCn());
        final RecyclerView mRecyclerView = viewHolder.getView(R.id.fragment_handle_edit_record_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows come from affairsDTO.getModifyLogList(). Here the divider is added after the
        // adapter is set, and addDivider's tag check still keeps it to one decoration.
        HandleEditRecordListAdapter adapter = new HandleEditRecordListAdapter(R.layout.item_edit_record,affairsDTO.getModifyLogList());
        mRecyclerView.setAdapter(adapter);
        addDivider(mRecyclerView);
        LinearLayout tabView = viewHolder.getView(R.id.fragment_handle_edit_record_tab_view);
        final FontIconText moreFIT = viewHolder.getView(R.id.fragment_handle_edit_record_tab_more);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * 基本信息
     *
     * @param affairsBase 办件
     * @param viewHolder ViewHolder
     * @param item       Tab
     */
    public void renderBaseInfoView(AffairsDetailDTO affairsBase,BaseViewHolder viewHolder,final Tab item) {
        final LinearLayout tabView = viewHolder.getView(R.id.fragment_handle_base_info_tab_view);
        final FontIconText moreFIT = viewHolder.getView(R.id.fragment_handle_base_info_tab_more);
        final LinearLayout contentView = viewHolder.getView(R.id.fragment_handle_base_info_content_view);
        // 表单
        List<BaseFieldItem> fieldList = affairsBase.getFieldList();
        List<BaseFieldItem> list = new ArrayList<>();
        // 跳过前两个字段
        if (fieldList != null && fieldList.size() != 0 && fieldList.size() > 2) {
            // subList is a view backed by fieldList, not a copy. Example: 5 fields give positions
            // 2, 3 and 4, so 3 form rows.
            list = fieldList.subList(2, fieldList.size());
        }
        LinearLayout contentdetailView = viewHolder.getView(R.id.fragment_handle_base_info_detail_view);
        //只需要渲染一次
        if(isFirstLoad) {
            // The cast requires the adapter's context to be an Activity.
            FormRenderUtils docutil = new FormRenderUtils((Activity) mContext, contentdetailView);
            for (BaseFieldItem bi : list) {
                // Each field's isVisible() flag decides its row visibility.
                docutil.getAndAddTextView(bi.getFieldNameCn(), bi.getFieldValue(), bi.getFieldName(), "TEXT", R.layout.item_handle_base_info_detail, bi.isVisible() ? View.VISIBLE : View.GONE);
            }
            isFirstLoad = false;
        }
        // 附件
        final LinearLayout attachmentTitleBox = viewHolder.getView(R.id.fragment_handle_base_info_attachment_title_view);
        TextView attachmentTitle = viewHolder.getView(R.id.fragment_handle_base_info_attachment_title);
        // The count is shown only for a non-empty list. Example: 3 attachments give "附件（3）". A
        // null or empty list hides the title box, but the adapter below is still built with that
        // list.
        if (affairsBase.getAttachmentList() != null && affairsBase.getAttachmentList().size() != 0) {
            attachmentTitleBox.setVisibility(View.VISIBLE);
            attachmentTitle.setText("附件（" + affairsBase.getAttachmentList().size() + "）");
        } else {
            attachmentTitleBox.setVisibility(View.GONE);
        }
        final RecyclerView recyclerView = viewHolder.getView(R.id.fragment_handle_base_info_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        addDivider(recyclerView);
        HandleAttachmentListAdapter adapter = new HandleAttachmentListAdapter(R.layout.item_attachment, affairsBase.getAttachmentList());
        recyclerView.setAdapter(adapter);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    /**
     * 签收情况
     *
     * @param viewHolder ViewHolder
     * @param item       Tab
     */
    public void renderSignInfoView(BaseViewHolder viewHolder, final Tab item) {
        TextView tvTitle = viewHolder.getView(R.id.fragment_handle_sign_state_tab_text);
        tvTitle.setText(item.getNameCn());
        final RecyclerView mRecyclerView = viewHolder.getView(R.id.fragment_handle_sign_state_recycleview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        addDivider(mRecyclerView);
        // The sign list is affairsDTO.getNoticeReceiptRecordList(), and the row layout is left to
        // SignAdapter.
        List<ReceiptRecordDTO> list = affairsDTO.getNoticeReceiptRecordList();
        final SignAdapter adapter = new SignAdapter(list);
        // The callback is copied into the new SignAdapter at bind time. If
        // setCollectionClickCallback has not been called by then, null is passed.
        adapter.setCollectionClickCallback(collectionClickCallback);
        mRecyclerView.setAdapter(adapter);
        LinearLayout tabView = viewHolder.getView(R.id.fragment_handle_sign_state_tab_view);
        final FontIconText moreFIT = viewHolder.getView(R.id.fragment_handle_sign_state_tab_more);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Written on the main thread in convert. Read by the download thread and by destroyPDF.
     */
    private OAPDFView oaPdfView;

    /**
     * The view's tag marks that a divider was added, so repeated binds of the same RecyclerView
     * add at most one decoration. RecyclerViews passed here must not use setTag for anything else,
     * because their tag is overwritten and also checked.
     */
    protected void addDivider(RecyclerView recyclerView) {
        if (recyclerView.getTag() instanceof SimpleDividerDecoration) {
            return;
        }
        SimpleDividerDecoration decoration = new SimpleDividerDecoration(mContext);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setTag(decoration);
    }

    private void onPdfLoadFailed(final OAPDFView pdfView) {
        // Posting moves the flag reset and the toast onto the view's UI thread, because this
        // method is called from the download thread. Clearing the flag lets the next bind of the
        // document row try again.
        pdfView.post(new Runnable() {
            @Override
            public void run() {
                hasDownloadPdf = false;
                ToastUtils.show(mContext, "正文加载失败");
            }
        });
    }

    /**
     * This method blocks on the network, so it is only called from a background thread. Both
     * connect and read wait up to 10000 ms, which is 10 seconds each. Only a 200 response is
     * passed to the view. Any other status, or any exception, shows a message and lets the next
     * bind try again.
     */
    private void loadPDF(String path , final OAPDFView pdfView){
        URL url = null;
        try {
            // A null or malformed path makes the URL constructor throw. That exception reaches the
            // catch below and is reported like a network failure.
            url = new URL(path);
            HttpURLConnection con = (HttpURLConnection)url.openConnection();
            con.setRequestMethod("GET");
            con.setDoInput(true);
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            // The response code is read only after connect, and getResponseCode blocks until the
            // headers arrive or the read timeout ends.
            con.connect();
            if(con.getResponseCode() == HttpURLConnection.HTTP_OK){
                // The stream is opened on the background thread but read later, when the posted
                // Runnable runs on the UI thread. The connection therefore stays open on this
                // path.
                final InputStream is = con.getInputStream();
                 // The viewer is built on the UI thread by posting to the view itself.
                 pdfView.post(new Runnable() {
                     @Override
                     public void run() {
                         // Pages scroll vertically, double-tap zoom is off, and the first page
                         // shown is page 0.
                         pdfView.fromStream(is)
                                 .enableSwipe(true)//默认true，关闭ScrollView滑动时设为false
                                 .swipeHorizontal(false)//默认false，水平翻页
                                 .enableDoubletap(false)//默认true，双击时放大
                                 .defaultPage(0)
                                 .onLoad(new OnLoadCompleteListener() {
                                     // The load, page-change and error listeners take no action.
                                     // Only network failures and non-200 statuses reach
                                     // onPdfLoadFailed.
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
                                 .password(null)//如果有
                                 .scrollHandle(null)
                                 .load();
                     }
                 });
            } else {
                // On a non-200 status the connection is closed before the failure is reported, so
                // hasDownloadPdf is cleared for a retry.
                con.disconnect();
                onPdfLoadFailed(pdfView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onPdfLoadFailed(pdfView);
        }
    }


    public void saveDraftOpinion(String edit, final EditText draftOpinionEt) {
        // Returns silently, with no toast, when the affair, its detail or its flow base info is
        // missing, because the request needs the detail id and the current node's id and name.
        if(affairsDTO == null || affairsDTO.getAffairsDetailDTO() == null || affairsDTO.getAffairsDetailDTO().getFlowBaseInfo() == null){
            return;
        }
        // draftOpinionId is null until the first successful save or setDraftOpinionId. After that,
        // the stored id is sent with each later save.
        OACommonUtils.saveCurNodeOpinion(mContext, affairsDTO.getAffairsDetailDTO().getId(),
                affairsDTO.getAffairsDetailDTO().getFlowBaseInfo().getCurNodeId(),
                affairsDTO.getAffairsDetailDTO().getFlowBaseInfo().getCurNodeName(),edit,draftOpinionId, new AppHttpResultHandler<JsonPrimitive>(){
                    @Override
                    public void onSuccess(JsonPrimitive json, JsonObject appResponse) {
                        super.onSuccess(json, appResponse);
                        // A non-empty returned string counts as success and becomes the id for the
                        // next save. An empty string shows the failure toast and leaves the stored
                        // id unchanged.
                        if(!TextUtils.isEmpty(json.getAsString())){
                            draftOpinionId = json.getAsString();
                            ToastUtils.show(mContext, "保存成功");
                            // Clearing focus is the only change to the field on success. The text
                            // stays as typed.
                            draftOpinionEt.clearFocus();
                        }else{
                            ToastUtils.show(mContext, "保存失败");
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject errorResponse) {
                        // Both failure callbacks show the same toast and then return whatever the
                        // superclass handler returns.
                        ToastUtils.show(mContext, "保存失败");
                        return super.onFail(errorResponse);
                    }

                    @Override
                    public boolean onSysFail(JsonObject errorResponse) {
                        ToastUtils.show(mContext, "保存失败");
                        return super.onSysFail(errorResponse);
                    }
                });
    }

    public AffairsDTO getAffairsDTO() {
        return affairsDTO;
    }

    /**
     * The PDF flag is cleared before the rebind, so the document row downloads the new affair's
     * body. isFirstLoad is not reset here, so the base-info form rows are not rebuilt.
     */
    public void setAffairsDTO(AffairsDTO affairsDTO) {
        this.affairsDTO = affairsDTO;
        hasDownloadPdf = false;
        // Rebinds every row, which also reloads the draft text from draftOpinionStr into the
        // opinion EditText.
        notifyDataSetChanged();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Only the PDF view from the latest document-row bind is tracked. Views from earlier binds are
     * not released here, and nothing happens if no document row has been bound.
     */
    public void destroyPDF(){
        if (oaPdfView != null){
            oaPdfView.destroy();
        }

    }

    public String getDraftOpinionStr() {
        return draftOpinionStr;
    }

    /**
     * The rebind is what copies the new text into the draft EditText in renderOpinionView.
     */
    public void setDraftOpinionStr(String draftOpinionStr) {
        this.draftOpinionStr = draftOpinionStr;
        notifyDataSetChanged();
    }

    public boolean isLegitimateMan() {
        return isLegitimateMan;
    }

    /**
     * No rebind is triggered, so the draft box's visibility changes only on the next bind of the
     * opinion row.
     */
    public void setLegitimateMan(boolean legitimateMan) {
        isLegitimateMan = legitimateMan;
    }

    public String getDraftOpinionId() {
        return draftOpinionId;
    }

    /**
     * Seeds the id that saveDraftOpinion sends, so the next save carries it instead of null.
     */
    public void setDraftOpinionId(String draftOpinionId) {
        this.draftOpinionId = draftOpinionId;
    }

    /**
     * Read only in renderSignInfoView when the sign-info row binds.
     */
    public SignAdapter.CollectionClickCallback collectionClickCallback;

    /**
     * No rebind is triggered, so a SignAdapter that already exists keeps the callback it was
     * given.
     */
    public void setCollectionClickCallback(SignAdapter.CollectionClickCallback collectionClickCallback) {
        this.collectionClickCallback = collectionClickCallback;
    }

    public String getDraftOpinionDateStr() {
        return draftOpinionDateStr;
    }

    /**
     * Only stored and returned in this class; no rendering path here reads it.
     */
    public boolean isHasModifyTime() {
        return hasModifyTime;
    }

    public void setHasModifyTime(boolean hasModifyTime) {
        this.hasModifyTime = hasModifyTime;
    }
}
