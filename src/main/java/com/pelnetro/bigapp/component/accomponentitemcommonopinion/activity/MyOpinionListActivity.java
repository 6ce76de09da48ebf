/*
 * Shows the user's list of frequently used opinions fetched from a service, and lets the user add,
 * edit and drag-reorder them. onCreate builds the views, requests the list, then wires the
 * listeners. One dialog, held in a field, collects text for either an add (position -1) or an edit
 * (a list position). A successful add or edit patches the adapter's data list in place instead of
 * reloading. A finished drag posts the whole ordered text list, and the list is reloaded only when
 * that reply is not "true". showEmpty and hideEmpty switch between the list and a blank
 * placeholder.
 */
package com.pelnetro.bigapp.component.accomponentitemcommonopinion.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemcommonopinion.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemcommonopinion.R;
import com.pelnetro.bigapp.component.accomponentitemcommonopinion.adapter.MyOpinionListAdapter;
import com.pelnetro.bigapp.component.accomponentitemcommonopinion.dto.AddResultDTO;
import com.pelnetro.bigapp.component.accomponentitemcommonopinion.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.accomponentitemcommonopinion.params.SaveBatchOpinionParams;
import com.pelnetro.bigapp.component.accomponentitemcommonopinion.params.SaveOpinionParams;
import com.pelnetro.bigapp.component.accomponentitemcommonopinion.view.CustomEditDialog;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.VibratorUtil;

import java.util.ArrayList;
import java.util.List;

public class MyOpinionListActivity extends CommonActivity {

  private Button bottomBTLL;
  private RecyclerView mRecyclerView;
  private MyOpinionListAdapter adapter;
  private View blankView;

  /**
   * Replaced each time showAddDialog runs, so the HTTP callbacks dismiss whichever dialog this
   * field holds when the reply arrives.
   */
  private CustomEditDialog mCustomEditDialog;

  /**
   * Starts the screen with no extras, because it loads all of its data itself.
   */
  public static void startAction(Activity activity) {
    Intent intent = new Intent(activity, MyOpinionListActivity.class);
    activity.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.commonly_opinion_list, R.layout.layout_toolbar_normal);
    setCenterTitle("常用意见");
    // initView must run first: initData and bindView both use the adapter and views it creates.
    initView();
    initData();
    bindView();
  }

  /**
   * 添加监听
   */
  private void bindView() {
    // -1 tells showAddDialog to open in add mode.
    bottomBTLL.setOnClickListener(view -> showAddDialog(-1));
    // A click on a row child opens the dialog in edit mode for that row's position.
    adapter.setOnItemChildClickListener((adapter, view, position) -> showAddDialog(position));
  }

  /**
   * 添加常用意见
   */
  private void addOpinion(String content) {
    // Returning before any dismiss keeps the dialog open, so the user can type and save again.
    if (TextUtils.isEmpty(content)) {
      ToastUtils.show(this, "请输入常用意见");
      return;
    }

    SaveOpinionParams params = new SaveOpinionParams();
    params.setOpinion(content);

    AppHttpUtils.postJson(
        mCommonActivity,
        InnochinaServiceConfig.SAVE_LIST,
        params,
        new AppHttpResultHandler<Object>() {
          @Override
          public void onSuccess(Object result, JsonObject resultObject) {
            // The reply is parsed into AddResultDTO, and a false result is reported to the user as
            // an opinion that already exists.
            AddResultDTO resultDTO = GsonUtil.jsonToBean(result.toString(), AddResultDTO.class);
            mCustomEditDialog.dismiss();
            SystemUtils.hideSoftInput(MyOpinionListActivity.this, 0);
            if(resultDTO.isResult()) {
              // The list may have been hidden by showEmpty, for example when this is the first
              // opinion, so it is shown again before inserting.
              hideEmpty();
              ToastUtils.show(mCommonActivity, "保存成功");
              OpinionListDTO data = new OpinionListDTO();
              data.setOpinion(content);
              // The server's uuid becomes the row id, so a later edit of this new row sends the
              // right id without a reload.
              data.setId(resultDTO.getUuid());
              // New opinions go to the top of the local list, which matches the position the
              // inserted-item notification reports.
              adapter.getData().add(0, data);
              adapter.notifyItemInserted(0);
              return;
            }
            ToastUtils.show(mCommonActivity, "该意见已存在");
          }

          @Override
          public boolean onSysFail(JsonObject message) {
            mCustomEditDialog.dismiss();
            SystemUtils.hideSoftInput(MyOpinionListActivity.this, 0);
            ToastUtils.show(mCommonActivity, "保存失败");
            // Delegates to the base handler after local cleanup and returns its result unchanged.
            return super.onSysFail(message);
          }

          @Override
          public boolean onFail(JsonObject message) {
            mCustomEditDialog.dismiss();
            SystemUtils.hideSoftInput(MyOpinionListActivity.this, 0);
            ToastUtils.show(mCommonActivity, "保存失败");
            return super.onFail(message);
          }
        },
        "");
  }

  /**
   * 修改常用意见
   *
   * @param position
   * @param content
   */
  private void updateOpinion(int position, String content) {
    if (TextUtils.isEmpty(content)) {
      ToastUtils.show(this, "请输入常用意见");
      return;
    }
    SaveOpinionParams params = new SaveOpinionParams();
    // The id is read by position when saving, so it belongs to whatever item sits at that index at
    // that moment.
    params.setId(adapter.getData().get(position).getId());
    params.setOpinion(content);

    AppHttpUtils.putJson(
        mCommonActivity,
        InnochinaServiceConfig.UPDATE_LIST,
        params,
        new AppHttpResultHandler<Object>() {
          @Override
          public void onSuccess(Object result, JsonObject resultObject) {
            // Success only when the result prints as exactly "true", as a Boolean true or the
            // string "true" both do. A null result becomes "null" and takes the failure branch.
            if ("true".equals(String.valueOf(result))) {
              mCustomEditDialog.dismiss();
              SystemUtils.hideSoftInput(MyOpinionListActivity.this, 0);
              ToastUtils.show(mCommonActivity, "修改成功");
              // Updates the shared data object and redraws only that row.
              adapter.getData().get(position).setOpinion(content);
              adapter.notifyItemChanged(position);
            } else {
              mCustomEditDialog.dismiss();
              SystemUtils.hideSoftInput(MyOpinionListActivity.this, 0);
              ToastUtils.show(mCommonActivity, "修改失败");
            }
          }

          @Override
          public boolean onSysFail(JsonObject message) {
            mCustomEditDialog.dismiss();
            SystemUtils.hideSoftInput(MyOpinionListActivity.this, 0);
            ToastUtils.show(mCommonActivity, "修改失败");
            return super.onSysFail(message);
          }

          @Override
          public boolean onFail(JsonObject message) {
            mCustomEditDialog.dismiss();
            SystemUtils.hideSoftInput(MyOpinionListActivity.this, 0);
            ToastUtils.show(mCommonActivity, "修改失败");
            return super.onFail(message);
          }
        },
        "");
  }

  /**
   * 显示dialog
   *
   * @param position 为 -1 则是添加 ， 反之修改
   */
  private void showAddDialog(int position) {
    View view = View.inflate(this, R.layout.dialog_content, null);
    EditText editText = (EditText) view.findViewById(R.id.opinion_content);
    TextView contentLength = (TextView) view.findViewById(R.id.content_length);

    // A fresh dialog and view are built on every call, so no text carries over from an earlier
    // open.
    mCustomEditDialog = new CustomEditDialog(MyOpinionListActivity.this);
    mCustomEditDialog
        .setTitle("常用意见")
        .setView(view)
        .setConfirmButton(
            "保存",
            () -> {
              // position is captured by the lambda, so Save acts on the row that was clicked when
              // the dialog opened.
              if (position == -1) {
                addOpinion(editText.getText().toString());
              } else {
                updateOpinion(position, editText.getText().toString());
              }
            })
        .setCancelButton(
            "取消",
            () -> {
              mCustomEditDialog.dismiss();
              SystemUtils.hideSoftInput(MyOpinionListActivity.this, 0);
            })
        .show();

    // 根据输入内容的变化显示当前字数
    editText.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

          @Override
          public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

          @Override
          public void afterTextChanged(Editable editable) {
            // Non-empty text shows its length in the brand color. Empty text falls back to "0" in
            // the hint color.
            if (editable.toString().length() > 0) {
              contentLength.setTextColor(getResources().getColor(R.color.brandColor));
              contentLength.setText(editable.toString().length() + "");
            } else {
              contentLength.setTextColor(getResources().getColor(R.color.textHintColor));
              contentLength.setText("0");
            }
          }
        });

    if (position != -1) {
      editText.setText(adapter.getData().get(position).getOpinion());
      // Puts the cursor at the end of the prefilled text.
      editText.setSelection(adapter.getData().get(position).getOpinion().length());
    }
  }

  /**
   * 接口获取数据
   */
  private void initData() {
    // The loading view is hidden either directly on success or through showEmpty on the failure
    // paths.
    showLoadingView();
    AppHttpUtils.getJson(
        mCommonContext,
        InnochinaServiceConfig.GET_LIST,
        new AppHttpResultHandler<Object>() {
          @Override
          public void onSuccess(Object result, JsonObject resultObject) {
            hideLoadingView();
            // The list is made visible before its content is checked. An empty result then hides
            // it again through showEmpty.
            mRecyclerView.setVisibility(View.VISIBLE);
            if (result != null) {
              List<OpinionListDTO> list =
                  GsonUtil.jsonToBean(
                      result.toString(), new TypeToken<List<OpinionListDTO>>() {}.getType());
              if (list != null && list.size() > 0) {
                // Replaces the adapter's list entirely. This is also the path that restores server
                // order after a failed batch save.
                adapter.setNewData(list);
              } else {
                showEmpty();
              }
            } else {
              showEmpty();
            }
          }

          @Override
          public void onFail(String message) {
            showEmpty();
            super.onFail(message);
          }

          @Override
          public boolean onSysFail(JsonObject message) {
            showEmpty();
            return super.onSysFail(message);
          }
        });
  }

  /**
   * 初始化视图控件，列表
   */
  private void initView() {

    bottomBTLL = (Button) findViewById(R.id.bottom_bt_ll);
    blankView = findViewById(R.id.list_blank_ll);
    TextView tv = (TextView) blankView.findViewById(R.id.blank_tip_tv);
    tv.setText("暂时还没有常用意见");

    mRecyclerView = (RecyclerView) findViewById(R.id.list_rv);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(mCommonContext));
    // Starts with an empty list that initData fills in later. All later edits act on this
    // adapter-owned list.
    adapter = new MyOpinionListAdapter(mCommonActivity, new ArrayList<>());
    mRecyclerView.setAdapter(adapter);

    // The ItemDragAndSwipeCallback passes touch moves from ItemTouchHelper to the adapter, which
    // reorders its own data list.
    ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
    itemTouchHelper.attachToRecyclerView(mRecyclerView);

    // Drag has to be enabled on the adapter with the same helper, otherwise rows cannot be moved.
    adapter.enableDragItem(itemTouchHelper);

    adapter.setOnItemDragListener(
        new OnItemDragListener() {
          @Override
          public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            //手机震动 0.1秒
            VibratorUtil.vibrate(mCommonContext, 100);
          }

          @Override
          public void onItemDragMoving(
              RecyclerView.ViewHolder source,
              int from,
              RecyclerView.ViewHolder target,
              int to) {}

          @Override
          public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            // By drag end the adapter's list is already in the new order, so the whole list is
            // sent as it stands.
            doSaveBatchOpinion(adapter.getData());
          }
        });
  }

  /**
   * 排序后的保存
   */
  private void doSaveBatchOpinion(List<OpinionListDTO> listDTO) {
    // Only the opinion texts are sent, in display order, and ids are not included. With rows A, B,
    // C dragged to C, A, B, the list sent is [C, A, B].
    List<String> list = new ArrayList<>();
    for (OpinionListDTO dto : listDTO) {
      list.add(dto.getOpinion());
    }
    SaveBatchOpinionParams params = new SaveBatchOpinionParams();
    params.setOpinionList(list);
    // The endpoint is built from the configured service base URL plus a fixed path, rather than a
    // constant from the service config class.
    AppHttpUtils.postJson(
        mCommonContext,
        CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/flow/batch-save",
        params,
        new AppHttpResultHandler<Object>() {
          @Override
          public void onSuccess(Object result, JsonObject resultObject) {
            // Nothing changes locally on success, because the adapter already shows the new order.
            if ("true".equals(String.valueOf(result))) {
              //保存成功
            } else {
              //保存失败
              ToastUtils.show(mCommonActivity, "保存失败");
              // Reloads from the server so the screen drops the unsaved order and shows the stored
              // one.
              initData();
            }
          }

          @Override
          public void onFail(String message) {
            super.onFail(message);
          }

          @Override
          public boolean onSysFail(JsonObject message) {
            return super.onSysFail(message);
          }
        });
  }

  /**
   * Also hides the loading view, so the request failure callbacks can call it on their own.
   */
  public void showEmpty() {
    hideLoadingView();
    mRecyclerView.setVisibility(View.GONE);
    blankView.setVisibility(View.VISIBLE);
  }

  /**
   * Leaves the loading view alone; callers use it only after loading has finished.
   */
  public void hideEmpty() {
    mRecyclerView.setVisibility(View.VISIBLE);
    blankView.setVisibility(View.GONE);
  }
}
