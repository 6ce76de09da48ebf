/*
 * Loads the detail of one house-safety record by id, fills read-only text fields and an attachment
 * list, and builds bottom buttons from the labels the server returns. A button's label decides its
 * action: 设置时限 opens SetDeadlineActivity, and 发送 asks for confirmation and then posts POST_SEND. A
 * successful send opens HouseSafeDetailActivity, posts an OAListItemRefreshEvent for the
 * originating list row, and closes this screen. Posting HouseSafeHandleEvent reloads the whole
 * screen through initData. detailDTO is the state that ties the load to later button actions.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.R;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.dto.HouseSafeDetailDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.HandleAttachmentListAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FunctionButton;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OACommonUtils;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.OAListItemRefreshEvent;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.pulllistview.SimpleDividerDecoration;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.core.entity.params.base.IDParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：处理信息界面 （1 设置时限  2 发送  ）
 */
public class HouseSafeHandleActivity extends CommonActivity{

    /**
     * Targets for setData. Each is filled from one DTO field and never edited by the user.
     */
    private TextView whTv;
    private TextView xxbhTv;
    private TextView xxdzTv;
    private TextView jtnrTv;
    private TextView bzTv;
    private TextView ssjdTv;
    private TextView ggldTv;
    private TextView sfzdxxTv;
    private TextView xfjlxTv;
    private RecyclerView recyclerView;
    private LinearLayout bottomLLView;
    //底部按钮列表
    public List<FunctionButton> bottomBtns=new ArrayList<>();
    /**
     * Hidden each time the buttons are rebuilt.
     */
    public ImageView operateIv;

    /**
     * mId comes from the intent; listPosition names the list row to refresh after a send.
     */
    private String mId;
    private int listPosition;
    /**
     * Null until the detail request succeeds, and doBtnOperate ignores clicks until then.
     */
    public HouseSafeDetailDTO detailDTO;
    /**
     * id is required: initData substitutes it into GET_DETAIL.
     */
    public static void startAction(Context context, String id, int listPosition) {
        Intent intent = new Intent(context, HouseSafeHandleActivity.class);
        intent.putExtra("id",id);
        intent.putExtra("listPosition",listPosition);
        context.startActivity(intent);
    }

    /**
     * initView must run before initData, because the response handler writes into the views it
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_safe_handle);
        initView();
        initData();
        setCenterTitle("房屋安全隐患信息");
        EventBus.getDefault().register(this);
    }

    private void initView() {
        whTv=(TextView) findViewById(R.id.house_safe_handle_wh_tv);
        xxbhTv=(TextView) findViewById(R.id.house_safe_handle_xxbh_tv);
        xxdzTv=(TextView) findViewById(R.id.house_safe_handle_xxdz_tv);
        jtnrTv=(TextView) findViewById(R.id.house_safe_handle_jtnr_tv);
        bzTv=(TextView) findViewById(R.id.house_safe_handle_bz_tv);
        ssjdTv=(TextView) findViewById(R.id.house_safe_handle_ssjd_tv);
        ggldTv=(TextView) findViewById(R.id.house_safe_handle_ggld_tv);
        sfzdxxTv=(TextView) findViewById(R.id.house_safe_handle_sfzdxx_tv);
        xfjlxTv=(TextView) findViewById(R.id.house_safe_handle_xfjlx_tv);
        recyclerView=(RecyclerView) findViewById(R.id.house_safe_handle_recyclerview);

        bottomLLView = (LinearLayout) findViewById(R.id.bottom_ll_view);
        operateIv=(ImageView) findViewById(R.id.house_safe_handle_operate);

    }

    /**
     * Also reruns on every HouseSafeHandleEvent, so it must stay safe to repeat. The handler
     * overwrites detailDTO and rebuilds the attachments and buttons.
     */
    private void initData(){

        // -1 when the caller gave no position, and that value is passed on in the refresh event.
        listPosition = getIntent().getIntExtra("listPosition",-1);

        mId = getIntent().getStringExtra("id");

        showLoadingView();
        // String.replace throws NullPointerException if mId is null, so the "id" extra is a
        // precondition. With id "42" the request goes to OA_COMMON_URL + "house/42".
        AppHttpUtils.getJson(this, InnochinaServiceConfig.GET_DETAIL.replace("{id}",mId), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject jsonObject) {
                super.onSuccess(o, jsonObject);
                hideLoadingView();
                // The payload is read as a plain Object and converted back to text before Gson
                // maps it onto HouseSafeDetailDTO.
                detailDTO =GsonUtil.jsonToBean(o.toString(),HouseSafeDetailDTO.class);
                setData(detailDTO);

            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                hideLoadingView();
                showErrorView();
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                hideLoadingView();
                showErrorView();
                return super.onSysFail(jsonObject);
            }
        });
    }


    /**
     * A null DTO returns early, leaving the views as they were, including any buttons from an
     * earlier load.
     */
    private void setData(HouseSafeDetailDTO dto){
        if(dto==null){
            return;
        }
        whTv.setText(dto.getDocId());
        xxbhTv.setText(dto.getInfoNumber());
        xxdzTv.setText(dto.getAddress());
        jtnrTv.setText(dto.getDetailContent());
        bzTv.setText(dto.getRemark());
        ssjdTv.setText(dto.getBelongtoDeptName());
        ggldTv.setText(dto.getHookLeaderName());
        // Only the exact string "1" shows 是; null or any other value shows 否.
        sfzdxxTv.setText("1".equals(dto.getIsImportinfo())?"是":"否");
        // Same rule: "1" shows 区级, and everything else, null included, shows 市级.
        xfjlxTv.setText("1".equals(dto.getLetterType())?"区级":"市级");

        // A null or empty attachment list hides the attachments header.
        if(dto.getAttachmentList()==null||dto.getAttachmentList().size()==0){
            findViewById(R.id.house_safe_handle_title_view).setVisibility(View.GONE);

        }else{
            findViewById(R.id.house_safe_handle_title_view).setVisibility(View.VISIBLE);

            //设置列表
            LinearLayoutManager layoutManager=new LinearLayoutManager(this){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(layoutManager);
            // setData can run again after a reload, and without this check each reload would add
            // another divider decoration.
            if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new SimpleDividerDecoration(this));
            HandleAttachmentListAdapter adapter=new HandleAttachmentListAdapter(R.layout.item_attachment,dto.getAttachmentList());
            recyclerView.setAdapter(adapter);
        }
        initBtns(dto.getBtnList());
    }

    /**
     * 填充按钮列表
     */
    private void initBtns(List<String> list) {

        if(list==null){
            list=new ArrayList<>();
        }
        // Cleared first, so that a reload replaces the earlier buttons instead of adding to them.
        bottomLLView.removeAllViews();
        bottomBtns=new ArrayList<>();
        for (int i=0;i<list.size();i++){
            FunctionButton button=new FunctionButton();
            button.setNameCn(list.get(i));
            bottomBtns.add(button);
        }

        operateIv.setVisibility(View.GONE);
        // With no labels the whole bar is hidden.
        if(bottomBtns.size()==0){
            bottomLLView.setVisibility(View.GONE);
        }else{
            for(int i=0;i<bottomBtns.size();i++){
                // final copy per pass, so each click handler sends its own label.
                final FunctionButton functionButton=bottomBtns.get(i);
                View item= LayoutInflater.from(this).inflate(R.layout.item_button,null);
                Button btn=(Button) item.findViewById(R.id.item_bottom_btn);
                // Width 0 with weight 1 gives every button an equal share of the row.
                btn.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1));
                btn.setText(functionButton.getNameCn());

                // With two buttons the first gets the white style. For ["设置时限","发送"], 设置时限 is
                // white and 发送 keeps the default look. With three buttons only the middle one is
                // white.
                if(bottomBtns.size()==2&&i==0){
                        btn.setBackground(getResources().getDrawable(R.drawable.selector_white_bg));
                        btn.setTextColor(getResources().getColor(R.color.textDark));
                        btn.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1));
                }
                if(bottomBtns.size()==3&&i==1){
                        btn.setBackground(getResources().getDrawable(R.drawable.selector_white_bg));
                        btn.setTextColor(getResources().getColor(R.color.textDark));
                        btn.setLayoutParams(new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT,1));
                }



                btn.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        doBtnOperate(functionButton.getNameCn());
                    }
                });
                bottomLLView.addView(item);
            }
            bottomLLView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matches the label text exactly. Labels other than 设置时限 and 发送 do nothing, as does any click
     * before the detail has loaded.
     */
    private void doBtnOperate(String s) {
        if(detailDTO==null){
            return;
        }
        if("设置时限".equals(s)){
            // Passes the record id and its three stored day values so the deadline screen can show
            // them.
            SetDeadlineActivity.startAction(this,detailDTO.getId(),detailDTO.getInfoDay(),detailDTO.getDisposalDay(),detailDTO.getCheckDay());
        }else if("发送".equals(s)){
            OACommonUtils.showCustomDialog(this, "是否确认发送？", "确认", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doSend();
                }
            });
        }
    }

    /**
     * Sends only the record id. Server failures, system failures and a false result all end in the
     * same 发送失败 toast, and the screen stays open.
     */
    private void doSend(){
        IDParams params=new IDParams();
        params.setId(detailDTO.getId());
        AppHttpUtils.postJson(mCommonActivity, InnochinaServiceConfig.POST_SEND, params, new AppHttpResultHandler<JsonPrimitive>() {
            @Override
            public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject json) {
                // The call counts as successful only when the server returns boolean true.
                if(jsonPrimitive.getAsBoolean()){
                    // The detail screen is started before finish(), so it takes this screen's
                    // place in the back stack.
                    HouseSafeDetailActivity.startAction(HouseSafeHandleActivity.this,detailDTO.getId(),OAInnochinaServiceConfig.HOUSE_SAFE_TYPE,listPosition,"");
                    //刷新列表
                    OAListItemRefreshEvent event=new OAListItemRefreshEvent();
                    // Lets the list refresh only the row this record came from.
                    event.setPosition(listPosition);
                    EventBus.getDefault().post(event);
                    ToastUtils.show(mCommonContext,"发送成功");
                    finish();
                }else{
                    ToastUtils.show(mCommonContext,"发送失败");
                }
            }

            @Override
            public boolean onFail(JsonObject json) {
                ToastUtils.show(mCommonContext,"发送失败");
                return super.onFail(json);
            }

            @Override
            public boolean onSysFail(JsonObject json) {
                ToastUtils.show(mCommonContext,"发送失败");
                return super.onSysFail(json);
            }
        },"");
    }

    /**
     * Any post of HouseSafeHandleEvent reloads the record and rebuilds the screen.
     */
    @Subscribe
    public void onEventMainThread(HouseSafeHandleEvent event){
        initData();
    }

    /**
     * Matches the register in onCreate, so the bus drops this activity when it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Carries no data; it only signals that the record should be reloaded.
     */
    public static class HouseSafeHandleEvent{

    }
}
