/*
 * Sends an official document onward to receiving units, in one of two modes chosen by the int
 * extra "KEY_DATA". In receive mode, the user picks units in a department selector opened through
 * the router. The picks come back in onActivityResult under request code 10000 and fill the list
 * adapter, and doSend posts them with the feedback flag and deadline. In send mode,
 * initRequestPage fetches the dispatch page data and, according to dispatch type, fills the main
 * and copy frames with FlowSendChooseUserFragment choosers, whose selections doSend reads and
 * posts. On success both paths post a refresh event on EventBus, disable the button and close the
 * screen.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.SimpleMemberSelectAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseDeptListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseUserListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeDeptDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendChooseUserFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.DistributeSendParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.FenFaPageParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.FenFaParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pulllistview.SimpleDividerDecoration;
import com.pelnetro.common.utils.DateUtil;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PreventFastClickUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.picker.DatePicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener, so a single onClick serves the feedback row, the add-unit icon,
 * the deadline row and the send button, telling them apart by view id.
 */
public class DistributeSendActivity extends CommonActivity implements View.OnClickListener {
    private Button sendBtn;
    /**
     * Shared fragment transaction. It is begun in initView and committed by whichever
     * dispatch-page callback fills the frames. The router callbacks begin their own transaction
     * instead, because a transaction can be committed only once.
     */
    private FragmentTransaction fTransaction;
    private FragmentManager mFragmentManager;
    /**
     * Main-recipient chooser. It stays null in receive mode and until the dispatch page request
     * returns, and doSend checks for null before reading a selection from it.
     */
    private FlowSendChooseUserFragment sendMainChooseFragment;
    /**
     * Copy-recipient chooser. It is only created for dispatch types other than 11 and 12, and
     * doSend treats null as meaning no copy recipients.
     */
    private FlowSendChooseUserFragment sendOtherChooseFragment;
    private Switch mSwitch;
    private RelativeLayout needFeedbackRL;
    private ImageView receivingAddItem;
    private RelativeLayout deadlineLineView;
    private RecyclerView recyclerView;
    private DatePicker deadlineDatePicker;
    /**
     * Holds the units picked in receive mode. Its ids and names are what doSend submits in that
     * mode.
     */
    private SimpleMemberSelectAdapter adapter;
    private TextView deadlineTv;
    private LinearLayout receivingView;
    private FrameLayout sendMainView, sendOtherView;
    /**
     * id 公文id,KEY_DATA 公文接收类型
     */
    private String mId;
    /**
     * Compared against OAInnochinaServiceConfig.RECEIVTYPE and SENDTYPE. A value matching neither
     * keeps the layout's default visibility and makes doSend do nothing.
     */
    private int type; // 公文发送类型
    private String typeMode;
    /**
     * Never null after initView, so initRequestPage can call size() on it without a null check.
     */
    private List<NodeUserDTO> mainSendList;//主送单位
    private List<NodeUserDTO> copySendList;//抄送单位
    /**
     * Read in initRequestPage and only used in send mode. A null or empty value takes the same
     * branch as 13, which builds both choosers.
     */
    private String dispatchType;

    // 业务类型：
    // 11.代收发文，
    // 12.自收自发（上报发文），
    // 13.以上两种兼有
    // 14.收文登记（待阅）

    /**
     * 供收文详情手动分送调其他组件的时候使用(需要分送或者直接签收)
     * @param context
     * @param id
     * @param type
     */
    public static void startAction(Context context, String id, int type){
        // Sets only id and type. If this starts send mode, dispatchType is null and both prefill
        // lists come out empty, so initRequestPage builds two empty choosers.
        Intent intent = new Intent(context,DistributeSendActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("KEY_DATA",type);
        context.startActivity(intent);
    }

    public static void startAction(Context context, String id, int type, String typeMode, String dispatchType, List<NodeUserDTO> mainSendList, List<NodeUserDTO> copySendList){
        Intent intent = new Intent(context, DistributeSendActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("KEY_DATA", type);
        intent.putExtra("dispatchType", dispatchType);
        intent.putExtra("typeMode", typeMode);//分送时手动分送，无需分送与直接签收没有主送抄送接收单位的流转
        // The lists travel as JSON strings and are parsed back in initView with a TypeToken. Any
        // null parse result is replaced there by an empty list.
        intent.putExtra("mainSendList", GsonUtil.getJsonStr(mainSendList));
        intent.putExtra("copySendList", GsonUtil.getJsonStr(copySendList));
        context.startActivity(intent);
    }

    /**
     * Request codes handed to the two choosers. onActivityResult uses them as case labels, so they
     * must stay final with constant initializers.
     */
    private final int mainRequestCode = 10086;
    private final int otherRequestCode = 10087;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribute_send);
        // initView must run first. initData attaches the adapter and listeners to views that
        // initView looks up, and initView also creates the date picker that onClick shows.
        initView();
        initData();
    }

    private void initView() {
        Intent intent = getIntent();
        mId = intent.getStringExtra("id");
        type = intent.getIntExtra("KEY_DATA", 0);
        typeMode = intent.getStringExtra("typeMode");
        String mainListStr = intent.getStringExtra("mainSendList");
        String copyListStr = intent.getStringExtra("copySendList");
        // Missing or empty extras skip parsing. The null checks below then give both lists an
        // empty value, so later code never sees null.
        if (!TextUtils.isEmpty(mainListStr)){
            mainSendList = GsonUtil.jsonToBean(mainListStr,new TypeToken<List<NodeUserDTO>>(){}.getType());
        }
        if (!TextUtils.isEmpty(copyListStr)){
            copySendList = GsonUtil.jsonToBean(copyListStr,new TypeToken<List<NodeUserDTO>>(){}.getType());
        }
        if (mainSendList == null){
            mainSendList = new ArrayList<>();
        }
        if (copySendList == null){
            copySendList = new ArrayList<>();
        }

        mFragmentManager = getSupportFragmentManager();
        // Left open here and committed later inside a callback in initRequestPage. In receive mode
        // nothing commits it.
        fTransaction = mFragmentManager.beginTransaction();
        sendMainView = findViewById(R.id.distribute_send_send_main_fl);
        sendOtherView = findViewById(R.id.distribute_send_send_other_fl);
        sendBtn = findViewById(R.id.distribute_send_btn);
        mSwitch = findViewById(R.id.distribute_send_need_feedback_switch);
        needFeedbackRL = findViewById(R.id.distribute_send_need_feedback_ll);
        recyclerView = findViewById(R.id.distribute_rv);
        receivingAddItem = findViewById(R.id.distribute_send_receiving_add_item);
        deadlineLineView = findViewById(R.id.distribute_send_deadline_view);
        receivingView = findViewById(R.id.distribute_send_receiving_view);
        deadlineTv = findViewById(R.id.distribute_send_deadline_text);//复期期限
        // Built before the mode branch, so the deadline row works in both modes.
        initDeadLinePicker();
        // Receive mode shows only the unit list row. Send mode shows both chooser frames and
        // starts the request that fills them.
        if (type == OAInnochinaServiceConfig.RECEIVTYPE) {//有待处理分送按钮的详情，分送界面
            receivingView.setVisibility(View.VISIBLE);
            sendMainView.setVisibility(View.GONE);
            sendOtherView.setVisibility(View.GONE);
            setCenterTitle("分送");
        } else if (type == OAInnochinaServiceConfig.SENDTYPE) {//工作处理页面分发
            receivingView.setVisibility(View.GONE);
            sendMainView.setVisibility(View.VISIBLE);
            sendOtherView.setVisibility(View.VISIBLE);
            setCenterTitle("分发");
            initRequestPage();
        }

    }

    /**
    * 公文分发功能
    * 1. 收文收方业务自定义
    * 2. 收文发方业务默认“自收自发”
    */
    private void initRequestPage() {
        // Read here rather than in initView because only send mode uses it.
        dispatchType = getIntent().getStringExtra("dispatchType");
        FenFaPageParams params = new FenFaPageParams();
        params.setType(dispatchType);
        // Type 11 turns each returned department into a NodeUserDTO, with the department id as
        // user id and the department name as user name. These become fixed choices in the main
        // frame only. For example, two departments returned give a two-item list and no copy
        // chooser.
        if ("11".equals(dispatchType)){//代收发文
            AppHttpUtils.postJson(DistributeSendActivity.this, OAServiceConfig.GET_FEN_FA_PAGE, params, new AppHttpResultHandler<JsonArray>() {
                @Override
                public void onSuccess(JsonArray jsonArray, JsonObject msg) {
                    // Called first, so the loading state clears even when the body is null and
                    // nothing else happens.
                    hideLoadingView();
                    if (jsonArray != null){
                        List<NodeDeptDTO> deptList = GsonUtil.jsonToBean(jsonArray.toString(),new TypeToken<List<NodeDeptDTO>>(){}.getType());
                        if (deptList != null){
                            List<NodeUserDTO> userList = new ArrayList<>();
                            for (int i = 0;i < deptList.size();i++){
                                NodeUserDTO nodeUserDTO = new NodeUserDTO();
                                nodeUserDTO.setUserId(deptList.get(i).getDeptId());
                                nodeUserDTO.setUserName(deptList.get(i).getDeptName());
                                userList.add(nodeUserDTO);
                            }
                            sendMainView.setVisibility(View.VISIBLE);
                            sendOtherView.setVisibility(View.GONE);
                            sendMainChooseFragment = FlowSendChooseUserFragment.newInstance("主送单位",false,userList);
                            // Request code 10002 matches no case in onActivityResult, so results
                            // carrying it fall to the default branch there.
                            sendMainChooseFragment.setRequestCode(10002);
                            fTransaction.show(sendMainChooseFragment);
                            fTransaction.replace(R.id.distribute_send_send_main_fl, sendMainChooseFragment);
                            // commitAllowingStateLoss lets the commit go through even if the
                            // response arrives after the activity state was saved. The cost is
                            // that this fragment change may not be restored with that state.
                            fTransaction.commitAllowingStateLoss();
                        }
                    }
                }
            });
        }else {
            AppHttpUtils.postJson(DistributeSendActivity.this, OAServiceConfig.GET_FEN_FA_PAGE, params, new AppHttpResultHandler<JsonArray>() {
                @Override
                public void onSuccess(JsonArray jsonArray, JsonObject msg) {
                    hideLoadingView();
                    if (jsonArray != null){
                        List<NodeDeptDTO> deptList = GsonUtil.jsonToBean(jsonArray.toString(),new TypeToken<List<NodeDeptDTO>>(){}.getType());
                        // Type 12 shows only an empty main chooser. If the server returned at
                        // least one department, the first one's id becomes the appointed
                        // department and the chooser gets mainRequestCode. If none came back, the
                        // chooser gets neither.
                        if ("12".equals(dispatchType)) {//自收自发
                            sendMainView.setVisibility(View.VISIBLE);
                            sendOtherView.setVisibility(View.GONE);
                            sendMainChooseFragment = FlowSendChooseUserFragment.newInstance("主送单位", false, false, new ArrayList<NodeUserDTO>());
                            if (deptList == null || deptList.size() == 0){//发文单位设置异常
                            }else {
                                NodeDeptDTO deptDTO = deptList.get(0);
                                sendMainChooseFragment.setAppointDeptId(deptDTO.getDeptId());
                                sendMainChooseFragment.setRequestCode(mainRequestCode);
                            }
                            fTransaction.show(sendMainChooseFragment);
                            fTransaction.replace(R.id.distribute_send_send_main_fl, sendMainChooseFragment);
                            fTransaction.commitAllowingStateLoss();
                        } else if (!TextUtils.isEmpty(dispatchType)&& !"13".equals(dispatchType)) {//其他情况不支持发文，不显示加载框，也没有任何操作
                            if ("14".equals(dispatchType)){//收文登记（待处理）直接获取该发文单位的用户列表
                                sendMainView.setVisibility(View.VISIBLE);
                                sendOtherView.setVisibility(View.VISIBLE);
                                // With no department from the server, type 14 falls back to two
                                // empty choosers, wired to mainRequestCode and otherRequestCode.
                                if (deptList == null || deptList.size() == 0){//发文单位设置异常
                                    sendMainChooseFragment = FlowSendChooseUserFragment.newInstance("主送单位", false,true, new ArrayList<NodeUserDTO>());
                                    sendMainChooseFragment.setRequestCode(mainRequestCode);
                                    fTransaction.show(sendMainChooseFragment);
                                    fTransaction.replace(R.id.distribute_send_send_main_fl, sendMainChooseFragment);
                                    sendOtherChooseFragment = FlowSendChooseUserFragment.newInstance("抄送单位", false, true, new ArrayList<NodeUserDTO>());
                                    sendOtherChooseFragment.setRequestCode(otherRequestCode);
                                    fTransaction.show(sendOtherChooseFragment);
                                    fTransaction.replace(R.id.distribute_send_send_other_fl, sendOtherChooseFragment);
                                    fTransaction.commitAllowingStateLoss();
                                }else {
                                    // With a department, the first one's members are fetched
                                    // through the phone book component. getMemberDept then fills
                                    // both frames on a fresh transaction, and the transaction from
                                    // initView stays uncommitted.
                                    NodeDeptDTO deptDTO = deptList.get(0);
                                    //待处理：直接调用放方查询接口
                                    getMemberDept(deptDTO.getDeptId(),"2");
                                }
                            }
                        } else{
                            // Reached for type 13 and for a null or empty type. Each chooser is
                            // prefilled from the list passed to startAction when that list is
                            // non-empty, using the five-argument newInstance; otherwise it starts
                            // empty.
                            sendMainView.setVisibility(View.VISIBLE);
                            sendOtherView.setVisibility(View.VISIBLE);
                            if (mainSendList.size() != 0){
                                sendMainChooseFragment = FlowSendChooseUserFragment.newInstance("主送单位", false, true, true, mainSendList);
                            } else {
                                sendMainChooseFragment = FlowSendChooseUserFragment.newInstance("主送单位", false, true, new ArrayList<NodeUserDTO>());
                            }
                            sendMainChooseFragment.setRequestCode(mainRequestCode);
                            fTransaction.show(sendMainChooseFragment);
                            fTransaction.replace(R.id.distribute_send_send_main_fl, sendMainChooseFragment);
                            if (copySendList.size() != 0){
                                sendOtherChooseFragment = FlowSendChooseUserFragment.newInstance("抄送单位", false, true, true, copySendList);
                            } else {
                                sendOtherChooseFragment = FlowSendChooseUserFragment.newInstance("抄送单位", false, true, new ArrayList<NodeUserDTO>());
                            }
                            sendOtherChooseFragment.setRequestCode(otherRequestCode);
                            fTransaction.show(sendOtherChooseFragment);
                            fTransaction.replace(R.id.distribute_send_send_other_fl, sendOtherChooseFragment);
                            fTransaction.commitAllowingStateLoss();
                        }
                    }
                }
            });
        }

    }

    /**
     * @param title
     * @param deptId
     * @param departmentType
     */
    private void getMemberUser(final String title,String deptId,String departmentType) {
        // Builds a router URI with the department id and type as query parameters and asks the
        // phone book component for that department's members. Each result's name and id are mapped
        // into a NodeUserDTO, and the list is shown in the main frame under the given title. This
        // method uses add rather than replace, so any fragment already in the main frame stays
        // beneath the new one.
        String actionUrl = "ACComponentItemEntPhoneBook://method/getMemberFromDepartment"
                + "?departmentId=" + deptId
                + "&type=" + departmentType;
        ACRouter.getACRouter().getmClient()
                .invoke(this, new ACUri(actionUrl), new RouterCallback() {
                    @Override
                    public void callback(Result result) {
                        Object obj = result.getData();
                        List<GovEnterpriseUserListDTO> deptDTO = GsonUtil.jsonToBean(obj.toString(),new TypeToken<List<GovEnterpriseUserListDTO>>(){}.getType());
                        List<NodeUserDTO> userList = new ArrayList<>();
                        for (int i = 0;i < deptDTO.size();i++){
                            NodeUserDTO nodeUserDTO = new NodeUserDTO();
                            nodeUserDTO.setUserName(deptDTO.get(i).getName());
                            nodeUserDTO.setUserId(deptDTO.get(i).getId());
                            userList.add(nodeUserDTO);
                        }
                        // A transaction can be committed only once, so this callback begins its
                        // own instead of reusing the shared one.
                        fTransaction = mFragmentManager.beginTransaction();
                        sendMainChooseFragment = FlowSendChooseUserFragment.newInstance(title,false,userList);
                        sendMainChooseFragment.setRequestCode(10002);
                        fTransaction.show(sendMainChooseFragment);
                        fTransaction.add(R.id.distribute_send_send_main_fl, sendMainChooseFragment);
                        fTransaction.commitAllowingStateLoss();
                    }
                });
    }

    /**
     * Runs the same router query as getMemberUser but parses the result as department list items.
     * A null result gives an empty list rather than a parse. Both the main and copy choosers get
     * the same list, so each returned entry can be picked as either. For example, three entries
     * returned means both choosers offer those three.
     */
    private void getMemberDept(String deptId,String departmentType){
        String actionUrl = "ACComponentItemEntPhoneBook://method/getMemberFromDepartment"
                + "?departmentId=" + deptId
                + "&type=" + departmentType;
        ACRouter.getACRouter().getmClient()
                .invoke(this, new ACUri(actionUrl), new RouterCallback() {
                    @Override
                    public void callback(Result result) {
                        Object obj = result.getData();
                        List<GovEnterpriseDeptListDTO> deptDTO = obj == null ? null : GsonUtil.<List<GovEnterpriseDeptListDTO>>jsonToBean(obj.toString(),new TypeToken<List<GovEnterpriseDeptListDTO>>(){}.getType());
                        List<NodeUserDTO> userList = new ArrayList<>();
                        // The null check sits in the loop condition, so a null list simply yields
                        // zero iterations.
                        for (int i = 0;deptDTO != null && i < deptDTO.size();i++){
                            NodeUserDTO nodeUserDTO = new NodeUserDTO();
                            nodeUserDTO.setUserName(deptDTO.get(i).getName());
                            nodeUserDTO.setUserId(deptDTO.get(i).getId());
                            userList.add(nodeUserDTO);
                        }
                        fTransaction = mFragmentManager.beginTransaction();
                        sendMainChooseFragment = FlowSendChooseUserFragment.newInstance("主送单位",false, userList);
                        sendMainChooseFragment.setRequestCode(10002);
                        fTransaction.show(sendMainChooseFragment);
                        fTransaction.replace(R.id.distribute_send_send_main_fl, sendMainChooseFragment);
                        sendOtherChooseFragment = FlowSendChooseUserFragment.newInstance("抄送单位",false, userList);
                        sendOtherChooseFragment.setRequestCode(10002);
                        fTransaction.show(sendOtherChooseFragment);
                        fTransaction.replace(R.id.distribute_send_send_other_fl, sendOtherChooseFragment);
                        fTransaction.commitAllowingStateLoss();
                    }
                });
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SimpleDividerDecoration(this));
        // Starts empty. Receive mode fills it in onActivityResult case 10000, and the two
        // visibility arguments are passed straight to SimpleMemberSelectAdapter.
        adapter = new SimpleMemberSelectAdapter(R.layout.item_member, new ArrayList<NodeUserDTO>(), View.GONE, View.VISIBLE);
        recyclerView.setAdapter(adapter);
        //设置监听
        needFeedbackRL.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        receivingAddItem.setOnClickListener(this);
        deadlineLineView.setOnClickListener(this);
        // The switch state alone drives the deadline row: checked shows it, unchecked hides it.
        // Toggling from the feedback row in onClick also lands here.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    deadlineLineView.setVisibility(View.VISIBLE);
                } else {
                    deadlineLineView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.distribute_send_need_feedback_ll) {
            // Tapping anywhere on the row flips the switch, and the change listener in initData
            // then shows or hides the deadline row.
            if (mSwitch.isChecked()) {
                mSwitch.setChecked(false);
            } else {
                mSwitch.setChecked(true);
            }
        } else if (id == R.id.distribute_send_receiving_add_item) {
            //添加接收单位的具体方法
            ACRouter.getACRouter().getmClient()
                    .invoke(this, new ACUri("ACComponentItemEntPhoneBook://activity/startEntSelectDepts" +
                            "?existDepts=" +
                            "&existDeptDtos=" +
                            "&maxCount=999" +
                            "&selectUser=false&requestCode=10000"), new RouterCallback() {
                        @Override
                        public void callback(Result result) {

                        }
                    });

        } else if (id == R.id.distribute_send_deadline_view) {
            // The picker is created during initView, so this null check only matters if that setup
            // did not run.
            if (deadlineDatePicker != null) {
                deadlineDatePicker.show();
            }
        } else if (id == R.id.distribute_send_btn) {
            doSend();
        }
    }

    /**
     * 发送处理的逻辑现在只有收文详情分送到分送单位的接口，发文请求那个通用页面的请求接口
     */
    private void doSend() {
        // Taps that come too soon after the previous one, as decided by PreventFastClickUtils, are
        // dropped. This cuts down duplicate submissions before the success handler disables the
        // button.
        if (PreventFastClickUtils.isFastClick()) return;
        // Receive mode needs at least one unit in the adapter, and a deadline when feedback is on.
        // The deadline text is sent whether feedback is on or off, even when empty.
        if (type == OAInnochinaServiceConfig.RECEIVTYPE) {
            //点击发送按钮，提交的参数有id、是否需要反馈、接收对象编码、接收对象名称、复期期限
            DistributeSendParams params = new DistributeSendParams();
            params.setId(mId);
            params.setNeedFeedBack(mSwitch.isChecked()? 1 : 0);
            if (adapter.getData() == null || adapter.getData().size() == 0) {
                ToastUtils.show(this, "请选择分送对象");
                return;
            }else {
                params.setDeptId(adapter.getAllDataIds());
                params.setDeptName(adapter.getAllDataNames());
            }
            if (TextUtils.isEmpty(deadlineTv.getText().toString()) && mSwitch.isChecked()) {
                ToastUtils.show(this, "请选择待复期限");
                return;
            }
            params.setFeedBackDate(deadlineTv.getText().toString());

            AppHttpUtils.postJson(this, OAServiceConfig.GET_FEN_SONG, params, new AppHttpResultHandler<JsonPrimitive>() {
                @Override
                public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject msg) {
                    // Success means the primitive's JSON text is exactly true. A boolean true
                    // prints as true and matches, while a string "true" prints with quotes and
                    // does not. Any other reply leaves the screen open with no message from this
                    // handler.
                    if ("true".equals(jsonPrimitive.toString())) {
                        //发送成功刷新收文页面列表
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                        ToastUtils.show(DistributeSendActivity.this, "发送成功");
                        //防止重复发送
                        sendBtn.setEnabled(false);
                        finish();
                    }
                }
            }, "");

        } else if (type == OAInnochinaServiceConfig.SENDTYPE) {
            //点击发送按钮，提交的参数有id,主送id，主送name，抄送id，抄送name，是否反馈，反馈期限
            FenFaParams params = new FenFaParams();
            // A main chooser with no selection stops the send without a message. If there is no
            // main chooser at all, the send goes on without main recipients, and a copy chooser is
            // optional either way.
            if (sendMainChooseFragment != null){
                if (sendMainChooseFragment.getNodeUserDTO() == null){
                    return;
                }
                params.setLordSentId(sendMainChooseFragment.getNodeUserDTO().getUserId());
                params.setLordSentName(sendMainChooseFragment.getNodeUserDTO().getUserName());
            }
            if (sendOtherChooseFragment != null){
                if (sendOtherChooseFragment.getNodeUserDTO(false) != null){
                    params.setCopySentId(sendOtherChooseFragment.getNodeUserDTO().getUserId());
                    params.setCopySentName(sendOtherChooseFragment.getNodeUserDTO().getUserName());
                }
            }
            // Checked after the recipients are read, so a missing main selection returns before
            // this prompt can show.
            if (TextUtils.isEmpty(deadlineTv.getText().toString()) && mSwitch.isChecked()) {
                ToastUtils.show(this, "请选择待复期限");
                return;
            }
            params.setId(mId);
            params.setFeedbackTimeLimit(deadlineTv.getText().toString());
            params.setFeedbackSwitch(mSwitch.isChecked()? 1 : 0);

            AppHttpUtils.postJson(this, OAServiceConfig.GET_FEN_FA, params, new AppHttpResultHandler<JsonPrimitive>() {
                @Override
                public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject msg) {
                    if ("true".equals(jsonPrimitive.toString())) {
                        //发送成功刷新收文页面列表
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                        ToastUtils.show(DistributeSendActivity.this, "发送成功");
                        //防止重复发送
                        sendBtn.setEnabled(false);
                        finish();
                    }
                }
            }, "");
        }
    }

    /**
     * 初始化待复期限的日期选择器
     */
    private void initDeadLinePicker() {
        deadlineDatePicker = new DatePicker(mCommonActivity,DatePicker.YEAR_MONTH_DAY);
        deadlineDatePicker.setTitleText("选择待复期限");
        deadlineDatePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                String time = getDateStr(year,month,day);
                deadlineTv.setText(time);
            }
        });
        // Today's time is formatted to yyyy-MM-dd and parsed back, giving a Date at the start of
        // the current day. Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and
        // +1 below.
        Date date = DateUtil.parseDate(DateUtil.getDateTimeByLong(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");
        //初始化时默认设置为当前日期
        deadlineDatePicker.setSelectedItem(date.getYear() + 1900, date.getMonth() + 1, date.getDate());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for the two chooser codes are forwarded to the owning fragment, which receives
        // ACTIVITY_SELECT_USER_REQUEST_CODE in place of the activity-level code. Code 10000
        // carries the department selector's result for receive mode.
        switch (requestCode){
            case otherRequestCode:
                if (sendOtherChooseFragment != null) {
                    sendOtherChooseFragment.onActivityResult(FlowSendChooseUserFragment.ACTIVITY_SELECT_USER_REQUEST_CODE, resultCode, data);
                }
                break;
            case mainRequestCode:
                if (sendMainChooseFragment != null) {
                    sendMainChooseFragment.onActivityResult(FlowSendChooseUserFragment.ACTIVITY_SELECT_USER_REQUEST_CODE, resultCode, data);
                }
                break;
            case 10000:
                if (data == null) {
                    return;
                }
                // The selector returns its picks as JSON under newdeptDtos, and each entry's id
                // and name become a NodeUserDTO. An empty or null list leaves the earlier picks in
                // place, while a non-empty one replaces them all; for example, picking two units
                // after three earlier leaves two.
                String deptList = data.getStringExtra("newdeptDtos");
                List<GovEnterpriseDeptListDTO> list = GsonUtil.jsonToBean(deptList,new TypeToken<List<GovEnterpriseDeptListDTO>>(){}.getType());
                List<NodeUserDTO> nodeUserDTOList = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        NodeUserDTO nodeUserDTO = new NodeUserDTO();
                        GovEnterpriseDeptListDTO govEnterpriseDeptListDTO = list.get(i);
                        nodeUserDTO.setUserId(govEnterpriseDeptListDTO.getId());
                        nodeUserDTO.setUserName(govEnterpriseDeptListDTO.getName());
                        nodeUserDTOList.add(nodeUserDTO);
                    }
                    adapter.setNewData(nodeUserDTOList);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Joins the picker's year, month and day strings with the Chinese date characters. This same
     * text is what doSend submits as the feedback deadline.
     */
    private String getDateStr(String year, String month, String day) {
        return year +  "年" + month + "月" + day + "日";
    }
}
