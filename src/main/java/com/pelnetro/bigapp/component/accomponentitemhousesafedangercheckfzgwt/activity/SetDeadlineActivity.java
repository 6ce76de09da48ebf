/*
 * Lets the user edit three day counts for one business record and save them to the server. A
 * caller opens it through startAction, which packs the id and the three current values into the
 * intent and starts it for a result. onCreate binds the views first, then initData copies the
 * extras into fields, prefills the inputs and wires the save button. A tap runs canSubmit, then
 * doSave posts a SetDeadlineParams built from the id and the inputs' current text. On a true reply
 * it posts a HouseSafeHandleEvent and closes; a false reply or a failure callback shows a failure
 * toast and leaves the screen open.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.R;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.params.SetDeadlineParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置时限
 */
public class SetDeadlineActivity extends CommonActivity {


    /**
     * Bound in initView. Their current text, not the string fields below, is what canSubmit checks
     * and doSave sends.
     */
    private TextView xxhszbEt; //信息核实甄别天数
    private TextView czcsEt; // 处置措施天数
    private TextView hbysEt; // 核办验收天数
    private Button saveBtn; //保存按钮

    //固定值
    private String mId;//businessId
    /**
     * Set once in initData from the intent extras and used only to prefill the inputs; edits made
     * by the user are not copied back here.
     */
    private String xxhszbStr; //信息核实甄别天数
    private String czcsStr; //处置措施天数
    private String hbysStr; //核办验收天数

    private static final int INT_REQUEST_CODE = 10001;

    /**
     * 启动页面
     */
    public static void startAction(Context activityContext, String id, String xxhszb, String czcs, String hbys) {
        // The context is cast to Activity below so the screen can be started for a result, so any
        // other Context type throws ClassCastException. These extra keys must match the ones
        // initData reads.
        Intent intent = new Intent(activityContext, SetDeadlineActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("xxhszbStr", xxhszb);
        intent.putExtra("czcsStr", czcs);
        intent.putExtra("hbysStr", hbys);
        ((Activity) activityContext).startActivityForResult(intent, INT_REQUEST_CODE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_deadline);
        // initView must run before initData, because initData writes into the views it looks up;
        // in the other order the TextView fields would still be null.
        initView();
        initData();
        setCenterTitle("设置时限");
    }


    private void initView() {
        xxhszbEt = (TextView) findViewById(R.id.set_deadline_xxhszb_et);
        czcsEt = (TextView) findViewById(R.id.set_deadline_czcs_et);
        hbysEt = (TextView) findViewById(R.id.set_deadline_hbys_et);
        saveBtn = (Button) findViewById(R.id.set_deadline_save);
    }


    private void initData() {
        mId = getIntent().getStringExtra("id");
        xxhszbStr = getIntent().getStringExtra("xxhszbStr");
        czcsStr = getIntent().getStringExtra("czcsStr");
        hbysStr = getIntent().getStringExtra("hbysStr");

        xxhszbEt.setText(xxhszbStr);
        czcsEt.setText(czcsStr);
        hbysEt.setText(hbysStr);

        // Validation runs on every tap, so clearing a prefilled input blocks the request.
        saveBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (!canSubmit()) {
                    return;
                }
                doSave();
            }
        });
    }

    /**
     * Checks the inputs in a fixed order and returns at the first one StringUtils.isEmpty reports
     * empty, so only one prompt is shown; for example, with the first and third inputs blank, only
     * the first prompt appears. It does not check that the text is a number.
     */
    private boolean canSubmit() {
        if (StringUtils.isEmpty(xxhszbEt.getText().toString())) {
            ToastUtils.show(this, "请输入信息核实甄别天数");
            return false;
        }

        if (StringUtils.isEmpty(czcsEt.getText().toString())) {
            ToastUtils.show(this, "请输入处置措施天数");
            return false;
        }

        if (StringUtils.isEmpty(hbysEt.getText().toString())) {
            ToastUtils.show(this, "请输入核办验收天数");
            return false;
        }
        return true;
    }

    /**
     * 保存参数
     */
    public void doSave() {
        // The values go out as the raw input strings, exactly as typed.
        SetDeadlineParams setDeadlineParams = new SetDeadlineParams();
        setDeadlineParams.setId(mId);
        setDeadlineParams.setInfoDay(xxhszbEt.getText().toString());
        setDeadlineParams.setDisposalDay(czcsEt.getText().toString());
        setDeadlineParams.setCheckDay(hbysEt.getText().toString());
        AppHttpUtils.postJson(this, InnochinaServiceConfig.POST_SET_DEADLINE, setDeadlineParams,
                new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive reponseData, JsonObject errorInfo) {
                        // The reply is read as a boolean. Only true counts as saved; false shows
                        // the failure toast and keeps the screen open so the user can try again.
                        super.onSuccess(reponseData, errorInfo);
                        //保存成功
                        if (reponseData.getAsBoolean()) {
                            ToastUtils.show(SetDeadlineActivity.this, "保存成功");
                            //发送EventBus刷新相关界面
                            EventBus.getDefault().post(new HouseSafeHandleActivity.HouseSafeHandleEvent());
                            // Runs only after the refresh event has been posted, and only on
                            // success.
                            finish();
                        } else {
                            ToastUtils.show(SetDeadlineActivity.this, "保存失败");
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject jsonObject) {
                        // Each failure path shows its toast first, then returns whatever the base
                        // handler decides.
                        ToastUtils.show(SetDeadlineActivity.this, "保存失败");
                        return super.onFail(jsonObject);
                    }

                    @Override
                    public boolean onSysFail(JsonObject jsonObject) {
                        ToastUtils.show(SetDeadlineActivity.this, "保存失败");
                        return super.onSysFail(jsonObject);
                    }
                }, "");
    }
}
