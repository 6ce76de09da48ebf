/*
 * Performs the daily sign-in: it posts an empty params body to the sign-in endpoint, records
 * statistics events through the router at start, success and failure, and on success shows a
 * full-screen dialog with the reward and the sign-in days. Each event invokes an
 * ACComponentItemStatistics router URI whose extraParamsJsonStr carries a small JSON object, and
 * the router callbacks ignore their results. The caller's handler is notified after the event is
 * recorded. showSignDialog relies on the dialog layout and the server's day list lining up, one
 * list entry for every second child view.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.api;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.R;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.dto.SignInDTO;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.dto.SignInDayDTO;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import java.util.List;

public class SignInApi {

    /**
     * 签到
     */
    public static void signIn(final Activity activity, final AppHttpResultHandler appHttpResultHandler) {
        //统计开始签到时间
        ACRouter.getACRouter().getmClient()
                .invoke(activity, new ACUri("ACComponentItemStatistics://method/setEvent?eventId=START_SIGN_IN&extraParamsJsonStr="),
                        new RouterCallback() {
                            @Override
                            public void callback(Result result) {
                            }
                        });
        AppHttpUtils.postJson(activity, CommonConfig.getUrl("/tongplatform/business/mall/v1/task/sign-in"), new BaseParams(), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject response) {
                // A null payload, or one GsonUtil cannot turn into SignInDTO, ends here silently:
                // no event, no dialog, and the caller's handler is not called.
                if (o == null) {
                    return;
                }
                // The payload is turned back into a string with toString and parsed again, so the
                // data object must print as JSON for this to work.
                final SignInDTO dto = GsonUtil.<SignInDTO>jsonToBean(o.toString(), SignInDTO.class);
                if (dto == null) {
                    return;
                }
                //统计签到成功
                JsonObject extraJson = new JsonObject();
                // The JSON string from GsonUtil is concatenated directly after
                // extraParamsJsonStr=, so a sequentCount of 3 travels as a JSON object holding
                // sequentCount 3.
                extraJson.addProperty("sequentCount", dto.getSequentCount());
                String eventId = "ACComponentItemStatistics://method/setEvent?eventId=SIGN_IN_SUCCESS&extraParamsJsonStr=" + GsonUtil.getJsonStr(extraJson);
                ACRouter.getACRouter().getmClient()
                        .invoke(activity, new ACUri(eventId), new RouterCallback() {
                            @Override
                            public void callback(Result result) {
                            }
                        });
                //显示签到成功对话框
                showSignDialog(activity, dto);
                // showSignDialog is called before the caller is notified, so a caller reacting to
                // success runs with the dialog already requested.
                if (appHttpResultHandler != null) {
                    appHttpResultHandler.onSuccess(o, response);
                }
            }

            @Override
            public boolean onFail(JsonObject errorBody) {
                // The failure event is recorded only when the error body has a non-null message;
                // otherwise no event is sent, but the caller is still notified.
                JsonElement elementMessage = errorBody.get("message");
                if (elementMessage != null && !elementMessage.isJsonNull()) {
                    String message = elementMessage.getAsString();
                    //统计签到失败
                    JsonObject extraJson = new JsonObject();
                    extraJson.addProperty("message", message);
                    String eventId = "ACComponentItemStatistics://method/setEvent?eventId=SIGN_IN_FAIL&extraParamsJsonStr=" + GsonUtil.getJsonStr(extraJson);
                    ACRouter.getACRouter().getmClient()
                            .invoke(activity, new ACUri(eventId), new RouterCallback() {
                                @Override
                                public void callback(Result result) {
                                }
                            });
                }
                if (appHttpResultHandler != null) {
                    appHttpResultHandler.onFail(errorBody);
                }
                // Returning the parent's result keeps AppHttpResultHandler's default error
                // handling after the caller's own onFail.
                return super.onFail(errorBody);
            }

            @Override
            public boolean onSysFail(JsonObject errorBody) {
                // Same as onFail, except that a missing message is still recorded with a fixed
                // no-network message, so every system failure that reaches here sends one
                // SIGN_IN_FAIL event.
                JsonElement elementMessage = errorBody.get("message");
                if (elementMessage != null && !elementMessage.isJsonNull()) {
                    String message = elementMessage.getAsString();
                    //统计签到失败
                    JsonObject extraJson = new JsonObject();
                    extraJson.addProperty("message", message);
                    String eventId = "ACComponentItemStatistics://method/setEvent?eventId=SIGN_IN_FAIL&extraParamsJsonStr=" + GsonUtil.getJsonStr(extraJson);
                    ACRouter.getACRouter().getmClient()
                            .invoke(activity, new ACUri(eventId), new RouterCallback() {
                                @Override
                                public void callback(Result result) {
                                }
                            });
                } else {
                    //统计签到失败，无网络
                    JsonObject extraJson = new JsonObject();
                    extraJson.addProperty("message", "无网络");
                    String eventId = "ACComponentItemStatistics://method/setEvent?eventId=SIGN_IN_FAIL&extraParamsJsonStr=" + GsonUtil.getJsonStr(extraJson);
                    ACRouter.getACRouter().getmClient()
                            .invoke(activity, new ACUri(eventId), new RouterCallback() {
                                @Override
                                public void callback(Result result) {
                                }
                            });
                }
                if (appHttpResultHandler != null) {
                    appHttpResultHandler.onSysFail(errorBody);
                }
                return super.onSysFail(errorBody);
            }
        });
    }

    /**
     * 显示签到对话框
     *
     * @param dto
     */
    private static void showSignDialog(final Activity activity, SignInDTO dto) {
        View.OnClickListener listener;
        //初始化并绑定界面元素
        final Dialog mSignUpDialog = new Dialog(activity, R.style.CustomDialogActivity);
        mSignUpDialog.setContentView(R.layout.dialog_sign_in);
        Window wind = mSignUpDialog.getWindow();
        //当前签到获得的积分
        final TextView currentAddScoreTv = (TextView) wind.findViewById(R.id.current_add_tv);
        // The added points get a leading plus sign, e.g. 5 is shown as +5.
        currentAddScoreTv.setText("+" + dto.getAddIntegral());
        final TextView infoTv = (TextView) wind.findViewById(R.id.sign_up_info_tv);
        // Html.fromHtml lets the streak count and tomorrow's points appear in the highlight colour
        // within one sentence.
        infoTv.setText(Html.fromHtml("已连续签到<font color='#ff6c00'>" + dto.getSequentCount() + "</font>天，明日签到可领<font color='#ff6c00'>" + dto.getNextDayIntegral() + "</font>积分"));
        final LinearLayout list = (LinearLayout) wind.findViewById(R.id.sign_up_list_ll);
        // Even-indexed children are day cells filled from the day list, and odd ones are left
        // untouched. The list must hold at least (childCount + 1) / 2 entries, or get throws
        // IndexOutOfBoundsException; with 13 children, days 0 to 6 are read.
        int evenNumber = list.getChildCount();
        List<SignInDayDTO> dayList = dto.getList();
        // hasChecked turns true at the first checked day and stays true, so cells before it are
        // disabled and cells from it on stay enabled. Example: flags [false, true, false] disable
        // day 0, select day 1 and leave day 2 enabled.
        boolean hasChecked = false;
        for (int i = 0; i < evenNumber; i++) {
            if (i % 2 == 0) {
                SignInDayDTO dayDTO = dayList.get(i / 2);
                boolean isChecked = dayDTO.isChecked();
                LinearLayout ll_ = (LinearLayout) list.getChildAt(i);
                TextView addTv = (TextView) ll_.findViewById(R.id.add_tv);
                addTv.setText(dayDTO.getIntegral());
                TextView date = (TextView) ll_.findViewById(R.id.date_tv);
                date.setText(dayDTO.getName());
                if (isChecked) {
                    addTv.setSelected(true);
                    hasChecked = true;
                }
                if (!hasChecked) {
                    addTv.setEnabled(false);
                }
            }
        }
        // The listener is assigned inline so the same dismiss handler can be reused for the close
        // button; both sign_up_rl and close_bt dismiss the dialog.
        wind.findViewById(R.id.sign_up_rl).setOnClickListener(listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignUpDialog.dismiss();
            }
        });
        //关闭
        wind.findViewById(R.id.close_bt).setOnClickListener(listener);
        // Clearing the decor padding and setting MATCH_PARENT in both directions makes the dialog
        // window fill the screen; the changes take effect only once written back with
        // setAttributes.
        wind.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams layoutParams = wind.getAttributes();
        layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        wind.setAttributes(layoutParams);
        mSignUpDialog.show();
    }

}
