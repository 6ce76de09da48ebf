/*
 * Shows the feedback opinion for the record whose id arrives in the "id" extra, and lets the user
 * edit it and save it back. onCreate must run initView before initData, because initData posts
 * targetId and writes into the text area. initData fetches the existing opinion, puts its content
 * into the text area and keeps its opinionId. The save click sends the current text, targetId and
 * that opinionId. A successful save posts a detail-refresh event on the default EventBus and
 * closes the page.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.jiangle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.CurNodeOpinionDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.FeedbackInfoParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.view.OATextAreaLinearLayout;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.core.entity.params.base.IDParams;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description 反馈情况
 */

public class FeedbackInfoActivity extends CommonActivity {

    /**
     * Text area for the opinion: initData writes the loaded content into it and the save click
     * reads it.
     */
    private OATextAreaLinearLayout tall;
    private Button saveBtn;
    /**
     * 前一个页面传递过来的id
     */
    private String targetId;

    /**
     * Starts as an empty string, so a save made before the load returns, or after it fails, sends
     * "" as the opinion id; the load then replaces it with the fetched value.
     */
    private String opinionId="";

    /**
     * The extra key "id" must match the key that initView reads into targetId.
     */
    public static void startAction(Activity activity, String id) {
        Intent intent = new Intent(activity, FeedbackInfoActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_info);
        setCenterTitle("反馈情况");
        initView();
        initData();
    }

    private void initView() {
        // Read before initData runs, because initData sends it; it is null when the extra is
        // absent.
        targetId = getIntent().getStringExtra("id");

        tall = findViewById(R.id.feedback_info_et);
        saveBtn = findViewById(R.id.feedback_info_save_btn);

        //edittext字数监听，大于0的时候，按钮可使用
        tall.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // The button is enabled only while the text is non-empty. Because setText also
                // fires this watcher, loading non-empty content in initData enables the button
                // without any typing.
                if (StringUtils.isEmpty(text.toString())) {
                    saveBtn.setEnabled(false);
                } else {
                    saveBtn.setEnabled(true);
                }
            }
        });

        //保存的点击事件
        saveBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Checked again on click because the button's state before the first text change
                // comes from the layout, not from the watcher.
                if (StringUtils.isEmpty(tall.getEditTextContent())) {
                    ToastUtils.show(FeedbackInfoActivity.this, "请输入反馈情况");
                    return;
                }
                // The request carries targetId, the same fixed label as both node id and node
                // name, the current text, and the opinionId stored by the load.
                FeedbackInfoParams params = new FeedbackInfoParams();
                params.setId(targetId);
                params.setNodeId("反馈详情");
                params.setNodeName("反馈详情");
                params.setOpinion(tall.getEditTextContent());
                params.setOpinionId(opinionId);
                AppHttpUtils.postJson(FeedbackInfoActivity.this,
                        CommonConfig.getServiceUrl()
                        + "/tongplatform/business/government-enterprise/affairs/v1/flow/save-curnode-opinion", params,
                        new AppHttpResultHandler<JsonPrimitive>() {
                            @Override
                            public void onSuccess(JsonPrimitive response, JsonObject object) {
                                // A null result returns without a toast and leaves the page open.
                                if (response == null) {
                                    return;
                                }
                                // Success is judged only by the returned string being non-empty.
                                // Only on success is the detail refresh event posted and the page
                                // closed; on failure the page stays open so the save can be retried.
                                if (!TextUtils.isEmpty(response.getAsString())) {
                                    ToastUtils.show(FeedbackInfoActivity.this, "保存成功");
                                } else {
                                    ToastUtils.show(FeedbackInfoActivity.this, "保存失败");
                                    return;
                                }
                                EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());

                                // The button is disabled before finish so that no second save can
                                // start while the page closes.
                                saveBtn.setEnabled(false);
                                FeedbackInfoActivity.this.finish();
                            }

                            @Override
                            public boolean onFail(JsonObject object) {
                                ToastUtils.show(FeedbackInfoActivity.this, "保存失败");
                                // The failure toast is shown first, then the base handler's result
                                // is returned, so its default handling still runs.
                                return super.onFail(object);
                            }

                            @Override
                            public boolean onSysFail(JsonObject object) {
                                ToastUtils.show(FeedbackInfoActivity.this, "保存失败");
                                return super.onSysFail(object);
                            }
                        });
            }
        });

    }

    private void initData() {
        // The load request carries only targetId.
        IDParams params=new IDParams();
        params.setId(targetId);
        // The loading view is hidden in each of the three callbacks, so every outcome clears it.
        showLoadingView();
        AppHttpUtils.postJson(this,
                CommonConfig.getServiceUrl()
                + "/tongplatform/business/government-enterprise/affairs/v1/flow/feedback-opinion", params,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object response, JsonObject object) {
                        hideLoadingView();
                        if (response == null) {
                            showErrorView();
                            return;
                        }
                        // The response object is turned back into a JSON string and parsed into
                        // the DTO.
                        CurNodeOpinionDTO detailRes=GsonUtil.jsonToBean(response.toString(),CurNodeOpinionDTO.class);
                        opinionId=detailRes.getOpinionId();
                        tall.getEditText().setText(detailRes.getContent());
                        if (!TextUtils.isEmpty(detailRes.getContent())) {
                            // Puts the cursor at the end of the loaded text, for example position
                            // 3 for "abc"; the guard skips this for null or empty content.
                            tall.getEditText().setSelection(detailRes.getContent().length());
                        }

                    }

                    @Override
                    public boolean onFail(JsonObject object) {
                        hideLoadingView();
                        showErrorView();
                        return super.onFail(object);
                    }

                    @Override
                    public boolean onSysFail(JsonObject object) {
                        hideLoadingView();
                        showErrorView();
                        return super.onSysFail(object);
                    }
                });
    }

}
