/*
 * Collects the responsibility details for one record (id) and posts them to the server.
 * startAction opens an empty form, and startEditAction prefills it from a JSON string. onCreate
 * binds the views, then initData reads the extras, prefills through setData in edit mode and wires
 * two buttons. The community field is chosen by fetching department members through the router,
 * filtering them and opening FlowSendNodeUserListActivity; onActivityResult writes the picked
 * names and ids into sqTv and sqId. Save runs canSubmit, then doSave posts a freshly built params
 * object, broadcasts a detail refresh and finishes.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.R;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.params.HouseSafeReAddResponseParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.FlowSendNodeUserListActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.GovEnterpriseDeptListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.HttpLoadingDialog;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewResponsibilityInfoActivity extends CommonActivity {
    private Button saveBtn;
    private TextView zrrTv;
    private TextView zrrlxdhTv;
    private TextView jcyTv;
    private TextView zrldTv;
    private TextView zrldzwTv;
    private TextView bjqzjbyhsTv;
    private TextView bjsstsTv;
    private TextView sqTv;
    private View sqView;
    private HouseSafeReAddResponseParams params;

    private String mId;
    private String sqId;

    /**
     * Create mode: isEditMode is false and no dtoStr is passed, so the form opens with empty
     * fields and no preselected community.
     */
    public static void startAction(Context context,String id,String belongtoDeptUnid){
        Intent intent=new Intent(context,NewResponsibilityInfoActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("isEditMode",false);
        intent.putExtra("belongtoDeptUnid",belongtoDeptUnid);
        context.startActivity(intent);
    }

    /**
     * dtoStr is expected to be JSON of HouseSafeReAddResponseParams, which initData parses to
     * prefill the views. If it is empty, the form opens blank even though edit mode is set.
     */
    public static void startEditAction(Context context,String id,String belongtoDeptUnid,String dtoStr){
        Intent intent=new Intent(context,NewResponsibilityInfoActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("isEditMode",true);
        intent.putExtra("belongtoDeptUnid",belongtoDeptUnid);
        intent.putExtra("dtoStr",dtoStr);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_responsibility_info);
        // initView must run before initData, because initData calls setData (which writes into the
        // TextViews) and sets listeners on sqView and saveBtn.
        initView();
        initData();
        setCenterTitle("责任信息填写");
    }

    private void initView(){
        zrrTv=(TextView)findViewById(R.id.new_responsibility_info_zrr_tv);
        zrrlxdhTv=(TextView)findViewById(R.id.new_responsibility_info_zrrlxdh_tv);
        jcyTv=(TextView)findViewById(R.id.new_responsibility_info_jcy_tv);
        zrldTv=(TextView)findViewById(R.id.new_responsibility_info_zrld_tv);
        zrldzwTv=(TextView)findViewById(R.id.new_responsibility_info_zrldzw_tv);
        bjqzjbyhsTv=(TextView)findViewById(R.id.new_responsibility_info_bjqzjbyhs_tv);
        bjsstsTv=(TextView)findViewById(R.id.new_responsibility_info_bjssts_tv);
        sqTv=(TextView)findViewById(R.id.new_responsibility_info_sq_tv);
        sqView=findViewById(R.id.new_responsibility_info_sq_view);
        saveBtn=(Button)findViewById(R.id.new_responsibility_info_save);
    }

    private void initData(){
        mId=getIntent().getStringExtra("id");
        // Used as the departmentId in the router URL built on each community-picker tap.
        belongtoDeptUnid=getIntent().getStringExtra("belongtoDeptUnid");
        isEditMode=getIntent().getBooleanExtra("isEditMode",false);
        if(isEditMode){
            String dtoStr=getIntent().getStringExtra("dtoStr");
            if(!StringUtils.isEmpty(dtoStr)){
                params= GsonUtil.jsonToBean(dtoStr,HouseSafeReAddResponseParams.class);
                setData();
            }
        }
        sqView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The URL is built by plain concatenation, so belongtoDeptUnid is inserted without
                // any encoding.
                String url="ACComponentItemEntPhoneBook://method/getMemberFromDepartment" +
                        "?departmentId="+belongtoDeptUnid+
                        "&type=2";
                // The overridden cancel returns early when the dialog is not showing, and skips
                // super.cancel once the activity is finishing. This lets the router callback call
                // cancel unconditionally.
                final HttpLoadingDialog dialog = new HttpLoadingDialog(NewResponsibilityInfoActivity.this,"正在获取数据...") {
                    @Override
                    public void cancel() {
                        if(!isShowing()){
                            return;
                        }
                        if(!NewResponsibilityInfoActivity.this.isFinishing()){
                            super.cancel();
                        }
                    }
                };
                // The dialog is only shown while the activity is alive. Otherwise the callback's
                // cancel finds it not showing and does nothing.
                if(!isFinishing()&&dialog!=null){
                    dialog.show();
                }
                ACRouter.getACRouter().getmClient().invoke(NewResponsibilityInfoActivity.this, new ACUri(url), new RouterCallback() {
                    @Override
                    public void callback(Result result) {
                        // Dismissed before parsing so the loading dialog closes on both the empty
                        // and the non-empty path. result.getData() is parsed as a JSON array of
                        // department entries.
                        dialog.cancel();
                        Type type = new TypeToken<List<GovEnterpriseDeptListDTO>>(){}.getType();
                        List<GovEnterpriseDeptListDTO> dtoList = GsonUtil.jsonToBean(result.getData().toString(), type);
                        // A null or empty list shows a toast instead of opening the picker.
                        if(dtoList!=null&&dtoList.size()!=0){
                            List<NodeUserDTO> nodeDTOList=new ArrayList<>();
                            for(int i=0;i<dtoList.size();i++){
                                // Names without "社区" are always kept. A name with "社区" is kept
                                // only if it contains neither "社区办" nor "社区服务中心", so those
                                // office units are dropped.
                                if(dtoList.get(i).getName().contains("社区")){
                                    if(!dtoList.get(i).getName().contains("社区办")&&
                                            !dtoList.get(i).getName().contains("社区服务中心")){
                                        NodeUserDTO dto=new NodeUserDTO();
                                        dto.setUserName(dtoList.get(i).getName());
                                        dto.setUserId(dtoList.get(i).getId());
                                        nodeDTOList.add(dto);
                                    }
                                }else{
                                    NodeUserDTO dto=new NodeUserDTO();
                                    dto.setUserName(dtoList.get(i).getName());
                                    dto.setUserId(dtoList.get(i).getId());
                                    nodeDTOList.add(dto);
                                }
                            }
                            // The picker is given the current selection; its result is read in
                            // onActivityResult under FLOW_SEND_REQUEST_CODE.
                            FlowSendNodeUserListActivity.startAction(
                                    NewResponsibilityInfoActivity.this,"社区",
                                    1,nodeDTOList,curSelectNodeUserDTOList);
                        }else{
                            ToastUtils.show(NewResponsibilityInfoActivity.this,"当前街道没有可选社区");
                        }
                    }
                });
            }
        });
        saveBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(!canSubmit()){
                    return;
                }
                doSave();
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one, showing only that
     * field's toast. jcyTv (supervisor) is not checked, so it may be submitted blank.
     */
    private boolean canSubmit(){
        if (StringUtils.isEmpty(zrrTv.getText().toString())){
            ToastUtils.show(this,"请输入责任人");
            return false;
        }
        if (StringUtils.isEmpty(zrrlxdhTv.getText().toString())){
            ToastUtils.show(this,"请输入责任人联系电话");
            return false;
        }
        if (StringUtils.isEmpty(zrldTv.getText().toString())){
            ToastUtils.show(this,"请输入责任领导");
            return false;
        }
        if (StringUtils.isEmpty(zrldzwTv.getText().toString())){
            ToastUtils.show(this,"请输入责任领导职务");
            return false;
        }
        if (StringUtils.isEmpty(bjqzjbyhsTv.getText().toString())){
            ToastUtils.show(this,"请输入本件群众举报隐患数");
            return false;
        }
        if (StringUtils.isEmpty(bjsstsTv.getText().toString())){
            ToastUtils.show(this,"请输入本件属实条数");
            return false;
        }
        // sqTv is only set by setData or by the picker result, so this effectively requires a
        // community to have been chosen.
        if (StringUtils.isEmpty(sqTv.getText().toString())){
            ToastUtils.show(this,"请选择社区");
            return false;
        }
        return true;
    }

    /**
     * Called only from initData in edit mode. The two counts are appended to "" so their values
     * become text for setText.
     */
    private void setData(){
        if(params==null){
            return;
        }
        zrrTv.setText(params.getResponsiblePersonName());
        zrrlxdhTv.setText(params.getResponsiblePersonPhone());
        jcyTv.setText(params.getSupervisor());
        zrldTv.setText(params.getResponsibleLeaderName());
        zrldzwTv.setText(params.getResponsibleLeaderPosition());
        bjqzjbyhsTv.setText(params.getYinhuanNum()+"");
        bjsstsTv.setText(params.getShushiNum()+"");
        sqTv.setText(params.getBelongtoCommunityName());
        // sqId keeps the stored community id so doSave sends it back even if the picker is never
        // reopened.
        sqId=params.getBelongtoCommunityUnid();

        // Seeds the shared selection with the stored community so the picker opens with it already
        // checked. The list starts empty, so this yields exactly one entry.
        NodeUserDTO dto=new NodeUserDTO();
        dto.setUserId(sqId);
        dto.setUserName(params.getBelongtoCommunityName());
        curSelectNodeUserDTOList.add(dto);
    }

    /**
     * Builds a new params object from the views rather than reusing the prefilled one, so only the
     * fields set below are posted. The two counts are sent as the raw text typed in.
     */
    private void doSave(){
        params=new HouseSafeReAddResponseParams();
        params.setId(mId);
        params.setResponsiblePersonName(zrrTv.getText().toString());
        params.setResponsiblePersonPhone(zrrlxdhTv.getText().toString());
        params.setSupervisor(jcyTv.getText().toString());
        params.setResponsibleLeaderName(zrldTv.getText().toString());
        params.setResponsibleLeaderPosition(zrldzwTv.getText().toString());
        params.setYinhuanNum(""+bjqzjbyhsTv.getText().toString());
        params.setShushiNum(""+bjsstsTv.getText().toString());
        params.setBelongtoCommunityName(sqTv.getText().toString());
        // If several communities were picked, this is their comma-joined ids, matching the
        // comma-joined names in sqTv.
        params.setBelongtoCommunityUnid(sqId);
        AppHttpUtils.postJson(mCommonActivity, InnochinaServiceConfig.POST_READD_RESPONSIBILITY_INFO,
                params, new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject jsonObject) {
                        // Subscribers of ReceivingDetailRefreshEvent reload the detail before this
                        // screen finishes.
                        EventBus.getDefault().post(new HouseSafeDetailActivity.ReceivingDetailRefreshEvent());
                        ToastUtils.show(mCommonContext,"保存成功");
                        finish();
                    }
                },"");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's OK result is handled; other request codes and cancellations leave
        // sqTv, sqId and the selection unchanged.
        if (requestCode == FlowSendNodeUserListActivity.FLOW_SEND_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            List<NodeUserDTO> resultNodeDTOList = (List<NodeUserDTO>) data.getSerializableExtra("KEY_DATA");
            // Names and ids are joined in the same order with a comma between entries, e.g. picks
            // A (id 1) and B (id 2) give "A,B" and "1,2".
            StringBuffer nameSb=new StringBuffer();
            StringBuffer idSb=new StringBuffer();
            if(resultNodeDTOList!=null&&resultNodeDTOList.size()>0){
                for(int i=0;i<resultNodeDTOList.size();i++){
                    NodeUserDTO dto=resultNodeDTOList.get(i);
                    nameSb.append(dto.getUserName());
                    idSb.append(dto.getUserId());
                    if(i!=resultNodeDTOList.size()-1){
                        nameSb.append(",");
                        idSb.append(",");
                    }
                }
            }
            // The returned list becomes the selection passed to the picker on its next opening. A
            // null or empty result sets sqTv and sqId to empty strings, which canSubmit then
            // rejects.
            curSelectNodeUserDTOList=resultNodeDTOList;
            sqTv.setText(nameSb.toString());
            sqId=idSb.toString();
        }
    }

    /**
     * Shared between setData (seed), the picker launch (preselection) and onActivityResult
     * (replacement).
     */
    private List<NodeUserDTO> curSelectNodeUserDTOList=new ArrayList<>();
    private String belongtoDeptUnid;
    private boolean isEditMode;
}
