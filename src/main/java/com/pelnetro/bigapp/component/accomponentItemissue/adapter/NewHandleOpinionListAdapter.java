/*
 * Binds each Opinion to a row showing the user name, content and creation time. A delete icon
 * appears only for opinions flagged as deletable. Tapping that icon opens a confirm dialog, and
 * confirming sends an HTTP DELETE for that opinion id. A true result shows a success toast and
 * posts ReceivingDetailRefreshEvent on EventBus. Every other outcome shows a failure toast. The
 * flow matches NewHandleDetailAdapter.deleteOpinion, but this version also returns at once for an
 * empty id.
 */
package com.pelnetro.bigapp.component.accomponentItemissue.adapter;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.accomponentItemissue.Constant;
import com.pelnetro.bigapp.component.accomponentItemissue.R;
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

public class NewHandleOpinionListAdapter
        extends BaseQuickAdapter<Opinion, BaseViewHolder> {

    /**
     * The layout id must contain the item_opinion_list_2 views that convert looks up.
     */
    public NewHandleOpinionListAdapter(int layoutResId, @Nullable List<Opinion> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Opinion item) {
        helper.setText(R.id.item_opinion_list_2_name, item.getUserName());
        helper.setText(R.id.item_opinion_list_2_content, item.getContent());
        helper.setText(R.id.item_opinion_list_2_time, item.getCreateTime());
        FontIconText deleteView = helper.getView(R.id.item_opinion_list_2_delete);
        // The else branch must hide the icon explicitly, because a recycled row may still show it
        // from an earlier deletable opinion.
        if (item.isDeleteOpinionButton()){
            deleteView.setVisibility(View.VISIBLE);
            // The listener captures the item bound now, so a tap deletes the opinion this row is
            // showing.
            helper.setOnClickListener(R.id.item_opinion_list_2_delete, new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    deleteOpinion(item.getId());
                }
            });
        }else {
            deleteView.setVisibility(View.GONE);
        }
    }

    private void deleteOpinion(final String id) {
        // A null or empty id returns silently, with no dialog and no request.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        new CustomDialog.Builder(mContext)
                .setTitle("您确认要删除该意见吗？")
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Every "{id}" in the DELETE_DEL_OPINION template is replaced by the id
                        // before the request is sent.
                        AppHttpUtils.deleteJson(mContext,
                                Constant.DELETE_DEL_OPINION.replace("{id}", id),
                                new AppHttpResultHandler<JsonPrimitive>() {
                                    @Override
                                    public void onSuccess(JsonPrimitive data, JsonObject otherData) {
                                        // A null body counts as failure, the same as a false
                                        // result.
                                        if (data == null) {
                                            ToastUtils.show(mContext, "删除失败");
                                            return;
                                        }
                                        if (data.getAsBoolean()) {
                                            ToastUtils.show(mContext, "删除成功");
                                            // Posted only on a true result, for subscribers that
                                            // reload the detail with the opinion removed.
                                            EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                                        } else {
                                            ToastUtils.show(mContext, "删除失败");
                                        }
                                    }

                                    @Override
                                    public boolean onFail(JsonObject errData) {
                                        ToastUtils.show(mContext, "删除失败");
                                        // After the failure toast, the base handler's result is
                                        // returned, so its default error handling still runs.
                                        // onSysFail below does the same.
                                        return super.onFail(errData);
                                    }

                                    @Override
                                    public boolean onSysFail(JsonObject errData) {
                                        ToastUtils.show(mContext, "删除失败");
                                        return super.onSysFail(errData);
                                    }
                                });
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel adds no behaviour of its own: no request is sent.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create().show();
    }
}
