/*
 * Binds each Opinion into a row showing author, content and time. A delete icon is shown only for
 * opinions whose isDeleteOpinionButton flag is set. Tapping the icon asks for confirmation, sends
 * a DELETE request for that opinion's id, and on a true reply posts ReceivingDetailRefreshEvent.
 * The adapter never removes the row from its own data.
 */
package com.pelnetro.bigapp.component.accomponentthingsmanage.adapter;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.accomponentthingsmanage.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentthingsmanage.R;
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
        // Visibility is set in both branches because row views are recycled. Otherwise a view last
        // bound to a deletable opinion would keep its icon visible for an opinion that has no
        // delete flag.
        if (item.isDeleteOpinionButton()) {
            deleteFIT.setVisibility(View.VISIBLE);
            // The listener captures this bind's item, so rebinding the row replaces it with one
            // carrying the new opinion's id.
            helper.setOnClickListener(R.id.item_opinion_list_2_delete, new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    deleteOpinion(item.getId());
                }
            });
        } else {
            deleteFIT.setVisibility(View.GONE);
        }
    }

    private void deleteOpinion(final String id) {
        // A null or empty id returns before any dialog is shown, so no request can go out with an
        // unfilled placeholder.
        if (TextUtils.isEmpty(id))
            return;
        CustomDialog dialog = new CustomDialog.Builder(mContext).setTitle("您确认要删除该意见吗？").setPositiveButton(R.string.sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // String.replace substitutes the id for every "{id}" placeholder in the
                        // delete endpoint template.
                        String url = InnochinaServiceConfig.DELETE_DEL_OPINION.replace("{id}", id);
                        AppHttpUtils.deleteJson(mContext, url, new AppHttpResultHandler<JsonPrimitive>() {
                            @Override
                            public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject jsonObject) {
                                // A null reply and a false reply both count as failure. Only a
                                // true reply shows success and posts the refresh event.
                                if (jsonPrimitive == null) {
                                    ToastUtils.show(mContext, "删除失败");
                                    return;
                                }
                                if (jsonPrimitive.getAsBoolean()) {
                                    ToastUtils.show(mContext, "删除成功");
                                    EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                                } else {
                                    ToastUtils.show(mContext, "删除失败");
                                }
                            }

                            @Override
                            public boolean onFail(JsonObject jsonObject) {
                                ToastUtils.show(mContext, "删除失败");
                                return super.onFail(jsonObject);
                            }

                            @Override
                            public boolean onSysFail(JsonObject jsonObject) {
                                ToastUtils.show(mContext, "删除失败");
                                return super.onSysFail(jsonObject);
                            }
                        });
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            // Cancel runs no action.
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();
        dialog.show();
    }

}
