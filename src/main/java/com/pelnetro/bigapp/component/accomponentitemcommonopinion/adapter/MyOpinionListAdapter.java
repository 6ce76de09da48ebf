/*
 * Shows the user's saved common opinions (常用意见) in a draggable list and deletes them on request.
 * convert fills each row and attaches a confirm dialog to the delete icon. Confirming calls
 * deleteData, which sends a delete request and removes the row only after the server reports
 * success. When the last row goes, the host is told to show its empty state, but only if it is a
 * MyOpinionListActivity.
 */
package com.pelnetro.bigapp.component.accomponentitemcommonopinion.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemcommonopinion.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemcommonopinion.R;
import com.pelnetro.bigapp.component.accomponentitemcommonopinion.activity.MyOpinionListActivity;
import com.pelnetro.bigapp.component.accomponentitemcommonopinion.dto.OpinionListDTO;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.ToastUtils;

import java.util.List;

/**
 * 描述：常用意见
 */
public class MyOpinionListAdapter extends BaseItemDraggableAdapter<OpinionListDTO, BaseViewHolder> {

    /**
     * Host activity, kept apart from mContext so deleteData can call showEmpty on it.
     */
    private Activity mActivity;
    public MyOpinionListAdapter(Activity activity, @Nullable List<OpinionListDTO> data) {
        super(R.layout.item_commonly_opinion_list, data);
        mActivity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OpinionListDTO item) {
        TextView tv = helper.getView(R.id.item_my_opinion_tv);
        // No handler is set on the edit icon here; registering it sends its taps to the adapter's
        // child-click listener, which the owner sets.
        helper.addOnClickListener(R.id.edit_icon);

        // Rows out of edit mode must set VISIBLE again, because a recycled view may still be
        // hidden from an earlier edit-mode row.
        if (item.isEdit()) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(item.getOpinion());
        }

        helper.getView(R.id.delete_icon).setOnClickListener(view -> {
            // The position is read when 确定 is tapped, not when the row was bound, so it reflects
            // any drag or removal made in between.
            new CustomDialog.Builder(mContext)
                    .setTitle("确认删除常用意见?")
                    .setPositiveButton("确定", (dialogInterface, i) -> deleteData(helper.getLayoutPosition()))
                    .setNegativeButton("取消", (dialog, which) -> {

                    }).create().show();
        });
    }

    private void deleteData(final int position) {
        // The request URL is DELETE_LIST followed by the item id. The same item is removed locally,
        // at its current index, only after the server reports success.
        final OpinionListDTO item = getData().get(position);
        AppHttpUtils.deleteJson(mContext, InnochinaServiceConfig.DELETE_LIST + item.getId(), new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject successObj) {
                ToastUtils.show(mContext, "删除成功");
                // The item is looked up again rather than reusing position, so the right row is
                // removed even if rows moved while the request was in flight; an index of -1 means
                // it is already gone and nothing is removed.
                int index = getData().indexOf(item);
                if (index >= 0) {
                    getData().remove(index);
                    notifyItemRemoved(index);
                }
                if (getData().size() == 0) {
                    if (mActivity instanceof MyOpinionListActivity) {
                        ((MyOpinionListActivity)mActivity).showEmpty();
                    }
                }
            }
        }, "");
    }
}
