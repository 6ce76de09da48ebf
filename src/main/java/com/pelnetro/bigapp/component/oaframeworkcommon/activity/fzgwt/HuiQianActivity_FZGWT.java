/*
 * Lets the user pick a department and then a user for a countersign step of a flow item, and
 * submits that choice. On create it reads the ExecutorDTO and the type from the intent, and loads
 * the department list from the page endpoint with an empty deptId. The departments become items in
 * a bottom dialog. Picking one records it, shows its name, and repeats the page request with its
 * deptId to get users, which fill a freshly built chooser fragment. Send needs both a department
 * and a user picked in that fragment; a "true" reply posts a refresh event and closes the screen.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt;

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
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.CountersignatureDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeDeptDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.fzgwt.FlowSendChooseUserFragment_FZGWT;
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

public class HuiQianActivity_FZGWT extends CommonActivity implements View.OnClickListener {

    private TextView nextNodeNameTv, organizeNameTv;
    private Button sendBtn;
    private ExecutorDTO executorDTO;
    private FragmentManager mFragmentManager;
    private FragmentTransaction fTransaction;
    private FlowSendChooseUserFragment_FZGWT chooseUserFragment;
    private View organizeNameView;
    private PopItemsBottomDialog popItemsBottomDialog;
    private int type;
    private NodeDeptDTO curNodeDeptDTO;

    /**
     * Type 0 selects the department countersign endpoints and title, and any other value selects
     * the internal ones; executorDto must not be null, because initView reads its node name and id
     * straight away.
     */
    public static void startAction(Activity context, ExecutorDTO executorDto, int type) {
        Intent intent = new Intent(context, HuiQianActivity_FZGWT.class);
        intent.putExtra("KEY_DATA", executorDto);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hui_qian);
        // Read before initView and doHuiQianPage, which both dereference executorDTO.
        executorDTO = (ExecutorDTO) getIntent().getSerializableExtra("KEY_DATA");
        type = getIntent().getIntExtra("type", 0);
        mFragmentManager = getSupportFragmentManager();
        fTransaction = mFragmentManager.beginTransaction();

        if (type == 0) {
            setCenterTitle("部门会签");
        } else {
            setCenterTitle("内部会签");
        }

        // initView starts the first network request, so the dialog and chooser exist only after
        // responses arrive.
        initView();
        initData();
    }

    private void initView() {
        nextNodeNameTv = findViewById(R.id.next_ndoe_name_tv);
        organizeNameTv = findViewById(R.id.huiqian_organize_name_tv);
        organizeNameView = findViewById(R.id.huiqian_organize_name_view);
        sendBtn = findViewById(R.id.flow_send_bt);
        nextNodeNameTv.setText(executorDTO.getCurNodeName());
        doHuiQianPage();
    }

    private void initData() {
        organizeNameView.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
    }

    /**
     * 进入会签界面
     */
    private void doHuiQianPage() {
        // The same type rule as the title: 0 picks the department URL, anything else the internal
        // one.
        String url = "";
        if (type == 0) {
            url = OAServiceConfig.GET_BU_MEN_HUI_QIAN_PAGE;
        } else {
            url = OAServiceConfig.GET_NEI_BU_HUI_QIAN_PAGE;
        }
        HuiQianParams params = new HuiQianParams();
        params.setId(executorDTO.getId());
        // An empty deptId asks for the department list; this overload only reads getDeptList from
        // the reply.
        params.setDeptId("");
        AppHttpUtils.postJson(this, url, params, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object, JsonObject extra) {
                hideLoadingView();
                // A null body leaves popItemsBottomDialog null, so tapping the organization view
                // does nothing.
                if (object != null) {
                    CountersignatureDTO countersignatureDTO = GsonUtil.jsonToBean(object.toString(), CountersignatureDTO.class);
                    List<NodeDeptDTO> nodeDeptDTOList = countersignatureDTO.getDeptList();
                    List<PopItemsBottomDialog.DialogBean> dialogBeans = new ArrayList<>();
                    // Each department becomes a dialog item whose click stores it in
                    // curNodeDeptDTO, which sendFlow requires, and then loads that department's
                    // users.
                    for (NodeDeptDTO nodeDeptDTO : nodeDeptDTOList) {
                        PopItemsBottomDialog.DialogBean bean = new PopItemsBottomDialog.DialogBean();
                        bean.setText(nodeDeptDTO.getDeptName());
                        bean.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                curNodeDeptDTO = nodeDeptDTO;
                                organizeNameTv.setText(nodeDeptDTO.getDeptName());
                                doHuiQianPage(nodeDeptDTO.getDeptId());
                            }
                        });
                        dialogBeans.add(bean);
                    }
                    // Built once per successful response; onClick shows it only when it is
                    // non-null.
                    popItemsBottomDialog = new PopItemsBottomDialog(mCommonActivity, dialogBeans);
                }
            }
        });
    }

    /**
     * 点击选择部门后
     */
    private void doHuiQianPage(String deptId) {
        // Same endpoint as the list request, but with the chosen deptId, and this time the reply's
        // user list is used.
        String url = "";
        if (type == 0) {
            url = OAServiceConfig.GET_BU_MEN_HUI_QIAN_PAGE;
        } else {
            url = OAServiceConfig.GET_NEI_BU_HUI_QIAN_PAGE;
        }
        HuiQianParams params = new HuiQianParams();
        params.setId(executorDTO.getId());
        params.setDeptId(deptId);
        AppHttpUtils.postJson(this, url, params, new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object, JsonObject extra) {
                hideLoadingView();
                if (object != null) {
                    CountersignatureDTO countersignatureDTO = GsonUtil.jsonToBean(object.toString(), CountersignatureDTO.class);
                    List<NodeUserDTO> nodeUserDTOList = countersignatureDTO.getUserList();

                    // A new transaction is needed for each change because a committed
                    // FragmentTransaction cannot be reused.
                    fTransaction = mFragmentManager.beginTransaction();
                    if (chooseUserFragment != null) {
                        // Dropping the previous chooser means a user picked under the old
                        // department does not carry over to sendFlow.
                        fTransaction.remove(chooseUserFragment);
                        chooseUserFragment = null;
                    }
                    // The chooser is built only from the chosen department's users.
                    chooseUserFragment = FlowSendChooseUserFragment_FZGWT.newInstance("", false, nodeUserDTOList);
                    fTransaction.replace(R.id.id_choose_user_fl, chooseUserFragment);
                    fTransaction.show(chooseUserFragment);
                    // commitAllowingStateLoss lets a late response still swap the fragment after
                    // the activity state is saved, at the cost of the change not being kept on
                    // restore.
                    fTransaction.commitAllowingStateLoss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.flow_send_bt) {
            // Skips rapid repeat taps so the same countersign is not posted twice.
            if (PreventFastClickUtils.isFastClick()) {
                return;
            }
            sendFlow();
        } else if (id == R.id.huiqian_organize_name_view) {
            if (popItemsBottomDialog != null) {
                popItemsBottomDialog.show();
            }
        }
    }

    private void sendFlow() {
        String url = "";
        if (type == 0) {
            url = OAServiceConfig.GET_BU_MEN_HUI_QIAN;
        } else {
            url = OAServiceConfig.GET_NEI_BU_HUI_QIAN;
        }
        HuiQianParams params = new HuiQianParams();
        // The department check comes first and shows a toast; a missing user selection returns
        // silently.
        if(curNodeDeptDTO == null){
            ToastUtils.show(this, "请选择组织机构");
            return;
        }
        if(chooseUserFragment == null || chooseUserFragment.getNodeUserDTO() == null){
            return;
        }
        // The submit carries the item id, flow instance and current node from the executor, plus
        // the picked department and user.
        params.setId(executorDTO.getId());
        params.setInstanceId(executorDTO.getFlowInstanceId());
        params.setNodeId(executorDTO.getCurNodeId());
        params.setDeptId(curNodeDeptDTO.getDeptId());
        params.setUserId(chooseUserFragment.getNodeUserDTO().getUserId());
        AppHttpUtils.postJson(this, url, params, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive object, JsonObject extra) {
                // Compares the primitive's JSON text: a boolean true gives "true" and matches,
                // while a string "true" gives "\"true\"" and does not; any other reply leaves the
                // screen open.
                if ("true".equals(object.toString())) {
                    ToastUtils.show(HuiQianActivity_FZGWT.this, "发送成功");
                    // Tells the detail screen to reload its data after a successful send.
                    EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                    // Disabled before finish so a tap during closing cannot send again.
                    sendBtn.setEnabled(false);
                    finish();
                }
            }
        }, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for the chooser's request code are handed to the current chooser so it can read
        // the picked user.
        if (requestCode == FlowSendChooseUserFragment_FZGWT.ACTIVITY_SELECT_USER_REQUEST_CODE) {
            if (chooseUserFragment != null) {
                chooseUserFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
