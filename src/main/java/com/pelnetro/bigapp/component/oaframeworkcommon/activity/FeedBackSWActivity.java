/*
 * Screen that sends a feedback remark for one affair item and lets the user name a signing leader.
 * On create it reads the launch extras, then requests a feedback detail for the item's id; the
 * parsed reply is kept in dispatchFeedBackDTO. That reply decides whether submitting is allowed
 * and which picker the leader label opens. Either picker's result comes back through
 * onActivityResult and is stored in nodeUserDTO. Submitting builds FeedbackSubmitParams from the
 * remark, the switch, the leader and the launch params, posts them to a URL chosen by detailType,
 * and on a "true" reply posts refresh events and closes.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedBackSWActivity extends CommonActivity {
    private EditText remarkEt;
    private Switch   smsSwitch;
    private Button   submitBtn;

    private NodeUserDTO          nodeUserDTO;
    private AffairsDetailDTO     affairsDetailDTO;
    private DispatchFeedBackDTO  dispatchFeedBackDTO;
    /**
     * Rebuilt by canSubmit each time its checks pass, then read by submit; it stays null until the
     * first passing check.
     */
    private FeedbackSubmitParams feedbackSubmitParams = null;
    /**
     * Extra key shared by startAction, which writes the detail, and iniData, which reads it back.
     */
    public static        String                  DTOtag              = "dto";
    /**
     * Mirrors the SMS switch; canSubmit turns it into "on" or "off".
     */
    private              boolean                 isSendSms           = false;
    /**
     * Defaults to -1 when the launcher gave no position; it is only used in the list refresh event
     * that follows a successful document-type submit.
     */
    private              int                     listPosition;
    private              int                     detailType;
    /**
     * Launch params passed under "KEY_DATA"; only their dynamic params are carried into each
     * submission.
     */
    private              FeedbackSubmitParams    params;

    private TextView signingLeadershipTv;

    /**
     * Packs the four extras that initView and iniData read back. It uses startActivity, so no
     * result returns to the caller; success is signalled through the EventBus events posted in
     * submit.
     */
    public static void startAction(Activity context, AffairsDetailDTO infos, int detailType, int position, FeedbackSubmitParams params) {
        Intent intent = new Intent(context, FeedBackSWActivity.class);
        intent.putExtra(DTOtag, infos);
        intent.putExtra("detailType", detailType);
        intent.putExtra("listPosition", position);
        intent.putExtra("KEY_DATA", params);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_sw);
        initView();
        iniData();
    }

    private void initView() {
        setCenterTitle("反馈");
        listPosition = getIntent().getIntExtra("listPosition", -1);
        // An absent "detailType" extra falls back to RECEIVTYPE, which selects the general submit
        // URL in submit.
        detailType = getIntent().getIntExtra("detailType", OAInnochinaServiceConfig.RECEIVTYPE);
        params = (FeedbackSubmitParams) getIntent().getSerializableExtra("KEY_DATA");
        signingLeadershipTv = (TextView) findViewById(R.id.feedback_sw_user_tv);
        signingLeadershipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createAddressBookComponent();
            }
        });
        remarkEt = (EditText) findViewById(R.id.feedback_sw_content_et);
        smsSwitch = (Switch) findViewById(R.id.feedback_sw_sms_switch);
        smsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isSendSms = isChecked;
            }
        });


        submitBtn = (Button) findViewById(R.id.feedback_sw_submit_btn);
        // The click runs the checks first; submit only runs after canSubmit returns true, because
        // that is the call that fills feedbackSubmitParams.
        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (canSubmit()) {
                    submit();
                }
            }
        });
    }

    private void iniData() {
        affairsDetailDTO = (AffairsDetailDTO) getIntent().getSerializableExtra(DTOtag);
        // Without an item no request is sent, dispatchFeedBackDTO stays null, and canSubmit later
        // returns false without a toast.
        if (affairsDetailDTO == null) {
            return;
        }

        AppHttpResultHandler<Object> resultHandler = new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject jsonO) {
                super.onSuccess(result, jsonO);
                // The reply is turned into a string and parsed into DispatchFeedBackDTO. A failed
                // request leaves the field null, so a later submit shows the "nothing to submit"
                // toast and the leader label opens the phone book picker.
                dispatchFeedBackDTO = GsonUtil.jsonToBean(result.toString(), DispatchFeedBackDTO.class);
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

        // The item id is appended directly to the detail URL, with no separator added here.
        AppHttpUtils.getJson(mCommonContext,
                OAInnochinaServiceConfig.SEND_FEEDBACK_DETAIL_URL + affairsDetailDTO.getId(),
                resultHandler, "正在查询,请稍后");
    }


    /**
     * 能否提交,可以时组装提交参数
     */
    private boolean canSubmit() {

        // A missing item is refused silently, while a detail that has not loaded is refused with a
        // toast. Each passing call creates a new params object, so the latest remark, switch state
        // and leader are the ones sent; with no leader picked, the leader name and id are empty
        // strings.
        if (affairsDetailDTO == null) {
            return false;
        }

        if (dispatchFeedBackDTO == null) {
            ToastUtils.show(mCommonContext, "没有可以提交的内容");
            return false;
        }

        feedbackSubmitParams = new FeedbackSubmitParams();
        feedbackSubmitParams.setId(affairsDetailDTO.getId());//设置公文ID
        feedbackSubmitParams.setRemake(remarkEt.getText().toString());
        feedbackSubmitParams.setSmsSwitch(isSendSms ? "on" : "off");
        feedbackSubmitParams.setSignedLeader(nodeUserDTO == null ? "" : nodeUserDTO.getUserName());
        feedbackSubmitParams.setSignedLeaderId(nodeUserDTO == null ? "" : nodeUserDTO.getUserId());
        feedbackSubmitParams.setDaynamicParams(params.getDaynamicParams());
        // fileSource is looked up by that key in the item's field list and copied into the request
        // unchanged.
        String fileSource = OACommonUtils.getValueFromList(affairsDetailDTO.getFieldList(), "fileSource");
        feedbackSubmitParams.setFileSource(fileSource);
        return true;
    }

    private void submit() {
        String feedSubmitUrl;
        // The two document types post to the transfer feedback URL; every other detailType posts
        // to SEND_FEEDBACK_SUBMIT_URL.
        if (detailType == OAInnochinaServiceConfig.DOCUMENT_RECEIVE_TYPE || detailType == OAInnochinaServiceConfig.DOCUMENT_SEND_TYPE) {
            feedSubmitUrl = OAInnochinaServiceConfig.DOCUMENT_TRANSFER_SEND_FEEDBACK_SUBMIT_URL;
        } else {
            feedSubmitUrl = OAInnochinaServiceConfig.SEND_FEEDBACK_SUBMIT_URL;
        }
        AppHttpUtils.postJson(mCommonActivity, feedSubmitUrl, feedbackSubmitParams, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object result, JsonObject jsonO) {
                super.onSuccess(result, jsonO);
                hideLoadingView();
                // Success means the result's string form is exactly "true". Any other payload
                // shows the failure toast and keeps the screen open, so the user can submit again.
                if ("true".equals(result.toString())) {
                    // The detail refresh event is posted for every type, but the list refresh only
                    // for the two document types, and it carries listPosition, which is -1 when
                    // not given.
                    EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                    if (detailType == OAInnochinaServiceConfig.DOCUMENT_RECEIVE_TYPE || detailType == OAInnochinaServiceConfig.DOCUMENT_SEND_TYPE) {
                        //刷新列表数据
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
        }, "");
    }

    /**
     * 创建电话本组件
     */
    private void createAddressBookComponent() {
        // When the detail is missing or its user list is null or empty, the router opens the phone
        // book component with requestCode 10000, which onActivityResult matches. The router
        // callback ignores its result. Otherwise the node-user picker is opened in single-select
        // mode with the detail's users.
        if (dispatchFeedBackDTO == null || dispatchFeedBackDTO.getUserList() == null || dispatchFeedBackDTO.getUserList().size() == 0) {
            StringBuilder str = new StringBuilder("ACComponentItemEntPhoneBook://activity/startEntSelectUsersT");
            str.append("?minCount=1");
            str.append("&maxCount=2");
            str.append("&requestCode=10000");
            ACRouter.getACRouter().getmClient().invoke(mCommonContext, new ACUri(str.toString()), new RouterCallback<Boolean>() {
                @Override
                public void callback(RouterCallback.Result<Boolean> result) {
                }
            });
        } else {
            Intent intent = new Intent(FeedBackSWActivity.this, FlowSendNodeUserListActivity.class);
            intent.putExtra("KEY_DATA", ((Serializable) dispatchFeedBackDTO.getUserList()));
            intent.putExtra("maxCount", 1);
            startActivityForResult(intent, FlowSendNodeUserListActivity.FLOW_SEND_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10000 carries a JSON string under "newmemberDtos". Each entry is mapped to
        // a NodeUserDTO (id to userId, name to userName), and only the first becomes the leader,
        // even though the phone book allows up to two.
        switch (requestCode) {
            case 10000:
                if (data != null) {
                    String userStr = data.getStringExtra("newmemberDtos");
                    if (!TextUtils.isEmpty(userStr)) {
                        List<GovEnterpriseUserListDTO> govEnterpriseUserListDTOS = GsonUtil.jsonToBean(userStr, new TypeToken<List<GovEnterpriseUserListDTO>>() {
                        }.getType());
                        List<NodeUserDTO> nodeUserDTOList = new ArrayList<>();
                        if (govEnterpriseUserListDTOS != null && govEnterpriseUserListDTOS.size() > 0) {
                            for (int i = 0; i < govEnterpriseUserListDTOS.size(); i++) {
                                NodeUserDTO nodeUserDTO = new NodeUserDTO();
                                GovEnterpriseUserListDTO govEnterpriseUserListDTO = govEnterpriseUserListDTOS.get(i);
                                nodeUserDTO.setUserId(govEnterpriseUserListDTO.getId());
                                nodeUserDTO.setUserName(govEnterpriseUserListDTO.getName());
                                nodeUserDTOList.add(nodeUserDTO);
                            }
                            if (nodeUserDTOList.size() >= 0) {
                                refreshSigningLeadershipData(nodeUserDTOList.get(0));
                            }
                        }
                    }
                }
                break;
            case FlowSendNodeUserListActivity.FLOW_SEND_REQUEST_CODE:
                // The picker result is used only with RESULT_OK, and the first user in the
                // returned list becomes the leader.
                if(resultCode == RESULT_OK) {
                    List<NodeUserDTO> newUserList = (List<NodeUserDTO>) data.getSerializableExtra("KEY_DATA");
                    if (newUserList.size() >= 0) {
                        refreshSigningLeadershipData(newUserList.get(0));
                    }
                }
                break;
        }
    }

    /**
     * 刷新签收领导数据
     */
    private void refreshSigningLeadershipData(NodeUserDTO nodeUserDTO) {
        // Stores the leader that canSubmit reads and shows the name on the label; a later pick
        // replaces the earlier one.
        this.nodeUserDTO = nodeUserDTO;
        signingLeadershipTv.setText(nodeUserDTO.getUserName());
    }
}
