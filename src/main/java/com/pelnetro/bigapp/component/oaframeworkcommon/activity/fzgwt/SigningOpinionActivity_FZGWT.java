/*
 * Lets a user send a received document on by picking main-report leaders, copy-report leaders and
 * a notice department, writing an opinion, and posting it to the sign-submit service. startAction
 * packs the inputs into the Intent. onCreate reads them and mounts three user-chooser fragments.
 * It then requests the opinion list and mounts the opinion fragment only once that list arrives.
 * The submit button first runs canSubmit to build the request body, then submit posts it.
 * onActivityResult sends each picker result back to the chooser fragment that asked for it.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.fzgwt.FlowSendChooseUserFragment_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.fzgwt.FlowSendOpinionFragment_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.SigningOpinionParame;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.SigningOpinionSubmitParame;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PreventFastClickUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 签收传阅意见
 */
public class SigningOpinionActivity_FZGWT extends CommonActivity {
    FragmentTransaction fTransaction;
    SigningOpinionParame signingOpinionParame;
    SigningOpinionSubmitParame signingOpinionSubmitParame;
    /**
     * Replaced by a fresh getSupportFragmentManager() call in iniView before any transaction is
     * started.
     */
    FragmentManager mFragmentManager = getSupportFragmentManager();
    private FlowSendChooseUserFragment_FZGWT mainLeaderFragment;
    private FlowSendChooseUserFragment_FZGWT copyLeaderFragment;
    private FlowSendOpinionFragment_FZGWT flowSendOpinionFragment;
    private FlowSendChooseUserFragment_FZGWT selecUserFragment;
    /**
     * Rebuilt from the server response on every successful getOpinions call and handed to the
     * opinion fragment.
     */
    private List<OpinionListDTO> listOpinion;
    private ExecutorDTO executorDTO;
    /**
     * This flag and the date string below are read from the Intent in iniView and passed unchanged
     * to the opinion fragment when it is created.
     */
    private boolean hasModifyTime;
    private String draftOpinionDateStr;
    Button submit;
    /**
     * Intent extra key shared by startAction and initData, so both sides must use this constant.
     */
    private static String SINGNINGPARAMETAG="SINGPARAME";

    /**
     * The SigningOpinionParame and ExecutorDTO go in as serializable extras, because the receiving
     * side reads them back with getSerializableExtra.
     */
    public static void startAction(Activity activity, SigningOpinionParame signingOpinionParame,
                                   ExecutorDTO executorDTO,boolean hasModifyTime,String draftOpinionDateStr) {
        Intent intent = new Intent(activity, SigningOpinionActivity_FZGWT.class);
        intent.putExtra("executorDTO",executorDTO);
        intent.putExtra(SINGNINGPARAMETAG, signingOpinionParame);
        intent.putExtra("hasModifyTime", hasModifyTime);
        intent.putExtra("draftOpinionDateStr", draftOpinionDateStr);
        activity.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signing_opinion_fzgwt);
        // initData fills signingOpinionParame, whose id canSubmit copies into the submit body.
        initData();
        iniView();
    }

    private void iniView() {

        setCenterTitle("流程发送");
        // These extras must be read before getOpinions is called below, because its success
        // callback passes them to the opinion fragment.
        draftOpinionDateStr = getIntent().getStringExtra("draftOpinionDateStr");
        hasModifyTime=getIntent().getBooleanExtra( "hasModifyTime",false);
        // Each chooser gets a distinct request code (100, 200, 300), which onActivityResult uses
        // to tell the three fragments apart. Only the notice-department chooser passes true as its
        // third argument.
        mainLeaderFragment = FlowSendChooseUserFragment_FZGWT.newInstance("主报领导",false,false,new ArrayList<>());
        mainLeaderFragment.setNeedShowTip(false);
        mainLeaderFragment.setRequestCode(100);
        copyLeaderFragment = FlowSendChooseUserFragment_FZGWT.newInstance("抄报领导",false,false,new ArrayList<>());
        copyLeaderFragment.setNeedShowTip(false);
        copyLeaderFragment.setRequestCode(200);
        selecUserFragment =FlowSendChooseUserFragment_FZGWT.newInstance("通知部门",false,true,new ArrayList<>());
        selecUserFragment.setNeedShowTip(false);
        selecUserFragment.setRequestCode(300);

        executorDTO  = (ExecutorDTO) getIntent().getSerializableExtra("executorDTO");
        mFragmentManager = getSupportFragmentManager();
        fTransaction = mFragmentManager.beginTransaction();

        fTransaction.replace(R.id.main_notice_leader_framelayout, mainLeaderFragment);
        fTransaction.replace(R.id.copy_notice_leader_framelayout, copyLeaderFragment);
        fTransaction.replace(R.id.notice_framelayout, selecUserFragment);

        // commitAllowingStateLoss commits even after the activity state has been saved, at the
        // cost of the transaction possibly not being restored.
        fTransaction.commitAllowingStateLoss();
        getOpinions();
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canSubmit both checks the input and builds signingOpinionSubmitParame, so it
                // must run before submit. When it returns false, nothing is sent and no message is
                // shown.
                if (SigningOpinionActivity_FZGWT.this.canSubmit()) {
                    submit();
                }
            }
        });
    }

    private void submit() {
        // Drops taps that PreventFastClickUtils counts as too quick, so one press does not post
        // twice.
        if (PreventFastClickUtils.isFastClick()) {
            return;
        }
        AppHttpResultHandler applicationHttpResultHandler = new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object retValue, JsonObject jsonObject) {
                super.onSuccess(retValue, jsonObject);
                // Success is decided on the text form of the result, so a Boolean true and the
                // string "true" both count. Any other value shows the failure toast and keeps the
                // screen open.
                if("true".equals(retValue.toString())){
                    ToastUtils.show(mCommonActivity, getString(R.string.sendsuccess));
                    // Disabling the button before finish stops further taps while the activity
                    // closes.
                    submit.setEnabled(false);
                    finish();
                }
                else {
                    ToastUtils.show(mCommonActivity,"提交失败");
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

        // Posts the body built by the most recent canSubmit call and shows the given progress text
        // while the request runs.
        AppHttpUtils.postJson(mCommonContext, OAInnochinaServiceConfig.SIGN_SUBMIT_URL, signingOpinionSubmitParame, applicationHttpResultHandler, "正在提交，请稍后");
    }

    private boolean canSubmit() {
        // A new object is built on every tap, so choices cleared since the last attempt do not
        // linger in the body.
        signingOpinionSubmitParame=new SigningOpinionSubmitParame();
        signingOpinionSubmitParame.setId(signingOpinionParame.getId());
        // Each recipient group is optional. If a chooser has no selection, its id and name fields
        // stay unset and submission still proceeds.
        if (mainLeaderFragment.getNodeUserDTO(false)!=null) {
           signingOpinionSubmitParame.setLordSentId(mainLeaderFragment.getNodeUserDTO().getUserId());
           signingOpinionSubmitParame.setLordSentName(mainLeaderFragment.getNodeUserDTO().getUserName());
        }

        if (copyLeaderFragment.getNodeUserDTO(false)!=null) {
           signingOpinionSubmitParame.setCopySentId(copyLeaderFragment.getNodeUserDTO().getUserId());
           signingOpinionSubmitParame.setCopySentName(copyLeaderFragment.getNodeUserDTO().getUserName());
        }

        if (selecUserFragment.getNodeUserDTO(false)!=null) {
           signingOpinionSubmitParame.setNoticeDeptId(selecUserFragment.getNodeUserDTO().getUserId());
           signingOpinionSubmitParame.setNoticeDeptName(selecUserFragment.getNodeUserDTO().getUserName());
        }

        // The opinion fragment exists only after getOpinions has succeeded. Until then, and
        // whenever the opinion text is empty, submission is refused.
        if (flowSendOpinionFragment != null) {
            if (TextUtils.isEmpty(flowSendOpinionFragment.getContent())) {
                return false;
            }
            else {
                signingOpinionSubmitParame.setOpinion(flowSendOpinionFragment.getContent());
                // The same draft date from the opinion fragment fills both addTime and date.
                signingOpinionSubmitParame.setAddTime(flowSendOpinionFragment.getDraftOpinionDate());
                signingOpinionSubmitParame.setDate(flowSendOpinionFragment.getDraftOpinionDate());
                return true;
            }
        }
        return false;
    }
    /**
     * 初始化数据
     */
    private void initData() {
        signingOpinionParame = (SigningOpinionParame) getIntent().getSerializableExtra(SINGNINGPARAMETAG);
    }

    /**
     * 获取意见列表
     */
    public void getOpinions() {
        JsonObject jsonObject = new JsonObject();
        // Sends an empty JSON object as the request body. The response is expected to carry an
        // "opinionList" array.
        AppHttpUtils.postJson(this, OAServiceConfig.FLOW_REVOKE_PAGE, jsonObject, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject retValue, JsonObject jsonObject) {

                hideLoadingView();
                if (retValue != null) {
                    listOpinion=new ArrayList<>();
                    JsonArray opinionList = retValue.getAsJsonArray("opinionList");
                    // Each array element is converted to an OpinionListDTO through its JSON text.
                    // For example, a three-element array yields a list of size three.
                    for (int i = 0; i < opinionList.size(); i++) {
                        JsonObject asJsonObject = opinionList.get(i).getAsJsonObject();
                        OpinionListDTO opinionListDTO=GsonUtil.jsonToBean(asJsonObject.toString(), OpinionListDTO.class);
                        listOpinion.add(opinionListDTO);
                    }

                    // A new opinion fragment replaces whatever occupies id_opinion_fl, so a
                    // repeated call swaps in a fresh fragment built from the latest list.
                    flowSendOpinionFragment = FlowSendOpinionFragment_FZGWT.newInstance(listOpinion, executorDTO,hasModifyTime,draftOpinionDateStr);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.show(flowSendOpinionFragment);
                    transaction.replace(R.id.id_opinion_fl, flowSendOpinionFragment);
                    transaction.commitAllowingStateLoss();


                }
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                // The loading view is hidden on both failure paths as well as on success, so it
                // never stays up after a response.
                hideLoadingView();
                return super.onFail(jsonObject);

            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                hideLoadingView();
                return super.onSysFail(jsonObject);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity-level codes 100, 200 and 300 pick the target chooser. The code is then
        // rewritten to the fragment's own ACTIVITY_SELECT_USER_REQUEST_CODE, which is the value
        // the fragment's handler recognises.
        switch (requestCode) {

            case 100:
                mainLeaderFragment.onActivityResult(FlowSendChooseUserFragment_FZGWT.ACTIVITY_SELECT_USER_REQUEST_CODE, resultCode, data);
                break;
            case 200:
                   copyLeaderFragment.onActivityResult(FlowSendChooseUserFragment_FZGWT.ACTIVITY_SELECT_USER_REQUEST_CODE,resultCode,data);
                break;
            case 300:
                   selecUserFragment.onActivityResult(FlowSendChooseUserFragment_FZGWT.ACTIVITY_SELECT_USER_REQUEST_CODE, resultCode, data);
                break;
            // The result is forwarded only if the opinion fragment has already been created by
            // getOpinions. Otherwise it is dropped.
            case FlowSendOpinionFragment_FZGWT.REQUEST_CODE_MORE_OPINION_LIST: //意见
                if (flowSendOpinionFragment != null) {
                    flowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;

        }
    }
}
