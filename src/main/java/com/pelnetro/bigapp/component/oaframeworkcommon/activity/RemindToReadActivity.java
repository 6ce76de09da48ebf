/*
 * Lets the user pick colleagues to remind about a document and sends the reminder. initView posts
 * the document id and title to fetch the candidate users and fills SimpleMemberSelectAdapter, or
 * shows a blank view when the list is empty or the request fails. onClick toggles select-all over
 * the same NodeUserDTO list and, on confirm, posts the selected user ids. After a "true" reply it
 * broadcasts a refresh event over EventBus and closes.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.SimpleMemberSelectAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.RemindToReadDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.RemindToReadParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.PreventFastClickUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RemindToReadActivity extends CommonActivity implements View.OnClickListener {

    private RecyclerView         rv;
    private View                 blankView;
    private View                 bottomView;
    /**
     * Tracks the select-all state; it is flipped by the select-all text and also set by the
     * adapter's callback when individual picks select or deselect everything.
     */
    private boolean              isAllSelect = false;
    private RemindToReadDTO      remindToReadDTO;
    private TextView             allSelectTv;
    private Button               confirmBtn;
    private String               title;
    private String               documentId;
    private SimpleMemberSelectAdapter adapter;

    /**
     * The title goes in "KEY_DATA" and the document id in "id"; both are sent with every request.
     */
    public static void startAction(Context context, String title, String documentId) {
        Intent intent = new Intent(context, RemindToReadActivity.class);
        intent.putExtra("KEY_DATA", title);
        intent.putExtra("id", documentId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_to_read);
        setCenterTitle("提醒查阅");
        initView();
        initData();
    }

    private void initView() {
        title = getIntent().getStringExtra("KEY_DATA");
        documentId = getIntent().getStringExtra("id");
        rv = (RecyclerView) findViewById(R.id.remind_to_read_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        allSelectTv = (TextView) findViewById(R.id.remind_to_read_all_select);
        confirmBtn = (Button) findViewById(R.id.remind_to_read_confirm);
        blankView = findViewById(R.id.remind_to_read_list_blank_ll);
        bottomView = findViewById(R.id.bottom_ll);
        RemindToReadParams remindToReadParams = new RemindToReadParams();
        remindToReadParams.setId(documentId);
        remindToReadParams.setTitle(title);
        showLoadingView();
        AppHttpUtils.postJson(this, OAServiceConfig.GET_REMIND_TO_READ_PAGE, remindToReadParams, new
                AppHttpResultHandler<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data, JsonObject extra) {
                        hideLoadingView();
                        if (data != null) {
                            remindToReadDTO = GsonUtil.jsonToBean(data.toString(), RemindToReadDTO.class);
                            // The adapter is created only for a non-empty list, so adapter being
                            // non-null in onClick also means remindToReadDTO is loaded.
                            if (remindToReadDTO.getNodeUserList() != null && remindToReadDTO.getNodeUserList().size() != 0) {
                                adapter = new SimpleMemberSelectAdapter(R.layout.item_member, remindToReadDTO.getNodeUserList(), View.VISIBLE, View.GONE);
                                // Keeps the select-all text and isAllSelect in step when the
                                // adapter reports that every item, or none, is selected.
                                adapter.setOnAllItemSelectListener(new SimpleMemberSelectAdapter.OnAllItemSelectListener() {
                                    @Override
                                    public void onAllSelect(boolean select) {
                                        allSelectTv.setSelected(select);
                                        isAllSelect = select;
                                    }
                                });
                                rv.setAdapter(adapter);
                            } else {
                                // An empty list hides both the list and the bottom bar, so neither
                                // select-all nor confirm can be reached.
                                blankView.setVisibility(View.VISIBLE);
                                bottomView.setVisibility(View.GONE);
                                rv.setVisibility(View.GONE);
                            }
                        } else {
                            blankView.setVisibility(View.VISIBLE);
                            bottomView.setVisibility(View.GONE);
                            rv.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject jsonObject) {
                        hideLoadingView();
                        blankView.setVisibility(View.VISIBLE);
                        bottomView.setVisibility(View.GONE);
                        rv.setVisibility(View.GONE);
                        // Calls super so the handler's default failure handling still runs after
                        // the blank view is shown.
                        return super.onFail(jsonObject);
                    }

                    @Override
                    public boolean onSysFail(JsonObject jsonObject) {
                        hideLoadingView();
                        blankView.setVisibility(View.VISIBLE);
                        bottomView.setVisibility(View.GONE);
                        rv.setVisibility(View.GONE);
                        return super.onSysFail(jsonObject);
                    }
                });
    }

    private void initData() {
        allSelectTv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.remind_to_read_all_select) {
            // the member list has not been loaded yet
            if (adapter == null) {
                return;
            }
            List<NodeUserDTO> nodeUserDTOS = remindToReadDTO.getNodeUserList();
            // Sets every user to the opposite of the current state: with isAllSelect false, all
            // become selected and the flag turns true.
            for (int i = 0; i < nodeUserDTOS.size(); i++) {
                NodeUserDTO nodeUserDTO = nodeUserDTOS.get(i);
                nodeUserDTO.setSelect(!isAllSelect);
            }
            adapter.setNewData(nodeUserDTOS);
            // After setNewData the adapter is told about the bulk change and redrawn.
            adapter.setAllSelectData();
            adapter.notifyDataSetChanged();
            allSelectTv.setSelected(!isAllSelect);
            isAllSelect = !isAllSelect;
        } else if (viewId == R.id.remind_to_read_confirm) {
            //按钮快速点击限制
            if (PreventFastClickUtils.isFastClick()) {
                return;
            }
            RemindToReadParams remindToReadParams = new RemindToReadParams();
            remindToReadParams.setId(documentId);
            remindToReadParams.setTitle(title);
            // Returns silently while the list is not loaded or was empty.
            if (adapter == null) {
                return;
            }
            if (TextUtils.isEmpty(adapter.getSelectMember())) {
                ToastUtils.show(this, "请选择人员");
                return;
            }
            // The selected ids come from the adapter as one string and are sent as nextUserId.
            remindToReadParams.setNextUserId(adapter.getSelectMember());
            AppHttpUtils.postJson(this, OAServiceConfig.GET_REMIND_TO_READ, remindToReadParams, new
                    AppHttpResultHandler<JsonPrimitive>() {
                        @Override
                        public void onSuccess(JsonPrimitive data, JsonObject extra) {
                            // Only a reply whose text is exactly true counts as success; any other
                            // reply leaves the screen open with no message.
                            if ("true".equals(data.toString())) {
                                //刷新列表页数据
                                EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                                ToastUtils.show(RemindToReadActivity.this, "发送成功");
                                //发送提交请求之后，不允许点击发送按钮
                                confirmBtn.setEnabled(false);
                                finish();
                            }
                        }
                    }, "");
        }
    }

}
