/*
 * Lets the user record an opinion on a leader's behalf for one received document, identified by
 * the docId extra. initData posts the docId to the page endpoint, turns each next node's
 * departments, users and roles into one list of object-type entries, picks a current node and
 * presets its first type and first leader. The node dialog, the chooser screens started from
 * onClick and their results in onActivityResult then change the shared state (curNode, curTypeId,
 * curTypeName, representUserId and the two selection lists), which submit reads when posting the
 * opinion. startGetNodeUserList reads that same state, so curNode and the type fields must be set
 * before it is called.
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

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.oaframeworkcommon.JiangLeOAUrl;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.FlowSendNodeUserListActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NextNodeDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeDeptDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.RepresentOpinionDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.ParticipantParams;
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
 * 收文-代登意见
 *
 * /tongplatform/business/government-enterprise/affairs/v1/flow/receipt-represent-opinion-page 收文代登意见页面
 * /tongplatform/business/government-enterprise/affairs/v1/flow/represent-opinion 意见代登
 */
public class RepresentOpinionActivity_Receiving extends CommonActivity implements View.OnClickListener {

    private TextView nodeNameTv, typeTv, leaderTv, representerTv;
    private TextView representerTimeTv;

    private EditText opinionEt;
    private View nodeNameLl, typeLl, leaderLl;
    private Button submitBtn;
    /**
     * Built only after the page data loads with a non-null node list; until then it is null, which
     * onClick checks before showing it.
     */
    private PopItemsBottomDialog nodeNameDialog;

    /**
     * Document id from the launching intent; sent in the page request, in each leader lookup and
     * as the id of the submitted opinion.
     */
    private String docId;

    private RepresentOpinionDTO representOpinionDTO;//页面对象数据
    private NextNodeDTO curNode;//当前选中的环节

    /**
     * Id of the chosen object-type entry: a department or role id, or "-1" for the single user
     * entry built in initData. onActivityResult compares against it to decide whether the leader
     * must be cleared.
     */
    private String curTypeId = "";
    private String curTypeName = "";//当前选中的对象类型名称：部门、用户、角色
    /**
     * Ids of the chosen leaders, joined with commas when several come back from the chooser, e.g.
     * "1,2"; empty until one is picked.
     */
    private String representUserId = "";

    //选中的数据
    private List<NodeUserDTO> curSelectNodeUserDTOList = new ArrayList<>();
    /**
     * Kept in step with the type and leader shown, and handed to the chooser screens as the
     * current selection.
     */
    private List<NodeDeptDTO> curSelectNodeDeptDTOList = new ArrayList<>();

    /**
     * Opens this screen; the docId put here is read back in initView.
     */
    public static void startAction(Activity activity, String docId) {
        Intent intent = new Intent(activity, RepresentOpinionActivity_Receiving.class);
        intent.putExtra("docId", docId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_represent_opinion);
        setCenterTitle("代登意见");
        // initView must run first because it reads docId, which the request in initData needs.
        initView();
        initData();
        InputManagerHelper.attachToActivity(this)
                .bind((LinearLayout) findViewById(R.id.represent_opinion_root_view)
                        , findViewById(R.id.bottom_ll)
                )
                .offset(16);
        //显示水印
        WaterMarkUtil.useUserInfo2ShowWatermarkViewWithLayout(this,
                (FrameLayout) findViewById(R.id.represent_opinion_content_view));
    }

    /**
     * Reads the docId extra and looks up the views; the submit button posts only when canSubmit
     * accepts the form.
     */
    private void initView() {
        docId = getIntent().getStringExtra("docId");
        nodeNameLl = findViewById(R.id.represent_opinion_node_name_ll);
        typeLl = findViewById(R.id.represent_opinion_type_ll);
        leaderLl = findViewById(R.id.represent_opinion_leader_ll);
        nodeNameTv = findViewById(R.id.represent_opinion_node_name_tv);//环节名称
        typeTv = findViewById(R.id.represent_opinion_type_tv);//对象类型
        leaderTv = findViewById(R.id.represent_opinion_leader_tv);//领导
        representerTv = findViewById(R.id.represent_opinion_representer_tv);//代登人
        representerTimeTv = findViewById(R.id.represent_opinion_time_tv);//代登时间
        opinionEt = findViewById(R.id.represent_opinion_content_et);//代登意见
        submitBtn = findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (canSubmit()) {
                    submit();
                }
            }
        });
    }

    /**
     * Wires the three selectable rows to onClick and loads the page data for docId, with a loading
     * view shown until one of the callbacks hides it.
     */
    private void initData() {
        nodeNameLl.setOnClickListener(this);
        leaderLl.setOnClickListener(this);
        typeLl.setOnClickListener(this);

        IDParams idParams = new IDParams();
        idParams.setId(docId);
        showLoadingView();
        AppHttpUtils.postJson(this,
                CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/flow/receipt-represent-opinion-page", idParams,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject jsonObject) {
                        hideLoadingView();
                        // A null body counts as a failed load: the error view is shown and no
                        // field is filled in.
                        if (result == null) {
                            showErrorView();
                            return;
                        }
                        // The raw result is serialized again and parsed into the page DTO; the
                        // node lists inside it are then rewritten in place below.
                        representOpinionDTO = GsonUtil.jsonToBean(result.toString(), RepresentOpinionDTO.class);
                        //处理数据
                        List<NextNodeDTO> nextNodedto = representOpinionDTO.getNextNodedto();
                        // With a null or empty node list no node, type or leader is preset, but
                        // the representer name and time below are still shown.
                        if (nextNodedto != null && nextNodedto.size() != 0) {
                            //获取所有下一环节信息
                            for (int i = 0; i < nextNodedto.size(); i++) {
                                // Each next node is visited, both to find the current one and to
                                // build its object-type list.
                                NextNodeDTO dto = nextNodedto.get(i);
                                // The loop does not stop on a match, so if several nodes carry the
                                // current node id the last of them becomes curNode.
                                if (representOpinionDTO.getCurrentNodeId().equals(dto.getNextNodeId())) {
                                    //找到当前环节
                                    curNode = nextNodedto.get(i);
                                }

                                //设置类型
                                List<NodeDeptDTO> deptList = dto.getDeptList();
                                // A missing department list is replaced with an empty one and
                                // stored back on the node, so the user and role entries below have
                                // a list to go into.
                                if (deptList == null) {
                                    deptList = new ArrayList<>();
                                    dto.setDeptList(deptList);
                                }
                                for (int j = 0; j < deptList.size(); j++) {
                                    // The type string set here later decides whether leaders come
                                    // from the node's own user list or from the server.
                                    deptList.get(j).setType("dept");
                                }
                                //如果存在用户，就添加一个用户类型
                                if (dto.getNodeUserList() != null && dto.getNodeUserList().size() != 0) {
                                    // Users are not listed one by one as types; one entry named 人员
                                    // with id "-1" and type "user" stands for all of them and goes
                                    // to index 0, so it is the default type whenever the node has
                                    // users. Example: 2 departments, 3 users and 1 role give [人员,
                                    // dept A, dept B, role R].
                                    NodeDeptDTO temp = new NodeDeptDTO();
                                    temp.setDeptName("人员");
                                    temp.setDeptId("-1");
                                    temp.setType("user");
                                    deptList.add(0, temp);
                                    dto.setDeptList(deptList);
                                }
                                //如果存在角色，就添加角色类型
                                if (dto.getRoleList() != null && dto.getRoleList().size() != 0) {
                                    // Role objects are tagged "role" in place and appended after
                                    // the departments, so a role is the default type only when the
                                    // node has no users and no departments.
                                    for (NodeDeptDTO temp : dto.getRoleList()) {
                                        temp.setType("role");
                                        deptList.add(temp);
                                    }
                                }
                            }

                            // Reached only when the list is non-empty, so after this fallback
                            // curNode is always set for the code below.
                            if (curNode == null) {
                                //如果没有进行匹配到，就会默认将第一个下一环节当成当前环节
                                curNode = nextNodedto.get(0);
                            }
                            nodeNameTv.setText(curNode.getNextNodeName());
                            ///设置对象类型
                            if (curNode.getDeptList() != null && curNode.getDeptList().size() != 0) {
                                // The first entry of the node's list becomes the shown type and
                                // the only member of the type selection.
                                typeTv.setText(curNode.getDeptList().get(0).getDeptName());
                                curTypeId = curNode.getDeptList().get(0).getDeptId();
                                curTypeName = curNode.getDeptList().get(0).getType();
                                curSelectNodeDeptDTOList.clear();
                                curSelectNodeDeptDTOList.add(curNode.getDeptList().get(0));
                                //加载领导信息
                                if ("user".equals(curTypeName)) {
                                    //加载人员信息
                                    if (curNode.getNodeUserList() != null && curNode.getNodeUserList().size() != 0) {
                                        // For the user entry the node's first user becomes the
                                        // leader directly, with no request.
                                        leaderTv.setText(curNode.getNodeUserList().get(0).getUserName());
                                        representUserId = curNode.getNodeUserList().get(0).getUserId();
                                        curSelectNodeUserDTOList.clear();
                                        curSelectNodeUserDTOList.add(curNode.getNodeUserList().get(0));
                                    }
                                } else {
                                    //去网络请求信息
                                    startGetNodeUserList(new OnGetNodeUserListListener() {
                                        // Runs when the leader fetch returns; the request sent
                                        // curTypeId and curTypeName assigned above, so those
                                        // assignments must stay before the call. An empty result
                                        // leaves the leader text unchanged.
                                        @Override
                                        public void result(List<NodeUserDTO> nodeUserDTOS) {
                                            if (nodeUserDTOS != null && nodeUserDTOS.size() != 0) {
                                                leaderTv.setText(nodeUserDTOS.get(0).getUserName());
                                                representUserId = nodeUserDTOS.get(0).getUserId();
                                                curSelectNodeUserDTOList.clear();
                                                curSelectNodeUserDTOList.add(nodeUserDTOS.get(0));
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        // The node dialog is built whenever the list is non-null, including when
                        // it is empty.
                        if (nextNodedto != null) {
                            initNodeNameDialog(nextNodedto);
                        }
                        // Name and time come from the page data; the same time is sent as the date
                        // in submit.
                        representerTv.setText(representOpinionDTO.getUserName());
                        representerTimeTv.setText(representOpinionDTO.getRepresentTime());
                    }

                    // On both failure paths the loading view is hidden and the error view shown
                    // before the default handling runs.
                    @Override
                    public boolean onFail(JsonObject resultJson) {
                        hideLoadingView();
                        showErrorView();
                        return super.onFail(resultJson);
                    }

                    @Override
                    public boolean onSysFail(JsonObject errorJson) {
                        hideLoadingView();
                        showErrorView();
                        return super.onSysFail(errorJson);
                    }
                });
    }

    /**
     * One dialog item per next node, in list order; each item's listener holds its own node, since
     * the for-each variable is a fresh effectively final variable on every pass.
     */
    private void initNodeNameDialog(List<NextNodeDTO> nextNodedto) {
        List<PopItemsBottomDialog.DialogBean> dialogBeans = new ArrayList<>();
        for (NextNodeDTO dto : nextNodedto) {

            PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
            dialogBean.setText(dto.getNextNodeName());
            dialogBean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nodeNameTv.setText(dto.getNextNodeName());
                    // Choosing a node resets the type to that node's first entry and presets its
                    // leader in the same way initData does.
                    curNode = dto;
                    //设置对象类型
                    if (curNode.getDeptList() != null && curNode.getDeptList().size() != 0) {
                        typeTv.setText(curNode.getDeptList().get(0).getDeptName());
                        curTypeId = curNode.getDeptList().get(0).getDeptId();
                        curTypeName = curNode.getDeptList().get(0).getType();
                        curSelectNodeDeptDTOList.clear();
                        curSelectNodeDeptDTOList.add(curNode.getDeptList().get(0));
                        //加载领导信息
                        if ("user".equals(curTypeName)) {
                            //加载人员信息
                            if (curNode.getNodeUserList() != null && curNode.getNodeUserList().size() != 0) {
                                leaderTv.setText(curNode.getNodeUserList().get(0).getUserName());
                                representUserId = curNode.getNodeUserList().get(0).getUserId();
                                curSelectNodeUserDTOList.clear();
                                curSelectNodeUserDTOList.add(curNode.getNodeUserList().get(0));
                            }
                        } else {
                            //去网络请求信息
                            startGetNodeUserList(new OnGetNodeUserListListener() {
                                // Leaders fetched for a non-user type; only the first one is shown
                                // and selected.
                                @Override
                                public void result(List<NodeUserDTO> nodeUserDTOS) {
                                    if (nodeUserDTOS != null && nodeUserDTOS.size() != 0) {
                                        leaderTv.setText(nodeUserDTOS.get(0).getUserName());
                                        representUserId = nodeUserDTOS.get(0).getUserId();
                                        curSelectNodeUserDTOList.clear();
                                        curSelectNodeUserDTOList.add(nodeUserDTOS.get(0));
                                    }
                                }
                            });
                        }
                    }
                }
            });
            dialogBeans.add(dialogBean);
        }
        // The finished dialog is kept in nodeNameDialog and shown from onClick.
        nodeNameDialog = new PopItemsBottomDialog(mCommonActivity, dialogBeans);
    }

    /**
     * 提交数据
     */
    private void submit() {
        // curNode must be set here; in this class typeTv only receives text after curNode is set,
        // and canSubmit requires that text before submit runs.
        RepresentOpinionParams params = new RepresentOpinionParams();
        params.setId(docId);
        params.setNodeId(curNode.getNextNodeId());
        params.setNodeName(curNode.getNextNodeName());
        params.setOpinion(opinionEt.getText().toString());
        params.setRepresentUserId(representUserId);
        // The leader name is the displayed text, so after a multi-select it is the comma-joined
        // names matching the comma-joined ids in representUserId.
        params.setRepresentUserName(leaderTv.getText().toString());
        // Sends an empty date if the page data never loaded.
        params.setDate(representOpinionDTO != null ? representOpinionDTO.getRepresentTime() : "");

        AppHttpUtils.postJson(this,
                CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/flow/represent-opinion", params, new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive result, JsonObject jsonObject) {
                        // A non-empty string result counts as saved; an empty one shows the
                        // failure toast and keeps the screen open.
                        if (!TextUtils.isEmpty(result.getAsString())) {
                            ToastUtils.show(RepresentOpinionActivity_Receiving.this, "保存成功");
                            // Tells the receiving detail screen, through EventBus, to refresh
                            // after the save.
                            EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                            /**
                             * 防止重复提交调接口
                             */
                            submitBtn.setEnabled(false);
                            finish();
                        } else {
                            ToastUtils.show(RepresentOpinionActivity_Receiving.this, "保存失败");
                        }
                    }

                    // A failed save only shows a toast; the form keeps its values so the user can
                    // submit again.
                    @Override
                    public boolean onFail(JsonObject resultJson) {
                        ToastUtils.show(RepresentOpinionActivity_Receiving.this, "保存失败");
                        return super.onFail(resultJson);
                    }

                    @Override
                    public boolean onSysFail(JsonObject errorJson) {
                        ToastUtils.show(RepresentOpinionActivity_Receiving.this, "保存失败");
                        return super.onSysFail(errorJson);
                    }
                });
    }

    /**
     * 判断是否可以提交
     */
    private boolean canSubmit() {
        // Only the object type and leader are required, checked in that order so the type message
        // shows first; the opinion text is sent as entered.
        if (TextUtils.isEmpty(typeTv.getText().toString())) {
            ToastUtils.show(this, "请选择对象类型");
            return false;
        } else if (TextUtils.isEmpty(leaderTv.getText().toString())) {
            ToastUtils.show(this, "请选择领导");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the three rows registered in initData.
        int i = v.getId();
        if (i == R.id.represent_opinion_node_name_ll) {
            // Does nothing until a successful load has built the node dialog.
            if (nodeNameDialog != null) nodeNameDialog.show();
        } else if (i == R.id.represent_opinion_type_ll) {
            // The type chooser gets the node's full entry list (user entry, departments, roles)
            // together with the current type selection.
            if (curNode != null && curNode.getDeptList() != null && curNode.getDeptList().size() != 0) {
                FlowSendNodeUserListActivity.startChooseDeptAction(this, "对象类型", 1, curNode.getDeptList(), curSelectNodeDeptDTOList);
            } else {
                ToastUtils.show(this, "当前环节没有可选对象");
            }
        } else if (i == R.id.represent_opinion_leader_ll) {
            // A leader can only be picked after a type, because the leader lookup depends on
            // curTypeId and curTypeName.
            if (TextUtils.isEmpty(typeTv.getText().toString())) {
                ToastUtils.show(this, "请先选择对象类型");
                return;
            }
            // For the user entry the chooser is offered the node's own user list directly.
            if ("user".equals(curTypeName)) {
                //加载人员信息
                FlowSendNodeUserListActivity.startAction(this, "领导", 1, curNode.getNodeUserList(), curSelectNodeUserDTOList);
            } else {
                // For any other type the leaders are fetched first; if none come back a toast is
                // shown instead of opening the chooser.
                startGetNodeUserList(new OnGetNodeUserListListener() {
                    @Override
                    public void result(List<NodeUserDTO> list) {
                        if (list != null && list.size() != 0) {

                            // The chooser gets new objects carrying only the name and id of each
                            // fetched leader, not the fetched objects themselves.
                            List<NodeUserDTO> filter = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                NodeUserDTO dto = new NodeUserDTO();
                                dto.setUserName(list.get(i).getUserName());
                                dto.setUserId(list.get(i).getUserId());
                                filter.add(dto);
                            }
                            FlowSendNodeUserListActivity.startAction(RepresentOpinionActivity_Receiving.this, "领导", 1,
                                    filter, curSelectNodeUserDTOList);
                        } else
                            ToastUtils.show(RepresentOpinionActivity_Receiving.this, "当前对象没有可选领导");
                    }
                });
            }
        }
    }

    /**
     * 去请求领导信息
     */
    private void startGetNodeUserList(OnGetNodeUserListListener listener) {
        // Asks the server for the leaders of the current type on the current node, sending docId,
        // the node id and the type id and type name; curNode is read without a check.
        ParticipantParams participantParams = new ParticipantParams();
        participantParams.setId(docId);
        participantParams.setNextNodeId(curNode.getNextNodeId());
        participantParams.setParticipantId(curTypeId);
        participantParams.setParticipantType(curTypeName);
        AppHttpUtils.postJson(this, JiangLeOAUrl.POST_GET_NODEUSER_REPRESENT_OPINION, participantParams, new AppHttpResultHandler<JsonArray>() {
            @Override
            public void onSuccess(JsonArray result, JsonObject jsonObject) {
                // Each of the three callbacks calls the listener: with the parsed list, or with an
                // empty list when the body is null or the request fails, so callers only test for
                // an empty list.
                if (result != null) {
                    List<NodeUserDTO> nodeUserDTOList = GsonUtil.jsonToBean(result.toString(), new TypeToken<List<NodeUserDTO>>() {
                    }.getType());
                    //去显示
                    listener.result(nodeUserDTOList);
                } else {
                    //去显示没有
                    listener.result(new ArrayList<>());
                }
            }

            @Override
            public boolean onFail(JsonObject resultJson) {
                listener.result(new ArrayList<>());
                return super.onFail(resultJson);
            }

            @Override
            public boolean onSysFail(JsonObject errorJson) {
                listener.result(new ArrayList<>());
                return super.onSysFail(errorJson);
            }
        }, "");
    }

    /**
     * Callback for startGetNodeUserList; it is given an empty list when the body is null or the
     * request fails.
     */
    private interface OnGetNodeUserListListener {
        void result(List<NodeUserDTO> nodeUserDTOS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The returned users replace the selection, and their names and ids are joined with
            // commas. Example: users A (id 1) and B (id 2) give the text "A,B" and representUserId
            // "1,2"; a null or empty list sets both to empty strings.
            case FlowSendNodeUserListActivity.FLOW_SEND_REQUEST_CODE://选择领导
                if (resultCode == RESULT_OK) {
                    List<NodeUserDTO> nodeUserDTOS = (List<NodeUserDTO>) data.getSerializableExtra("KEY_DATA");
                    StringBuffer stringBuffer = new StringBuffer();
                    StringBuffer Ids = new StringBuffer();
                    if (nodeUserDTOS != null && nodeUserDTOS.size() > 0) {
                        for (int i = 0; i < nodeUserDTOS.size(); i++) {
                            NodeUserDTO nodeUserDTO = nodeUserDTOS.get(i);
                            stringBuffer.append(nodeUserDTO.getUserName());
                            Ids.append(nodeUserDTO.getUserId());
                            // A comma follows every item except the last.
                            if (i != nodeUserDTOS.size() - 1) {
                                stringBuffer.append(",");
                                Ids.append(",");
                            }
                        }
                    }
                    // The returned list itself, possibly null or empty, becomes the current leader
                    // selection.
                    curSelectNodeUserDTOList = nodeUserDTOS;
                    leaderTv.setText(stringBuffer.toString());
                    representUserId = Ids.toString();
                }
                break;
            case FlowSendNodeUserListActivity.FLOW_SEND_DEPT_REQUEST_CODE: //发送对象
                // Type chooser result; only the first returned entry is used.
                if (resultCode == RESULT_OK) {
                    List<NodeDeptDTO> nodeDeptDTOS = (List<NodeDeptDTO>) data.getSerializableExtra("KEY_DATA");
                    // An empty result only empties the type selection list; the shown type, the
                    // leader and representUserId stay as they were.
                    if (nodeDeptDTOS == null || nodeDeptDTOS.size() == 0) {
                        //构造一个空的
                        curSelectNodeDeptDTOList = new ArrayList<>();
                        break;
                    }
                    /**
                     * 目前单选的
                     */
                    NodeDeptDTO nodeDeptDTO = nodeDeptDTOS.get(0);
                    // A different entry clears the leader first. The code below presets a leader
                    // again, so it stays empty only when the new type yields none, e.g. a
                    // department whose lookup returns nothing; canSubmit then blocks submission
                    // until a leader is picked.
                    if (!curTypeId.equals(nodeDeptDTO.getDeptId())) {
                        //信息不是同一个了，需要重新选择领导
                        leaderTv.setText("");
                        representUserId = "";
                        curSelectNodeUserDTOList.clear();
                    }
                    typeTv.setText(nodeDeptDTO.getDeptName());
                    curTypeId = nodeDeptDTO.getDeptId();
                    curTypeName = nodeDeptDTO.getType();
                    // The type fields are set before the leader lookup below because
                    // startGetNodeUserList sends curTypeId and curTypeName; as in initData, the
                    // user entry takes the node's first user and any other type the first fetched
                    // leader.
                    curSelectNodeDeptDTOList = nodeDeptDTOS;
                    //如果是人员列表就直接显示
                    if ("user".equals(curTypeName)) {
                        //加载人员信息
                        if (curNode.getNodeUserList() != null && curNode.getNodeUserList().size() != 0) {
                            leaderTv.setText(curNode.getNodeUserList().get(0).getUserName());
                            representUserId = curNode.getNodeUserList().get(0).getUserId();
                            curSelectNodeUserDTOList.clear();
                            curSelectNodeUserDTOList.add(curNode.getNodeUserList().get(0));
                        }
                    } else {
                        //去网络请求信息
                        startGetNodeUserList(new OnGetNodeUserListListener() {
                            @Override
                            public void result(List<NodeUserDTO> nodeUserDTOS) {
                                if (nodeUserDTOS != null && nodeUserDTOS.size() != 0) {
                                    leaderTv.setText(nodeUserDTOS.get(0).getUserName());
                                    representUserId = nodeUserDTOS.get(0).getUserId();
                                    curSelectNodeUserDTOList.clear();
                                    curSelectNodeUserDTOList.add(nodeUserDTOS.get(0));
                                }
                            }
                        });
                    }
                }
                break;
        }
    }
}
