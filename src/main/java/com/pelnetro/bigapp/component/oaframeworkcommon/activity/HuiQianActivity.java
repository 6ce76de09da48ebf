/*
 * Lets a user pick a department and then one of its users, and submits that pick for the current
 * flow node. The type flag given to startAction chooses both the endpoint that lists choices and
 * the endpoint that submits. On open, doHuiQianPage() fetches departments into a bottom dialog.
 * Choosing a department stores curNodeDeptDTO and calls doHuiQianPage(deptId), which puts that
 * department's users into a FlowSendChooseUserFragment. Sending needs both a stored department and
 * a user picked in the fragment; a "true" reply posts a refresh event and closes the screen.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.CountersignatureDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeDeptDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendChooseUserFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.HuiQianParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PreventFastClickUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HuiQianActivity extends CommonActivity implements View.OnClickListener {

    private static final String KEY_DATA = "KEY_DATA";

    /**
     * The ExecutorDTO is read back in onCreate with getSerializableExtra, and any type other than
     * 0 selects the second title and the second pair of endpoints.
     */
    public static void startAction(Activity activity,
                                   ExecutorDTO executorDTO,int type) {
        Intent intent = new Intent(activity, HuiQianActivity.class);
        intent.putExtra(KEY_DATA, executorDTO);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }


    //会签方式 0 部门会签 1内部会签
    private int type;
    private FragmentManager mFragmentManager;
    private FragmentTransaction fTransaction;
    /**
     * Holds the user list for the department last chosen; it is null before the first user list
     * arrives and again while a new department's users load, and a null value makes the send
     * button return without sending.
     */
    private FlowSendChooseUserFragment chooseUserFragment;
     /* 组织机构显示控件  */
    private TextView organizeNameTv;
    /* 组织机构显示view 提供点击效果 */
    private View organizeNameView;
   /* 弹一些框  */
    private PopItemsBottomDialog popItemsBottomDialog;

    private TextView nextNodeNameTv;
    private ExecutorDTO executorDTO;
    private Button sendBtn;

    /**
     * Department chosen in the dialog; it stays null until a row is picked, and sending is refused
     * with a toast while it is null.
     */
    private NodeDeptDTO curNodeDeptDTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hui_qian);
        executorDTO = (ExecutorDTO) getIntent().getSerializableExtra(KEY_DATA);
        // A missing extra reads as 0.
        type = getIntent().getIntExtra("type", 0);
        mFragmentManager = getSupportFragmentManager();
        fTransaction = mFragmentManager.beginTransaction();
        if (type == 0) {
            setCenterTitle("部门会签");
        } else {
            setCenterTitle("内部会签");
        }
        initView();
        initData();
    }

    private void initView() {
        nextNodeNameTv = findViewById(R.id.next_ndoe_name_tv);
        organizeNameTv = findViewById(R.id.huiqian_organize_name_tv);
        organizeNameView = findViewById(R.id.huiqian_organize_name_view);
        sendBtn = findViewById(R.id.flow_send_bt);

        // executorDTO comes only from the extra set by startAction and is used without a null
        // check here and in every request.
        nextNodeNameTv.setText(executorDTO.getCurNodeName());
        // Requests the department list straight away, so the dialog can be ready by the time the
        // organization row is tapped.
        doHuiQianPage();
    }

    private void initData() {
        organizeNameView.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
    }


    /**
     * 获取会签数据
     */
    private void doHuiQianPage() {
        String url = type == 0 ? OAServiceConfig.GET_BU_MEN_HUI_QIAN_PAGE
                : OAServiceConfig.GET_NEI_BU_HUI_QIAN_PAGE;
        HuiQianParams mParams = new HuiQianParams();
        mParams.setId(executorDTO.getId());
        // An empty deptId is sent, and only deptList is read from this reply; user lists come from
        // the overload that sends a real department id.
        mParams.setDeptId("");

        AppHttpUtils.postJson(HuiQianActivity.this, url, mParams, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject, JsonObject jsonObject2) {
                HuiQianActivity.this.hideLoadingView();
                if (jsonObject != null) {
                    CountersignatureDTO countersignatureDTO = GsonUtil.jsonToBean(jsonObject.toString(), CountersignatureDTO.class);
                    List<NodeDeptDTO> deptList = countersignatureDTO.getDeptList();
                    List<PopItemsBottomDialog.DialogBean> dialogBeans = new ArrayList<>();
                    // Each department becomes one dialog row whose listener captures that row's
                    // nodeDeptDTO, so picking the second row stores and loads the second
                    // department.
                    for (NodeDeptDTO nodeDeptDTO : deptList) {
                        PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
                        dialogBean.setText(nodeDeptDTO.getDeptName());
                        dialogBean.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                curNodeDeptDTO = nodeDeptDTO;
                                organizeNameTv.setText(nodeDeptDTO.getDeptName());
                                // Drops the previous department's user fragment at once, so a user
                                // picked under the old department cannot be sent with the new one
                                // while the new list loads; commitAllowingStateLoss lets the
                                // removal go through even after state is saved.
                                if (chooseUserFragment != null) {
                                    mFragmentManager.beginTransaction().remove(chooseUserFragment).commitAllowingStateLoss();
                                    chooseUserFragment = null;
                                }
                                // 拉取对应组织机构的人
                                doHuiQianPage(nodeDeptDTO.getDeptId());
                            }
                        });
                        dialogBeans.add(dialogBean);
                    }

                    // Built only after a successful non-null reply; until then a tap on the
                    // organization row does nothing.
                    popItemsBottomDialog = new PopItemsBottomDialog(mCommonActivity, dialogBeans);
                }
            }
        });
    }


    /**
     * 获取会签数据
     */
    private void doHuiQianPage(String deptId) {
        String url = type == 0 ? OAServiceConfig.GET_BU_MEN_HUI_QIAN_PAGE
                : OAServiceConfig.GET_NEI_BU_HUI_QIAN_PAGE;
        HuiQianParams mParams = new HuiQianParams();
        mParams.setId(executorDTO.getId());
        // Same endpoint as the first request but with the chosen department's id, and here only
        // userList is read.
        mParams.setDeptId(deptId);

        AppHttpUtils.postJson(HuiQianActivity.this, url, mParams, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject, JsonObject jsonObject2) {
                HuiQianActivity.this.hideLoadingView();
                if (jsonObject != null) {
                    CountersignatureDTO countersignatureDTO = GsonUtil.jsonToBean(jsonObject.toString(), CountersignatureDTO.class);
                    List<NodeUserDTO> userList = countersignatureDTO.getUserList();

                    // A new transaction is started because a FragmentTransaction can be committed
                    // only once.
                    fTransaction = mFragmentManager.beginTransaction();
                    // A fragment can still be present if replies for two quick picks overlap; it
                    // is removed so the last reply to arrive decides the list shown.
                    if (chooseUserFragment != null) {
                        fTransaction.remove(chooseUserFragment);
                        chooseUserFragment = null;
                    }
                    chooseUserFragment = FlowSendChooseUserFragment.newInstance("", false, userList);
                    // replace swaps out whatever fragment id_choose_user_fl held before.
                    fTransaction.replace(R.id.id_choose_user_fl, chooseUserFragment);
                    fTransaction.show(chooseUserFragment);
                    fTransaction.commitAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.flow_send_bt) {
            // Rapid repeated taps are dropped before any check runs.
            if (PreventFastClickUtils.isFastClick()) {
                return;
            }
            String url = type == 0 ? OAServiceConfig.GET_BU_MEN_HUI_QIAN
                    : OAServiceConfig.GET_NEI_BU_HUI_QIAN;
            HuiQianParams mParams = new HuiQianParams();
            if (curNodeDeptDTO == null) {
                ToastUtils.show(HuiQianActivity.this, "请选择组织机构");
                return;
            }
            // With no user picked the tap returns silently, unlike the missing-department case,
            // which shows a toast.
            if (chooseUserFragment == null || chooseUserFragment.getNodeUserDTO() == null) {
                return;
            }
            mParams.setId(executorDTO.getId());
            mParams.setInstanceId(executorDTO.getFlowInstanceId());
            mParams.setNodeId(executorDTO.getCurNodeId());
            mParams.setDeptId(curNodeDeptDTO.getDeptId());
            mParams.setUserId(chooseUserFragment.getNodeUserDTO().getUserId());

            AppHttpUtils.postJson(HuiQianActivity.this, url, mParams, new AppHttpResultHandler<JsonPrimitive>() {
                @Override
                public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject jsonObject) {
                    // toString gives the JSON text of the primitive, so a boolean true reply reads
                    // as "true"; any other reply leaves the screen open with no message.
                    String flag = jsonPrimitive.toString();
                    if ("true".equals(flag)) {
                        ToastUtils.show(HuiQianActivity.this, "发送成功");
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                        // Disabled before finish so the button cannot start a second send while
                        // the screen closes.
                        sendBtn.setEnabled(false);
                        finish();
                    }
                }
            }, "");
        } else if (id == R.id.huiqian_organize_name_view) {
            if (popItemsBottomDialog != null) {
                popItemsBottomDialog.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for FlowSendChooseUserFragment.ACTIVITY_SELECT_USER_REQUEST_CODE arrive at the
        // activity, so they are passed to the current fragment, and they are dropped if no
        // fragment exists; other request codes are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FlowSendChooseUserFragment.ACTIVITY_SELECT_USER_REQUEST_CODE:
                if (chooseUserFragment != null) {
                    chooseUserFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }
}
