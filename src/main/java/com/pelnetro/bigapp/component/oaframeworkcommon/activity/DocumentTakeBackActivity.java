/*
 * Runs one of two operations on a sent document, picked by the integer type extra: type 1 takes
 * the document back from the units it went to, and any other value reissues it. onCreate reads the
 * extras, initView wires the buttons, and in take-back mode initData loads the current units and
 * opinion list from the server and mounts the opinion fragment. The selected units are held three
 * ways at once (the id array mExistDepts, its JSON text mExistDeptDtos and the DTO list), and
 * setDept, the picker result and the delete callback each rewrite them together. The send button
 * checks input and asks for confirmation, then posts tackBack or replacement, which broadcast a
 * refresh event and close the screen on success.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.SimpleMemberSelectAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseDeptListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.TakeBackListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.TakeBackPageDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendOpinionFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.DocumentReplacementParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.DocumentTransmissionTakeBackParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.TakeBackParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DocumentTakeBackActivity extends CommonActivity {


    /**
     * Carried in the unit picker URI and matched in onActivityResult to recognise the picker's
     * answer.
     */
    public static final int ACTIVITY_SELECT_DEPT_REQUEST_CODE = 0x2711;
    private ImageView mDocAddItem;
    private TextView mRightAdd;
    private RecyclerView mDeptList;
    private Button mFlowSendBt;
    /**
     * Value 1 selects take-back; any other value, including the default 0 when the extra is
     * missing, selects reissue.
     */
    private int mType;//收回、补发类型
    private FragmentTransaction mFragmentTransaction;
    /**
     * Stays null in reissue mode and until initData succeeds, so every read checks it first.
     */
    private FlowSendOpinionFragment mFlowSendOpinionFragment;
    private ExecutorDTO mExecutorDTO;
    private String mId;
    private List<OpinionListDTO> mOpinionListDTOS;
    private SimpleMemberSelectAdapter mSimpleMemberSelectAdapter;
    /**
     * Selected units as DTOs; their names become the comma-joined name field of both requests.
     */
    private List<GovEnterpriseDeptListDTO> mGovEnterpriseDeptListDTOS = new ArrayList<>();
    /**
     * JSON form of mGovEnterpriseDeptListDTOS, handed back to the picker so it can show the
     * current selection.
     */
    private String mExistDeptDtos;
    /**
     * Ids of the selected units; null or empty blocks sending, and its comma-joined form becomes
     * the id field of both requests.
     */
    private String[] mExistDepts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_take_back, R.layout.layout_toolbar_normal);
        mType = getIntent().getIntExtra("KEY_DATA", 0);
        mId = getIntent().getStringExtra("KEY_INSTANCE_ID");
        // initData reads this DTO without a null check, so take-back mode needs it in the intent.
        mExecutorDTO = (ExecutorDTO) getIntent().getSerializableExtra("id");

        initView();
        initDeptList();
    }


    /**
     * Uses plain startActivity, so no result returns to the caller; success is announced by the
     * EventBus refresh event instead.
     */
    public static void startAction(Context context, ExecutorDTO executorDTO, int type, String instanceId) {
        Intent intent = new Intent(context, DocumentTakeBackActivity.class);
        intent.putExtra("KEY_DATA", type);
        intent.putExtra("id", executorDTO);
        intent.putExtra("KEY_INSTANCE_ID", instanceId);
        context.startActivity(intent);
    }


    private void initView() {
        mDocAddItem = findViewById(R.id.doc_add_item);
        mRightAdd = findViewById(R.id.right_add);
        mDeptList = findViewById(R.id.dept_list);
        mFlowSendBt = findViewById(R.id.flow_send_bt);
        // Begun once here and committed only in initData's success callback; a transaction can be
        // committed only once.
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (mType == 1) {
            setCenterTitle("收回");
            mFlowSendBt.setText("收回");
            // Only take-back preloads units and opinions; reissue starts with an empty selection
            // and no opinion fragment.
            initData();
        } else {
            setCenterTitle("补发");
            mFlowSendBt.setText("补发");
        }

        mDocAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state add icon opens the picker with nothing preselected.
                getMemberDept(null, "");
            }
        });


        mRightAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add control shown once units exist passes the current ids and JSON so the
                // picker keeps them selected.
                getMemberDept(mExistDepts, mExistDeptDtos);
            }
        });

        mFlowSendBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mType == 1) {
                    if (mExistDepts == null || mExistDepts.length == 0) {
                        ToastUtils.show(DocumentTakeBackActivity.this, "请选择收文单位");
                        return;
                    }
                    // The reason is required only when the fragment exists; if initData has not
                    // finished or failed, take-back goes ahead without content.
                    if (mFlowSendOpinionFragment != null) {
                        if (TextUtils.isEmpty(mFlowSendOpinionFragment.getContent())) {
                            ToastUtils.show(DocumentTakeBackActivity.this, "请填写收回原因");
                            return;
                        }
                    }
                    showDialog();

                } else {
                    if (mExistDepts == null || mExistDepts.length == 0) {
                        ToastUtils.show(DocumentTakeBackActivity.this, "请选择收文单位");
                        return;
                    }
                    showDialog();
                }
            }
        });
    }

    /**
     * Nothing is posted until the positive button is pressed; the negative button only closes the
     * dialog.
     */
    private void showDialog() {
        String msg = "";
        if (mType == 1) {
            msg = "您确定要收回被选中的单位吗？";
        } else {
            msg = "确认发送吗？";
        }
        new CustomDialog.Builder(this)
                .setTitle(msg)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (mType == 1) {
                            tackBack();//收回
                        } else {
                            replacement();//补发
                        }

                    }
                }).create().show();
    }


    /**
     * Posts the executor's flow instance id, id and title; on success parses the body into
     * TakeBackPageDTO, prefills units from its take-back list and builds the opinion fragment from
     * its opinion list. A null body gives an empty opinion list, and on either failure path only
     * the loading view is hidden, so no fragment is mounted.
     */
    private void initData() {
        TakeBackParams params = new TakeBackParams();
        params.setInstanceId(mExecutorDTO.getFlowInstanceId());
        params.setId(mExecutorDTO.getId());
        params.setTitle(mExecutorDTO.getTitle());
        showLoadingView();
        AppHttpUtils.postJson(
                mCommonActivity,
                OAServiceConfig.DC_TAKE_BACK_PAGE,
                params,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object o, JsonObject jsonObject) {
                        hideLoadingView();
                        if (o != null) {
                            // The untyped result is converted back to JSON text via toString
                            // before parsing into the page DTO.
                            TakeBackPageDTO dto = GsonUtil.jsonToBean(o.toString(), TakeBackPageDTO.class);
                            if (dto.getTakeBackList() != null && dto.getTakeBackList().size() != 0) {
                                setDept(dto.getTakeBackList());
                            }
                            mOpinionListDTOS = dto.getOpinionList();
                        } else {
                            mOpinionListDTOS = new ArrayList<>();
                        }
                        // The fragment is titled as the take-back reason and has its tip turned
                        // off before being placed in the opinion container.
                        mFlowSendOpinionFragment = FlowSendOpinionFragment.newInstance(mOpinionListDTOS, mExecutorDTO);
                        mFlowSendOpinionFragment.setNeedShowTip(false);
                        mFlowSendOpinionFragment.setOpinionTitleName("收回原因");
                        mFragmentTransaction.show(mFlowSendOpinionFragment);
                        mFragmentTransaction.replace(R.id.id_opinion_fl, mFlowSendOpinionFragment);
                        mFragmentTransaction.commitAllowingStateLoss();
                    }

                    @Override
                    public boolean onSysFail(JsonObject jsonObject) {
                        hideLoadingView();
                        return super.onSysFail(jsonObject);
                    }

                    @Override
                    public void onFail(String message) {
                        hideLoadingView();
                        super.onFail(message);
                    }
                }
        );
    }

    /**
     * Maps each entry's receipt name and receipt id onto a new unit DTO and appends it to
     * mGovEnterpriseDeptListDTOS, which is not cleared first; the id array is built from this
     * call's list only, while the JSON covers the whole DTO list. For example entries with ids "a"
     * and "b" give mExistDepts {"a","b"} and a two-element JSON array.
     */
    private void setDept(List<TakeBackListDTO> list) {
        List<String> exisDepts = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            TakeBackListDTO takeBackListDTO = list.get(i);
            GovEnterpriseDeptListDTO govDeptDTO = new GovEnterpriseDeptListDTO();
            govDeptDTO.setName(takeBackListDTO.getReceiptDeptName());
            govDeptDTO.setId(takeBackListDTO.getReceiptId());
            mGovEnterpriseDeptListDTOS.add(govDeptDTO);
            exisDepts.add(takeBackListDTO.getReceiptId());
        }

        mExistDepts = exisDepts.toArray(new String[exisDepts.size()]);
        mExistDeptDtos = new Gson().toJson(mGovEnterpriseDeptListDTOS);
        renderDeptList(mGovEnterpriseDeptListDTOS);
    }

    /**
     * Sends the reason if the fragment exists, the instance id from the intent, the comma-joined
     * unit names from the DTO list and the comma-joined ids from mExistDepts; names and ids come
     * from separate structures kept in step by the delete and picker code. Each failure path shows
     * a failure toast and then defers to the base handler.
     */
    private void tackBack() {
        DocumentTransmissionTakeBackParams params = new DocumentTransmissionTakeBackParams();
        if (mFlowSendOpinionFragment != null) {
            params.setContent(mFlowSendOpinionFragment.getContent());
        }
        params.setId(mId);
        List<String> nameList = new ArrayList<>();
        for (int i = 0; i < mGovEnterpriseDeptListDTOS.size(); i++) {
            nameList.add(mGovEnterpriseDeptListDTOS.get(i).getName());
        }
        params.setReceiptDeptName(arrayToStrWithComma(nameList.toArray(new String[nameList.size()])));
        params.setReceiptId(arrayToStrWithComma(mExistDepts));

        AppHttpUtils.postJson(
                mCommonActivity,
                OAServiceConfig.DC_TAKE_BACK,
                params,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object o, JsonObject jsonObject) {
                        //发布事件
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                        ToastUtils.show(DocumentTakeBackActivity.this, "收回成功");
                        // Disabling the button before finish stops a second tap from posting the
                        // request again while the screen closes.
                        mFlowSendBt.setEnabled(false);
                        finish();
                    }

                    @Override
                    public boolean onSysFail(JsonObject jsonObject) {
                        ToastUtils.show(DocumentTakeBackActivity.this, "收回失败");
                        return super.onSysFail(jsonObject);
                    }

                    @Override
                    public void onFail(String message) {
                        ToastUtils.show(DocumentTakeBackActivity.this, "收回失败");
                        super.onFail(message);
                    }
                },
                "");
    }

    /**
     * Same flow as tackBack but posts to the reissue endpoint with no reason text, using the
     * deptName and deptId fields.
     */
    private void replacement() {
        DocumentReplacementParams params = new DocumentReplacementParams();
        params.setId(mId);
        List<String> nameList = new ArrayList<>();
        for (int i = 0; i < mGovEnterpriseDeptListDTOS.size(); i++) {
            nameList.add(mGovEnterpriseDeptListDTOS.get(i).getName());
        }
        params.setDeptName(arrayToStrWithComma(nameList.toArray(new String[nameList.size()])));
        params.setDeptId(arrayToStrWithComma(mExistDepts));

        AppHttpUtils.postJson(
                mCommonActivity,
                OAServiceConfig.REPLACEMENT,
                params,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object o, JsonObject jsonObject) {
                        //发布事件
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                        ToastUtils.show(DocumentTakeBackActivity.this, "补发成功");
                        mFlowSendBt.setEnabled(false);
                        finish();
                    }

                    @Override
                    public boolean onSysFail(JsonObject jsonObject) {
                        ToastUtils.show(DocumentTakeBackActivity.this, "补发失败");
                        return super.onSysFail(jsonObject);
                    }

                    @Override
                    public void onFail(String message) {
                        ToastUtils.show(DocumentTakeBackActivity.this, "补发失败");
                        super.onFail(message);
                    }
                },
                "");
    }

    /**
     * The adapter starts empty and is filled by renderDeptList; its delete listener removes the
     * unit from all three selection forms.
     */
    private void initDeptList() {
        mSimpleMemberSelectAdapter = new SimpleMemberSelectAdapter(R.layout.item_member, new ArrayList<NodeUserDTO>(), View.GONE, View.VISIBLE);
        mDeptList.setLayoutManager(new LinearLayoutManager(this));
        mDeptList.setAdapter(mSimpleMemberSelectAdapter);

        mSimpleMemberSelectAdapter.setOnItemDeleteListener(new SimpleMemberSelectAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(NodeUserDTO nodeUserDTO, int position) {
                List<String> asList = Arrays.asList(mExistDepts); //定长
                // Arrays.asList gives a fixed-size view whose remove throws
                // UnsupportedOperationException, so the ids are copied into an ArrayList first.
                List<String> newList = new ArrayList<>(asList);
                // remove(Object) drops only the first matching id.
                newList.remove(nodeUserDTO.getUserId());
                mExistDepts = newList.toArray(new String[newList.size()]);  //删除原始数据选中的列表

                // The deleted row's userId holds the unit id, because renderDeptList copies each
                // unit id into userId.
                for (int i = 0; i < mGovEnterpriseDeptListDTOS.size(); i++) {
                    String deptId = nodeUserDTO.getUserId();
                    if (mGovEnterpriseDeptListDTOS.get(i).getId().equals(deptId)) {
                        mGovEnterpriseDeptListDTOS.remove(i);
                    }
                }
                // Re-serialised so the next picker launch sees the reduced selection.
                mExistDeptDtos = new Gson().toJson(mGovEnterpriseDeptListDTOS);
                // Checks the adapter's own data, and when none is left swaps the add text back to
                // the empty-state add icon.
                if (mSimpleMemberSelectAdapter.getData().size() == 0) {
                    mRightAdd.setVisibility(View.GONE);
                    mDocAddItem.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    //选择收文单位
    private void getMemberDept(String[] existDepts, String existDeptDtos) {
        // Ids are comma-joined (null becomes an empty string) and the JSON text is inserted as
        // given; maxCount is 999 and user selection is turned off.
        String url = "ACComponentItemEntPhoneBook://activity/startEntSelectDepts?"
                + "existDepts=" + arrayToStrWithComma(existDepts)
                + "&existDeptDtos=" + existDeptDtos
                + "&maxCount=" + 999
                + "&selectUser=" + false
                + "&requestCode=" + ACTIVITY_SELECT_DEPT_REQUEST_CODE;
        // The callback is empty; the chosen units arrive through onActivityResult under
        // ACTIVITY_SELECT_DEPT_REQUEST_CODE.
        ACRouter.getACRouter().getmClient().invoke(DocumentTakeBackActivity.this, new ACUri(url),
                new RouterCallback() {
                    @Override
                    public void callback(Result result) {
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the fragment's more-opinions list are forwarded to it only when it exists.
        if (requestCode == FlowSendOpinionFragment.REQUEST_CODE_MORE_OPINION_LIST && mFlowSendOpinionFragment != null) {
            mFlowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == ACTIVITY_SELECT_DEPT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A confirmed pick replaces the ids, the JSON and the DTO list outright, so
                // earlier preloaded units are kept only if the picker returned them.
                mExistDepts = data.getStringArrayExtra("newdepts");
                mExistDeptDtos = data.getStringExtra("newdeptDtos");
                mGovEnterpriseDeptListDTOS = GsonUtil.jsonToBean(mExistDeptDtos, new TypeToken<List<GovEnterpriseDeptListDTO>>() {
                }.getType());
                renderDeptList(mGovEnterpriseDeptListDTOS);
            }
        }
    }

    /**
     * Turns each unit into a row item with the unit name as userName and the unit id as userId. An
     * empty list changes nothing, so the views and adapter data stay as they were.
     */
    private void renderDeptList(List<GovEnterpriseDeptListDTO> deptDTOList) {
        if (deptDTOList.size() != 0) {
            mDeptList.setVisibility(View.VISIBLE);
            mRightAdd.setVisibility(View.VISIBLE);
            mDocAddItem.setVisibility(View.GONE);
            List<NodeUserDTO> nodeUserDTOList = new ArrayList<>();
            for (int i = 0; i < deptDTOList.size(); i++) {
                NodeUserDTO nodeUserDTO = new NodeUserDTO();
                nodeUserDTO.setUserName(deptDTOList.get(i).getName());
                nodeUserDTO.setUserId(deptDTOList.get(i).getId());
                nodeUserDTOList.add(nodeUserDTO);
            }
            mSimpleMemberSelectAdapter.setNewData(nodeUserDTOList);

        }
    }


    /**
     * Joins the items with commas and no trailing comma: {"a","b","c"} gives "a,b,c", {"a"} gives
     * "a", and a null or empty array gives "".
     */
    public static String arrayToStrWithComma(String[] s) {
        if (s == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length; i++) {
            sb.append(s[i]);
            if (i + 1 != s.length) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

}
