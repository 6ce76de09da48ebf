/*
 * Lets the user pick people or departments from a tree loaded from the server and hands the choice
 * back through MemberTreeDao rather than through the result intent. A caller starts it with one of
 * the startActionForResult overloads, which store any preselected and unselectable ids in the DAO
 * under a key and pass that key in the "requestCode" extra. initView reads that key back and wires
 * the buttons, and initData fetches the tree, flattens it with recursionNodeData and feeds it to
 * ListViewAdapter. On confirm the selected names and ids are written under the same key and
 * RESULT_OK is set, so the caller reads the DAO in onActivityResult.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.adapter.ListViewAdapter;
import com.pelnetro.bigapp.component.oaframeworkcommon.dao.MemberTreeDao;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Node;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.SuperviseObjectDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.listener.OnTreeNodeCheckedChangeListener;
import com.pelnetro.bigapp.component.oaframeworkcommon.utils.TreeHelper;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.WaterMarkUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MemberTreeActivity extends CommonActivity {
  private ListView mListView;
  private ListViewAdapter mAdapter;

  /**
   * Holds the tree flattened parent-first; replaced with a fresh list on each successful load
   * before being handed to the adapter.
   */
  private List<Node> dataList = new ArrayList<>();
  private Button allSelectBtn;
  private Button confirmBtn;
  private boolean isSingleCheck;
  /**
   * Decides the title, the empty-selection toast and the endpoint: "getDeptsInfo" loads the
   * department tree, and any other value loads the person tree.
   */
  private String fn;
  private final int defaultLevel = 1;

  private ArrayList<String> hasSelectIds = new ArrayList<>();
  private ArrayList<String> cannotSelectIds = new ArrayList<>();
  /**
   * This is the DAO key string built by the launcher, not the int request code passed to
   * startActivityForResult.
   */
  private String requestCode;
  private Button rightMenuBtn;

  /**
   * Puts no "requestCode" extra and stores nothing in the DAO, so requestCode is null in initView
   * and on confirm.
   */
  public static void startActionForResult(Context context, String fn, boolean isSingleCheck,
      int requestCode) {
    Intent intent = new Intent(context, MemberTreeActivity.class);
    intent.putExtra("KEY_DATA", fn);
    intent.putExtra("id", isSingleCheck);
    Activity activity = (Activity)context;
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * The key joins the int code and the caller's class name, e.g. code 100 from com.a.MainActivity
   * gives "100com.a.MainActivity". The preselected ids are stored before the activity starts so
   * initView can read them; the name and id columns are left empty.
   */
  public static void startActionForResult(Context context, String fn, boolean isSingleCheck,
      ArrayList<String> hasSelectIds, int requestCode) {
    Intent intent = new Intent(context, MemberTreeActivity.class);
    intent.putExtra("KEY_DATA", fn);
    intent.putExtra("id", isSingleCheck);
    intent.putExtra("requestCode", requestCode + context.getClass().getName());
    MemberTreeDao.get(context).saveOrUpdate(requestCode + context.getClass().getName(), "", "",
        TreeHelper.getHasSelectIds(hasSelectIds),"");
    Activity activity = (Activity)context;
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Same as the previous overload, but the unselectable ids also go into the last DAO column.
   */
  public static void startActionForResult(Context context, String fn, boolean isSingleCheck,
      ArrayList<String> hasSelectIds, ArrayList<String> cannotselectIds, int requestCode) {
    Intent intent = new Intent(context, MemberTreeActivity.class);
    intent.putExtra("KEY_DATA", fn);
    intent.putExtra("id", isSingleCheck);
    intent.putExtra("requestCode", requestCode + context.getClass().getName());
    MemberTreeDao.get(context).saveOrUpdate(requestCode + context.getClass().getName(), "", "",
        TreeHelper.getHasSelectIds(hasSelectIds),TreeHelper.getHasSelectIds(cannotselectIds));
    Activity activity = (Activity)context;
    activity.startActivityForResult(intent, requestCode);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_member_tree);
    initView();
    initData();
  }

  public void initView() {
    fn = getIntent().getStringExtra("KEY_DATA");
    requestCode = getIntent().getStringExtra("requestCode");
    if ("getUsersInfo".equalsIgnoreCase(fn)) {
      setCenterTitle("人员选择");
    } else if ("getDeptsInfo".equalsIgnoreCase(fn)) {
      setCenterTitle("部门选择");
    } else {
      setCenterTitle("选择");
    }

    isSingleCheck = getIntent().getBooleanExtra("id", false);

    // Reads back the lists that startActionForResult stored under the same key, converted by
    // TreeHelper.getHasSelectIds.
    hasSelectIds = TreeHelper.getHasSelectIds(
        MemberTreeDao.get(this).getHasSelectIdByKey(requestCode));


    cannotSelectIds = TreeHelper.getHasSelectIds(
        MemberTreeDao.get(this).getCannotSelectIdByKey(requestCode));


    mListView = (ListView)findViewById(R.id.member_tree_listview);
    allSelectBtn = (Button)findViewById(R.id.member_tree_all_select);
    confirmBtn = (Button)findViewById(R.id.member_tree_confirm);
    rightMenuBtn = (Button)findViewById(R.id.right_menu);
    rightMenuBtn.setText("清空");
    rightMenuBtn.setVisibility(View.VISIBLE);
    // The "Clear" button in the title bar unchecks every node through the adapter.
    rightMenuBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mAdapter.setAllClear();
      }
    });

    allSelectBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mAdapter.setAllSelected();
      }
    });

    confirmBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // With nothing selected, a toast appears only for the two known fn values; for any other
        // fn the tap does nothing.
        if (StringUtils.isEmpty(mAdapter.getSelectedNodeId())) {
          if ("getUsersInfo".equalsIgnoreCase(fn)) {
            ToastUtils.show(MemberTreeActivity.this, "请选择人员");
          } else if ("getDeptsInfo".equalsIgnoreCase(fn)) {
            ToastUtils.show(MemberTreeActivity.this, "请选择部门");
          }
        } else {
          setResult(Activity.RESULT_OK);
          // The selection goes back through the DAO under the caller's key, and the preselection
          // columns are overwritten with empty strings. fn is saved to preferences so the caller
          // can tell whether people or departments were chosen.
          MemberTreeDao.get(MemberTreeActivity.this).saveOrUpdate(requestCode,
              mAdapter.getSelectedNodeStr(), mAdapter.getSelectedNodeId(), "","");
          SharedPreferencesUtil.save(MemberTreeActivity.this, "MemberTreeActivity_Select_Type", fn);
          finish();
        }
      }
    });
    // Single-check mode hides select-all, because selecting every node makes no sense there.
    if (isSingleCheck) {
      allSelectBtn.setVisibility(View.GONE);
      confirmBtn.setBackgroundResource(R.drawable.selector_button_rect);
    } else {
      allSelectBtn.setVisibility(View.VISIBLE);
      confirmBtn.setBackgroundResource(R.drawable.selector_button_rect);
      allSelectBtn.setBackgroundResource(R.drawable.selector_white_bg);
      allSelectBtn.setTextColor(getResources().getColor(R.color.textDark));
    }
    // The watermark is shown only when a login exists; its text is nickname followed by phone.
    if (AppSessionUtils.getInstance().getLoginInfo(mCommonContext) != null) {
      WaterMarkUtil.showWatermarkViewWithLayout(MemberTreeActivity.this,
          (FrameLayout)findViewById(R.id.member_tree_content_view),
          AppSessionUtils.getInstance().getLoginInfo(mCommonContext).getNickname()
              + AppSessionUtils.getInstance().getLoginInfo(mCommonContext).getPhone());
    }
    Button bottomBtn = (Button)findViewById(R.id.bottom_btn);
    // Finishes without calling setResult, so the caller receives Android's default
    // RESULT_CANCELED.
    bottomBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        SystemUtils.hideSoftInput(mCommonActivity, 0);
        finish();
      }
    });
  }

  public void initData() {
    // The adapter is built with the still-empty list; selection rules and fn are set before the
    // request so they already apply when addDataAll runs.
    mAdapter = new ListViewAdapter(mListView, MemberTreeActivity.this, dataList, 0,
        R.drawable.zoomout_yzs, R.drawable.zoomin_yzs);
    mAdapter.setSingleCheck(isSingleCheck);
    mAdapter.setSelectIds(hasSelectIds);
    mAdapter.setCannotSelectIds(cannotSelectIds);
    mAdapter.setCurFn(fn);
    String url = "";
    if ("getDeptsInfo".equalsIgnoreCase(fn)) {
      //部门树
      url = CommonConfig.getServiceUrl()
          + "/tongplatform/business/government-enterprise/proclamation/v1/proclamation/range-tree";
    } else {
      //人员树
      url = CommonConfig.getServiceUrl()
          + "/tongplatform/business/government-enterprise/proclamation/v1/proclamation/person-tree";
    }

    AppHttpUtils.getJson(MemberTreeActivity.this, url, new AppHttpResultHandler<JsonArray>() {
      @Override
      public void onSuccess(JsonArray data, JsonObject extra) {
        // Starts from a new list so that a repeated load does not append to earlier nodes.
        dataList = new ArrayList<>();
        if (data != null) {
          List<SuperviseObjectDTO> superviseObjectDTOList = GsonUtil.jsonToBean(data.toString(),
              new TypeToken<List<SuperviseObjectDTO>>() {
              }.getType());
          recursionNodeData(superviseObjectDTOList, true);
          // The adapter is attached to the ListView only here, after data arrives; defaultLevel 1
          // is passed as the expansion level.
          mAdapter.addDataAll(dataList, defaultLevel);
          mListView.setAdapter(mAdapter);
        } else {
          ToastUtils.show(MemberTreeActivity.this, "数据异常");
        }
      }
    }, "");

    // The listener only logs the names of the currently selected nodes.
    mAdapter.setCheckedChangeListener(new OnTreeNodeCheckedChangeListener() {
      @Override
      public void onCheckChange(Node node, int position, boolean isCheck) {

        List<Node> data = mAdapter.getSelectedNode();
        for (Node node1 : data) {
          Log.e("xyh", "onCheckChange: " + node1.getName());
        }
      }
    });
  }

  /**
   * Depth-first, parent before children: A with children B and C, where B has child D, yields A,
   * B, D, C. Each Node keeps its parent id so the adapter can rebuild the hierarchy.
   */
  private void recursionNodeData(List<SuperviseObjectDTO> list, boolean isNeedRecursion) {
    Node node = null;
    for (SuperviseObjectDTO dto : list) {
      node = new Node(dto.getId(), dto.getParentId(), dto.getName());
      // A node with a null or empty child list is marked as an end node (leaf).
      if (dto.getChildren() == null || dto.getChildren().size() == 0) {
        node.setEndNode(true);
      } else {
        node.setEndNode(false);
      }
      dataList.add(node);
      if (dto.getChildren() != null && dto.getChildren().size() != 0) {
        List<SuperviseObjectDTO> sublist = new ArrayList<>();
        for (SuperviseObjectDTO superviseObjectDTO : dto.getChildren()) {
          sublist.add(superviseObjectDTO);
        }
        recursionNodeData(sublist, isNeedRecursion);
      }
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    if (mAdapter != null) {
      // Clears the adapter's selected ids when the screen is destroyed.
      mAdapter.setSelectIds(new ArrayList<String>());
    }
  }
}
