/*
 * Screen for circulating (传阅) a record to one person or one department. Two selector fragments
 * share the id_choose_user_fl container; the type dialog shows one and hides the other, and the
 * label in chooseName decides which one is read when sending. Each fragment gets its own request
 * code so onActivityResult can hand a selection result back to the fragment that asked for it.
 * Sending posts the record id with the chosen id and name and, on a true result, asks the detail
 * screen to refresh and closes.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.SimpleMemberSelectAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendChooseUserFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.ChuanYueParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.PreventFastClickUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>Description: 传阅<p>
 */
public class ChuanYueActivity extends CommonActivity implements View.OnClickListener {

    private TextView chooseName;
    private FragmentManager mFragmentManager;
    /**
     * The first transaction is committed in initData; every type switch begins a fresh one here.
     */
    private FragmentTransaction fTransaction;
    private FlowSendChooseUserFragment flowSendChooseUserFragment;
    private FlowSendChooseUserFragment flowSendChooseDeptFragment;
    private LinearLayout chooseType;
    private ImageView addItem;
    /**
     * Labels for the type dialog; onClick compares chooseName against the same literals, so both
     * places must use identical text.
     */
    private List<String> chooseList;
    private RecyclerView recyclerView;
    private SimpleMemberSelectAdapter adapter;
    /**
     * Record id to circulate, taken from the launch intent.
     */
    private String mId;
    /**
     * Separate codes let onActivityResult tell the two selectors apart: for example a result with
     * 10087 goes to the department fragment.
     */
    private final int userRequestCode = 10086;
    private final int deptRequestCode = 10087;
    private Button sendBtn;

    /**
     * 启动
     *
     * @param context 上下文
     * @param id      参数
     */
    public static void startAction(Context context,
                                   String id) {
        Intent starter = new Intent(context, ChuanYueActivity.class);
        starter.putExtra("id", id);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuanyue);
        setCenterTitle("传阅");
        initView();
        initData();
    }

    private void initView() {
        mId = getIntent().getStringExtra("id");

        mFragmentManager = getSupportFragmentManager();
        // Begun here but filled and committed in initData.
        fTransaction = mFragmentManager.beginTransaction();

        chooseType = (LinearLayout) findViewById(R.id.chuanyue_choose_type);
        chooseName = (TextView) findViewById(R.id.chuanyue_choose_name);
        addItem = (ImageView) findViewById(R.id.chuanyue_add_item);
        recyclerView = (RecyclerView) findViewById(R.id.chuanyue_rv);
        sendBtn = (Button) findViewById(R.id.chuanyue_send_btn);

    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SimpleMemberSelectAdapter(R.layout.item_member, new ArrayList(), View.GONE, View.VISIBLE);
        // Looking fragments up by tag first reuses the instances the FragmentManager restored
        // after recreation, instead of adding duplicates to the container.
        FlowSendChooseUserFragment restoredUser = (FlowSendChooseUserFragment) mFragmentManager.findFragmentByTag("chuanyue_user");
        FlowSendChooseUserFragment restoredDept = (FlowSendChooseUserFragment) mFragmentManager.findFragmentByTag("chuanyue_dept");
        flowSendChooseUserFragment = restoredUser;
        if (flowSendChooseUserFragment == null) {
            flowSendChooseUserFragment =
                    FlowSendChooseUserFragment.newInstance("传阅人员", false, false, new ArrayList<>());
        }
        // The request code is set on restored and new instances alike.
        flowSendChooseUserFragment.setRequestCode(userRequestCode);
        flowSendChooseDeptFragment = restoredDept;
        if (flowSendChooseDeptFragment == null) {
            // The department selector differs from the person one only in its title and third
            // flag.
            flowSendChooseDeptFragment =
                    FlowSendChooseUserFragment.newInstance("传阅部门", false, true, new ArrayList<>());
        }
        flowSendChooseDeptFragment.setRequestCode(deptRequestCode);
        // Only fragments not already in the manager are added, under the same tags looked up
        // above.
        if (restoredDept == null) {
            fTransaction.add(R.id.id_choose_user_fl, flowSendChooseDeptFragment, "chuanyue_dept");
        }
        if (restoredUser == null) {
            fTransaction.add(R.id.id_choose_user_fl, flowSendChooseUserFragment, "chuanyue_user");
        }
        // The person selector starts visible and the department one hidden.
        fTransaction.show(flowSendChooseUserFragment);
        fTransaction.hide(flowSendChooseDeptFragment);
        fTransaction.commitAllowingStateLoss();
        recyclerView.setAdapter(adapter);

        chooseType.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        addItem.setOnClickListener(this);

        // The list order sets the dialog's item order: 人员 first, then 部门.
        chooseList = new ArrayList<>();
        chooseList.add("人员");
        chooseList.add("部门");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chuanyue_choose_type) {
            showChooseTypeDialog();
        } else if (id == R.id.chuanyue_send_btn) {
            if (PreventFastClickUtils.isFastClick()) {
                return;
            }
            ChuanYueParams params = new ChuanYueParams();
            params.setId(mId);
            // Any label other than 人员 makes send read the department selector.
            if("人员".equals(chooseName.getText().toString())){
                // With nothing chosen in the active selector the tap is dropped silently: no
                // request and no message.
                if(flowSendChooseUserFragment.getNodeUserDTO() == null){
                    return;
                }
                params.setCirculateUserOrDeptId(flowSendChooseUserFragment.getNodeUserDTO().getUserId());
                params.setCirculateUserOrDeptName(flowSendChooseUserFragment.getNodeUserDTO().getUserName());
            } else {
                if(flowSendChooseDeptFragment.getNodeUserDTO() == null){
                    return;
                }
                // The department branch reads the same getUserId and getUserName getters, and
                // their values fill the shared circulate id and name fields.
                params.setCirculateUserOrDeptId(flowSendChooseDeptFragment.getNodeUserDTO().getUserId());
                params.setCirculateUserOrDeptName(flowSendChooseDeptFragment.getNodeUserDTO().getUserName());
            }
            AppHttpUtils.postJson(this, OAServiceConfig.GET_CHUAN_YUE, params,
                    new AppHttpResultHandler<JsonPrimitive>() {
                @Override
                public void onSuccess(JsonPrimitive data, JsonObject result) {
                    // Only a JSON boolean true closes the page; any other value leaves it open.
                    if ("true".equals(data.toString())) {
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                        ToastUtils.show(ChuanYueActivity.this, "发送成功");
                        sendBtn.setEnabled(false);
                        finish();
                    }
                }
            }, "");
        }
    }

    private void showChooseTypeDialog() {
        List<PopItemsBottomDialog.DialogBean> data = new ArrayList<>();
        for (int i = 0; i < chooseList.size(); i++) {
            String name = chooseList.get(i);
            PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
            dialogBean.setText(name);
            // Each listener captures its own name, so tapping an item sets the label and switches
            // visibility to match it.
            dialogBean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseName.setText(name);
                    // A committed transaction cannot be reused, so each selection begins a new
                    // one.
                    fTransaction = mFragmentManager.beginTransaction();
                    if("人员".equals(name)){
                        fTransaction.show(flowSendChooseUserFragment);
                        fTransaction.hide(flowSendChooseDeptFragment);
                    } else {
                        fTransaction.hide(flowSendChooseUserFragment);
                        fTransaction.show(flowSendChooseDeptFragment);
                    }
                    fTransaction.commitAllowingStateLoss();
                }
            });
            data.add(dialogBean);
        }
        PopItemsBottomDialog dialog = new PopItemsBottomDialog(mCommonActivity, data);
        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each fragment receives its own ACTIVITY_SELECT_USER_REQUEST_CODE instead of 10086 or
        // 10087, so it handles the result as its own selection; any other code stops after the
        // base call.
        switch (requestCode){
            case userRequestCode:
                flowSendChooseUserFragment.onActivityResult(FlowSendChooseUserFragment.ACTIVITY_SELECT_USER_REQUEST_CODE,resultCode,data);
                break;
            case deptRequestCode:
                flowSendChooseDeptFragment.onActivityResult(FlowSendChooseUserFragment.ACTIVITY_SELECT_USER_REQUEST_CODE,resultCode,data);
                break;
        }
    }
}
