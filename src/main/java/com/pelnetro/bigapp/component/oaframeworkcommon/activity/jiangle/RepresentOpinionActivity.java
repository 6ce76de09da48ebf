/*
 * Screen where a user records an opinion on behalf of a leader for the document whose ID arrives
 * as the "docId" extra. On create it posts that ID to the represent-opinion-page service and
 * pre-selects the first next node, that node's first department as the object type, and the first
 * member of that department as the leader. The member lookup goes through an ACRouter call to a
 * phone-book component. The state behind the form is held in curNode, curTypeId, representUserId
 * and the leader text. The node dialog, the two picker screens returned through onActivityResult,
 * and the router callbacks all update these fields. Submit posts them to the represent-opinion
 * service once canSubmit passes.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.jiangle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.FlowSendNodeUserListActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseUserListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NextNodeDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeDeptDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.RepresentOpinionDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.RepresentOpinionParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.InputManagerHelper;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.WaterMarkUtil;
import com.pelnetro.innochina.core.entity.params.base.IDParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener for the node, type and leader rows registered in initData.
 */
public class RepresentOpinionActivity extends CommonActivity implements View.OnClickListener{
    /**
     * Row containers that open the node dialog, the type picker and the leader picker in onClick.
     */
    private View nodeNameLl;
    private View typeLl;
    private View leaderLl;

    private TextView nodeNameTv;
    private TextView typeTv;
    private TextView leaderTv;
    private TextView representerTv;
    private TextView representerTimeTv;
    private EditText opinionEt;
    private Button submitBtn;

    private String docId;
    /**
     * Page response, null until the load succeeds; submit falls back to an empty date while it is
     * null.
     */
    private RepresentOpinionDTO representOpinionDTO;
    /**
     * Selected next node; it stays null if the page response carries no nodes.
     */
    private NextNodeDTO curNode;
    private PopItemsBottomDialog nodeNameDialog;
    /**
     * Comma-joined department IDs of the chosen object type. Empty means no type is chosen, which
     * blocks leader picking. It starts as "" rather than null because onActivityResult calls
     * equals on it.
     */
    private String curTypeId = "";
    /**
     * Comma-joined user IDs sent as the represent user. It is kept alongside leaderTv, whose text
     * is sent as the names.
     */
    private String representUserId = "";

    /**
     * Launches without a request code, so this screen reports back only through the EventBus
     * refresh event posted after a successful save.
     */
    public static void startAction(Activity activity, String docId) {
        Intent intent = new Intent(activity, RepresentOpinionActivity.class);
        intent.putExtra("docId", docId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_represent_opinion);
        setCenterTitle("代登意见");
        initView();
        initData();

        // 初始化底部按钮弹出
        InputManagerHelper.attachToActivity(this)
                .bind((LinearLayout) findViewById(R.id.represent_opinion_root_view), findViewById(R.id.bottom_ll))
                .offset(16);

        // 初始化水印
        WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(this,
                (FrameLayout) findViewById(R.id.represent_opinion_content_view));
    }

    private void initView() {
        // The ID may be null if the activity is started without startAction; it is sent as-is in
        // both requests.
        docId = getIntent().getStringExtra("docId");

        nodeNameLl = findViewById(R.id.represent_opinion_node_name_ll);
        typeLl = findViewById(R.id.represent_opinion_type_ll);
        leaderLl = findViewById(R.id.represent_opinion_leader_ll);

        nodeNameTv = findViewById(R.id.represent_opinion_node_name_tv);
        typeTv = findViewById(R.id.represent_opinion_type_tv);
        leaderTv = findViewById(R.id.represent_opinion_leader_tv);
        representerTv = findViewById(R.id.represent_opinion_representer_tv);
        representerTimeTv = findViewById(R.id.represent_opinion_time_tv);
        opinionEt = findViewById(R.id.represent_opinion_content_et);
        submitBtn = findViewById(R.id.submit_btn);

        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The submit request is sent only when both the object type and the leader text
                // are non-empty.
                if (canSubmit()) {
                    submit();
                }
            }
        });
    }

    private void initData() {
        nodeNameLl.setOnClickListener(this);
        leaderLl.setOnClickListener(this);
        typeLl.setOnClickListener(this);

        IDParams params = new IDParams();
        params.setId(docId);
        // Every callback path below hides this loading view again before showing content or the
        // error view.
        showLoadingView();
        AppHttpUtils.postJson(RepresentOpinionActivity.this, CommonConfig.getServiceUrl()
                        + "/tongplatform/business/government-enterprise/affairs/v1/flow/represent-opinion-page", params,
                new AppHttpResultHandler<Object>() {

                    @Override
                    public void onSuccess(Object o, JsonObject jo) {
                        hideLoadingView();
                        // A null payload is treated like a failure, so the form stays unfilled.
                        if (o == null) {
                            showErrorView();
                            return;
                        }
                        // Defaults pick index 0 at each level. For nodes [N1, N2], where N1 has
                        // departments [D1, D2], the form shows N1 and D1, and curTypeId becomes
                        // D1's ID. The router lookup then fills the leader with D1's first member.
                        representOpinionDTO = GsonUtil.jsonToBean(o.toString(), RepresentOpinionDTO.class);
                        // 默认选择第一个
                        List<NextNodeDTO> nextNodedto = representOpinionDTO.getNextNodedto();
                        if (nextNodedto != null && nextNodedto.size() != 0) {
                            nodeNameTv.setText(nextNodedto.get(0).getNextNodeName());
                            curNode = nextNodedto.get(0);
                            if (curNode.getDeptList() != null && curNode.getDeptList().size() != 0) {
                                typeTv.setText(curNode.getDeptList().get(0).getDeptName());
                                curTypeId = curNode.getDeptList().get(0).getDeptId();

                                // 选领导
                                String extraStr = "type=1";
                                // The query asks the phone-book component for members of curTypeId
                                // with type=1. The callback's data is turned into a string and
                                // parsed as a JSON list. A null or empty list leaves the leader
                                // blank, so canSubmit will stop submission until one is picked.
                                String url = "ACComponentItemEntPhoneBook://method/getMemberFromDepartment?departmentId="
                                        + curTypeId + "&" + extraStr;
                                ACRouter.getACRouter().getmClient().invoke(RepresentOpinionActivity.this, new ACUri(url), new RouterCallback() {
                                    @Override
                                    public void callback(Result result) {
                                        Object obj = result.getData();
                                        List<GovEnterpriseUserListDTO> govEnterpriseUserListDTOS = obj == null ? null : GsonUtil.<List<GovEnterpriseUserListDTO>>jsonToBean(obj.toString(), new TypeToken<List<GovEnterpriseUserListDTO>>(){}.getType());
                                        if (govEnterpriseUserListDTOS == null || govEnterpriseUserListDTOS.size() == 0) {
                                            return;
                                        }
                                        leaderTv.setText(govEnterpriseUserListDTOS.get(0).getName());
                                        representUserId = govEnterpriseUserListDTOS.get(0).getId();

                                    }
                                });
                            }
                        }

                        // The dialog is built even for an empty node list; it stays null only when
                        // the response has no node list at all.
                        if (nextNodedto != null) {
                            initNodeNameDialog(nextNodedto);
                        }
                        // Representer name and time come from the response whether or not any node
                        // was found.
                        representerTv.setText(representOpinionDTO.getUserName());
                        representerTimeTv.setText(representOpinionDTO.getRepresentTime());
                    }

                    @Override
                    public boolean onFail(JsonObject jo) {
                        hideLoadingView();
                        showErrorView();
                        // Returns the base handler's result so its default failure handling still
                        // applies after showing the error view.
                        return super.onFail(jo);
                    }

                    @Override
                    public boolean onSysFail(JsonObject jo) {
                        hideLoadingView();
                        showErrorView();
                        return super.onSysFail(jo);
                    }
                });
    }


    /**
     * Creates one dialog item per node. Each item's listener captures its own nodeDTO, so picking
     * an item makes that node current. It also re-runs the first-department and first-member
     * defaults for that node.
     */
    private void initNodeNameDialog(List<NextNodeDTO> list) {
        List<PopItemsBottomDialog.DialogBean> dialogBeans = new ArrayList<>();
        for (NextNodeDTO nodeDTO : list) {
            final PopItemsBottomDialog.DialogBean bean = new PopItemsBottomDialog.DialogBean();
            bean.setText(nodeDTO.getNextNodeName());
            bean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nodeNameTv.setText(nodeDTO.getNextNodeName());
                    curNode = nodeDTO;

                    if (curNode.getDeptList() != null && curNode.getDeptList().size() != 0) {
                        typeTv.setText(curNode.getDeptList().get(0).getDeptName());
                        curTypeId = curNode.getDeptList().get(0).getDeptId();

                        // 选领导
                        String extraStr = "type=1";
                        String url = "ACComponentItemEntPhoneBook://method/getMemberFromDepartment?departmentId="
                                + curTypeId + "&" + extraStr;
                        ACRouter.getACRouter().getmClient().invoke(RepresentOpinionActivity.this, new ACUri(url), new RouterCallback() {
                            @Override
                            public void callback(Result result) {
                                Object obj = result.getData();
                                List<GovEnterpriseUserListDTO> govEnterpriseUserListDTOS = obj == null ? null : GsonUtil.<List<GovEnterpriseUserListDTO>>jsonToBean(obj.toString(), new TypeToken<List<GovEnterpriseUserListDTO>>(){}.getType());
                                if (govEnterpriseUserListDTOS == null || govEnterpriseUserListDTOS.size() == 0) {
                                    return;
                                }
                                leaderTv.setText(govEnterpriseUserListDTOS.get(0).getName());
                                representUserId = govEnterpriseUserListDTOS.get(0).getId();

                            }
                        });
                    }
                }
            });
            dialogBeans.add(bean);
        }
        // Built once per successful page load; onClick shows it only if it exists.
        nodeNameDialog = new PopItemsBottomDialog(mCommonActivity, dialogBeans);
    }

    /**
     * Assumes curNode is set. The represent user name is read from leaderTv, so it always matches
     * whichever path last set the leader.
     */
    private void submit() {
        RepresentOpinionParams params = new RepresentOpinionParams();
        params.setId(docId);
        params.setNodeId(curNode.getNextNodeId());
        params.setNodeName(curNode.getNextNodeName());
        params.setOpinion(opinionEt.getText().toString());
        params.setRepresentUserId(representUserId);
        params.setRepresentUserName(leaderTv.getText().toString());
        params.setDate(representOpinionDTO == null ? "" : representOpinionDTO.getRepresentTime());

        AppHttpUtils.postJson(this, CommonConfig.getServiceUrl() +
                "/tongplatform/business/government-enterprise/affairs/v1/flow/represent-opinion", params,
                new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive primitive, JsonObject jo) {
                        // Success is judged by a non-empty string payload, not just by reaching
                        // onSuccess. The refresh event lets an open detail screen reload, and the
                        // button is disabled before finish so it cannot be pressed again.
                        String data = primitive.getAsString();
                        if (!TextUtils.isEmpty(data)) {
                            ToastUtils.show(RepresentOpinionActivity.this, "保存成功");
                            EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                            submitBtn.setEnabled(false);
                            finish();
                        } else {
                            ToastUtils.show(RepresentOpinionActivity.this, "保存失败");
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject jo) {
                        ToastUtils.show(RepresentOpinionActivity.this, "保存失败");
                        return super.onFail(jo);
                    }

                    @Override
                    public boolean onSysFail(JsonObject jo) {
                        ToastUtils.show(RepresentOpinionActivity.this, "保存失败");
                        return super.onSysFail(jo);
                    }
                });
    }

    /**
     * Checks only the displayed type and leader text; an empty opinion is still allowed through.
     */
    private boolean canSubmit() {
        if (TextUtils.isEmpty(typeTv.getText().toString())) {
            ToastUtils.show(this, "请选择对象类型");
            return false;
        }
        if (TextUtils.isEmpty(leaderTv.getText().toString())) {
            ToastUtils.show(this, "请选择领导");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID among the three rows registered in initData.
        int vId = v.getId();
        if (vId == R.id.represent_opinion_node_name_ll) {
            if (nodeNameDialog != null) {
                nodeNameDialog.show();
            }
        } else if (vId == R.id.represent_opinion_type_ll) {
            // The type picker needs a current node with at least one department, so it cannot open
            // before the page load fills curNode.
            if (curNode == null || curNode.getDeptList() == null || curNode.getDeptList().size() == 0) {
                ToastUtils.show(this, "当前环节没有可选对象");
                return;
            }
            FlowSendNodeUserListActivity.startChooseDeptAction(this, "对象类型", 1, curNode.getDeptList());
        } else if (vId == R.id.represent_opinion_leader_ll) {
            // Leaders are listed per department, so a type must be chosen first.
            if (TextUtils.isEmpty(curTypeId)) {
                ToastUtils.show(this, "请先选择对象类型");
                return;
            }
            String extraStr = "type=1";
            String url = "ACComponentItemEntPhoneBook://method/getMemberFromDepartment?departmentId="
                    + curTypeId + "&" + extraStr;
            ACRouter.getACRouter().getmClient().invoke(RepresentOpinionActivity.this, new ACUri(url), new RouterCallback() {
                @Override
                public void callback(Result result) {
                    Object obj = result.getData();
                    List<GovEnterpriseUserListDTO> govEnterpriseUserListDTOS = obj == null ? null : GsonUtil.<List<GovEnterpriseUserListDTO>>jsonToBean(obj.toString(), new TypeToken<List<GovEnterpriseUserListDTO>>(){}.getType());
                    if (govEnterpriseUserListDTOS == null || govEnterpriseUserListDTOS.size() == 0) {
                        ToastUtils.show(RepresentOpinionActivity.this, "当前对象没有可选领导");
                        return;
                    }
                    // Converts the phone-book members into NodeUserDTOs because that is the list
                    // type FlowSendNodeUserListActivity takes. The chosen users come back in
                    // onActivityResult.
                    List<NodeUserDTO> nodeUserDTOS = new ArrayList<>();
                    for (int i = 0; i < govEnterpriseUserListDTOS.size(); i++) {
                        NodeUserDTO nodeUserDTO = new NodeUserDTO();
                        nodeUserDTO.setUserName(govEnterpriseUserListDTOS.get(i).getName());
                        nodeUserDTO.setUserId(govEnterpriseUserListDTOS.get(i).getId());
                        nodeUserDTOS.add(nodeUserDTO);
                    }
                    FlowSendNodeUserListActivity.startAction(RepresentOpinionActivity.this, "领导", 1, nodeUserDTOS);
                }
            });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pickers return their selection as a serializable list under "KEY_DATA"; other
        // request codes are ignored.
        switch (requestCode) {
            // 选择领导返回
            case FlowSendNodeUserListActivity.FLOW_SEND_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    @SuppressWarnings("unchecked")
                    List<NodeUserDTO> nodeUserDTOS = (List<NodeUserDTO>) data.getSerializableExtra("KEY_DATA");
                    StringBuffer sbUserNames = new StringBuffer();
                    StringBuffer sbUserIds = new StringBuffer();
                    // The names and IDs are joined with commas in the same order. For example,
                    // users (n1, u1) and (n2, u2) give "n1,n2" and "u1,u2". A null or empty list
                    // gives empty strings, which clears the leader.
                    if (nodeUserDTOS != null && nodeUserDTOS.size() > 0) {
                        for (int i = 0; i < nodeUserDTOS.size(); i++) {
                            NodeUserDTO nodeUserDTO = nodeUserDTOS.get(i);
                            sbUserNames.append(nodeUserDTO.getUserName());
                            sbUserIds.append(nodeUserDTO.getUserId());
                            if (i != nodeUserDTOS.size() - 1) {
                                sbUserNames.append(",");
                                sbUserIds.append(",");
                            }
                        }
                    }
                    leaderTv.setText(sbUserNames.toString());
                    representUserId = sbUserIds.toString();
                }
                break;
            // 选择对象类型返回
            case FlowSendNodeUserListActivity.FLOW_SEND_DEPT_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    @SuppressWarnings("unchecked")
                    List<NodeDeptDTO> deptDTOS = (List<NodeDeptDTO>) data.getSerializableExtra("KEY_DATA");
                    StringBuffer sbDeptNames = new StringBuffer();
                    StringBuffer sbDeptIds = new StringBuffer();
                    // Same comma join as for leaders. The joined ID string, possibly holding
                    // several IDs, becomes curTypeId and is passed as the departmentId query
                    // value.
                    if (deptDTOS != null && deptDTOS.size() > 0) {
                        for (int i = 0; i < deptDTOS.size(); i++) {
                            NodeDeptDTO deptDTO = deptDTOS.get(i);
                            sbDeptNames.append(deptDTO.getDeptName());
                            sbDeptIds.append(deptDTO.getDeptId());
                            if (i != deptDTOS.size() - 1) {
                                sbDeptNames.append(",");
                                sbDeptIds.append(",");
                            }
                        }
                    }
                    // This comparison must run before curTypeId is overwritten below. If the type
                    // changed, the old leader is cleared so it cannot be submitted with the new
                    // type. Reselecting the same type keeps it until the lookup below replaces it.
                    if (!curTypeId.equals(sbDeptIds.toString())) {
                        leaderTv.setText("");
                        representUserId = "";
                    }
                    typeTv.setText(sbDeptNames.toString());
                    curTypeId = sbDeptIds.toString();

                    // 选领导
                    String extraStr = "type=1";
                    // Auto-fills the first member of the new type. If the lookup returns nothing,
                    // the leader stays empty after a type change.
                    String url = "ACComponentItemEntPhoneBook://method/getMemberFromDepartment?departmentId=" + curTypeId + "&" + extraStr;
                    ACRouter.getACRouter().getmClient().invoke(RepresentOpinionActivity.this, new ACUri(url), new RouterCallback() {
                        @Override
                        public void callback(RouterCallback.Result result) {
                            Object obj = result.getData();
                            List<GovEnterpriseUserListDTO> govEnterpriseUserListDTOS = obj == null ? null : GsonUtil.<List<GovEnterpriseUserListDTO>>jsonToBean(obj.toString(), new TypeToken<List<GovEnterpriseUserListDTO>>(){}.getType());
                            if (govEnterpriseUserListDTOS == null || govEnterpriseUserListDTOS.size() == 0) {
                                return;
                            }
                            leaderTv.setText(govEnterpriseUserListDTOS.get(0).getName());
                            representUserId = govEnterpriseUserListDTOS.get(0).getId();

                        }
                    });

                }
                break;
        }
    }


}
