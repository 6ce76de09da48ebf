/*
 * Collects a session number, a frequency number and an on/off flag, then posts them together with
 * the FlowSendParams passed in. The submit button runs canSubmit, which requires both fields to
 * parse as integers and fills issueTerminateParams, and only then calls submit. A "true" reply
 * posts EventBus events for the detail screen and for the list row given by listPosition, then
 * closes the screen; any other reply shows a failure toast.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.FlowSendParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.IssueTerminateParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OAListItemRefreshEvent;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.PreventFastClickUtils;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 议题办结页面
 */

public class IssueBanJieActivity extends CommonActivity {

    /**
     * Read in initData and copied into issueTerminateParams the first time canSubmit passes.
     */
    FlowSendParams flowSendParams;
    /**
     * Built by canSubmit on its first passing run and reused afterwards, so later taps overwrite
     * only session, frequency and adopt.
     */
    IssueTerminateParams issueTerminateParams;
    /**
     * Row of the item in the calling list, or -1 when the extra is missing; it is sent back
     * unchanged in OAListItemRefreshEvent.
     */
    private int listPosition;

    public static final String PARAMTAG = "param";

    public static void startAcion(Activity context, FlowSendParams mcreatParams,int listPosition) {

        Intent intent = new Intent(context, IssueBanJieActivity.class);
        intent.putExtra(PARAMTAG, mcreatParams);
        intent.putExtra("listPosition", listPosition);
        context.startActivity(intent);

    }

    EditText numberOfSessionsEdit;
    EditText numbersEdit;
    Switch aSwitch;

    /**
     * Starts at 0 and changes only when the switch fires, so a switch that is never toggled sends
     * 0.
     */
    int adopt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_issue_ban_jie);

        initData();
        initView();


    }

    private void initData() {
        Intent intent = getIntent();
        flowSendParams = (FlowSendParams) intent.getSerializableExtra(PARAMTAG);
        listPosition = intent.getIntExtra("listPosition",-1);
    }

    private void initView() {
        setCenterTitle("办结");
        numberOfSessionsEdit = (EditText) findViewById(R.id.number_of_sessions_edit);
        numbersEdit = (EditText) findViewById(R.id.numbers_edit);

        aSwitch = (Switch) findViewById(R.id.is_switch);
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    adopt = 1;
                } else {
                    adopt = 0;
                }
            }
        });
        findViewById(R.id.submi_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before submit, so a rejected form never reaches the fast-click
                // check, while an accepted one has already updated the params even if the tap is
                // then dropped.
                if (canSubmit()) {
                    submit();
                }
            }
        });
    }

    private void submit() {

        if (PreventFastClickUtils.isFastClick()) return;

        AppHttpResultHandler mresult = new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object response, JsonObject orignal) {
                super.onSuccess(response, orignal);
                hideLoadingView();
                // Success only when the reply's text is exactly "true".
                boolean flag = "true".equals(response.toString());
                if (flag) {
                    EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                    OAListItemRefreshEvent oaListItemRefreshEvent = new OAListItemRefreshEvent();
                    // The position lets the receiver refresh just that row; -1 is passed on as it
                    // is.
                    oaListItemRefreshEvent.setPosition(listPosition);
                    EventBus.getDefault().post(oaListItemRefreshEvent);
                    ToastUtils.show(mCommonActivity, getString(R.string.sendsuccess));

                    // Disabled before finish so a second submit cannot start while the screen
                    // closes.
                    findViewById(R.id.submi_btn).setEnabled(false);
                    finish();

                } else {
                    ToastUtils.show(mCommonActivity, "提交失败");
                }
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                return super.onSysFail(jsonObject);
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                return super.onFail(jsonObject);
            }
        };
        AppHttpUtils.postJson(mCommonActivity, OAInnochinaServiceConfig.POST_ISSUE_END_URL, issueTerminateParams, mresult, "正在提交,请稍后");
    }

    /**
     * Checks the session field first and then the frequency field, stopping at the first problem
     * with a toast. For example, session "3" with frequency "x" shows the number toast and focuses
     * the frequency field.
     */
    public boolean canSubmit() {
        if (StringUtils.isEmpty(numberOfSessionsEdit.getText().toString())) {
            ToastUtils.show(mCommonContext, "请输入第几届");
            return false;
        } else {
            try {
                // Integer.valueOf throws for text such as "3a", " 3" or a value above 2147483647,
                // and each of these is reported as not a number.
                Integer.valueOf(numberOfSessionsEdit.getText().toString());
            } catch (Exception e) {
                ToastUtils.show(mCommonContext, "请输入数字");
                numberOfSessionsEdit.requestFocus();
                return false;
            }

            if (StringUtils.isEmpty(numbersEdit.getText().toString())) {
                ToastUtils.show(mCommonContext, "请输入第几次");
                return false;
            } else {
                try {
                    Integer.valueOf(numbersEdit.getText().toString());
                } catch (Exception e) {
                    ToastUtils.show(mCommonContext, "请输入数字");
                    numbersEdit.requestFocus();
                    return false;
                }

            }
            // flowSendParams must be non-null here, because its id is read on the first valid
            // pass.
            if (issueTerminateParams == null) {
                issueTerminateParams = new IssueTerminateParams();
                issueTerminateParams.setParams(flowSendParams);
                issueTerminateParams.setId(flowSendParams.getId());
            }
            // Parses the text again; the checks above guarantee this cannot throw.
            issueTerminateParams.setSession(Integer.valueOf(numberOfSessionsEdit.getText().toString()));
            issueTerminateParams.setFrequency(Integer.valueOf(numbersEdit.getText().toString()));
            issueTerminateParams.setAdopt(adopt);
            return true;
        }
    }


}
