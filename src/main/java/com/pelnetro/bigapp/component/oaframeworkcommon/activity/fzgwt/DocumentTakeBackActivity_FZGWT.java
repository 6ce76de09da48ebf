/*
 * Screen for taking back a received document from chosen receiving departments, or reissuing it to
 * them, depending on the integer type extra. A value of 1 means take back and any other value
 * means reissue. startAction packs the extras and onCreate reads them; in take-back mode, initData
 * loads the departments that already received the document plus an opinion list, then mounts the
 * reason fragment. The department choice lives in three parallel pieces of state (an id array, a
 * DTO list and its JSON), which the page load, the picker result and item deletion all rewrite.
 * The bottom button validates the input, asks for confirmation, then posts either tackBack or
 * replacement and closes on success.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt;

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
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.SimpleMemberSelectAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ExecutorDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseDeptListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.TakeBackListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.TakeBackPageDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.fzgwt.FlowSendOpinionFragment_FZGWT;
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

/**
 * OA收文 收回/补发
 */
public class DocumentTakeBackActivity_FZGWT extends CommonActivity {

    /**
     * 1 selects take-back mode; every other value, including the default 0 when the extra is
     * missing, selects reissue mode.
     */
    private int mType;

    /**
     * The type travels under KEY_DATA and the ExecutorDTO under the key id, and onCreate and
     * initView read back exactly these keys, so renaming one side breaks the other. mId is later
     * sent as the id of both the take-back and the reissue requests.
     */
    public static void startAction(Context context,ExecutorDTO dataParcelable, int type,String mId,boolean hasModifyTime,String draftOpinionDateStr) {
        Intent starter = new Intent(context, DocumentTakeBackActivity_FZGWT.class);
        starter.putExtra("KEY_DATA", type);
        starter.putExtra("id", dataParcelable);
        starter.putExtra("KEY_INSTANCE_ID", mId);
        starter.putExtra("hasModifyTime",hasModifyTime);
        starter.putExtra("draftOpinionDateStr",draftOpinionDateStr);
        context.startActivity(starter);
    }

    private SimpleMemberSelectAdapter mSimpleMemberSelectAdapter;
    private RecyclerView mDeptList;
    private Button mFlowSendBt;
    private ImageView mDocAddItem;
    private TextView mRightAdd;
    private ExecutorDTO mExecutorDTO;
    /**
     * Request code passed to the department picker inside its URI; onActivityResult accepts picker
     * results only when they carry this code.
     */
    public static final int ACTIVITY_SELECT_DEPT_REQUEST_CODE = 10001;
    private FlowSendOpinionFragment_FZGWT mFlowSendOpinionFragment;
    /**
     * Selected department ids, kept in step with mGovEnterpriseDeptListDTOS. Null until the page
     * load or the picker fills it, and the send button treats null or empty as nothing selected.
     */
    private String mExistDepts[];
    /**
     * JSON of mGovEnterpriseDeptListDTOS, handed back to the picker so it can preselect the
     * current departments.
     */
    private String mExistDeptDtos;
    private List<GovEnterpriseDeptListDTO> mGovEnterpriseDeptListDTOS = new ArrayList<>();
    /**
     * Begun once in initView but committed only after the take-back page load succeeds; reissue
     * mode never commits it and never shows a reason fragment.
     */
    private FragmentTransaction mFragmentTransaction;
    private String mId;
    private List<OpinionListDTO> mOpinionListDTOS;
    private String draftOpinionDateStr;
    private boolean hasModifyTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_document_take_back, R.layout.layout_toolbar_normal);
        mType = getIntent().getIntExtra("KEY_DATA", 0);
        mId = getIntent().getStringExtra("KEY_INSTANCE_ID");
        // Read as Serializable, matching the putExtra overload used in startAction.
        mExecutorDTO = (ExecutorDTO) getIntent().getSerializableExtra("id");
        initView();
        initDeptList();
    }

    private void initView() {
        mDocAddItem = findViewById(R.id.doc_add_item);
        mRightAdd = findViewById(R.id.right_add);
        mDeptList = findViewById(R.id.dept_list);
        mFlowSendBt = findViewById(R.id.flow_send_bt);
        draftOpinionDateStr = getIntent().getStringExtra("draftOpinionDateStr");
        hasModifyTime = getIntent().getBooleanExtra("hasModifyTime",false);
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Take-back mode loads the existing recipients and the reason field from the server;
        // reissue mode starts with an empty list and no reason field.
        if (mType == 1) {
            setCenterTitle("收回");
            mFlowSendBt.setText("收回");
            initData();
        } else {
            setCenterTitle("补发");
            mFlowSendBt.setText("补发");
        }
        mDocAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择组织部门
                getMemberDept(null,"");
            }
        });

        mRightAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the picker with the current selection so it is edited rather than
                // restarted; the first-add path passes null instead, which arrayToStrWithComma
                // turns into an empty string.
                getMemberDept(mExistDepts, mExistDeptDtos);
            }
        });

        mFlowSendBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == 1) {
                    // Take-back needs at least one department and, when the reason fragment
                    // exists, non-empty reason text. If the page load failed, the fragment is null
                    // and the reason check is skipped.
                    if (mExistDepts == null || mExistDepts.length == 0) {
                        ToastUtils.show(DocumentTakeBackActivity_FZGWT.this, "请选择收文单位");
                        return;
                    }
                    if (mFlowSendOpinionFragment != null && TextUtils.isEmpty(mFlowSendOpinionFragment.getContent())) {
                        ToastUtils.show(DocumentTakeBackActivity_FZGWT.this, "请填写收回原因");
                        return;
                    }
                    showDialog();
                } else {
                    // Reissue only requires a department selection.
                    if (mExistDepts == null || mExistDepts.length == 0) {
                        ToastUtils.show(DocumentTakeBackActivity_FZGWT.this, "请选择收文单位");
                        return;
                    }
                    showDialog();
                }
            }
        });

    }

    private void showDialog() {
        String title;
        if (mType == 1) {
            title = "您确定要收回被选中的单位吗？";
        } else {
            title = "确认发送吗？";
        }
        // The confirm button is the only path to the network calls, and it picks tackBack or
        // replacement by testing mType again, so any change to the mode test must be mirrored
        // here.
        new CustomDialog.Builder(this)
                .setTitle(title)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (mType == 1) {
                            tackBack();//收回
                        } else {
                            replacement();//补发
                        }
                    }
                }).create().show();
    }

    private void initData() {
        TakeBackParams params = new TakeBackParams();
        params.setInstanceId(mExecutorDTO.getFlowInstanceId());
        params.setId(mExecutorDTO.getId());
        params.setTitle(mExecutorDTO.getTitle());
        showLoadingView();
        // On success the body is turned back into text with toString and parsed into
        // TakeBackPageDTO. A null body still builds the fragment with an empty opinion list, so
        // the reason field appears either way.
        AppHttpUtils.postJson(mCommonActivity, OAServiceConfig.DC_TAKE_BACK_PAGE, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object t, JsonObject jsonObject) {
                hideLoadingView();
                if (t != null) {
                    TakeBackPageDTO takeBackPageDTO = GsonUtil.jsonToBean(t.toString(), TakeBackPageDTO.class);
                    // An empty or missing take-back list leaves the selection null, and the send
                    // button then asks for a department.
                    if (takeBackPageDTO.getTakeBackList() != null && takeBackPageDTO.getTakeBackList().size() != 0) {
                        setDept(takeBackPageDTO.getTakeBackList());
                    }
                    mOpinionListDTOS = takeBackPageDTO.getOpinionList();
                }else {
                    mOpinionListDTOS = new ArrayList<>();
                }
                mFlowSendOpinionFragment = FlowSendOpinionFragment_FZGWT.newInstance(mOpinionListDTOS,mExecutorDTO,hasModifyTime,draftOpinionDateStr);
                mFlowSendOpinionFragment.setNeedShowTip(false);//不显示文字提示
                mFlowSendOpinionFragment.setOpinionTitleName("收回原因");//手动设置意见标题
                mFragmentTransaction.show(mFlowSendOpinionFragment);
                // The fragment goes into the opinion container; commitAllowingStateLoss lets the
                // commit proceed even if the callback arrives after the activity state was saved.
                mFragmentTransaction.replace(R.id.id_opinion_fl, mFlowSendOpinionFragment);
                mFragmentTransaction.commitAllowingStateLoss();
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                hideLoadingView();
                // Both failure paths only hide the loader and defer to the base handler. No
                // fragment is created, so the later reason check is skipped.
                return super.onSysFail(jsonObject);
            }

            @Override
            public void onFail(String message) {
                hideLoadingView();
                super.onFail(message);
            }
        });
    }

    /**
     * Turns each server row into a department DTO holding the receipt department name and id,
     * appends it to mGovEnterpriseDeptListDTOS, then derives the id array and the JSON from that
     * list. For rows (A, id1) and (B, id2), mExistDepts becomes [id1, id2] and the JSON holds both
     * objects in that order.
     */
    private void setDept(List<TakeBackListDTO> takeBackList) {
        List<String> deptIds = new ArrayList<>();
        for (int i = 0; i < takeBackList.size(); i++) {
            TakeBackListDTO dto = takeBackList.get(i);
            GovEnterpriseDeptListDTO deptListDTO = new GovEnterpriseDeptListDTO();
            deptListDTO.setName(dto.getReceiptDeptName());
            deptListDTO.setId(dto.getReceiptId());
            mGovEnterpriseDeptListDTOS.add(deptListDTO);
            deptIds.add(dto.getReceiptId());
        }

        mExistDepts = deptIds.toArray(new String[deptIds.size()]);
        mExistDeptDtos = new Gson().toJson(mGovEnterpriseDeptListDTOS);
        renderDeptList(mGovEnterpriseDeptListDTOS);
    }

    //收回
    private void tackBack() {
        // Reason text and date come from the fragment when it exists; otherwise they are left
        // unset.
        DocumentTransmissionTakeBackParams params = new DocumentTransmissionTakeBackParams();
        if (mFlowSendOpinionFragment != null) {
            params.setContent(mFlowSendOpinionFragment.getContent());
            params.setDate(mFlowSendOpinionFragment.getDraftOpinionDate());
        }

        params.setId(mId);
        // Names come from the DTO list and ids from mExistDepts, each joined with commas, so both
        // must list the same departments in the same order for the pairs to line up. For example,
        // names [A, B] and ids [1, 2] are sent as A,B and 1,2.
        List<String> dept = new ArrayList<>();
        for (int i = 0; i < mGovEnterpriseDeptListDTOS.size(); i++) {
            dept.add(mGovEnterpriseDeptListDTOS.get(i).getName());
        }
        params.setReceiptDeptName(arrayToStrWithComma(dept.toArray(new String[dept.size()])));
        params.setReceiptId(arrayToStrWithComma(mExistDepts));
        AppHttpUtils.postJson(mCommonActivity, OAServiceConfig.DC_TAKE_BACK, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object t, JsonObject jsonObject) {
                // Success tells the detail screen to refresh through EventBus and disables the
                // button so the request is not resent while the screen closes, then finishes.
                EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                mFlowSendBt.setEnabled(false);
                finish();
                ToastUtils.show(DocumentTakeBackActivity_FZGWT.this, "收回成功");
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                // Failure keeps the screen open with its selection intact, so the user can confirm
                // again.
                ToastUtils.show(DocumentTakeBackActivity_FZGWT.this, "收回失败");
                return super.onSysFail(jsonObject);
            }

            @Override
            public void onFail(String message) {
                ToastUtils.show(DocumentTakeBackActivity_FZGWT.this, "收回失败");
                super.onFail(message);
            }
        }, "");
    }

    /**
     * Sends the same comma-joined names and ids as tackBack, but under the deptName and deptId
     * fields and without reason text or date.
     */
    private void replacement() {
        DocumentReplacementParams params = new DocumentReplacementParams();
        params.setId(mId);
        List<String> dept = new ArrayList<>();
        for (int i = 0; i < mGovEnterpriseDeptListDTOS.size(); i++) {
            dept.add(mGovEnterpriseDeptListDTOS.get(i).getName());
        }
        params.setDeptName(arrayToStrWithComma(dept.toArray(new String[dept.size()])));
        params.setDeptId(arrayToStrWithComma(mExistDepts));
        AppHttpUtils.postJson(mCommonActivity, OAServiceConfig.REPLACEMENT, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object t, JsonObject jsonObject) {
                // Same success sequence as take-back: refresh event, disable the button, finish,
                // then toast.
                EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                mFlowSendBt.setEnabled(false);
                finish();
                ToastUtils.show(DocumentTakeBackActivity_FZGWT.this, "补发成功");
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                ToastUtils.show(DocumentTakeBackActivity_FZGWT.this, "补发失败");
                return super.onSysFail(jsonObject);
            }

            @Override
            public void onFail(String message) {
                ToastUtils.show(DocumentTakeBackActivity_FZGWT.this, "补发失败");
                super.onFail(message);
            }
        }, "");
    }

    private void initDeptList() {
        // Starts with an empty list, which renderDeptList later replaces wholesale through
        // setNewData.
        mSimpleMemberSelectAdapter = new SimpleMemberSelectAdapter(R.layout.item_member, new ArrayList<>(), View.GONE, View.VISIBLE);
        mDeptList.setLayoutManager(new LinearLayoutManager(this));
        mDeptList.setAdapter(mSimpleMemberSelectAdapter);
        mSimpleMemberSelectAdapter.setOnItemDeleteListener(new SimpleMemberSelectAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(NodeUserDTO nodeUserDTO, int position) {
                // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList before
                // the id is removed. The userId matches a department id because renderDeptList
                // stored the ids there.
                List<String> mExistDeptList = Arrays.asList(mExistDepts);
                List<String> list = new ArrayList(mExistDeptList);
                list.remove(nodeUserDTO.getUserId());
                mExistDepts = list.toArray(new String[list.size()]);
                //同步移除已选部门数据
                for (int i = 0; i < mGovEnterpriseDeptListDTOS.size(); i++) {
                    String id = nodeUserDTO.getUserId();
                    if (mGovEnterpriseDeptListDTOS.get(i).getId().equals(id)) {
                        mGovEnterpriseDeptListDTOS.remove(i);
                    }
                }
                // The JSON is rebuilt so that a later picker call preselects only the remaining
                // departments.
                mExistDeptDtos = new Gson().toJson(mGovEnterpriseDeptListDTOS);
                // Once no rows are left, the first-add icon returns in place of the edit link.
                if (mSimpleMemberSelectAdapter.getData().size() == 0) {
                    mRightAdd.setVisibility(View.GONE);
                    mDocAddItem.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getMemberDept(String[] existDepts, String existDeptDtos) {
        // The picker is reached through an ACRouter URI, and its result is taken in
        // onActivityResult by matching ACTIVITY_SELECT_DEPT_REQUEST_CODE, so the router callback
        // ignores its result. For a first add the query reads existDepts=&existDeptDtos= followed
        // by maxCount=999, selectUser=false and the request code.
        String url = "ACComponentItemEntPhoneBook://activity/startEntSelectDepts" +
                "?existDepts=" + arrayToStrWithComma(existDepts) +
                "&existDeptDtos=" + existDeptDtos +
                "&maxCount=999" +
                "&selectUser=false" +
                "&requestCode=" + ACTIVITY_SELECT_DEPT_REQUEST_CODE;
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri(url),
                new RouterCallback() {
                    @Override
                    public void callback(RouterCallback.Result result) {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the opinion list screen are forwarded to the reason fragment, which exists
        // only in take-back mode.
        if (requestCode == FlowSendOpinionFragment_FZGWT.REQUEST_CODE_MORE_OPINION_LIST && mFlowSendOpinionFragment != null) {
            mFlowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == ACTIVITY_SELECT_DEPT_REQUEST_CODE
                && resultCode == RESULT_OK) {
            // A successful pick replaces the ids, the JSON and the DTO list together from the
            // newdepts and newdeptDtos extras, which keeps the three in step.
            mExistDepts = data.getStringArrayExtra("newdepts");
            mExistDeptDtos = data.getStringExtra("newdeptDtos");
            mGovEnterpriseDeptListDTOS = GsonUtil.
                    jsonToBean(mExistDeptDtos, new TypeToken<List<GovEnterpriseDeptListDTO>>() {
                    }.getType());
            renderDeptList(mGovEnterpriseDeptListDTOS);
        }
    }

    private void renderDeptList(List<GovEnterpriseDeptListDTO> deptList) {
        // An empty list changes nothing, so the adapter keeps whatever rows it already shows and
        // the add views stay as they were.
        if (deptList.size() != 0) {
            mDeptList.setVisibility(View.VISIBLE);
            mRightAdd.setVisibility(View.VISIBLE);
            mDocAddItem.setVisibility(View.GONE);
            List<NodeUserDTO> nodeUserDTOS = new ArrayList<>();
            for (int i = 0; i < deptList.size(); i++) {
                // Departments are shown through the member adapter by storing each name and id in
                // the user fields, which onItemDelete later reads back as the department id.
                NodeUserDTO nodeUserDTO = new NodeUserDTO();
                nodeUserDTO.setUserName(deptList.get(i).getName());
                nodeUserDTO.setUserId(deptList.get(i).getId());
                nodeUserDTOS.add(nodeUserDTO);
            }
            mSimpleMemberSelectAdapter.setNewData(nodeUserDTOS);
        }
    }

    /**
     * Joins with commas and no trailing separator: [a, b, c] gives a,b,c, a one-element array
     * gives just that element, and null or an empty array gives the empty string. Null elements
     * are appended as the text null.
     */
    public static String arrayToStrWithComma(String[] arr) {
        if (arr == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < arr.length; i++) {
            sb.append(arr[i]);
            if (i != arr.length - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }
}
