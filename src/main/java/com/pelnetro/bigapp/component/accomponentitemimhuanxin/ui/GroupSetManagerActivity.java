/*
 * Shows one group's admins and lets the user add or remove them. initData reads the group id from
 * the "contactID" extra, looks up the group and hands its admin list to the adapter. Tapping an
 * item's child view removes that admin asynchronously. The add button opens a member picker, and
 * its comma-separated result is added on a worker thread. Both paths end in updateManager, which
 * reloads the admin list from the held group and rebinds the adapter.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.R;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.adapter.GroupManagerAdapter;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.utils.HXLoadingDialog;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 群组管理员设置界面 <br>
 */
public class GroupSetManagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that lets onActivityResult tell the picker's result apart from other results.
     */
    public static final int REQUEST_FOR_ADD_MANAGER = 1;
    /**
     * Created lazily on the first add result and reused afterwards.
     */
    private HXLoadingDialog progressDialog;
    private EMGroup group;
    private String groupId;
    private GroupManagerAdapter adapter;
    private RecyclerView mRecyclerView;
    /**
     * Mirrors the adapter's data, since click positions index into it, so it is always replaced
     * together with the adapter data.
     */
    private List<String> mgrList = new ArrayList<String>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_group_set_manager);
        // initUI must come first: it creates the adapter that initData and setListeners use.
        initUI();
        initData();
        setListeners();

    }

    private void initData() {
        // The same "contactID" key is used to pass the group id on to the member picker.
        groupId = getIntent().getStringExtra("contactID");
        group = EMClient.getInstance().groupManager().getGroup(groupId);
        mgrList = group.getAdminList();
        adapter.setGroup(groupId);
        adapter.setNewData(mgrList);
    }

    private void initUI() {
        setCenterTitle("管理员");
        ((Button) findViewById(R.id.btn_add_manager)).setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mCommonContext, LinearLayoutManager.VERTICAL, false));
        adapter = new GroupManagerAdapter(this);
        mRecyclerView.setAdapter(adapter);
        adapter.setEnableLoadMore(false);
    }

    private void setListeners() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String str = mgrList.get(position);
                // The outcome arrives in adminCallBack rather than here.
                EMClient.getInstance().groupManager().asyncRemoveGroupAdmin(groupId, str, adminCallBack);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_add_manager) {
            Intent intent = new Intent(mCommonContext, GroupMembersActivity.class);
            intent.putExtra("selectMode", GroupMembersActivity.MODE_ADD_MANAGER);
            intent.putExtra("contactID", groupId);
            startActivityForResult(intent, REQUEST_FOR_ADD_MANAGER);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request is ignored, so the list stays as it is.
        if (resultCode == RESULT_OK && requestCode == REQUEST_FOR_ADD_MANAGER) {
            if (progressDialog == null) {
                progressDialog = new HXLoadingDialog(this, "");
                // Outside taps do not dismiss the dialog while the add thread runs.
                progressDialog.setCanceledOnTouchOutside(false);
            }
            String accountIDs = data.getStringExtra("selectResult");
            // The picker returns ids joined by commas, so for example "a,b" becomes ["a", "b"].
            final String[] ids = accountIDs.split(",");
            final List<String> userIDs = new ArrayList<String>();
            userIDs.addAll(Arrays.asList(ids));

            if (userIDs.size() == 0) {
                return;
            }

            progressDialog.setMessage("");
            progressDialog.show();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Ids are added one at a time. The first HyphenateException leaves the
                        // loop, so ids before it stay added and later ones are not tried.
                        for (String userId : userIDs) {
                            EMClient.getInstance().groupManager().addGroupAdmin(groupId, userId);
                        }
                        // Dialog and list changes must run on the main thread, so they are posted
                        // back from the worker.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                updateManager();
                                ToastUtils.show(mCommonContext, "添加管理员成功");
                            }
                        });

                    } catch (final HyphenateException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                // The list is refreshed on failure too, because ids processed
                                // before the exception may already be admins.
                                updateManager();
                                ToastUtils.show(mCommonContext, "添加管理员失败");
                            }
                        });
                    }

                }
            }).start();
        }
    }

    /**
     * Callback for the asynchronous removal; onSuccess posts the refresh to the main thread before
     * touching the adapter.
     */
    EMValueCallBack<EMGroup> adminCallBack = new EMValueCallBack<EMGroup>() {

        @Override
        public void onSuccess(EMGroup value) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateManager();
                }
            });

        }

        @Override
        public void onError(int error, String errorMsg) {
            ToastUtils.show(mCommonContext, "删除管理员失败");
        }
    };

    /**
     * Resets both mgrList and the adapter data so item positions keep matching the list used for
     * removal.
     */
    private void updateManager() {
        mgrList = group.getAdminList();
        adapter.setNewData(mgrList);
        adapter.notifyDataSetChanged();
    }
}
