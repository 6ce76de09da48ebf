/*
 * Lets the user pick users from a list and returns the picks to the caller. startAction opens it
 * for a result with the candidate list and optionally the users already chosen. onCreate reads the
 * extras before initView builds the adapter on that list, and initData needs confirmBtn from
 * initView. Selection state lives in two places: the select flag on the shared NodeUserDTO
 * objects, which the adapter renders, and nodeUserDTOMap keyed by user id, which sets the count
 * and the result. The confirm button returns the map's values under KEY_DATA with RESULT_OK.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.acvitity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelnetro.bigapp.component.accomponentitemschedule.R;
import com.pelnetro.bigapp.component.accomponentitemschedule.adapter.FlowSendNodeUserAdapter;
import com.pelnetro.bigapp.component.accomponentitemschedule.dto.NodeUserDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description：流程发送的列表
 */
public class FlowSendNodeUserListActivity extends CommonActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * 0x2715 equals 10005.
     */
    public static final int FLOW_SEND_REQUEST_CODE = 0x2715;

    private RecyclerView rv;

    private TextView rightMenu;

    private FlowSendNodeUserAdapter adapter;

    private Button confirmBtn;

    /**
     * This same list is given to the adapter, so toggling a DTO's select flag changes what its row
     * shows.
     */
    private List<NodeUserDTO> nodeUserDTOList;

    /**
     * This map decides the selected count and the returned list. Keying by userId means the same
     * user can be held only once.
     */
    private Map<String, NodeUserDTO> nodeUserDTOMap=new HashMap<>();

    //已经选择的用户.
    private List<NodeUserDTO> hasSelectMember=new ArrayList<>();

    /**
     * This is the upper bound on how many users may be selected at once, enforced in onItemClick.
     */
    private int maxCount;


    public static void startAction(Activity activity, List<NodeUserDTO> nodeUserDTOList) {
        Intent intent = new Intent(activity, FlowSendNodeUserListActivity.class);
        intent.putExtra("KEY_DATA", (Serializable) nodeUserDTOList);
        activity.startActivityForResult(intent, FLOW_SEND_REQUEST_CODE);
    }


    public static void startAction(Activity activity, List<NodeUserDTO> nodeUserDTOList,List<NodeUserDTO> hasSelectMember) {
        Intent intent = new Intent(activity, FlowSendNodeUserListActivity.class);
        intent.putExtra("KEY_DATA", (Serializable) nodeUserDTOList);
        intent.putExtra("hasSelectMember", (Serializable) hasSelectMember);
        activity.startActivityForResult(intent, FLOW_SEND_REQUEST_CODE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_flow_send_node_user_list);
        setCenterTitle("人员选择");

        nodeUserDTOList = (List<NodeUserDTO>) getIntent().getSerializableExtra("KEY_DATA");

        // This is null when the two-argument startAction was used, since getSerializableExtra
        // returns null for an absent key. initData checks for that.
        hasSelectMember=(List<NodeUserDTO>)getIntent().getSerializableExtra("hasSelectMember");

        // Neither startAction here puts "maxCount", so unless the intent carries it, at most one
        // user can be selected.
        maxCount=getIntent().getIntExtra("maxCount",1);

        initView();
        initData();
    }

    private void initView() {
        rv = findViewById(R.id.node_user_list_rv);
        rv.setLayoutManager(new LinearLayoutManager(mCommonActivity, LinearLayoutManager.VERTICAL, false));
        adapter = new FlowSendNodeUserAdapter(nodeUserDTOList);
        //禁用加载更多。
        adapter.setEnableLoadMore(false);
        //item点击事件。
        adapter.setOnItemClickListener(this);
        rv.setAdapter(adapter);

        rightMenu = findViewById(R.id.right_menu);
        rightMenu.setVisibility(View.VISIBLE);
        rightMenu.setText("清空");


        confirmBtn = findViewById(R.id.config_person_btn);


    }

    private void initData() {
        //清空事件。
        findViewById(R.id.right_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelect();
            }
        });


        // Each preselected user is matched to candidates by userId. Matches are flagged and put
        // into the map, and preselected users absent from the candidate list are not included in
        // the result.
        if (hasSelectMember != null && hasSelectMember.size() != 0) {
            //此处更新按钮的文字。
            confirmBtn.setText("确定(" + hasSelectMember.size() + ")");

            if (nodeUserDTOList != null) {
                for (int i = 0; i < hasSelectMember.size(); i++) {
                    NodeUserDTO selectDTO = hasSelectMember.get(i);

                    for (int j = 0; j < nodeUserDTOList.size(); j++) {
                        NodeUserDTO SourceDTO = nodeUserDTOList.get(j);
                        if (selectDTO.getUserId().equals(SourceDTO.getUserId())) {
                            SourceDTO.setSelect(true);
                            nodeUserDTOMap.put(SourceDTO.getUserId(), SourceDTO);
                        }
                    }
                }
            }
        }

        //确定按钮事件。
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                configPerson();
            }
        });
    }

    /**
     * This unflags every candidate, empties the map and resets the button text, so confirming
     * afterwards returns an empty list.
     */
    private void clearSelect() {
        if (nodeUserDTOList != null) {
            for (NodeUserDTO nodeUserDTO : nodeUserDTOList) {
                nodeUserDTO.setSelect(false);
                nodeUserDTOMap.clear();
            }
            adapter.notifyDataSetChanged();

        }

        confirmBtn.setText("确定");
    }

    /**
     * The returned list follows HashMap iteration order, not the on-screen order. With nothing
     * selected, an empty list is still returned with RESULT_OK.
     */
    private void configPerson() {
        List<NodeUserDTO> nodeUserDTOList = new ArrayList<>();

        for (Map.Entry<String, NodeUserDTO> entry : nodeUserDTOMap.entrySet()) {
            nodeUserDTOList.add(entry.getValue());
        }

        Intent intent = new Intent();
        intent.putExtra("KEY_DATA", (Serializable) nodeUserDTOList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes nodeUserDTOList directly, because the adapter was built on this
        // same list.
        NodeUserDTO nodeUserDTO = nodeUserDTOList.get(position);
        if (nodeUserDTO.isSelect()) {
            nodeUserDTO.setSelect(false);
            nodeUserDTOMap.remove(nodeUserDTO.getUserId());
        } else {
            // Deselecting is always allowed. Selecting is refused once the map holds maxCount
            // entries: with maxCount 1 and one user picked, tapping another user only shows a
            // toast.
            if (nodeUserDTOMap.size() >= maxCount) {
                ToastUtils.show(mCommonActivity, "可选人数已达上限");
                return;
            }
            nodeUserDTO.setSelect(true);
            nodeUserDTOMap.put(nodeUserDTO.getUserId(), nodeUserDTO);
        }

        //此处更新按钮的文字。
        int selectCount=nodeUserDTOMap.size();
        // The count is shown in the button text, for example two selected users give "确定(2)", and
        // zero gives plain "确定".
        if (selectCount>0){
            confirmBtn.setText("确定(" + selectCount + ")");
        }else {
            confirmBtn.setText("确定");
        }
        // Passing the DTO as a payload asks the adapter to refresh just this row rather than the
        // whole list.
        adapter.notifyItemChanged(position,nodeUserDTO);
    }



}
