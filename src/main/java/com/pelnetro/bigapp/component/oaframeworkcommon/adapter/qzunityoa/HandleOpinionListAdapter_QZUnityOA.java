/*
 * Binds each Opinion into a row with an avatar or name badge, the name, the time and the content.
 * The edit and delete buttons appear only when isDeleteOpinionButton is true. Edit opens
 * EditOpinionActivity with the opinion id and text. Delete asks for confirmation, then sends a
 * DELETE request. On a true result it posts ReceivingDetailRefreshEvent on the default EventBus,
 * so the list itself is not changed here and any refresh comes from whoever receives that event.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter.qzunityoa;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.qzunityoa.EditOpinionActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Opinion;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc:处理意见信息适配器
 */
public class HandleOpinionListAdapter_QZUnityOA extends BaseQuickAdapter<Opinion, BaseViewHolder> {

    public HandleOpinionListAdapter_QZUnityOA(int layoutResId, @Nullable List<Opinion> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, final Opinion item) {
        //头像地址
        String image = item.getPhotoPath();
        //头像
        CircleImageView circleImageView = holder.getView(R.id.item_opinion_list_image);
        //姓名头像
        TextView nameImageView = holder.getView(R.id.item_opinion_list_name_image);
        Button editButton = holder.getView(R.id.edit_button);
        Button deleteButton = holder.getView(R.id.delete_button);
        //显示或隐藏编辑、删除按钮
        if (item.isDeleteOpinionButton()) {
            editButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
        String name = item.getUserName();
        //编辑意见
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the adapter's context to be an Activity. Any other context
                // type throws ClassCastException when the button is tapped.
                EditOpinionActivity.startAction((Activity) mContext, item.getId(), item.getContent());
            }
        });
        //删除意见
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the id is passed. The confirmation and the request happen in deleteOpinion,
                // which ignores a null or empty id.
                deleteOpinion(item.getId());
            }
        });
        //如果图片为空显示为姓名，否则显示图片
        if (TextUtils.isEmpty(image)) {
            circleImageView.setVisibility(View.GONE);
            nameImageView.setVisibility(View.VISIBLE);
            nameImageView.setText(item.getIconName());
            // Only gender 2 gets the female badge background. Gender 1 and every other value use
            // the default background.
            if (item.getGender() == 1) {
                nameImageView.setBackground(mContext.getResources().getDrawable(R
                        .drawable.rs_shape_avatar_bg));
            } else if (item.getGender() == 2) {
                nameImageView.setBackground(mContext.getResources().getDrawable(R
                        .drawable.rs_shape_avatar_bg_female));
            } else {
                nameImageView.setBackground(mContext.getResources().getDrawable(R
                        .drawable.rs_shape_avatar_bg));
            }
        } else {
            circleImageView.setVisibility(View.VISIBLE);
            nameImageView.setVisibility(View.GONE);
            UniversalImageLoaderUtils.displayImage(item.getPhotoPath(), circleImageView, R
                    .drawable.img_default_1_1);
        }
        //姓名
        holder.setText(R.id.item_opinion_list_name, item.getUserName());
        //时间
        holder.setText(R.id.item_opinion_list_time, item.getCreateTime());
        //内容
        holder.setText(R.id.item_opinion_list_content, item.getContent());

    }

    //删除意见
    private void deleteOpinion(final String id) {
        // A null or empty id returns before any dialog appears, so no request can be built with an
        // empty path segment.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        new CustomDialog.Builder(mContext).setTitle("您确认要删除该意见吗？")
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //删除意见接口
                        AppHttpUtils.deleteJson(mContext, OAInnochinaServiceConfig.DELETE_DEL_OPINION
                                .replace("{id}", id), new AppHttpResultHandler<JsonPrimitive>() {
                            @Override
                            public void onSuccess(JsonPrimitive data, JsonObject response) {
                                // A response with no data is treated as a failure, and
                                // getAsBoolean is never reached.
                                if (data == null) {
                                    ToastUtils.show(mContext, "删除失败");
                                    return;
                                }
                                // Only a JSON true counts as deleted and triggers the refresh
                                // event. A false result shows the failure toast and leaves the
                                // screen unchanged.
                                if (data.getAsBoolean()) {
                                    ToastUtils.show(mContext, "删除成功");
                                    //重新刷新详情数据
                                    EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                                } else {
                                    ToastUtils.show(mContext, "删除失败");
                                }
                            }

                            @Override
                            public boolean onFail(JsonObject errorResponse) {
                                // Business errors and system errors both show the same toast, then
                                // defer to the base handler's return value.
                                ToastUtils.show(mContext, "删除失败");
                                return super.onFail(errorResponse);
                            }

                            @Override
                            public boolean onSysFail(JsonObject errorResponse) {
                                ToastUtils.show(mContext, "删除失败");
                                return super.onSysFail(errorResponse);
                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).create().show();
    }
}
