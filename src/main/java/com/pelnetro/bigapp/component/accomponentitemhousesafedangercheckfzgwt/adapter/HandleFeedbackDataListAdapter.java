/*
 * Binds each feedback record to a list row. A row shows an avatar letter, the module, user and
 * department names, the receive time and an operation area. When the record has a check status, it
 * also shows the feedback text and two nested attachment lists. Every row's remind button calls
 * doRemindFeedback, which posts the adapter-wide mId given through setmId rather than a value from
 * the row, so the owner must call setmId before a tap for the request to carry an id.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.R;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.dto.HouceFeedBackListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.HandleAttachmentListAdapter;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.pulllistview.SimpleDividerDecoration;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.core.entity.params.base.IDParams;

import java.util.List;

public class HandleFeedbackDataListAdapter extends BaseQuickAdapter<HouceFeedBackListDTO, BaseViewHolder> {
    /**
     * Shared by all rows. It is set only through setmId and read only by doRemindFeedback.
     */
    private String mId;

    public HandleFeedbackDataListAdapter(int layoutResId, @Nullable List<HouceFeedBackListDTO> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, HouceFeedBackListDTO item) {
        // The view is made visible first because a recycled row may have been hidden before. The
        // text is iconName if present, else the first character of userName; with both empty the
        // view is hidden. The background is set in every case.
        TextView nameTextImage = (TextView) helper.getView(R.id.item_feedback_data_fzgwt_name_image);
        String userName = item.getUserName();
        nameTextImage.setVisibility(View.VISIBLE);
        //优先取携带的信息
        if (!TextUtils.isEmpty(item.getIconName())) {
            nameTextImage.setText(item.getIconName());
        } else if (!TextUtils.isEmpty(userName)) {
            nameTextImage.setText(userName.substring(0, 1));
        } else {//都无法获取
            nameTextImage.setVisibility(View.GONE);
        }
        nameTextImage.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
        helper.setText(R.id.item_feedback_data_module_name, item.getModuleName());
        helper.setText(R.id.item_feedback_data_fzgwt_name, item.getUserName());
        helper.setText(R.id.item_feedback_data_fzgwt_from, item.getBelongtoDeptName());

        // Status "0" shows the operation buttons and "1" hides them. Any other value, including
        // null, leaves the visibility the recycled view had last.
        if ("0".equals(item.getStatus())) {
            helper.getView(R.id.operate_btn_ll).setVisibility(View.VISIBLE);
        } else if ("1".equals(item.getStatus())) {
            helper.getView(R.id.operate_btn_ll).setVisibility(View.GONE);
        }

        // The listener is set again on each bind. It uses no row data, so every row sends the same
        // request.
        helper.getView(R.id.item_feedback_data_fzgwt_remind_btn).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                doRemindFeedback();
            }
        });

        helper.setText(R.id.item_feedback_data_fzgwt_received_time, "接收时间：" + item.getCreateTime());

        // A non-empty checkStatus means feedback exists and the detail area is shown; otherwise
        // the else branch hides it, so recycled rows do not keep old feedback.
        if (!StringUtils.isEmpty(item.getCheckStatus())) {
            //展示反馈内容
            helper.getView(R.id.item_feedback_data_fzgwt_fb_view).setVisibility(View.VISIBLE);
            // The label depends on moduleName. An unmatched module keeps the empty label, so the
            // line starts with the colon followed by the status.
            String nrStr = "";
            if ("信息核实甄别".equals(item.getModuleName())) {
                nrStr = "信息核实";
            } else if ("处置措施".equals(item.getModuleName())) {
                nrStr = "处置措施";
            } else if ("核办验收".equals(item.getModuleName())) {
                nrStr = "信息是否已处置完成";
            }
            helper.setText(R.id.item_feedback_data_fzgwt_xxhs, nrStr + "：" + item.getCheckStatus());
            helper.setText(R.id.item_feedback_data_fzgwt_blyj, "办理意见：" + item.getRemark());

            LinearLayout processView = (LinearLayout) helper.getView(R.id.item_feedback_data_fzgwt_process_view);
            // The container is shown only for a non-null, non-empty scenePicture list; the nested
            // list below is still set up in either case.
            if (item.getScenePicture() != null && item.getScenePicture().size() != 0) {
                processView.setVisibility(View.VISIBLE);
            } else {
                processView.setVisibility(View.GONE);
            }
            RecyclerView fileRV = helper.getView(R.id.item_feedback_data_fzgwt_process_rv);
            fileRV.setLayoutManager(new LinearLayoutManager(mContext));
            // The tag marks a RecyclerView that already has its divider. Without it, every rebind
            // of a recycled row would add one more decoration and the dividers would stack.
            if (fileRV.getTag() == null) {
                fileRV.addItemDecoration(new SimpleDividerDecoration(mContext));
                fileRV.setTag(Boolean.TRUE);
            }
            // A new adapter is built on every bind, so the nested list always shows this item's
            // pictures and never those of the row's previous item.
            fileRV.setAdapter(new HandleAttachmentListAdapter(R.layout.item_attachment, item.getScenePicture()));


            LinearLayout qzsmView = (LinearLayout) helper.getView(R.id.item_feedback_data_fzgwt_qzsm_view);
            // Same rule as the scene pictures: shown only for a non-null, non-empty signatureScan
            // list, with its own tag guarding against a second divider.
            if (item.getSignatureScan() != null && item.getSignatureScan().size() != 0) {
                qzsmView.setVisibility(View.VISIBLE);
            } else {
                qzsmView.setVisibility(View.GONE);
            }
            RecyclerView qzsmRV = helper.getView(R.id.item_feedback_data_fzgwt_qzsm_rv);
            qzsmRV.setLayoutManager(new LinearLayoutManager(mContext));
            if (qzsmRV.getTag() == null) {
                qzsmRV.addItemDecoration(new SimpleDividerDecoration(mContext));
                qzsmRV.setTag(Boolean.TRUE);
            }
            qzsmRV.setAdapter(new HandleAttachmentListAdapter(R.layout.item_attachment, item.getSignatureScan()));


        } else {
            helper.getView(R.id.item_feedback_data_fzgwt_fb_view).setVisibility(View.GONE);
        }

    }


    /**
     * Posts mId wrapped in IDParams. A true reply toasts success; a false reply, onFail or
     * onSysFail toast failure. Nothing in the list is changed.
     */
    private void doRemindFeedback() {
        IDParams idParams = new IDParams();
        idParams.setId(mId);
        AppHttpUtils.postJson(mContext, InnochinaServiceConfig.POST_REMIND_FEEDBACK, idParams,
                new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive reponseData, JsonObject errorInfo) {
                        if (reponseData.getAsBoolean()) {
                            ToastUtils.show(mContext, "提醒成功");
                        } else {
                            ToastUtils.show(mContext, "提醒失败");
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject jsonObject) {
                        ToastUtils.show(mContext, "提醒失败");
                        return super.onFail(jsonObject);
                    }

                    @Override
                    public boolean onSysFail(JsonObject jsonObject) {
                        ToastUtils.show(mContext, "提醒失败");
                        return super.onSysFail(jsonObject);
                    }
                }, "");
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }
}
