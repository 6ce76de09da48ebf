/*
 * Lets the user write or revise an evaluation of one work report. On creation the report id from
 * the "KEY_ID" extra drives a GET for any existing evaluation. If that evaluation has content, the
 * text is filled into the editor and its id is kept in evaluateId. Pressing the save button sends
 * the current text by PUT, carrying that id only when an earlier evaluation was found. On a true
 * reply the screen closes and a refresh event is posted for the detail screen.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.EvaluateOpinionDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.WorkReportEvaluateParams;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.editactivity.TextEditActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * <p/>
 * 描述: 评价
 */
public class EvaluateActivity extends TextEditActivity {


    /**
     * 工作报告id
     */
    private String workReportId;

    /**
     * 评价id
     */
    private String evaluateId;

    private EditText editText;
    private TextView saveButton;

    /**
     * Opens this screen for the given report id; listPosition is attached as an extra alongside
     * it.
     */
    public static void startAction(Context context, String id, int listPosition) {
        Intent intent = new Intent(context, EvaluateActivity.class);
        intent.putExtra("KEY_ID", id);
        intent.putExtra("listPosition", listPosition);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The 140 allowance is handed to the base editor before its own onCreate. initView must
        // run before initData because the click listener set there uses the saveButton that
        // initView fetches.
        setRemainWordCount(140);
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView(){
        workReportId = getIntent().getStringExtra("KEY_ID");
        setCenterTitle("评价");
        editText = (EditText) findViewById(R.id.edit_content);
        editText.setHint("请输入评价内容");
        saveButton = getSaveButton();
        saveButton.setText("提交");

        //查询当前评论
        getCurrentEvaluate(workReportId);
    }

    private void initData(){
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(editText.getText().toString());
            }
        });
    }

    /**
     * 查看当前评价
     *
     * @param workReportId
     */
    private void getCurrentEvaluate(String workReportId) {
        if (TextUtils.isEmpty(workReportId)) {
            return;
        }
        // The endpoint template holds a literal "{id}" placeholder that is replaced with the
        // report id. An empty id returns above with no request, leaving the editor blank and
        // evaluateId null.
        String url = OAInnochinaServiceConfig.GET_EVALUATE_OPINION.replace("{id}", workReportId);
        AppHttpResultHandler handler = new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject jsonObject) {
                super.onSuccess(data, jsonObject);
                if (data == null) {
                    return;
                }
                // A null payload exits above. An evaluation with empty content is ignored, so
                // evaluateId stays null and a later submit is sent without an id.
                EvaluateOpinionDTO opinionDTO = GsonUtil.jsonToBean(data.toString(), EvaluateOpinionDTO.class);
                //已有评价则回填内容，提交时按编辑处理
                if (!TextUtils.isEmpty(opinionDTO.getContent())) {
                    editText.setText(opinionDTO.getContent());
                    // Puts the cursor after the filled text, e.g. at 12 for a 12-character
                    // evaluation.
                    editText.setSelection(opinionDTO.getContent().length());
                    evaluateId = opinionDTO.getId();
                }
            }
        };
        AppHttpUtils.getJson(this, url, handler, "");
    }

    /**
     * The text is sent exactly as typed; nothing here checks it for emptiness.
     */
    private void submit(String evaluateOpinion){
        WorkReportEvaluateParams evaluateParams = new WorkReportEvaluateParams();
        if(!TextUtils.isEmpty(evaluateId)){
            //代表编辑
            evaluateParams.setId(evaluateId);
        }
        evaluateParams.setWorkReportId(workReportId);
        evaluateParams.setContent(evaluateOpinion);

        AppHttpResultHandler<JsonPrimitive> handler = new AppHttpResultHandler<JsonPrimitive>() {

            @Override
            public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject jsonObject) {
                super.onSuccess(jsonPrimitive, jsonObject);
                // The reply is a JSON boolean. True counts as saved; false shows the retry toast
                // and keeps the screen open for another attempt.
                if(jsonPrimitive.getAsBoolean()){
                    // The button is disabled before finish so a second tap cannot send the PUT
                    // again while the screen closes.
                    saveButton.setEnabled(false);
                    finish();
                    ToastUtils.show(EvaluateActivity.this,"评价成功");
                    EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                }else{
                    ToastUtils.show(getApplicationContext(),"提交失败，请重试");
                }
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                ToastUtils.show(getApplicationContext(), "提交失败，请重试");
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                ToastUtils.show(getApplicationContext(),"提交失败，请重试");
                return super.onFail(jsonObject);
            }
        };

        // Unlike the lookup, this PUT is issued with the application context rather than the
        // activity.
        AppHttpUtils.putJson(getApplicationContext(), OAInnochinaServiceConfig.PUT_EVALUATE,evaluateParams,handler,"");
    }

}
