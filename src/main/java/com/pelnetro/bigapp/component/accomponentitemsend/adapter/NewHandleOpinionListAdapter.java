/*
 * Lists the opinions on an item, one row each with author name, content and creation time. convert
 * decides per row whether to show a delete icon, based on the opinion's own flag. Tapping the icon
 * leads to deleteOpinion, which asks for confirmation and sends an HTTP DELETE for that opinion
 * id. On a true result it posts a refresh event on the default EventBus instead of editing this
 * adapter's list.
 */
package com.pelnetro.bigapp.component.accomponentitemsend.adapter;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.accomponentitemsend.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemsend.R;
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
        final FontIconText deleteIcon = helper.getView(R.id.item_opinion_list_2_delete);
        // Rows are recycled, so the icon is set to visible or GONE explicitly each time; without
        // the else branch, a previous row's visible icon would carry over.
        if (item.isDeleteOpinionButton()) {
            deleteIcon.setVisibility(View.VISIBLE);
            helper.setOnClickListener(R.id.item_opinion_list_2_delete, new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // item is final, so the listener deletes the opinion that was bound to this
                    // row.
                    deleteOpinion(item.getId());
                }
            });
        } else {
            deleteIcon.setVisibility(View.GONE);
        }
    }

    private void deleteOpinion(final String id) {
        // A null or empty id returns silently, with no dialog and no request.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("您确认要删除该意见吗？");
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This is the same request the draft delete in NewHandleDetailAdapter makes: {id}
                // in the configured URL is replaced with the opinion id.
                AppHttpUtils.deleteJson(mContext, InnochinaServiceConfig.DELETE_DEL_OPINION.replace("{id}", id), new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive s, JsonObject origin) {
                        // null counts as failure, and true shows success and posts the refresh
                        // event. This adapter's data is not changed here, so the list changes only
                        // if a subscriber reloads it.
                        if (s == null) {
                            ToastUtils.show(mContext, "删除失败");
                            return;
                        }
                        if (s.getAsBoolean()) {
                            ToastUtils.show(mContext, "删除成功");
                            EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                        } else {
                            ToastUtils.show(mContext, "删除失败");
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject origin) {
                        // Each failure callback shows a toast, then defers to the base handler's
                        // return value.
                        ToastUtils.show(mContext, "删除失败");
                        return super.onFail(origin);
                    }

                    @Override
                    public boolean onSysFail(JsonObject origin) {
                        ToastUtils.show(mContext, "删除失败");
                        return super.onSysFail(origin);
                    }
                });
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

}
