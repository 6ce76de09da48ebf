/*
 * Binds each Opinion into a row with the author's name, content and creation time. A delete icon
 * appears only when the opinion's isDeleteOpinionButton flag is set. Tapping the icon opens a
 * confirmation dialog and, on confirm, sends a DELETE for that opinion's id. The adapter never
 * removes the row itself; a successful delete posts ReceivingDetailRefreshEvent instead.
 */
package com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.adapter;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.R;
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

public class NewHandleOpinionListAdapter extends BaseQuickAdapter<Opinion, BaseViewHolder> {

    public NewHandleOpinionListAdapter(int layoutResId, @Nullable List<Opinion> data) {
        super(layoutResId, data);


    }

    @Override
    protected void convert(BaseViewHolder helper, final Opinion item) {

        helper.setText(R.id.item_opinion_list_2_name, item.getUserName());
        helper.setText(R.id.item_opinion_list_2_content, item.getContent());
        helper.setText(R.id.item_opinion_list_2_time, item.getCreateTime());

        FontIconText deleteFIT = helper.getView(R.id.item_opinion_list_2_delete);
        // The click listener is attached only in the visible branch. The captured item makes the
        // tap delete the opinion this row was bound to.
        if (item.isDeleteOpinionButton()) {
            deleteFIT.setVisibility(View.VISIBLE);


            helper.setOnClickListener(com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.R.id.item_opinion_list_2_delete, new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    deleteOpinion(item.getId());
                }
            });
        } else {
            deleteFIT.setVisibility(View.GONE);

        }


    }



    private void deleteOpinion(final String opinionId) {
        // A null or empty id returns at once, with no dialog, request or toast.
        if (TextUtils.isEmpty(opinionId)) {
            return;
        }

        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        // The confirm button sends the DELETE. A true result shows success and posts the refresh
        // event; a null or false result, onFail and onSysFail each show the failure toast.
        CustomDialog dialog = builder
                .setTitle("您确认要删除该意见吗？")
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AppHttpUtils.deleteJson(
                                mContext,
                                InnochinaServiceConfig.DELETE_DEL_OPINION.replace("{id}", opinionId),
                                new AppHttpResultHandler<JsonPrimitive>() {
                                    @Override
                                    public void onSuccess(JsonPrimitive result, JsonObject object) {

                                        // Null is checked first so getAsBoolean is never called on
                                        // a missing result.
                                        if (result == null) {
                                            ToastUtils.show(mContext, "删除失败");
                                            return;
                                        }
                                        if (result.getAsBoolean()) {
                                            ToastUtils.show(mContext, "删除成功");
                                            EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());

                                        } else {
                                            ToastUtils.show(mContext, "删除失败");

                                        }

                                    }

                                    @Override
                                    public boolean onFail(JsonObject errorResult) {
                                        ToastUtils.show(mContext, "删除失败");
                                        // The parent's return value is passed on, so the base
                                        // handler's own failure handling still applies after the
                                        // toast.
                                        return super.onFail(errorResult);
                                    }

                                    @Override
                                    public boolean onSysFail(JsonObject errorResult) {
                                        ToastUtils.show(mContext, "删除失败");
                                        return super.onSysFail(errorResult);
                                    }
                                }
                        );

                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel sends no request.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        dialog.show();


    }
}
