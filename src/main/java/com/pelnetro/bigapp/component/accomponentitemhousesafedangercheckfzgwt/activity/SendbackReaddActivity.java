/*
 * Sends a record back for rework. The user picks one or more of three fixed stages and types a
 * reason, and both are posted. initData parses the feedback JSON and gives each stage option a
 * value made from that stage's id plus a suffix. Tapping nodeView opens MultiChooseActivity with
 * the current checkedList; onActivityResult replaces checkedList and shows the joined names.
 * Submit runs canSubmit, then doSubmit joins the checked values into nextNodeId, posts, and on
 * success fires a detail refresh and a list-item refresh for listPosition before finishing.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.R;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.dto.HouceFeedBackDTO;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.params.SendbackParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OAListItemRefreshEvent;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.detail.Option;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.picker.MultiChooseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 退回重办
 */
public class SendbackReaddActivity extends CommonActivity {
    /**
     * onActivityResult only accepts picker results that come back with this code.
     */
    private final int INT_REQUEST_CODE =10001;
    private View nodeView;
    private TextView nodeTv;
    private EditText contentEt;
    private Button submitBtn;
    /**
     * Index of the originating list row, or -1 when the extra is absent. It is forwarded in
     * OAListItemRefreshEvent so the list can refresh that row.
     */
    private int listPosition;

    private String mId;

    public static void startAction(Context context,String id,String feedDTOStr,int listPosition){
        Intent intent=new Intent(context,SendbackReaddActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("listPosition",listPosition);
        intent.putExtra("feedDTOStr",feedDTOStr);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_safe_tuihui_readd);
        initView();
        initData();
        setCenterTitle("退回重办");
    }

    private void initView(){
        nodeView=findViewById(R.id.house_safe_tuihui_readd_node_view);
        nodeTv=(TextView)findViewById(R.id.house_safe_tuihui_readd_node_tv);
        contentEt=(EditText) findViewById(R.id.house_safe_tuihui_readd_content_et);
        submitBtn=(Button)findViewById(R.id.house_safe_tuihui_readd_submit_btn);
    }

    /**
     * Current stage selection. It is handed to the picker as the pre-checked set, replaced in
     * onActivityResult and read by doSubmit to build nextNodeId.
     */
    private List<Option> checkedList=new ArrayList<>();
    private void initData(){
        String feedDTOStr=getIntent().getStringExtra("feedDTOStr");
        HouceFeedBackDTO feedDTO=null;
        if(!StringUtils.isEmpty(feedDTOStr)){
            feedDTO=GsonUtil.jsonToBean(feedDTOStr,HouceFeedBackDTO.class);
        }
        mId=getIntent().getStringExtra("id");
        listPosition=getIntent().getIntExtra("listPosition",-1);
        List<Option> data = new ArrayList<>();
        Option option1 = new Option();
        option1.setName("信息核实");
        // Without a parsed feedDTO the options keep only their names and get no value. With one, a
        // stage id of 12 gives the value "12_info".
        if(feedDTO!=null){
            option1.setValue(feedDTO.getInfoVerification().getId()+"_info");
        }
        data.add(option1);
        Option option2 = new Option();
        option2.setName("处置措施");
        if(feedDTO!=null){
            option2.setValue(feedDTO.getDisposalMeasures().getId()+"_disposal");
        }
        data.add(option2);
        Option option3 = new Option();
        option3.setName("核办验收");
        if(feedDTO!=null){
            option3.setValue(feedDTO.getVerificationCheck().getId()+"_check");
        }
        data.add(option3);
        // The same three Option objects are reused on every tap, so the picker always offers the
        // same fixed stages.
        nodeView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                MultiChooseActivity.startAction(
                        SendbackReaddActivity.this,
                        data, checkedList,
                        "退回阶段",
                        INT_REQUEST_CODE);
            }
        });
        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(!canSubmit()){
                    return;
                }
                doSubmit();
            }
        });
    }

    /**
     * nodeTv is only filled from checkedList names, so a non-empty nodeTv means at least one stage
     * was picked.
     */
    public boolean canSubmit(){
        if (StringUtils.isEmpty(nodeTv.getText().toString())){
            ToastUtils.show(this,"请选择退回阶段");
            return false;
        }
        if (StringUtils.isEmpty(contentEt.getText().toString())){
            ToastUtils.show(this,"请输入退回原因");
            return false;
        }
        return true;
    }

    public void doSubmit(){
        SendbackParams params=new SendbackParams();
        params.setId(mId);
        // The checked values are joined with commas, e.g. checking the first and third stages with
        // ids 5 and 9 gives "5_info,9_check".
        StringBuffer sb=new StringBuffer();
        if(checkedList!=null&&checkedList.size()!=0){
            for(int i=0;i<checkedList.size();i++){
                sb.append(checkedList.get(i).getValue());
                if(i!=checkedList.size()-1){
                    sb.append(",");
                }
            }
        }
        params.setNextNodeId(sb.toString());
        params.setContent(contentEt.getText().toString());
        AppHttpUtils.postJson(mCommonActivity, InnochinaServiceConfig.POST_SEND_BACK_READD, params, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject jsonObject) {
                // Two events are posted: one so the detail screen reloads, and one carrying
                // listPosition so the list updates the row it came from.
                EventBus.getDefault().post(new HouseSafeDetailActivity.ReceivingDetailRefreshEvent());
                OAListItemRefreshEvent event=new OAListItemRefreshEvent();
                event.setPosition(listPosition);
                EventBus.getDefault().post(event);
                ToastUtils.show(mCommonContext,"提交成功");
                finish();
            }
        },"");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is checked for null before reading. The picker's result replaces checkedList
        // wholesale rather than merging with it.
        if (requestCode == INT_REQUEST_CODE && data != null && resultCode == Activity.RESULT_OK) {
            checkedList=(List<Option>) data.getSerializableExtra("KEY_CHECKED_DATA");
            StringBuffer sb=new StringBuffer();
            if(checkedList!=null&&checkedList.size()!=0){
                for(int i=0;i<checkedList.size();i++){
                    sb.append(checkedList.get(i).getName());
                    if(i!=checkedList.size()-1){
                        sb.append(",");
                    }
                }
            }
            // An empty result leaves nodeTv blank, so canSubmit asks for a stage again.
            nodeTv.setText(sb.toString());
        }
    }
}
