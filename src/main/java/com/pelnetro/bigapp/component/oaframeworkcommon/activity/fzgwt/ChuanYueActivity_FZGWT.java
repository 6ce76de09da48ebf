/*
 * Lets the user circulate the item whose id arrives in the intent extra "id" to one user or one
 * department. Two instances of the same selection fragment share one container. On create, the
 * activity builds them or reuses the ones the fragment manager restored, then shows the user
 * picker and hides the department picker. The type dialog swaps which picker is visible and writes
 * the chosen type into chooseName. The send button reads chooseName to decide whose selection goes
 * into ChuanYueParams, posts it, and on a true reply posts the refresh event and closes;
 * onActivityResult routes picker results back to the matching fragment by request code.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt;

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
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.SimpleMemberSelectAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.fzgwt.FlowSendChooseUserFragment_FZGWT;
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
 * @启动 {@link #startAction(Context, String)}
 * @关闭 关闭当前页面
 * @注释 传阅
 */
public class ChuanYueActivity_FZGWT extends CommonActivity implements View.OnClickListener {

    /**
     * 当前选择的传阅类型
     **/
    private TextView chooseName;
    private LinearLayout chooseType;
    private ImageView addItem;
    private RecyclerView recyclerView;
    private Button sendBtn;
    private SimpleMemberSelectAdapter adapter;
    /**
     * Reassigned before each use, because a FragmentTransaction can be committed only once:
     * initData commits the one begun in initView, and each type choice begins a new one.
     */
    private FragmentTransaction fTransaction;
    private FragmentManager mFragmentManager;
    /**
     * 页面传入的id
     **/
    private String mId;
    /**
     * Holds either a newly built fragment or the one restored under the tag chuanyue_user; the
     * field below does the same for chuanyue_dept.
     */
    private FlowSendChooseUserFragment_FZGWT flowSendChooseUserFragment;
    private FlowSendChooseUserFragment_FZGWT flowSendChooseDeptFragment;
    /**
     * 可选的传阅类型
     **/
    private List<String> chooseList;
    /**
     * Set on the user fragment so its picker result can be told apart from the department one in
     * onActivityResult; deptRequestCode plays the same part for the department fragment.
     */
    private final int userRequestCode = 10086;
    private final int deptRequestCode = 10087;

    /**
     * 启动方法
     *
     * @param context 上下文
     * @param id      页面传入的id
     **/
    public static void startAction(Context context, String id) {
        Intent intent = new Intent(context, ChuanYueActivity_FZGWT.class);
        // Read back by initView and sent as the id in ChuanYueParams.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chuanyue);
        setCenterTitle("\u4f20\u9605");
        // initView must run first, because it fetches the fragment manager and begins the
        // transaction that initData commits.
        initView();
        initData();
    }

    private void initView() {
        mId = getIntent().getStringExtra("id");
        mFragmentManager = getSupportFragmentManager();
        fTransaction = mFragmentManager.beginTransaction();
        chooseType = (LinearLayout) findViewById(R.id.chuanyue_choose_type);
        chooseName = (TextView) findViewById(R.id.chuanyue_choose_name);
        addItem = (ImageView) findViewById(R.id.chuanyue_add_item);
        recyclerView = (RecyclerView) findViewById(R.id.chuanyue_rv);
        sendBtn = (Button) findViewById(R.id.chuanyue_send_btn);
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SimpleMemberSelectAdapter(R.layout.item_member, new ArrayList<>(), View.GONE, View.VISIBLE);
        // After a recreation the fragment manager brings back fragments added under these tags,
        // and reusing them keeps a second pair from being stacked in the container.
        FlowSendChooseUserFragment_FZGWT restoredUser = (FlowSendChooseUserFragment_FZGWT) mFragmentManager.findFragmentByTag("chuanyue_user");
        FlowSendChooseUserFragment_FZGWT restoredDept = (FlowSendChooseUserFragment_FZGWT) mFragmentManager.findFragmentByTag("chuanyue_dept");
        flowSendChooseUserFragment = restoredUser;
        if (flowSendChooseUserFragment == null) {
            // The only argument that differs from the department fragment below is the third one:
            // false here, true there.
            flowSendChooseUserFragment = FlowSendChooseUserFragment_FZGWT.newInstance("\u4f20\u9605\u4eba\u5458", false, false, new ArrayList<>());
        }
        // The request code is set on every create, whether the fragment is new or restored.
        flowSendChooseUserFragment.setRequestCode(userRequestCode);
        flowSendChooseDeptFragment = restoredDept;
        if (flowSendChooseDeptFragment == null) {
            flowSendChooseDeptFragment = FlowSendChooseUserFragment_FZGWT.newInstance("\u4f20\u9605\u90e8\u95e8", false, true, new ArrayList<>());
        }
        flowSendChooseDeptFragment.setRequestCode(deptRequestCode);
        // Only fragments that were not restored are added, since adding an already added fragment
        // throws.
        if (restoredDept == null) {
            fTransaction.add(R.id.id_choose_user_fl, flowSendChooseDeptFragment, "chuanyue_dept");
        }
        if (restoredUser == null) {
            fTransaction.add(R.id.id_choose_user_fl, flowSendChooseUserFragment, "chuanyue_user");
        }
        fTransaction.show(flowSendChooseUserFragment); //默认选择人员
        fTransaction.hide(flowSendChooseDeptFragment);
        // commitAllowingStateLoss lets the commit go through even after state was saved, at the
        // cost that this change may not be kept.
        fTransaction.commitAllowingStateLoss();

        recyclerView.setAdapter(adapter);
        chooseType.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        addItem.setOnClickListener(this);

        // The first entry is the same literal that onClick and the dialog compare against to pick
        // the user fragment, and the list order sets the dialog order.
        chooseList = new ArrayList<>();
        chooseList.add("\u4eba\u5458");
        chooseList.add("\u90e8\u95e8");
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.chuanyue_choose_type) {
            showChooseTypeDialog();
        } else if (i == R.id.chuanyue_add_item) {
            //当前暂不开放多人传阅
        } else if (i == R.id.chuanyue_send_btn) {
            // Repeated taps inside the guard's window are dropped so the request is not posted
            // twice.
            if (PreventFastClickUtils.isFastClick()) {
                return;
            }
            ChuanYueParams params = new ChuanYueParams();
            params.setId(mId);
            // An exact match with the user literal takes the user fragment's selection; any other
            // text in chooseName uses the department fragment.
            if ("\u4eba\u5458".equals(chooseName.getText().toString())) {
                // With nothing picked, the send just returns without a message.
                if (flowSendChooseUserFragment.getNodeUserDTO() == null) {
                    return;
                }
                params.setCirculateUserOrDeptId(flowSendChooseUserFragment.getNodeUserDTO().getUserId());
                params.setCirculateUserOrDeptName(flowSendChooseUserFragment.getNodeUserDTO().getUserName());
            } else {
                if (flowSendChooseDeptFragment.getNodeUserDTO() == null) {
                    return;
                }
                params.setCirculateUserOrDeptId(flowSendChooseDeptFragment.getNodeUserDTO().getUserId());
                params.setCirculateUserOrDeptName(flowSendChooseDeptFragment.getNodeUserDTO().getUserName());
            }
            AppHttpUtils.postJson(this, OAServiceConfig.GET_CHUAN_YUE, params, new AppHttpResultHandler<JsonPrimitive>() {
                @Override
                public void onSuccess(JsonPrimitive data, JsonObject extra) {
                    // Only a JSON boolean true, whose toString is true, counts as success; any
                    // other value leaves the page open with no feedback here.
                    if ("true".equals(data.toString())) {
                        //EventBus通知刷新列表
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                        ToastUtils.show(ChuanYueActivity_FZGWT.this, "\u53d1\u9001\u6210\u529f");
                        // Disabling the button keeps it from being tapped again while the activity
                        // finishes.
                        sendBtn.setEnabled(false);
                        finish();
                    }
                }
            }, "");
        }
    }

    /***
     * 显示选择传阅类型弹窗
     */
    private void showChooseTypeDialog() {
        List<PopItemsBottomDialog.DialogBean> list = new ArrayList<>();
        for (int i = 0; i < chooseList.size(); i++) {
            String name = chooseList.get(i);
            PopItemsBottomDialog.DialogBean bean = new PopItemsBottomDialog.DialogBean();
            bean.setText(name);
            // Each entry's listener captures its own name, so tapping an entry sets the label and
            // swaps the fragments to match that entry.
            bean.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chooseName.setText(name);
                    // A fresh transaction is begun each time, since the earlier one has already
                    // been committed.
                    fTransaction = mFragmentManager.beginTransaction();
                    if ("\u4eba\u5458".equals(name)) {
                        fTransaction.show(flowSendChooseUserFragment);
                        fTransaction.hide(flowSendChooseDeptFragment);
                    } else {
                        fTransaction.hide(flowSendChooseUserFragment);
                        fTransaction.show(flowSendChooseDeptFragment);
                    }
                    fTransaction.commitAllowingStateLoss();
                }
            });
            list.add(bean);
        }
        new PopItemsBottomDialog(mCommonActivity, list).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity's two codes tell the pickers apart, and the result is then handed on under
        // the fragment's own ACTIVITY_SELECT_USER_REQUEST_CODE, so both fragments receive the same
        // code.
        switch (requestCode) {
            case userRequestCode:
                flowSendChooseUserFragment.onActivityResult(FlowSendChooseUserFragment_FZGWT.ACTIVITY_SELECT_USER_REQUEST_CODE, resultCode, data);
                break;
            case deptRequestCode:
                flowSendChooseDeptFragment.onActivityResult(FlowSendChooseUserFragment_FZGWT.ACTIVITY_SELECT_USER_REQUEST_CODE, resultCode, data);
                break;
            default:
                break;
        }
    }
}
