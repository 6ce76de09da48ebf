/*
 * Meeting feedback form for the document whose id arrives in the "id" extra, with fields for
 * department, reporter, position, phone, a feedback text and a suggestion text. onCreate binds the
 * views, then initData loads the detail and wires the counters and the save listener, and finally
 * a watermark is laid over the content frame. getDetail fills the shared detailDTO and setData
 * copies it into the form. A save first requires non-empty feedback text, then hides the keyboard
 * and posts the document id, the loaded feedback id if there is one, and both texts. Only a true
 * boolean reply posts the detail-refresh event and closes the page.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.jiangle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.JiangLeOAUrl;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.MeetingFeedbackPageDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.MeetingFeedbackParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.WaterMarkUtil;
import com.pelnetro.common.view.EditLimitTextWatcher;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 会议反馈
 */

public class FeedbackInfoActivity_Meeting_JiangLe extends CommonActivity implements View.OnClickListener {

    /**
     * 部门
     */
    private TextView deptTv;
    /**
     * 填报人
     */
    private TextView peopleTv;
    /**
     * 职位
     */
    private TextView positionTv;
    /**
     * 联系方式
     */
    private TextView phoneTv;
    /**
     * 反馈问题
     */
    private EditText contentEt;
    /**
     * 反馈问题字数统计
     */
    private TextView contentWords;
    /**
     * 延伸建议
     */
    private EditText remarkEt;
    /**
     * 延伸建议字数统计
     */
    private TextView remarkWords;
    /**
     * 保存按钮
     */
    private Button saveBtn;

    /**
     * ID
     */
    private String mId;
    /**
     * 会议反馈详情数据
     */
    private MeetingFeedbackPageDTO detailDTO;

    /**
     * The extra key "id" must match the key that initData reads into mId.
     */
    public static void startAction(Context context, String id) {
        Intent intent = new Intent(context, FeedbackInfoActivity_Meeting_JiangLe.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_feedback_info_jiangle);
        initView();
        initData();
        // The watermark is attached after the views are set up and the load has been started.
        WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(this,
                (FrameLayout) findViewById(R.id.meeting_feedback_info_jiangle_content_fl));
    }

    private void initView() {
        setCenterTitle("反馈");
        deptTv = findViewById(R.id.meeting_feedback_info_jiangle_dept_tv);
        peopleTv = findViewById(R.id.meeting_feedback_info_jiangle_people_tv);
        positionTv = findViewById(R.id.meeting_feedback_info_jiangle_position_tv);
        phoneTv = findViewById(R.id.meeting_feedback_info_jiangle_phone_tv);
        contentEt = findViewById(R.id.meeting_feedback_info_jiangle_content_et);
        contentWords = findViewById(R.id.meeting_feedback_info_jiangle_content_words);
        remarkEt = findViewById(R.id.meeting_feedback_info_jiangle_remark_et);
        remarkWords = findViewById(R.id.meeting_feedback_info_jiangle_remark_words);
        saveBtn = findViewById(R.id.meeting_feedback_info_jiangle_save_btn);

    }

    /**
     * mId is set before getDetail because getDetail builds its URL from it.
     */
    private void initData() {
        mId = getIntent().getStringExtra("id");

        getDetail();

        //反馈问题字数监听
        contentEt.addTextChangedListener(new EditLimitTextWatcher(200, contentEt) {
            @Override
            public void afterTextChanged(Editable text) {
                super.afterTextChanged(text);
                contentWords.setText(contentEt.getText().length() + "/200");
            }
        });

        //延伸建议字数监听
        remarkEt.addTextChangedListener(new EditLimitTextWatcher(200, remarkEt) {
            @Override
            public void afterTextChanged(Editable text) {
                super.afterTextChanged(text);
                remarkWords.setText(remarkEt.getText().length() + "/200");
            }
        });

        // The activity itself handles the click; see onClick for the id check.
        saveBtn.setOnClickListener(this);
    }

    private void getDetail() {
        showLoadingView();
        // The "{id}" placeholder in the URL template is replaced with mId.
        AppHttpUtils.getJson(this,
                JiangLeOAUrl.GET_MEETING_FEEDBACK_DETAIL.replace("{id}", mId),
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object response, JsonObject object) {
                        super.onSuccess(response, object);
                        hideLoadingView();
                        if (response == null) {
                            showErrorView();
                            return;
                        }
                        detailDTO = GsonUtil.jsonToBean(response.toString(), MeetingFeedbackPageDTO.class);
                        // If parsing gives null, the method returns without an error view, and the
                        // form stays empty apart from the counters.
                        if (detailDTO == null) {
                            return;
                        }
                        setData();
                    }

                    // The string-message failure overload also clears the loading view and shows
                    // the error view, like the JsonObject overload below.
                    @Override
                    public void onFail(String errorMessage) {
                        hideLoadingView();
                        showErrorView();
                        super.onFail(errorMessage);
                    }

                    @Override
                    public boolean onFail(JsonObject object) {
                        hideLoadingView();
                        showErrorView();
                        return super.onFail(object);
                    }
                });
    }

    /**
     * The counters are set here directly, so they are correct whether or not the watchers are
     * already attached when the data arrives. Null or empty texts leave the counters unchanged.
     */
    private void setData() {
        contentEt.setText(detailDTO.getContent());
        if(!TextUtils.isEmpty(detailDTO.getContent())) {
            contentWords.setText(detailDTO.getContent().length() + "/200");
        }
        deptTv.setText(detailDTO.getDeptName());
        peopleTv.setText(detailDTO.getUserName());
        positionTv.setText(detailDTO.getDuty());
        phoneTv.setText(detailDTO.getMobile());
        remarkEt.setText(detailDTO.getRemark());
        if(!TextUtils.isEmpty(detailDTO.getRemark())) {
            remarkWords.setText(detailDTO.getRemark().length() + "/200");
        }
    }

    /**
     * 检查数据是否可以提交
     */
    private boolean canSubmit() {
        // Only the feedback text is required; the suggestion may be empty.
        if (StringUtils.isEmpty(contentEt.getText().toString())) {
            ToastUtils.show(this, "请输入反馈问题");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the save button's id starts a save; clicks from any other view are ignored.
        if (v.getId() == R.id.meeting_feedback_info_jiangle_save_btn) {
            if(!canSubmit()) {
                return;
            }
            // The soft keyboard is hidden before the request is sent.
            SystemUtils.hideSoftInput(this, 0);
            doSave();
        }
    }

    private void doSave() {
        MeetingFeedbackParams params = new MeetingFeedbackParams();
        params.setDocId(mId);
        // The existing feedback id is sent only when the detail loaded with a non-empty id.
        // Otherwise just docId is set, for example after a failed load.
        if(detailDTO != null && !TextUtils.isEmpty(detailDTO.getId())) {
            params.setId(detailDTO.getId());
        }
        params.setContent(contentEt.getText().toString());
        params.setRemark(remarkEt.getText().toString());
        AppHttpUtils.postJson(this, JiangLeOAUrl.POST_SAVE_MEETING_FEEDBACK, params, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive response, JsonObject object) {
                // A null reply is reported as a failure and keeps the page open, so the user can
                // retry.
                if(response == null) {
                    ToastUtils.show(FeedbackInfoActivity_Meeting_JiangLe.this, "保存失败");
                    return;
                }
                // Success depends only on the reply's boolean value; false shows the failure toast
                // and the page stays open.
                if(response.getAsBoolean()) {
                    ToastUtils.show(FeedbackInfoActivity_Meeting_JiangLe.this, "保存成功");
                    EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                    finish();
                } else {
                    ToastUtils.show(FeedbackInfoActivity_Meeting_JiangLe.this, "保存失败");
                }
            }

            @Override
            public boolean onFail(JsonObject object) {
                ToastUtils.show(FeedbackInfoActivity_Meeting_JiangLe.this, "保存失败");
                // Returns true instead of deferring to the base handler, which the load handlers
                // above do.
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject object) {
                ToastUtils.show(FeedbackInfoActivity_Meeting_JiangLe.this, "保存失败");
                return true;
            }
        },"");
    }
}
