/*
 * Screen for editing an existing opinion. `startAction` passes the opinion id and its current
 * text. On create it fetches the opinion list, then places an opinion fragment seeded with that
 * list and the current text into `id_opinion_fl`. Submit first checks that the fragment holds
 * non-empty text, then PUTs the id and new text; a "true" response toasts success, posts a detail
 * refresh event and finishes, and every other outcome shows a save-failure toast. The fragment
 * field stays null until the list response arrives, and `canSubmit` and `onActivityResult` both
 * check for that.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.activity.qzunityoa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.constants.OAServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.OpinionListDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.fragment.FlowSendOpinionFragment;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.SaveMyOpinionParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EditOpinionActivity extends CommonActivity {

  private FlowSendOpinionFragment flowSendOpinionFragment;
  /**
   * Starts empty and is replaced by the parsed list once `getOpinions` succeeds.
   */
  private List<OpinionListDTO> listOpinion = new ArrayList<>();
  /**
   * Both come from the intent extras; a missing extra leaves the value null.
   */
  private String opinionStr, opinionId;
  private Button submit;

  public static void startAction(Activity context, String opinionId, String opinionStr) {
    Intent intent = new Intent(context, EditOpinionActivity.class);
    intent.putExtra("opinionStr", opinionStr);
    intent.putExtra("opinionId", opinionId);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_opinion);

    // `iniView` must run first because `initData` attaches the click listener to `submit`, which
    // `iniView` looks up.
    iniView();
    initData();
  }

  private void iniView() {
    setCenterTitle("意见修改");
    opinionStr = getIntent().getStringExtra("opinionStr");
    opinionId = getIntent().getStringExtra("opinionId");
    submit = (Button) findViewById(R.id.submit);
  }

  private void initData() {
    getOpinions();
    submit.setOnClickListener(new OnMultiClickListener() {
      @Override
      public void onMultiClick(View view) {
        // Validation runs before every submit, so `submit()` only ever runs with a loaded fragment
        // and non-empty text.
        if (!canSubmit()) {
          return;
        }

        submit();
      }
    });
  }

  public void getOpinions() {

    showLoadingView();
    AppHttpUtils.getJson(this, OAServiceConfig.GET_LIST, new AppHttpResultHandler<Object>() {
      @Override
      public void onSuccess(Object object, JsonObject extra) {
        hideLoadingView();
        if (object != null) {
          // A `TypeToken` is needed so Gson can recover the generic `List<OpinionListDTO>` type,
          // which erasure would otherwise hide.
          listOpinion = GsonUtil.jsonToBean(object.toString(), new TypeToken<List<OpinionListDTO>>() {}.getType());
          // This overload seeds the fragment with the opinion's current text so the user edits it
          // rather than starting blank.
          flowSendOpinionFragment = FlowSendOpinionFragment.newInstance(listOpinion, opinionStr);
          FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
          fTransaction.show(flowSendOpinionFragment);
          fTransaction
              .replace(R.id.id_opinion_fl, flowSendOpinionFragment);
          // `commitAllowingStateLoss` avoids an exception if the list arrives after the activity
          // saved its state.
          fTransaction.commitAllowingStateLoss();
        }
      }

      @Override
      public boolean onFail(JsonObject error) {
        hideLoadingView();
        return super.onFail(error);
      }

      @Override
      public boolean onSysFail(JsonObject error) {
        hideLoadingView();
        return super.onSysFail(error);
      }
    });
  }

  /**
   * Relies on `canSubmit` having returned true, which guarantees `flowSendOpinionFragment` is
   * non-null here.
   */
  private void submit() {
    SaveMyOpinionParams params = new SaveMyOpinionParams();
    params.setId(opinionId);
    params.setOpinion(flowSendOpinionFragment.getContentWithoutTip());
    AppHttpUtils.putJson(mCommonContext, OAInnochinaServiceConfig.PUT_EDIT_OPINION, params,
        new AppHttpResultHandler<Object>() {

          @Override
          public void onSuccess(Object object, JsonObject extra) {
            super.onSuccess(object, extra);
            // Only a response whose string form is "true" counts as saved; null or any other value
            // shows the failure toast.
            if (object != null && "true".equals(object.toString())) {
              ToastUtils.show(mCommonActivity, "保存成功");
              EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
              // Disabling before `finish()` blocks a second PUT from a tap made while the activity
              // closes.
              submit.setEnabled(false);
              finish();
            } else {
              ToastUtils.show(mCommonActivity, "保存失败");
            }
          }

          @Override
          public boolean onSysFail(JsonObject errorInfo) {
            ToastUtils.show(mCommonActivity, "保存失败");
            return super.onSysFail(errorInfo);
          }

          @Override
          public boolean onFail(JsonObject errorInfo) {
            ToastUtils.show(mCommonActivity, "保存失败");
            return super.onFail(errorInfo);
          }
        }, "正在保存提交，请稍后");
  }

  /**
   * 判断是否能够提交
   *
   * @return 是否能够提交
   */
  private boolean canSubmit() {
    // 判断是否输入意见
    if (flowSendOpinionFragment != null && !StringUtils
        .isEmpty(flowSendOpinionFragment.getContentWithoutTip())) {
      return true;
    }
    // A null fragment (list not yet loaded) is treated the same as empty text and shows the same
    // prompt.
    ToastUtils.show(mCommonContext, getString(R.string.pleaseinputoption));
    return false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 10034 belongs to the opinion fragment. One that comes back before the list has
    // loaded the fragment is dropped.
    if (requestCode == FlowSendOpinionFragment.REQUEST_CODE_MORE_OPINION_LIST && flowSendOpinionFragment != null) {
      flowSendOpinionFragment.onActivityResult(requestCode, resultCode, data);
    }
  }

}
