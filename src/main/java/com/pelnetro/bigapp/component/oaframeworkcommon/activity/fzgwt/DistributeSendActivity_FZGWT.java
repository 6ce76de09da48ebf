/*
 * Lets the user send a document either to one receiving target or to main and copy recipients. The
 * int passed under "KEY_DATA" picks the mode. onCreate reads the intent extras and builds the
 * chooser fragments for that mode; in SENDTYPE this happens only after a GET_FEN_FA_PAGE reply,
 * which together with the "dispatchType" extra decides the layout. doSend then reads the
 * fragments' selections, the feedback switch and the deadline text, and posts them to GET_FEN_SONG
 * or GET_FEN_FA. A "true" reply posts a refresh event and finishes. onActivityResult forwards
 * picker results to the fragment that matches the request code.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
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
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseDeptListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseUserListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeDeptDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.fzgwt.FlowSendChooseUserFragment_FZGWT;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.DistributeSendParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.FenFaPageParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.FenFaParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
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
 * 分送发送界面
 */
public class DistributeSendActivity_FZGWT extends CommonActivity implements View.OnClickListener {
    /**
     * Document id from the "id" extra, sent as the id in both send requests.
     */
    private String mId;

    /**
     * Mode from "KEY_DATA", defaulting to 0. Only RECEIVTYPE and SENDTYPE build choosers or send;
     * for any other value initView adds no fragment and doSend does nothing.
     */
    private int type;
    private String typeMode;

    /**
     * Read only on the SENDTYPE path. It is sent as the type of the page request and chooses the
     * chooser layout inside that request's callback.
     */
    private String dispatchType;

    private FrameLayout receivingView;
    private FrameLayout sendMainView;
    private FrameLayout sendOtherView;

    private Button sendBtn;

    private Switch mSwitch;

    private RelativeLayout needFeedbackRL;

    private RelativeLayout deadlineLineView;

    private TextView deadlineTv;

    /**
     * Request codes used by onActivityResult to route a picker result. The main and other codes
     * are given to the SENDTYPE choosers through setRequestCode.
     */
    private final int receiveRequestCode = 10085;
    private final int mainRequestCode = 10086;
    private final int otherRequestCode = 10087;

    /**
     * Chooser fragments. Each stays null until its mode's branch or router callback creates it;
     * doSend reads the current pick from each through getNodeUserDTO.
     */
    private FlowSendChooseUserFragment_FZGWT receivingFragment;
    private FlowSendChooseUserFragment_FZGWT sendMainChooseFragment;
    private FlowSendChooseUserFragment_FZGWT sendOtherChooseFragment;
    private FragmentManager mFragmentManager;
    /**
     * Begun in initView and committed by whichever branch builds the first fragments. The router
     * callbacks begin a fresh transaction before replacing fragments.
     */
    private FragmentTransaction fTransaction;

    private DatePicker deadlineDatePicker;

    /**
     * Preselected recipients decoded from the JSON extras. After initView they are never null: a
     * missing or empty extra gives an empty list.
     */
    private List<NodeUserDTO> mainSendList;
    private List<NodeUserDTO> copySendList;

    /**
     * Starts the screen with only the id and the mode. Both preselected lists then end up empty
     * and dispatchType is null, so a SENDTYPE launch falls through to the final branch of
     * initRequestPage and shows two empty choosers.
     */
    public static void startAction(Context context, String id, int type) {
        Intent intent = new Intent(context, DistributeSendActivity_FZGWT.class);
        intent.putExtra("id", id);
        intent.putExtra("KEY_DATA", type);
        context.startActivity(intent);
    }

    /**
     * The lists are turned into JSON strings with GsonUtil so they fit into string extras.
     * initView decodes them back using a TypeToken of List<NodeUserDTO>.
     */
    public static void startAction(Context context, String id, int type, String typeMode, String dispatchType ,
                                   List<NodeUserDTO> mainSendList ,List<NodeUserDTO> copySendList) {
        Intent intent = new Intent(context, DistributeSendActivity_FZGWT.class);
        intent.putExtra("id", id);
        intent.putExtra("KEY_DATA", type);
        intent.putExtra("dispatchType", dispatchType);
        intent.putExtra("typeMode", typeMode);
        intent.putExtra("mainSendList", GsonUtil.getJsonStr(mainSendList));
        intent.putExtra("copySendList", GsonUtil.getJsonStr(copySendList));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(R.layout.activity_distribute_send_fzgwt);
        initView();
        initData();
    }

    /**
     * Runs before initData, because initData attaches listeners to the views found here.
     */
    private void initView() {
        mId = getIntent().getStringExtra("id");

        type = getIntent().getIntExtra("KEY_DATA", 0);
        typeMode = getIntent().getStringExtra("typeMode");

        String mainUsers = getIntent().getStringExtra("mainSendList");
        String copyUsers = getIntent().getStringExtra("copySendList");
        if (!TextUtils.isEmpty(mainUsers)) {
            mainSendList = GsonUtil.jsonToBean(mainUsers, new TypeToken<List<NodeUserDTO>>() {
            }.getType());
        }
        if (!TextUtils.isEmpty(copyUsers)) {
            copySendList = GsonUtil.jsonToBean(copyUsers, new TypeToken<List<NodeUserDTO>>() {
            }.getType());
        }

        // These fallbacks mean the size() checks in initRequestPage never see a null list.
        if (mainSendList == null) {
            mainSendList = new ArrayList<>();
        }

        if (copySendList == null) {
            copySendList = new ArrayList<>();
        }


        // This transaction is committed later: at once in the RECEIVTYPE branch, or inside the
        // network callback of initRequestPage.
        mFragmentManager = getSupportFragmentManager();
        fTransaction = mFragmentManager.beginTransaction();


        sendMainView = (FrameLayout) findViewById(R.id.distribute_send_send_main_fl);
        sendOtherView = (FrameLayout) findViewById(R.id.distribute_send_send_other_fl);
        sendBtn = (Button) findViewById(R.id.distribute_send_btn);
        mSwitch = (Switch) findViewById(R.id.distribute_send_need_feedback_switch);
        needFeedbackRL = (RelativeLayout) findViewById(R.id.distribute_send_need_feedback_ll);

        deadlineLineView = (RelativeLayout) findViewById(R.id.distribute_send_deadline_view);
        receivingView = (FrameLayout) findViewById(R.id.distribute_send_receiving_view);
        deadlineTv = (TextView) findViewById(R.id.distribute_send_deadline_text);

        // The picker is created before the mode check, so the deadline row works in both modes.
        initDeadLinePicker();
        //分送-签收发送页
        if (type == OAInnochinaServiceConfig.RECEIVTYPE) {
            receivingView.setVisibility(View.VISIBLE);
            sendMainView.setVisibility(View.GONE);
            sendOtherView.setVisibility(View.GONE);
            setCenterTitle("分送");

            //分送
            receivingFragment = FlowSendChooseUserFragment_FZGWT.newInstance("分送对象", false, true, new ArrayList<>());
            fTransaction.show(receivingFragment);
            fTransaction.add(R.id.distribute_send_receiving_view, receivingFragment);
            // commitAllowingStateLoss lets the commit run even after the activity state has been
            // saved, at the cost that this change may be missing when the activity is restored.
            fTransaction.commitAllowingStateLoss();
        } else if (type == OAInnochinaServiceConfig.SENDTYPE) {
            //非分送-签收发送页
            receivingView.setVisibility(View.GONE);
            sendMainView.setVisibility(View.VISIBLE);
            sendOtherView.setVisibility(View.VISIBLE);
            setCenterTitle("分发");

            initRequestPage();

        }
    }

    /**
     * 分发按钮接口请求
     */
    private void initRequestPage() {

        // Null when the screen was started through the short startAction.
        dispatchType = getIntent().getStringExtra("dispatchType");

        FenFaPageParams fenFaPageParams = new FenFaPageParams();
        fenFaPageParams.setType(dispatchType);

        // For "11", each returned department becomes a NodeUserDTO whose userId is the deptId and
        // whose userName is the deptName. For example, a reply of one department with deptId "a"
        // and deptName "A" yields a main chooser with one entry, id "a" and name "A". The copy
        // container is hidden.
        if ("11".equals(dispatchType)) {
            AppHttpUtils.postJson(this, OAServiceConfig.GET_FEN_FA_PAGE, fenFaPageParams, new AppHttpResultHandler<JsonArray>() {
                @Override
                public void onSuccess(JsonArray jsonElement, JsonObject result) {
                    hideLoadingView();

                    if (jsonElement != null) {
                        List<NodeDeptDTO> nodeDeptDTOList = GsonUtil.jsonToBean(jsonElement.toString(), new TypeToken<List<NodeDeptDTO>>() {
                        }.getType());
                        // If the reply is null or cannot be parsed, no chooser is added and the
                        // transaction is left uncommitted.
                        if (nodeDeptDTOList != null) {
                            List<NodeUserDTO> nodeUserDTOList = new ArrayList<NodeUserDTO>();
                            for (int i = 0; i < nodeDeptDTOList.size(); i++) {
                                NodeUserDTO nodeUserDTO = new NodeUserDTO();
                                nodeUserDTO.setUserId(nodeDeptDTOList.get(i).getDeptId());
                                nodeUserDTO.setUserName(nodeDeptDTOList.get(i).getDeptName());
                                nodeUserDTOList.add(nodeUserDTO);
                            }
                            sendMainView.setVisibility(View.VISIBLE);
                            sendOtherView.setVisibility(View.GONE);

                            sendMainChooseFragment = FlowSendChooseUserFragment_FZGWT.newInstance("主送单位", false, nodeUserDTOList);
                            sendMainChooseFragment.setRequestCode(10002);

                            fTransaction.show(sendMainChooseFragment);
                            fTransaction.replace(R.id.distribute_send_send_main_fl, sendMainChooseFragment);
                            fTransaction.commitAllowingStateLoss();
                        }
                    }
                }
            });
        } else {
            AppHttpUtils.postJson(this, OAServiceConfig.GET_FEN_FA_PAGE, fenFaPageParams, new AppHttpResultHandler<JsonArray>() {
                @Override
                public void onSuccess(JsonArray jsonElement, JsonObject result) {
                    hideLoadingView();
                    if (jsonElement != null) {
                        List<NodeDeptDTO> nodeDeptDTOList = GsonUtil.jsonToBean(jsonElement.toString(), new TypeToken<List<NodeDeptDTO>>() {
                        }.getType());

                        // "12" shows only the main chooser, starting empty. The first returned
                        // department's id is set as its appoint dept id, and the main request code
                        // is set only when such a department exists.
                        if ("12".equals(dispatchType)) {
                            sendMainView.setVisibility(View.VISIBLE);
                            sendOtherView.setVisibility(View.GONE);

                            sendMainChooseFragment = FlowSendChooseUserFragment_FZGWT.newInstance("主送单位", false, false,new ArrayList<>());
                            if (nodeDeptDTOList != null && nodeDeptDTOList.size() != 0) {
                                String deptId = nodeDeptDTOList.get(0).getDeptId();

                                sendMainChooseFragment.setAppointDeptId(deptId);
                                sendMainChooseFragment.setRequestCode(mainRequestCode);
                            }

                            fTransaction.show(sendMainChooseFragment);
                            fTransaction.replace(R.id.distribute_send_send_main_fl, sendMainChooseFragment);
                            fTransaction.commitAllowingStateLoss();
                        } else if (!TextUtils.isEmpty(dispatchType) && !"13".equals(dispatchType)) {
                            if ("14".equals(dispatchType)) {
                                sendMainView.setVisibility(View.VISIBLE);
                                sendOtherView.setVisibility(View.VISIBLE);

                                if (nodeDeptDTOList != null && nodeDeptDTOList.size() != 0) {
                                    NodeDeptDTO nodeDeptDTO = nodeDeptDTOList.get(0);
                                    String deptId = nodeDeptDTO.getDeptId();

                                    // With a department, both choosers are built later in
                                    // getMemberDept's callback from that department's entries,
                                    // fetched with type "2". Without one, both choosers start
                                    // empty.
                                    getMemberDept(deptId, "2");
                                } else {
                                    sendMainChooseFragment = FlowSendChooseUserFragment_FZGWT.newInstance("主送单位", false, true,new ArrayList<>());
                                    sendMainChooseFragment.setRequestCode(mainRequestCode);
                                    fTransaction.show(sendMainChooseFragment);
                                    fTransaction.replace(R.id.distribute_send_send_main_fl, sendMainChooseFragment);

                                    sendOtherChooseFragment = FlowSendChooseUserFragment_FZGWT.newInstance("抄送单位", false, true,new ArrayList<>());
                                    sendOtherChooseFragment.setRequestCode(otherRequestCode);
                                    fTransaction.show(sendOtherChooseFragment);
                                    fTransaction.replace(R.id.distribute_send_send_other_fl, sendOtherChooseFragment);

                                    fTransaction.commitAllowingStateLoss();
                                }
                            }

                        } else {
                            // This branch handles a null or empty dispatchType and "13". Each
                            // chooser is seeded with its preselected list through the
                            // five-argument newInstance when that list is non-empty, and starts
                            // empty otherwise.
                            sendMainView.setVisibility(View.VISIBLE);
                            sendOtherView.setVisibility(View.VISIBLE);

                            if (mainSendList.size() != 0) {
                                sendMainChooseFragment = FlowSendChooseUserFragment_FZGWT.newInstance("主送单位", false, true, true, mainSendList);
                            } else {
                                sendMainChooseFragment = FlowSendChooseUserFragment_FZGWT.newInstance("主送单位", false, true, new ArrayList<>());
                            }
                            sendMainChooseFragment.setRequestCode(mainRequestCode);
                            fTransaction.show(sendMainChooseFragment);
                            fTransaction.replace(R.id.distribute_send_send_main_fl, sendMainChooseFragment);

                            if (copySendList.size() != 0) {
                                sendOtherChooseFragment = FlowSendChooseUserFragment_FZGWT.newInstance("抄送单位", false, true, true, copySendList);
                            } else {
                                sendOtherChooseFragment = FlowSendChooseUserFragment_FZGWT.newInstance("抄送单位", false, true, new ArrayList<>());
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

    //获取人员列表
    private void getMemberUser(String title,String memberDeptid, String type) {
        // Asks the phone book component, through the router, for a department's members. It then
        // replaces the main chooser with those members under the given title. The id and type are
        // appended to the URI without encoding.
        String url = "ACComponentItemEntPhoneBook://method/getMemberFromDepartment?departmentId="
                + memberDeptid + "&type=" + type;
        ACUri uripath = new ACUri(url);
        ACRouter.getACRouter().getmClient().invoke(this, uripath, new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {
                List<GovEnterpriseUserListDTO> govEnterpriseUserListDTOList = GsonUtil.jsonToBean(result.getData().toString(), new TypeToken<List<GovEnterpriseUserListDTO>>() {
                }.getType());

                // Each member is mapped by its name and id onto a NodeUserDTO, so the chooser can
                // treat it like any other user entry.
                List<NodeUserDTO> nodeUserDTOList = new ArrayList<>();

                for (int i = 0; i < govEnterpriseUserListDTOList.size(); i++) {
                    NodeUserDTO nodeUserDTO = new NodeUserDTO();
                    nodeUserDTO.setUserName(govEnterpriseUserListDTOList.get(i).getName());
                    nodeUserDTO.setUserId(govEnterpriseUserListDTOList.get(i).getId());
                    nodeUserDTOList.add(nodeUserDTO);
                }

                // Begins a new transaction instead of reusing the one kept in the field from
                // initView.
                fTransaction = mFragmentManager.beginTransaction();
                sendMainChooseFragment = FlowSendChooseUserFragment_FZGWT.newInstance(title, false, nodeUserDTOList);
                sendMainChooseFragment.setRequestCode(10002);
                fTransaction.show(sendMainChooseFragment);
                fTransaction.replace(R.id.distribute_send_send_main_fl, sendMainChooseFragment);
                fTransaction.commitAllowingStateLoss();
            }
        });
    }

    //获取组织列表
    private void getMemberDept(String memberDeptid, String type) {
        String url = "ACComponentItemEntPhoneBook://method/getMemberFromDepartment?departmentId="
                + memberDeptid + "&type=" + type;
        ACUri uripath = new ACUri(url);
        ACRouter.getACRouter().getmClient().invoke(this, uripath, new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {
                // Null data yields an empty list, so both choosers are still created, only empty.
                Object obj = result.getData();
                List<GovEnterpriseDeptListDTO> govEnterpriseDeptListDTOList = obj == null ? null : GsonUtil.<List<GovEnterpriseDeptListDTO>>jsonToBean(obj.toString(), new TypeToken<List<GovEnterpriseDeptListDTO>>() {
                }.getType());

                List<NodeUserDTO> nodeUserDTOList = new ArrayList<>();

                for (int i = 0; govEnterpriseDeptListDTOList != null && i < govEnterpriseDeptListDTOList.size(); i++) {
                    NodeUserDTO nodeUserDTO = new NodeUserDTO();
                    nodeUserDTO.setUserName(govEnterpriseDeptListDTOList.get(i).getName());
                    nodeUserDTO.setUserId(govEnterpriseDeptListDTOList.get(i).getId());
                    nodeUserDTOList.add(nodeUserDTO);
                }

                fTransaction = mFragmentManager.beginTransaction();
                // The main and copy choosers are built from the same list of returned entries.
                sendMainChooseFragment = FlowSendChooseUserFragment_FZGWT.newInstance("主送单位", false, nodeUserDTOList);
                sendMainChooseFragment.setRequestCode(10002);
                fTransaction.show(sendMainChooseFragment);
                fTransaction.replace(R.id.distribute_send_send_main_fl, sendMainChooseFragment);

                sendOtherChooseFragment = FlowSendChooseUserFragment_FZGWT.newInstance("抄送单位", false, nodeUserDTOList);
                sendOtherChooseFragment.setRequestCode(10002);
                fTransaction.show(sendOtherChooseFragment);
                fTransaction.replace(R.id.distribute_send_send_other_fl, sendOtherChooseFragment);

                fTransaction.commitAllowingStateLoss();
            }
        });
    }


    private void initData() {

        // The row, the send button and the deadline row all go through onClick. The switch gets
        // its own listener below.
        needFeedbackRL.setOnClickListener(this);

        sendBtn.setOnClickListener(this);

        deadlineLineView.setOnClickListener(this);


        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The deadline row is visible only while the switch is on. Hiding it does not
                // clear deadlineTv, so a date picked earlier is still sent.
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
        int i = v.getId();
        // A tap on the whole row flips the switch, which in turn fires the listener set in
        // initData.
        if (i == R.id.distribute_send_need_feedback_ll) {
            if (mSwitch.isChecked()) {
                mSwitch.setChecked(false);
            } else {
                mSwitch.setChecked(true);
            }

        } else if (i == R.id.distribute_send_deadline_view) {
            // The picker is created in initView, so this check only guards against it being
            // missing.
            if (deadlineDatePicker != null) {
                deadlineDatePicker.show();
            }

        } else if (i == R.id.distribute_send_btn) {
            doSend();

        }
    }

    //发送
    private void doSend() {
        // A tap that follows the previous one too quickly is ignored.
        if (PreventFastClickUtils.isFastClick()) {
            return;
        }

        if (type == OAInnochinaServiceConfig.RECEIVTYPE) {
            //分送-签收发送
            DistributeSendParams sendParams = new DistributeSendParams();
            sendParams.setId(mId);
            // The switch state is sent as 1 for on and 0 for off.
            sendParams.setNeedFeedBack(mSwitch.isChecked() ? 1 : 0);
            // When the receiving chooser exists, a pick is required. The chosen node's user id and
            // name are sent as the dept id and dept name.
            if (receivingFragment != null) {
                if (receivingFragment.getNodeUserDTO() == null) {
                    ToastUtils.show(this, "请选择分送对象");
                    return;
                }

                sendParams.setDeptId(receivingFragment.getNodeUserDTO().getUserId());
                sendParams.setDeptName(receivingFragment.getNodeUserDTO().getUserName());
            }

            // A deadline is required only while the switch is on. The text is sent either way, and
            // is empty if no date was picked.
            if (TextUtils.isEmpty(deadlineTv.getText().toString()) && mSwitch.isChecked()) {
                ToastUtils.show(this, "请选择待复期限");
                return;
            }
            sendParams.setFeedBackDate(deadlineTv.getText().toString());

            AppHttpUtils.postJson(this, OAServiceConfig.GET_FEN_SONG, sendParams, new AppHttpResultHandler<JsonPrimitive>() {
                @Override
                public void onSuccess(JsonPrimitive jsonElement, JsonObject result) {
                    // The reply is compared as JSON text. A boolean primitive true prints as true
                    // and matches, but the string "true" prints with quotes and does not. Any
                    // other reply leaves the screen open with no message.
                    if ("true".equals(jsonElement.toString())) {
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                        ToastUtils.show(DistributeSendActivity_FZGWT.this, "发送成功");
                        // The button is disabled before finish so that no second send can start
                        // while the activity closes.
                        sendBtn.setEnabled(false);
                        finish();
                    }
                }
            }, "");
        } else if (type == OAInnochinaServiceConfig.SENDTYPE) {
            //主送发送
            FenFaParams fenFaParams = new FenFaParams();


            // Without a main pick this returns silently, with no toast.
            if (sendMainChooseFragment != null) {
                if (sendMainChooseFragment.getNodeUserDTO() == null) {
                    return;
                }
                fenFaParams.setLordSentId(sendMainChooseFragment.getNodeUserDTO().getUserId());
                fenFaParams.setLordSentName(sendMainChooseFragment.getNodeUserDTO().getUserName());
            }

            // The copy pick is optional and is added only when the fragment reports one.
            if (sendOtherChooseFragment != null) {
                if (sendOtherChooseFragment.getNodeUserDTO(false) != null) {
                    fenFaParams.setCopySentId(sendOtherChooseFragment.getNodeUserDTO().getUserId());
                    fenFaParams.setCopySentName(sendOtherChooseFragment.getNodeUserDTO().getUserName());
                }
            }


            if (TextUtils.isEmpty(deadlineTv.getText().toString()) && mSwitch.isChecked()) {
                ToastUtils.show(this, "请选择待复期限");
                return;
            }

            // The same deadline rule as the receiving branch applies. Here the text goes into
            // feedbackTimeLimit and the switch state into feedbackSwitch.
            fenFaParams.setId(mId);
            fenFaParams.setFeedbackTimeLimit(deadlineTv.getText().toString());

            fenFaParams.setFeedbackSwitch(mSwitch.isChecked() ? 1 : 0);

            AppHttpUtils.postJson(this, OAServiceConfig.GET_FEN_FA, fenFaParams, new AppHttpResultHandler<JsonPrimitive>() {
                @Override
                public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject result) {
                    // Same "true" check as the receiving branch, except that the button is not
                    // disabled before finish.
                    if ("true".equals(jsonPrimitive.toString())) {
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                        ToastUtils.show(DistributeSendActivity_FZGWT.this, "发送成功");
                        finish();
                    }
                }
            }, "");
        }
    }

    /**
     * 初始化待复期限日期选择器
     */
    private void initDeadLinePicker() {
        // Picks a year, month and day. The chosen value is shown in deadlineTv, and doSend reads
        // it from there.
        deadlineDatePicker = new DatePicker(mCommonActivity, DatePicker.YEAR_MONTH_DAY);
        deadlineDatePicker.setTitleText("选择待复期限");
        deadlineDatePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // getDateStr joins the picked parts with Chinese year, month and day markers, and
                // the result becomes the deadline text.
                String date = getDateStr(year, month, day);
                deadlineTv.setText(date);
            }
        });
        // 设置初始显示时间
        String mYear = DateUtil.getDateTimeByLong(System.currentTimeMillis(), "yyyy-MM-dd");
        Date date = DateUtil.parseDate(mYear, "yyyy-MM-dd");
        deadlineDatePicker.setSelectedItem(date.getYear() + 1900, date.getMonth() + 1, date.getDate());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ACTIVITY_SELECT_USER_REQUEST_CODE goes to the receiving chooser. The main and other
        // codes go to their own choosers, but with ACTIVITY_SELECT_USER_REQUEST_CODE passed in
        // place of the code. Any other code is ignored.
        if (requestCode == FlowSendChooseUserFragment_FZGWT.ACTIVITY_SELECT_USER_REQUEST_CODE) {
            receivingFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            switch (requestCode) {
                case mainRequestCode:
                    if (sendMainChooseFragment != null) {
                        sendMainChooseFragment.onActivityResult(FlowSendChooseUserFragment_FZGWT.ACTIVITY_SELECT_USER_REQUEST_CODE, resultCode, data);
                    }
                    break;
                case otherRequestCode:
                    if (sendOtherChooseFragment != null) {
                        sendOtherChooseFragment.onActivityResult(FlowSendChooseUserFragment_FZGWT.ACTIVITY_SELECT_USER_REQUEST_CODE, resultCode, data);
                    }
                    break;
            }
        }
    }

    /**
     * The text is not padded, so single-digit month or day strings pass through exactly as the
     * picker supplies them.
     */
    private String getDateStr(String year, String month, String day) {
        StringBuilder builder = new StringBuilder();
        builder.append(year).append("年")
                .append(month).append("月")
                .append(day).append("日");
        return builder.toString();
    }
}
