/*
 * Lets the user pick a notice recipient and write an opinion for an item, then posts both to the
 * sign-submit endpoint. startAction packs the item parameters and an executor into the intent.
 * onCreate reads the parameters (initData) before iniView attaches the user-picker fragment,
 * starts the opinion-list request and wires the submit button. The opinion fragment exists only
 * after that request succeeds, so submission is refused until then. canSubmit builds the submit
 * object into a field that submit then posts, and activity results go to the fragment that owns
 * the request code.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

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
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendChooseUserFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendOpinionFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.SigningOpinionParame;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.SigningOpinionSubmitParame;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.DateUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PreventFastClickUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SigningOpinionActivity extends CommonActivity {

    /**
     * User-picker fragment. Its getNodeUserDTO is null until a user is chosen, and canSubmit stops
     * on that null.
     */
    FlowSendChooseUserFragment selecUserFragment;
    private ExecutorDTO executorDTO;
    /**
     * Stays null until getOpinions succeeds. canSubmit treats null the same as an empty opinion.
     */
    private FlowSendOpinionFragment flowSendOpinionFragment;
    private List<OpinionListDTO> listOpinion;
    /**
     * Intent extra key that startAction writes and initData reads. Both must use it for the
     * parameters to reach this screen.
     */
    private static String SINGNINGPARAMETAG = "SINGPARAME";
    FragmentManager mFragmentManager = getSupportFragmentManager();

    /**
     * 事物管理
     */
    FragmentTransaction fTransaction;
    Button submit;
    SigningOpinionParame signingOpinionParame;
    SigningOpinionSubmitParame signingOpinionSubmitParame;

    /**
     * 跳转到本页面
     */
    public static void startAction(Activity activity, SigningOpinionParame parame, ExecutorDTO executorDTO) {
        // The executor is read back in iniView and handed to the opinion fragment. The parameters
        // are read in initData and supply the id that is submitted.
        Intent intent = new Intent(activity, SigningOpinionActivity.class);
        intent.putExtra("executorDTO", executorDTO);
        intent.putExtra(SINGNINGPARAMETAG, parame);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signing_opinion);
        // initData runs first so signingOpinionParame is set before the submit button exists and
        // can reach canSubmit.
        initData();
        iniView();
    }

    private void iniView() {
        setCenterTitle("流程发送");
        //添加选择用户fragment
        selecUserFragment = FlowSendChooseUserFragment
                .newInstance("通知", false, true, new ArrayList<>());

        // Read before getOpinions starts, because its success callback passes this executor to the
        // opinion fragment.
        executorDTO = (ExecutorDTO) getIntent().getSerializableExtra("executorDTO");

        mFragmentManager = getSupportFragmentManager();
        fTransaction = mFragmentManager.beginTransaction();
        fTransaction.replace(R.id.notice_framelayout, selecUserFragment);
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, instead of throwing.
        fTransaction.commitAllowingStateLoss();
        // Asynchronous. The opinion fragment is attached later, in the success callback.
        getOpinions();
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canSubmit both validates and fills signingOpinionSubmitParame, so it must run
                // before submit, which only posts that field.
                if (canSubmit()) {
                    submit();
                }
            }
        });
    }

    private void submit() {
        // Taps inside the fast-click window are dropped before any request is made.
        if (PreventFastClickUtils.isFastClick()) {
            return;
        }
        AppHttpResultHandler handler = new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object object, JsonObject extra) {
                super.onSuccess(object, extra);
                // Success only when the reply's string form is exactly "true". Any other value,
                // such as "false", shows the failure toast and keeps the screen open.
                if("true".equals(object.toString())){
                    ToastUtils.show(mCommonActivity, getString(R.string.sendsuccess));
                    // Disabled before finish so another tap cannot post again while the activity
                    // closes.
                    submit.setEnabled(false);
                    finish();
                }else{
                    ToastUtils.show(mCommonActivity, "提交失败");
                }
            }

            @Override
            public boolean onSysFail(JsonObject errorResponse) {
                return super.onSysFail(errorResponse);
            }

            @Override
            public boolean onFail(JsonObject errorResponse) {
                return super.onFail(errorResponse);
            }
        };
        // Posts whatever the last canSubmit call built, with a progress message shown while
        // waiting.
        AppHttpUtils.postJson(mCommonContext, OAInnochinaServiceConfig.SIGN_SUBMIT_URL, signingOpinionSubmitParame, handler, "正在提交，请稍后");
    }

    private boolean canSubmit() {
        // A new object on each call, so values from an earlier rejected attempt never carry over.
        signingOpinionSubmitParame = new SigningOpinionSubmitParame();
        //校验是否选择用户
        if (selecUserFragment.getNodeUserDTO() == null) {
            return false;
        }
        signingOpinionSubmitParame.setId(signingOpinionParame.getId());
        signingOpinionSubmitParame.setNoticeDeptId(selecUserFragment.getNodeUserDTO().getUserId());
        signingOpinionSubmitParame.setNoticeDeptName(selecUserFragment.getNodeUserDTO().getUserName());

        // A null fragment (opinions not loaded) and blank text both end here with the please-input
        // prompt.
        if (flowSendOpinionFragment != null && !TextUtils.isEmpty(flowSendOpinionFragment.getContent())) {
            signingOpinionSubmitParame.setOpinion(flowSendOpinionFragment.getContent());
            // The add time is the device clock at validation, formatted with the year-month-day
            // hour:minute:second pattern shown.
            String timee = DateUtil.getTime(new Date(), "yyyy-MM-dd HH:mm:ss");
            signingOpinionSubmitParame.setAddTime(timee);
        } else {
            ToastUtils.show(mCommonContext, getString(R.string.pleaseinputoption));
            return false;
        }
        return true;
    }

    private void initData() {
        // Cast of the extra that startAction stored under SINGNINGPARAMETAG.
        signingOpinionParame = (SigningOpinionParame) getIntent().getSerializableExtra(SINGNINGPARAMETAG);
    }


    /**
     * Posts an empty JSON body. On success it turns each element of "opinionList" into an
     * OpinionListDTO through Gson and attaches a new opinion fragment built from that list and
     * executorDTO.
     */
    public void getOpinions() {
        JsonObject params = new JsonObject();
        AppHttpUtils.postJson(this, OAServiceConfig.FLOW_REVOKE_PAGE, params,
                new AppHttpResultHandler<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject flowDetailData, JsonObject extra) {
                        hideLoadingView();
                        // A null body attaches nothing, so flowSendOpinionFragment stays null and
                        // canSubmit keeps refusing.
                        if (flowDetailData != null) {
                            listOpinion = new ArrayList<>();
                            JsonArray array = flowDetailData.getAsJsonArray("opinionList");
                            for (int i = 0; i < array.size(); i++) {
                                JsonObject object = array.get(i).getAsJsonObject();
                                OpinionListDTO dto = GsonUtil.jsonToBean(object.toString(), OpinionListDTO.class);
                                listOpinion.add(dto);

                            }
                            // A new fragment on every success. The replace below swaps out
                            // whatever id_opinion_fl held before.
                            flowSendOpinionFragment = FlowSendOpinionFragment.newInstance(listOpinion, executorDTO);

                            FragmentManager mFragmentManager = getSupportFragmentManager();
                            FragmentTransaction fTransaction = mFragmentManager.beginTransaction();
                            fTransaction.show(flowSendOpinionFragment);

                            //添加意见fragment
                            fTransaction
                                    .replace(R.id.id_opinion_fl, flowSendOpinionFragment);

                            fTransaction.commitAllowingStateLoss();
                        }


                    }

                    @Override
                    public boolean onFail(JsonObject errorResponse) {
                        hideLoadingView();
                        return super.onFail(errorResponse);
                    }

                    @Override
                    public boolean onSysFail(JsonObject errorResponse) {
                        hideLoadingView();
                        return super.onSysFail(errorResponse);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Forwards the selection screen's result so the picker can record the chosen user.
            case FlowSendChooseUserFragment.ACTIVITY_SELECT_USER_REQUEST_CODE://选择用户
                selecUserFragment.onActivityResult(FlowSendChooseUserFragment.ACTIVITY_SELECT_USER_REQUEST_CODE, resultCode, data);
                break;
            case FlowSendOpinionFragment.REQUEST_CODE_MORE_OPINION_LIST://意见
                // Guarded because the result can arrive before the opinion list has loaded.
                if (flowSendOpinionFragment != null) {
                    flowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }

}
