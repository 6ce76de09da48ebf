/*
 * Selection screen that shows either a list of node users or a list of departments and returns the
 * chosen entries to its caller. The launch helpers put the candidates, an optional preselected
 * list, a title and maxCount into the intent, and start the screen for a result with code 10002
 * for users or 10003 for departments. initView flags preselected candidates by id and copies the
 * list into the adapter data. initData seeds id-keyed maps from flagged items and wires the
 * confirm button. onItemClick changes the flags and maps, then recopies the list into the adapter.
 * Confirm returns the map values under "KEY_DATA" with RESULT_OK.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.FlowSendNodeUserAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeDeptDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FlowSendNodeUserListActivity extends CommonActivity implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Request codes that callers match in onActivityResult; FeedBackSWActivity matches
     * FLOW_SEND_REQUEST_CODE.
     */
    public static final int FLOW_SEND_REQUEST_CODE = 10002;
    public static final int FLOW_SEND_DEPT_REQUEST_CODE = 10003;

    private RecyclerView rv;
    private FlowSendNodeUserAdapter adapter;
    /**
     * Adapter data: a JSON copy of whichever source list was passed. Selection flags are changed
     * on the source list and only appear here after the next copy.
     */
    private List<MultiItemEntity> mListData;
    /**
     * Source of truth for user flags; onItemClick indexes it with the adapter position, relying on
     * the copy keeping the same order.
     */
    private List<NodeUserDTO> nodeUserDTOList;
    private List<NodeUserDTO> hasSelectUserDTOList;
    private List<NodeDeptDTO> nodeDeptDTOList;
    private List<NodeDeptDTO> hasSelectDeptDTOList;
    /**
     * Current selection keyed by id. Map size is the count shown and compared against maxCount;
     * items that share an id count as one entry.
     */
    private Map<String, NodeUserDTO> nodeUserDTOMap = new HashMap<>();
    private Map<String, NodeDeptDTO> nodeDeptDTOMap = new HashMap<>();
    /**
     * A value of 1 switches item clicks to single-select; it defaults to 1 when the extra is
     * missing.
     */
    private int maxCount;
    private String titleName;

    /**
     * The shorter launch overloads pass an empty title, which falls back to the default title, and
     * a maxCount of 999.
     */
    public static void startAction(Activity context, List<NodeUserDTO> nodeUserDTOList) {
        startAction(context, "", 999, nodeUserDTOList);
    }

    public static void startAction(Activity context, int maxCount, List<NodeUserDTO> nodeUserDTOList) {
        startAction(context, "", maxCount, nodeUserDTOList);
    }

    public static void startAction(Activity context, String titleName, int maxCount, List<NodeUserDTO> nodeUserDTOList) {
        Intent intent = new Intent(context, FlowSendNodeUserListActivity.class);
        intent.putExtra("titleName", titleName);
        intent.putExtra("KEY_DATA", ((Serializable) nodeUserDTOList));
        intent.putExtra("maxCount", maxCount);
        context.startActivityForResult(intent, FLOW_SEND_REQUEST_CODE);
    }

    /**
     * Same as the overload above, plus a preselected list whose userIds are flagged as selected in
     * initView.
     */
    public static void startAction(Activity context, String titleName, int maxCount, List<NodeUserDTO> nodeUserDTOList,List<NodeUserDTO> userDTOList) {
        Intent intent = new Intent(context, FlowSendNodeUserListActivity.class);
        intent.putExtra("titleName", titleName);
        intent.putExtra("KEY_DATA", ((Serializable) nodeUserDTOList));
        intent.putExtra("maxCount", maxCount);
        intent.putExtra("hasSelectUserDTOList",((Serializable) userDTOList));
        context.startActivityForResult(intent, FLOW_SEND_REQUEST_CODE);
    }

    public static void startChooseDeptAction(Activity context, List<NodeDeptDTO> nodeDeptDTOList) {
        startChooseDeptAction(context, "", 999, nodeDeptDTOList);
    }

    public static void startChooseDeptAction(Activity context, int maxCount, List<NodeDeptDTO> nodeDeptDTOList) {
        startChooseDeptAction(context, "", maxCount, nodeDeptDTOList);
    }

    public static void startChooseDeptAction(Activity context, String titleName, int maxCount, List<NodeDeptDTO> nodeDeptDTOList) {
        Intent intent = new Intent(context, FlowSendNodeUserListActivity.class);
        intent.putExtra("titleName", titleName);
        intent.putExtra("deptList", (Serializable) nodeDeptDTOList);
        intent.putExtra("maxCount", maxCount);
        context.startActivityForResult(intent, FLOW_SEND_DEPT_REQUEST_CODE);
    }
    /**
     * Department variant that also passes departments to preflag by deptId.
     */
    public static void startChooseDeptAction(Activity context, String titleName, int maxCount, List<NodeDeptDTO> nodeDeptDTOList,List<NodeDeptDTO> hasSelectDeptDTOList) {
        Intent intent = new Intent(context, FlowSendNodeUserListActivity.class);
        intent.putExtra("titleName", titleName);
        intent.putExtra("deptList", (Serializable) nodeDeptDTOList);
        intent.putExtra("maxCount", maxCount);
        intent.putExtra("hasSelectDeptDTOList",(Serializable) hasSelectDeptDTOList);
        context.startActivityForResult(intent, FLOW_SEND_DEPT_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_send_node_user_list);
        initView();
        initData();
    }

    private void initView() {
        this.mListData = new ArrayList<>();
        titleName = getIntent().getStringExtra("titleName");
        hasSelectUserDTOList = (List<NodeUserDTO>) this.getIntent().getSerializableExtra("hasSelectUserDTOList");
        nodeUserDTOList = (List<NodeUserDTO>) this.getIntent().getSerializableExtra("KEY_DATA");
        hasSelectDeptDTOList = (List<NodeDeptDTO>) this.getIntent().getSerializableExtra("hasSelectDeptDTOList");
        nodeDeptDTOList = (List<NodeDeptDTO>) this.getIntent().getSerializableExtra("deptList");
        // If both a user list and a department list arrive, both blocks run; the department block
        // runs second, so its title and its list end up in mListData.
        if (nodeUserDTOList != null) {
            if (!TextUtils.isEmpty(titleName)) {
                setCenterTitle(titleName);
            } else {
                setCenterTitle("人员选择");
            }
            // Every preselected entry is compared with every candidate, and candidates with an
            // equal userId are flagged. Null preselected entries and candidates with an empty id
            // are skipped.
            if (hasSelectUserDTOList != null){
                for (int i = 0;i<hasSelectUserDTOList.size();i++){
                    if (hasSelectUserDTOList.get(i) != null && nodeUserDTOList != null){
                        for (int j = 0;j<nodeUserDTOList.size();j++){
                            if (nodeUserDTOList.get(j) != null && !TextUtils.isEmpty(nodeUserDTOList.get(j).getUserId())){
                                if (nodeUserDTOList.get(j).getUserId().equals(hasSelectUserDTOList.get(i).getUserId())){
                                    nodeUserDTOList.get(j).setSelect(true);
                                }
                            }
                        }
                    }
                }

            }
            // A Gson round-trip builds new objects, so the adapter never holds the same instances
            // as nodeUserDTOList.
            mListData = GsonUtil.jsonToBean(GsonUtil.getJsonStr(nodeUserDTOList), new TypeToken<List<NodeUserDTO>>() {}.getType());
        }
        if (nodeDeptDTOList != null) {
            if (!TextUtils.isEmpty(titleName)) {
                setCenterTitle(titleName);
            } else {
                setCenterTitle("部门选择");
            }
            if (hasSelectDeptDTOList != null){
                for (int i = 0;i<hasSelectDeptDTOList.size();i++){
                    if (hasSelectDeptDTOList.get(i) != null && nodeDeptDTOList != null){
                        for (int j = 0;j<nodeDeptDTOList.size();j++){
                            if (nodeDeptDTOList.get(j) != null && !TextUtils.isEmpty(nodeDeptDTOList.get(j).getDeptId())){
                                if (nodeDeptDTOList.get(j).getDeptId().equals(hasSelectDeptDTOList.get(i).getDeptId())){
                                    nodeDeptDTOList.get(j).setSelect(true);
                                }
                            }
                        }
                    }
                }

            }
            mListData = GsonUtil.jsonToBean(GsonUtil.getJsonStr(nodeDeptDTOList), new TypeToken<List<NodeDeptDTO>>() {}.getType());
        }

        maxCount = this.getIntent().getIntExtra("maxCount", 1);
        rv = (RecyclerView) findViewById(R.id.node_user_list_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mCommonActivity, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        adapter = new FlowSendNodeUserAdapter();
        // Load-more is turned off because the whole list is passed in at once.
        adapter.setEnableLoadMore(false);
        adapter.setOnItemClickListener(this);
        adapter.setNewData(mListData);
        rv.setAdapter(adapter);
    }

    private void initData() {

        findViewById(R.id.right_menu).setVisibility(View.VISIBLE);
        // The count and both maps start from items that are already flagged, including those
        // flagged from the preselected lists. Later toggles and limit checks therefore start from
        // that state.
        int selectCount = 0;
        if (nodeUserDTOList != null) {
            for (int i = 0; i < nodeUserDTOList.size(); i++) {
                NodeUserDTO nodeUserDTO = nodeUserDTOList.get(i);
                if (nodeUserDTO.isSelect()) {
                    selectCount++;
                    nodeUserDTOMap.put(nodeUserDTO.getUserId(), nodeUserDTO);
                }
            }
        }
        if (nodeDeptDTOList != null) {
            for (int i = 0; i < nodeDeptDTOList.size(); i++) {
                NodeDeptDTO nodeDeptDTO = nodeDeptDTOList.get(i);
                if (nodeDeptDTO.isSelect()) {
                    selectCount++;
                    nodeDeptDTOMap.put(nodeDeptDTO.getDeptId(), nodeDeptDTO);
                }
            }
        }
        // The label shows the count in brackets when something is selected; for example, two
        // flagged users display the count 2.
        if (selectCount == 0) {
            ((TextView) findViewById(R.id.right_menu)).setText("确定");
        } else {
            ((TextView) findViewById(R.id.right_menu)).setText("确定(" + selectCount + ")");
        }

        findViewById(R.id.right_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users are returned first, then departments, and if both maps are filled the
                // department result replaces the user result. With nothing selected the click does
                // nothing. Entries come from HashMap iteration, so their order need not follow the
                // list, and callers that read the first entry get whichever comes first.
                if (nodeUserDTOMap.size() != 0) {
                    List<NodeUserDTO> nodeUserDTOs = new ArrayList<>();
                    Iterator<Map.Entry<String, NodeUserDTO>> iterator = nodeUserDTOMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, NodeUserDTO> next = iterator.next();
                        nodeUserDTOs.add(next.getValue());
                    }
                    Intent intent = new Intent();
                    intent.putExtra("KEY_DATA", ((Serializable) nodeUserDTOs));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                if (nodeDeptDTOMap.size() != 0) {
                    List<NodeDeptDTO> nodeUserDTOs = new ArrayList<>();
                    Iterator<Map.Entry<String, NodeDeptDTO>> iterator = nodeDeptDTOMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, NodeDeptDTO> next = iterator.next();
                        nodeUserDTOs.add(next.getValue());
                    }
                    Intent intent = new Intent();
                    intent.putExtra("KEY_DATA", ((Serializable) nodeUserDTOs));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item type decides the branch: 2 is handled as a user and 3 as a department, while
        // other types do nothing.
        MultiItemEntity entity = (MultiItemEntity) this.adapter.getData().get(position);
        int entityItemType = entity.getItemType();
        if (entityItemType == 2) {
            NodeUserDTO data = nodeUserDTOList.get(position);
            // Single-select clears every flag, flags the tapped item and resets the map to that
            // item alone, so tapping the selected item keeps it selected.
            if (maxCount == 1) {
                //单选
                for (int j = 0; j < nodeUserDTOList.size(); j++) {
                    nodeUserDTOList.get(j).setSelect(false);
                }
                data.setSelect(true);
                nodeUserDTOMap.clear();
                nodeUserDTOMap.put(data.getUserId(), data);
            } else {
                //多选
                if (data.isSelect()) {
                    data.setSelect(false);
                    nodeUserDTOMap.remove(data.getUserId());
                } else {
                    // Multi-select adds first and then checks the size. For example, with maxCount
                    // 3 and three selected, a fourth tap makes the size 4, which is greater than
                    // 3, so the item is removed again with a toast, and the early return skips the
                    // redraw.
                    nodeUserDTOMap.put(data.getUserId(), data);
                    if (nodeUserDTOMap.size() > maxCount) {
                        ToastUtils.show(mCommonActivity, "可选人数已达上限");
                        nodeUserDTOMap.remove(data.getUserId());
                        return;
                    }
                    data.setSelect(true);
                }
            }

            // In single-select the count here is always 1, so the label stays as initData set it.
            // An empty selection resets the label and disables confirm.
            int selectCount = nodeUserDTOMap.size();
            if (selectCount > 0) {
                if (maxCount != 1) {
                    ((TextView) findViewById(R.id.right_menu)).setText("确定(" + selectCount + ")");
                    ((TextView) findViewById(R.id.right_menu)).setEnabled(true);
                }
            } else {
                ((TextView) findViewById(R.id.right_menu)).setText("确定");
                ((TextView) findViewById(R.id.right_menu)).setEnabled(false);
            }
            // The list is recopied from the source and handed to the adapter so the new flags are
            // drawn.
            mListData = GsonUtil.jsonToBean(GsonUtil.getJsonStr(nodeUserDTOList), new TypeToken<List<NodeUserDTO>>() {}.getType());
            FlowSendNodeUserListActivity.this.adapter.setNewData(mListData);
        } else if (entityItemType == 3) {
            NodeDeptDTO data = nodeDeptDTOList.get(position);
            // This department branch follows the user branch step for step, keyed by deptId, and
            // uses the same limit message.
            if (maxCount == 1) {
                //单选
                for (int j = 0; j < nodeDeptDTOList.size(); j++) {
                    nodeDeptDTOList.get(j).setSelect(false);
                }
                data.setSelect(true);
                nodeDeptDTOMap.clear();
                nodeDeptDTOMap.put(data.getDeptId(), data);
            } else {
                //多选
                if (data.isSelect()) {
                    data.setSelect(false);
                    nodeDeptDTOMap.remove(data.getDeptId());
                } else {
                    nodeDeptDTOMap.put(data.getDeptId(), data);
                    if (nodeDeptDTOMap.size() > maxCount) {
                        ToastUtils.show(mCommonActivity, "可选人数已达上限");
                        nodeDeptDTOMap.remove(data.getDeptId());
                        return;
                    }
                    data.setSelect(true);
                }
            }

            int selectCount = nodeDeptDTOMap.size();
            // The label and enabled state follow the department map size, using the same rules as
            // the user branch.
            if (selectCount > 0) {
                if (maxCount != 1) {
                    ((TextView) findViewById(R.id.right_menu)).setText("确定(" + selectCount + ")");
                    ((TextView) findViewById(R.id.right_menu)).setEnabled(true);
                }
            } else {
                ((TextView) findViewById(R.id.right_menu)).setText("确定");
                ((TextView) findViewById(R.id.right_menu)).setEnabled(false);
            }
            // The department list is recopied so the adapter shows the updated flags.
            mListData = GsonUtil.jsonToBean(GsonUtil.getJsonStr(nodeDeptDTOList), new TypeToken<List<NodeDeptDTO>>() {}.getType());
            FlowSendNodeUserListActivity.this.adapter.setNewData(mListData);
        }
    }
}
