/*
 * Binds each Opinion to a row with author, content and time, and shows a delete icon only for
 * opinions flagged as deletable. Tapping the icon opens a confirmation dialog, then sends a DELETE
 * request with the opinion id in the path. On success it posts a refresh event on EventBus instead
 * of removing the row from this adapter, so the list changes only when new data is bound.
 */
package com.pelnetro.bigapp.component.accomponentitemreceiving.adapter;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.accomponentitemreceiving.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemreceiving.R;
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

        FontIconText deleteView = helper.getView(R.id.item_opinion_list_2_delete);
        // Visibility is set in both branches because rows are recycled; without the GONE branch, a
        // row reused from a deletable opinion would keep showing the icon.
        if (item.isDeleteOpinionButton()) {
            deleteView.setVisibility(View.VISIBLE);
            helper.setOnClickListener(R.id.item_opinion_list_2_delete, new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The item is captured when the row is bound, so the click deletes the opinion
                    // shown at that moment.
                    deleteOpinion(item.getId());
                }
            });
        } else {
            deleteView.setVisibility(View.GONE);
        }
    }

    /**
     * 删除意见
     *
     * @param opinionId
     */
    private void deleteOpinion(final String opinionId) {
        // An empty or null id stops here with no dialog or message, so opinions without an id
        // cannot trigger a request.
        if(TextUtils.isEmpty(opinionId)){
            return;
        }
        new CustomDialog.Builder(mContext)
                .setTitle("您确认要删除该意见吗？")
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The id is put into the URL template by plain text replacement of the
                        // "{id}" placeholder.
                        AppHttpUtils.deleteJson(mContext, InnochinaServiceConfig.DELETE_DEL_OPINION
                                        .replace("{id}", opinionId),
                                new AppHttpResultHandler<JsonPrimitive>() {
                                    @Override
                                    public void onSuccess(JsonPrimitive jsonPrimitive, JsonObject jsonObject) {
                                        // Success needs a non-null body whose boolean is true; a
                                        // null body or false shows the same failure toast.
                                        if(jsonPrimitive == null){
                                            ToastUtils.show(mContext, "删除失败");
                                            return;
                                        }
                                        if (jsonPrimitive.getAsBoolean()) {
                                            ToastUtils.show(mContext, "删除成功");
                                            // This is the same refresh event the detail adapter
                                            // posts, so deleting from the list and deleting the
                                            // draft reload the detail the same way.
                                            EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                                        } else {
                                            ToastUtils.show(mContext, "删除失败");
                                        }
                                    }

                                    @Override
                                    public boolean onFail(JsonObject jsonObject) {
                                        ToastUtils.show(mContext, "删除失败");
                                        // Each failure callback shows a toast and then returns the
                                        // base handler's result, so its default error handling
                                        // still runs.
                                        return super.onFail(jsonObject);
                                    }

                                    @Override
                                    public boolean onSysFail(JsonObject jsonObject) {
                                        ToastUtils.show(mContext, "删除失败");
                                        return super.onSysFail(jsonObject);
                                    }
                                });
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel runs no code and no request is sent.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create()
                .show();
    }
}
