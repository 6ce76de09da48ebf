/*
 * Screen that lists the accounts bound to the user for switching. onCreate sets up a RecyclerView
 * with an empty adapter and an edit toggle; initData then posts to the bind-list endpoint and
 * hands the parsed list to the adapter. The adapter is given the six-account cap, and while the
 * cap is not reached the list gets a trailing blank entry that stands for the add-account row.
 */
package com.pelnetro.bigapp.component.accomponentitemchangeaccount.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemchangeaccount.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemchangeaccount.R;
import com.pelnetro.bigapp.component.accomponentitemchangeaccount.adapter.ChangeAccountListAdapter;
import com.pelnetro.bigapp.component.accomponentitemchangeaccount.dto.BindUserListDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:切换账号
 */
public class ChangeAccountActivity extends CommonActivity {

    private List<BindUserListDTO> bindUserList;

    /**
     * True while the right button reads "完成"; the adapter receives each new value.
     */
    private boolean isEditMode;

    private RecyclerView rv;

    private ChangeAccountListAdapter adapter;

    // 最大账号数
    private final int MAX_ACCOUNT_COUNT = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_account);
        setCenterTitle("切换账号");
        // initView must run before initData, because the success callback writes to the adapter
        // that initView creates.
        initView();
        initData();
    }

    private void initView() {
        rv = (RecyclerView) findViewById(R.id.change_account_rv);
        rv.setLayoutManager(new LinearLayoutManager(mCommonContext));
        // Starts empty so the list can show before the request returns.
        adapter = new ChangeAccountListAdapter(mCommonActivity, new ArrayList<BindUserListDTO>());
        adapter.setMaxAccountCount(MAX_ACCOUNT_COUNT);
        rv.setAdapter(adapter);

        final Button rightBtn = (Button) findViewById(R.id.right_menu);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("编辑");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text is the toggle state: "编辑" switches into edit mode and relabels
                // the button "完成", and any other text switches back.
                if ("编辑".equals(rightBtn.getText().toString())) {
                    isEditMode = true;
                    rightBtn.setText("完成");
                } else {
                    isEditMode = false;
                    rightBtn.setText("编辑");
                }
                adapter.setEditMode(isEditMode);
            }
        });
    }

    public void initData() {
        showLoadingView();
        AppHttpUtils.postJson(this, InnochinaServiceConfig.POST_GET_BIND_LIST, new BaseParams(), new AppHttpResultHandler<Object>() {

            @Override
            public void onSuccess(Object o, JsonObject jsonObject) {
                super.onSuccess(o, jsonObject);
                // Loading is hidden before the null checks, so it clears even when the body is
                // empty or cannot be parsed; in those cases the adapter keeps its empty list.
                hideLoadingView();
                if (o == null) {
                    return;
                }

                bindUserList = GsonUtil.jsonToBean(o.toString(), new TypeToken<List<BindUserListDTO>>(){}.getType());

                if (bindUserList == null) {
                    return;
                }

                // Example: 4 bound accounts give 5 rows, the last one blank for adding; 5 accounts
                // give 6 rows; 6 accounts give 6 rows and no add row.
                if (bindUserList.size() < MAX_ACCOUNT_COUNT) {
                    // 用于判断添加账号
                    BindUserListDTO dto = new BindUserListDTO();
                    bindUserList.add(dto);
                }

                adapter.setNewData(bindUserList);
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                hideLoadingView();
                // Business failures and system failures both end in the error view rather than an
                // empty list.
                showErrorView();
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject result) {
                hideLoadingView();
                showErrorView();
                return super.onSysFail(result);
            }
        });
    }

}
