/*
 * Binds each opinion row with its author, content and time. A delete icon is shown only when the
 * opinion allows deletion. Tapping the icon asks for confirmation and sends a delete request for
 * that opinion's id. On a true reply it posts ReceivingDetailRefreshEvent, so the detail screen
 * reloads and this list is rebuilt with fresh data.
 */
package com.pelnetro.bigapp.component.accomponentitemreply.adapter;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.accomponentitemreply.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemreply.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Opinion;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.FontIconText;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 意见列表
 *
 */

public class NewHandleOpinionListAdapter extends BaseQuickAdapter<Opinion, BaseViewHolder> {

    public NewHandleOpinionListAdapter(int layoutResId, @Nullable List<Opinion> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Opinion item) {
        helper.setText(R.id.item_opinion_list_2_name, item.getUserName());
        helper.setText(R.id.item_opinion_list_2_content, item.getContent());
        helper.setText(R.id.item_opinion_list_2_time, item.getCreateTime());
        FontIconText fitDelete = helper.getView(R.id.item_opinion_list_2_delete);
        // Rows are recycled, so the icon is set to GONE explicitly in the else branch. A listener
        // left from an earlier binding stays attached but cannot be reached while the icon is
        // hidden.
        if (item.isDeleteOpinionButton()){
            fitDelete.setVisibility(View.VISIBLE);
            helper.setOnClickListener(R.id.item_opinion_list_2_delete, new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // item is final, so the listener deletes the id of the opinion bound in this
                    // pass.
                    deleteOpinion(item.getId());
                }
            });
        } else {
            fitDelete.setVisibility(View.GONE);
        }
    }

    private void deleteOpinion(final String opinionId){
        // A null or empty id returns before any dialog is shown, so no request is made.
        if (TextUtils.isEmpty(opinionId)){
            return;
        }
        new CustomDialog.Builder(mContext)
                .setTitle("您确认要删除该意见吗？")
                .setPositiveButton(R.string.sure,  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "{id}" placeholder in the endpoint path is replaced by the opinion
                        // id before the delete request is sent.
                        AppHttpUtils.deleteJson(mContext, InnochinaServiceConfig.DELETE_DEL_OPINION.replace("{id}", opinionId), new AppHttpResultHandler<JsonPrimitive>() {
                            @Override
                            public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject originalResponse) {
                                // A null reply and a false reply both show the failure toast. Only
                                // true posts the refresh event, and no row is removed locally.
                                if (jsonPrimitive == null){
                                    ToastUtils.show(mContext, "删除失败");
                                    return;
                                }
                                if(jsonPrimitive.getAsBoolean()){
                                    ToastUtils.show(mContext, "删除成功");
                                    EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                                } else {
                                    ToastUtils.show(mContext, "删除失败");
                                }
                            }


                            @Override
                            public boolean onFail(JsonObject errorResponse) {
                                ToastUtils.show(mContext, "删除失败");
                                // The failure toast is shown, then the base handler decides the
                                // return value.
                                return super.onFail(errorResponse);
                            }

                            @Override
                            public boolean onSysFail(JsonObject errorResponse) {
                                ToastUtils.show(mContext, "删除失败");
                                // System failures show the same toast and then fall back to the
                                // base handler's result.
                                return super.onSysFail(errorResponse);
                            }
                        });
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create().show();
    }
}
