/*
 * Collects and submits feedback on one affairs item. The item arrives as a serialized
 * AffairsDetailDTO extra, and its id drives a GET for feedback details; the reply is stored in dto
 * and shown in the header rows. The user then picks a signing leader (from the node users in dto
 * or from an external phone-book picker), a signing time and a remark, and may toggle SMS. Each
 * submit tap first runs canSubmit, which builds feedbackSubmitParams from that shared state.
 * submti then posts those params to one of two URLs chosen by detailType.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsDetailDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.AffairsListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.DispatchFeedBackDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseUserListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.FeedbackSubmitParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PreventFastClickUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.picker.DatePicker;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedBackActivity extends CommonActivity {


    /**
     * Extra key under which startAction stores the AffairsDetailDTO and iniData reads it back.
     */
    public static String DTOtag = "dto";
    private int detailType;
    private int listPosition;


    /**
     * params must be non-null, because canSubmit reads its dynamic params unconditionally when
     * building the submission.
     */
    public static void startAction(Activity activity, AffairsDetailDTO affairsDetailDTO, int detailType, int listPosition,FeedbackSubmitParams params) {
        Intent intent = new Intent(activity, FeedBackActivity.class);
        intent.putExtra(DTOtag, affairsDetailDTO);
        intent.putExtra("detailType", detailType);
        intent.putExtra("listPosition", listPosition);
        intent.putExtra("KEY_DATA", params);
        activity.startActivity(intent);
    }

    /**
     * Mirrors the SMS switch and is sent as "on" or "off".
     */
    boolean isSendSms = false;
    AffairsDetailDTO affairsDetailDTO;
    TextView unitTv;
    TextView telTv;
    TextView personTv;
    TextView feedbackUnitTv;
    TextView feedbackTimeTv;

    TextView managerTv;
    TextView signingLeadershipTv;
    /**
     * Reply of the detail GET. It stays null until that reply arrives, and both canSubmit and
     * startAddressBoos refuse to proceed without it.
     */
    DispatchFeedBackDTO dto;
    /**
     * Chosen signing leader from either picker; while null, an empty name and id are submitted.
     */
    NodeUserDTO nodeUserDTO;
    TextView signTimetv, remarkTv;
    Switch smsSwitch;
    Button submitBtn;
    private FeedbackSubmitParams params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // initView and iniData both read the launch intent. search needs affairsDetailDTO, so it
        // must run after iniData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initView();
        iniData();
        search();
    }

    private void search() {
        // Without an item no request is made, and canSubmit then also returns false without any
        // message.
        if (affairsDetailDTO == null) return;
        AppHttpResultHandler handler = new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject jsonObject) {
                super.onSuccess(o, jsonObject);
                // The payload is turned back into JSON text with toString and parsed into
                // DispatchFeedBackDTO.
                DispatchFeedBackDTO res = GsonUtil.jsonToBean(o.toString(), DispatchFeedBackDTO.class);
                refreshView(res);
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
        AppHttpUtils.getJson(mCommonContext, OAInnochinaServiceConfig.SEND_FEEDBACK_DETAIL_URL + affairsDetailDTO.getId(), handler, "正在查询,请稍后");
    }

    private void refreshView(DispatchFeedBackDTO res) {
        this.dto = res;
        // Each optional row is hidden when its field is empty. No source user hides the person
        // row, no operator hides both the manager and sign-time rows, and no phone hides the
        // telephone row.
        if (TextUtils.isEmpty(res.getSrcUser())) {
            findViewById(R.id.person_ll).setVisibility(View.GONE);
        } else {
            findViewById(R.id.person_ll).setVisibility(View.VISIBLE);
            personTv.setText(res.getSrcUser());
        }
        unitTv.setText(res.getSrcDeptName());
        feedbackUnitTv.setText(res.getFeedBackDeptName());
        feedbackTimeTv.setText(res.getFeedBackDeptDate());

        if (!TextUtils.isEmpty(res.getOperatorUserName())) {
            managerTv.setText(res.getOperatorUserName());
            findViewById(R.id.manager_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.sing_time_ll).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.manager_ll).setVisibility(View.GONE);
            findViewById(R.id.sing_time_ll).setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(res.getSrcPhone())) {
            findViewById(R.id.tel_ll).setVisibility(View.GONE);


        } else {
            findViewById(R.id.tel_ll).setVisibility(View.VISIBLE);
            telTv.setText(res.getSrcPhone());
        }


    }

    private void iniData() {
        affairsDetailDTO = (AffairsDetailDTO) getIntent().getSerializableExtra(DTOtag);
    }

    private void initView() {
        setCenterTitle("反馈");
        // Defaults to -1 when the caller gave no position; detailType falls back to RECEIVTYPE
        // when its extra is absent.
        listPosition = getIntent().getIntExtra("listPosition", -1);
        detailType = getIntent().getIntExtra("detailType", OAInnochinaServiceConfig.RECEIVTYPE);

        params = (FeedbackSubmitParams) getIntent().getSerializableExtra("KEY_DATA");

        telTv = (TextView) findViewById(R.id.tel_tv);
        personTv = (TextView) findViewById(R.id.person_tv);
        unitTv = (TextView) findViewById(R.id.unit_tv);
        feedbackUnitTv = (TextView) findViewById(R.id.feedback_unit_tv);
        feedbackTimeTv = (TextView) findViewById(R.id.feedback_time_tv);
        managerTv = (TextView) findViewById(R.id.manager_tv);
        signingLeadershipTv = (TextView) findViewById(R.id.signing_leadership_tv);
        signingLeadershipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddressBoos();
            }
        });
        signTimetv = (TextView) findViewById(R.id.sing_time_tv);
        remarkTv = (TextView) findViewById(R.id.remarktv);
        signTimetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDateTimePick();
            }
        });
        smsSwitch = (Switch) findViewById(R.id.sms_switch);
        smsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSendSms = isChecked;
            }
        });

        submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSubmit()) submti();
            }
        });
    }


    private void submti() {//提交反馈信息

        // Quick repeat taps are dropped here, after canSubmit has already run for that tap.
        if (PreventFastClickUtils.isFastClick()) {
            return;

        }

        String url;
        // Document receive and send types post to the document-transfer feedback URL; every other
        // type uses the general feedback URL.
        if (detailType == OAInnochinaServiceConfig.DOCUMENT_RECEIVE_TYPE ||
                detailType == OAInnochinaServiceConfig.DOCUMENT_SEND_TYPE) {
            url = OAInnochinaServiceConfig.DOCUMENT_TRANSFER_SEND_FEEDBACK_SUBMIT_URL;
        } else {
            url = OAInnochinaServiceConfig.SEND_FEEDBACK_SUBMIT_URL;
        }

        AppHttpResultHandler handler = new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject jsonObject) {
                super.onSuccess(o, jsonObject);
                hideLoadingView();
                String res = o.toString();
                // Only a payload whose string form is exactly "true" counts as success. Anything
                // else shows the failure toast and keeps the form open.
                if ("true".equals(res)) {
                    EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                    if (detailType == OAInnochinaServiceConfig.DOCUMENT_RECEIVE_TYPE ||
                            detailType == OAInnochinaServiceConfig.DOCUMENT_SEND_TYPE) {
                        // Document types also trigger a list refresh for the launching row,
                        // identified by listPosition.
                        OACommonUtils.sendListRefreshEvent(0, new AffairsListDTO(), listPosition);
                    }
                    ToastUtils.show(mCommonActivity, "提交成功");
                    submitBtn.setEnabled(false);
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
        // Relies on canSubmit having just filled feedbackSubmitParams.
        AppHttpUtils.postJson(mCommonActivity, url, feedbackSubmitParams, handler, "正在提交,请稍后");
    }

    /**
     * Rebuilt by canSubmit on every submit tap and posted by submti.
     */
    FeedbackSubmitParams feedbackSubmitParams = null;

    private boolean canSubmit() {
        if (affairsDetailDTO == null) return false;
        if (dto == null) {
            ToastUtils.show(mCommonContext, "没有可以提交的内容");
            return false;
        }
        // The fields are: item id, remark text, and the picked sign time (empty if none was
        // chosen). Then come the source department from the detail reply, the SMS flag, the
        // leader's name and id (empty strings when no leader is chosen) and the caller's dynamic
        // params.
        feedbackSubmitParams = new FeedbackSubmitParams(affairsDetailDTO.getId(),
                remarkTv.getText().toString(),
                signDate,
                dto.getSrcDeptName(),
                isSendSms ? "on" : "off",
                nodeUserDTO == null ? "" : nodeUserDTO.getUserName(),
                nodeUserDTO == null ? "" : nodeUserDTO.getUserId(),
                params.getDaynamicParams());

        // fileSource is looked up by name in the item's field list.
        feedbackSubmitParams.setFileSource(OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "fileSource"));

        if (detailType == OAInnochinaServiceConfig.DOCUMENT_RECEIVE_TYPE ||
                detailType == OAInnochinaServiceConfig.DOCUMENT_SEND_TYPE) {
            // Document types also send whatever the telephone row currently shows.
            feedbackSubmitParams.setMobile(telTv.getText().toString());
        }
        return true;
    }

    DatePicker endRepeatTimePicker = null;
    /**
     * Stays an empty string until a time is picked in the date picker.
     */
    String signDate = "";

    private void initDateTimePick() {
        // The picker and its listener are built once and then reused. Each opening resets the
        // selection to the current time.
        if (endRepeatTimePicker == null) {
            endRepeatTimePicker = new DatePicker(mCommonActivity, DatePicker.YEAR_MONTH_DAY_HOUR_MINUTE);
            endRepeatTimePicker.setIntervalMin(1);
            endRepeatTimePicker.setTitleText("选择结束日期");
            endRepeatTimePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayWeekHourMinutePickListener() {
                @Override
                public void onDatePicked(String year, String month, String day, String hour, String minute) {
                    StringBuffer sb = new StringBuffer();
                    // Produces "year-month-day hour:minute:00" from the picker's strings, with the
                    // seconds always fixed at 00.
                    sb.append(year).append("-").append(month).append("-").append(day).append(" ").append(hour).append(":").append(minute).append(":").append("00");
                    signDate = sb.toString();
                    signTimetv.setText(signDate);

                }
            });
        }
        Date date = new Date();


        // java.util.Date counts years from 1900 and months from 0, hence the +1900 and +1
        // corrections.
        endRepeatTimePicker.setSelectedItem(date.getYear() + 1900, date.getMonth() + 1, date.getDate(), date.getHours(), date.getMinutes());
        endRepeatTimePicker.show();
    }

    private void startAddressBoos() {
        if (dto == null) return;

        // Document types, or a detail reply with no node users, open the external phone-book
        // picker for 1 to 2 members under request code 10000. Otherwise the node-user list from
        // dto is shown with a one-person limit.
        if (dto.getUserList() == null || dto.getUserList().size() == 0 || (detailType == OAInnochinaServiceConfig.DOCUMENT_RECEIVE_TYPE ||
                detailType == OAInnochinaServiceConfig.DOCUMENT_SEND_TYPE)) {
            // The router callback ignores its result; onActivityResult handles request code 10000.
            ACRouter.getACRouter().getmClient().invoke(mCommonContext, new ACUri("ACComponentItemEntPhoneBook://activity/startEntSelectUsersT?minCount=" + 1 + "&maxCount=" + 2 + "&requestCode=10000"), new RouterCallback<Boolean>() {
                @Override
                public void callback(Result<Boolean> result) {

                }
            });
            return;
        }
        Intent intent = new Intent(this, FlowSendNodeUserListActivity.class);
        intent.putExtra("KEY_DATA", (Serializable) dto.getUserList());

        intent.putExtra("maxCount", 1);

        startActivityForResult(intent, FlowSendNodeUserListActivity.FLOW_SEND_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //新通讯录选中成员
        if (requestCode == 10000 && data != null) {
            String memberDtos = data.getStringExtra("newmemberDtos");
            if (!TextUtils.isEmpty(memberDtos)) {
                Type listType = new TypeToken<List<GovEnterpriseUserListDTO>>() {
                }.getType();
                List<GovEnterpriseUserListDTO> temp = GsonUtil.jsonToBean(memberDtos, listType);
                List<NodeUserDTO> nodeUserDTOS = new ArrayList<>();
                if (temp != null && temp.size() > 0) {
                    for (int i = 0; i < temp.size(); i++) {
                        NodeUserDTO dto = new NodeUserDTO();
                        GovEnterpriseUserListDTO dto2 = temp.get(i);
                        dto.setUserId(dto2.getId());
                        dto.setUserName(dto2.getName());
                        nodeUserDTOS.add(dto);
                    }
                    if(nodeUserDTOS.size()>=0){
                        refreshSigningLeadershipData(nodeUserDTOS.get(0));
                    }
                }
            }
        } else if (requestCode == FlowSendNodeUserListActivity.FLOW_SEND_REQUEST_CODE && resultCode == RESULT_OK) {
            // The node-user picker returns its choice as a List<NodeUserDTO> under "KEY_DATA";
            // only the first entry is kept.
            List<NodeUserDTO> dto = (List<NodeUserDTO>) data.getSerializableExtra("KEY_DATA");
            if(dto.size()>0){
                refreshSigningLeadershipData(dto.get(0));
            }
        }
    }

    private void refreshSigningLeadershipData(NodeUserDTO dto) {
        // Stored for canSubmit and shown on the leader field.
        this.nodeUserDTO = dto;
        signingLeadershipTv.setText(dto.getUserName());
    }


}
