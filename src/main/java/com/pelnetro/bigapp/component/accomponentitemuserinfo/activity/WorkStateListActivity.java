/*
 * Shows the work statuses fetched from the server and saves the one the user picks. startActivity
 * passes the caller's current status and starts the screen for a result; onCreate reads it, and
 * initView wires the list, a WorkStateAdapter and the 完成 button before requesting the list. A row
 * tap moves the adapter's single selection. The button reads the adapter's public mSelectedPos,
 * then either just closes or PUTs the chosen status, and on success returns work_state and
 * work_state_cn with RESULT_OK. The selection lives only in the adapter, and this screen reads it
 * from there.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.R;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.adapter.WorkStateAdapter;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.api.WorkStateListDTO;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.params.WorkStateParms;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkStateListActivity extends CommonActivity implements BaseQuickAdapter.OnItemClickListener,View.OnClickListener{

    private RecyclerView mRecyclerView;

    private WorkStateAdapter mAdapter;
    /**
     * Parsed server list; the same object is handed to the adapter.
     */
    private ArrayList<WorkStateListDTO> mListData;
    private Button mRightMenu;
    /**
     * Status string from the caller, compared with the picked value in onClick.
     */
    private String currentState;
    /**
     * Set in saveState just before the request and read in its success callback to build the
     * result Intent.
     */
    private String workState;
    /**
     * Display text returned to the caller: the status name, or the typed text for a custom status.
     */
    private String workStateCn;

    public static void startActivity(Activity activity, String currentState, int requestCode){
        Intent intent = new Intent(activity, WorkStateListActivity.class);
        intent.putExtra("currentState", currentState);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_work_state_list);
        setCenterTitle("工作状态");

        currentState = getIntent().getStringExtra("currentState");

        // Must run after setContentView, since initView looks up views in that layout.
        initView();
    }

    public void initView(){
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);

        mRightMenu = (Button) findViewById(R.id.right_menu);
        // The button is relabelled here but only made visible once the list loads.
        mRightMenu.setText("完成");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mCommonContext,RecyclerView.VERTICAL,false));
        mAdapter = new WorkStateAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        // The whole list arrives in one request, so paging is turned off.
        mAdapter.setEnableLoadMore(false);

        mRightMenu.setOnClickListener(this);
        getListData();
    }

    private void getListData(){
        String url = CommonConfig.getUrl("/tongplatform/base/user-info/v1/gov-enterprise-users/work-status-list");
        AppHttpUtils.getJson(mCommonContext, url, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject jsonObject) {
                super.onSuccess(data, jsonObject);
                // Showing the button only here keeps it hidden when the list fails to load.
                mRightMenu.setVisibility(View.VISIBLE);
                // The data is turned back into a JSON string and parsed as a list of
                // WorkStateListDTO.
                mListData = (ArrayList) GsonUtil.jsonToBean(data.toString(), new TypeToken<List<WorkStateListDTO>>() {}.getType());
                // Only a null result shows the empty view; an empty list takes the else branch.
                if(mListData == null){
                    showEmptyView();
                }else{
                    hideEmptyView();//隐藏空视图
                    hideErrorView();//隐藏错误视图
                }

                // Binding the rows lets the adapter set its initial selection from any row the
                // server marked checked.
                mAdapter.setNewData(mListData);
            }

            @Override
            public void onFail(String failMsg) {
                super.onFail(failMsg);
                showErrorView();
            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                // Every failure path shows the error view before the default handling runs.
                showErrorView();
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                showErrorView();
                return super.onSysFail(jsonObject);
            }
        });

    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The adapter moves the check mark and redraws the affected rows.
        mAdapter.onclick(i);
    }

    @Override
    public void onClick(View v) {
        // Closes the keyboard, which may be open on the custom-text field.
        SystemUtils.hideSoftInput(mCommonActivity,0);
        // nothing selected yet
        if (mAdapter.mSelectedPos < 0) {
            return;
        }
        WorkStateListDTO dto = mAdapter.getData().get(mAdapter.mSelectedPos);
        // A non-custom pick whose value ends the caller's status needs no save, so the screen
        // closes without setResult and the caller sees RESULT_CANCELED. A custom status is always
        // saved, since its text may have changed.
        if(currentState.endsWith(dto.getValue())&&!dto.getSelfDefined()){
            finish();
        }else {
            saveState(dto);
        }

    }

    private void saveState(WorkStateListDTO dto){
        String selfDefined = "";
        if(dto.getSelfDefined()){
            // The custom text is read straight from the selected row's bound EditText, not from
            // the DTO.
            EditText editText = (EditText) mAdapter.getViewByPosition(mRecyclerView,mAdapter.mSelectedPos,R.id.et_self_defined);
            selfDefined = editText.getText().toString();
            // An empty custom text gets a toast, and no request is sent.
            if(TextUtils.isEmpty(selfDefined)){
                ToastUtils.show(mCommonContext,"请输入自定义工作状态");
                return;
            }
        }

        String url = CommonConfig.getUrl("/tongplatform/base/user-info/v1/gov-enterprise-users/update-status");
        WorkStateParms parms = new WorkStateParms();

        String value = dto.getValue();
        parms.setWorkStatus(value);
        workState = value;
        workStateCn = dto.getName();

        // Example: value "X", name "Busy", typed "On leave" sends workStatus "X" with
        // selfDefinedContent "On leave" and returns work_state "X", work_state_cn "On leave".
        if(dto.getSelfDefined()){
            parms.setSelfDefinedContent(selfDefined);
            workStateCn = selfDefined;
        }

        // Only onSuccess is overridden here; it alone sets the result and closes the screen.
        AppHttpUtils.putJson(mCommonContext, url, parms, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject jsonObject) {
                super.onSuccess(data, jsonObject);
                ToastUtils.show(mCommonContext,"修改工作状态成功");
                Intent intent = new Intent();
                intent.putExtra("work_state",workState);
                intent.putExtra("work_state_cn",workStateCn);
                setResult(RESULT_OK,intent);
                finish();

            }
        },"");
    }

}
