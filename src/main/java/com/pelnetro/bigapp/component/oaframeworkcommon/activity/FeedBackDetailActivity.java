/*
 * Shows a read-only detail of one document feedback record. The record id from the "keyData" extra
 * is appended to the detail URL and fetched once from initView. On success the field list is
 * rendered as text rows into the form container, and the attachments are listed in a RecyclerView
 * under a counted header. A loading view covers the screen from the request until either callback,
 * and failures switch to the error view.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.HandleAttachmentListAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.DocumentFeedbackDetailDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pulllistview.SimpleDividerDecoration;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.form.BaseFieldItem;
import com.pelnetro.common.utils.form.FormRenderUtils;
import com.pelnetro.common.view.FontIconText;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: OA反馈详情
 */
public class FeedBackDetailActivity extends CommonActivity {
	private LinearLayout contentView;
	private LinearLayout tabView;

	private FontIconText moreFIT;
	private LinearLayout formDetailView;
	private RecyclerView mRecyclerView;
	private String mId;// 传递过来的接口参数
	private LinearLayout attachmentView;
	private TextView attachmentTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses a base-info layout whose tab bar initView hides.
		setContentView(R.layout.fragment_handle_base_info, R.layout.layout_toolbar_normal);
		setCenterTitle("反馈详情");
		mId = getIntent().getStringExtra("keyData");
		initView();
	}

	private void initView() {
		tabView = (LinearLayout) findViewById(R.id.fragment_handle_base_info_tab_view);
		tabView.setVisibility(View.GONE);
		moreFIT = (FontIconText) findViewById(R.id.fragment_handle_base_info_tab_more);
		contentView = (LinearLayout) findViewById(R.id.fragment_handle_base_info_content_view);
		formDetailView = (LinearLayout) findViewById(R.id.fragment_handle_base_info_detail_view);
		attachmentView = (LinearLayout) findViewById(R.id.fragment_handle_base_info_attachment_title_view);
		attachmentTitle = (TextView) findViewById(R.id.fragment_handle_base_info_attachment_title);
		mRecyclerView = (RecyclerView) findViewById(R.id.fragment_handle_base_info_recyclerview);
		// Loading is shown before the request, and every callback below hides it.
		showLoadingView();
		AppHttpUtils.getJson(this, OAInnochinaServiceConfig.DOCUMENT_FEEDBACK_DETAIL + mId, new AppHttpResultHandler<Object>() {

			@Override public void onSuccess(Object data, JsonObject jsonObject) {
				hideLoadingView();
				super.onSuccess(data, jsonObject);
				DocumentFeedbackDetailDTO detailDTO = GsonUtil.jsonToBean(data.toString(), DocumentFeedbackDetailDTO.class);
				List<BaseFieldItem> detailList = detailDTO.getFieldList();
				List<BaseFieldItem> tempList = new ArrayList<>();
				// Only lists with more than two entries are rendered, minus their first entry. For
				// example, 4 fields render entries 1 to 3, while 1 or 2 fields leave tempList
				// empty and draw no rows.
				if (null != detailList && detailList.size() != 0) {
					if (detailList.size() > 2) {
						tempList = detailList.subList(1, detailList.size());
					}
				}
				FormRenderUtils formRenderUtils = new FormRenderUtils(FeedBackDetailActivity.this, formDetailView);
				for (BaseFieldItem detailTemp : tempList) {
					// Each field becomes a "TEXT" row labelled by getFieldNameCn and keyed by
					// fieldName. It is set to GONE when the field is not visible.
					formRenderUtils
							.getAndAddTextView(detailTemp.getFieldNameCn(), detailTemp.getFieldValue(), detailTemp.getFieldName(), "TEXT",
									R.layout.item_handle_base_info_detail, (detailTemp.isVisible() ? View.VISIBLE : View.GONE));
				}
				if (detailDTO.getAttachmentList() != null && detailDTO.getAttachmentList().size() != 0) {
					attachmentView.setVisibility(View.VISIBLE);
					// The header shows the count, e.g. 附件（3） for three attachments.
					attachmentTitle.setText("附件" + "（" + detailDTO.getAttachmentList().size() + "）");
				} else {
					attachmentView.setVisibility(View.GONE);
				}
				// The adapter is set even when the attachment list is null or empty; in that case
				// only the header is hidden.
				mRecyclerView.setLayoutManager(new LinearLayoutManager(FeedBackDetailActivity.this));
				mRecyclerView.addItemDecoration(new SimpleDividerDecoration(FeedBackDetailActivity.this));
				HandleAttachmentListAdapter adapter = new HandleAttachmentListAdapter(R.layout.item_attachment, detailDTO.getAttachmentList());
				mRecyclerView.setAdapter(adapter);
			}

			@Override public boolean onFail(JsonObject jsonObject) {
				hideLoadingView();
				// Both failure paths hide the loader, show the error view and return the base
				// handler's result.
				showErrorView();
				return super.onFail(jsonObject);
			}

			@Override public boolean onSysFail(JsonObject jsonObject) {
				hideLoadingView();
				showErrorView();
				return super.onSysFail(jsonObject);
			}
		});
	}
}
