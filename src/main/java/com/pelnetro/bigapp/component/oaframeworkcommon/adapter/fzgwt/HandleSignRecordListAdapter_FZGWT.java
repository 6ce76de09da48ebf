/*
 * Binds receipt records into rows that show who received a document, their handling status and
 * sign time, with actions to withdraw, urge a reply or urge collection. Each bind sets the three
 * action buttons' visibility from the record's flags and attaches listeners that build a
 * SignRecodeParams from the record, the document title and the type tag, post it to a flow
 * endpoint and report the outcome in a toast. The same bind chooses between a loaded photo and a
 * coloured text badge, maps the status code to a tag image, and offers a dial action when a phone
 * number exists.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter.fzgwt;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ReceiptRecord;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.SignRecodeParams;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 签收记录
 */
public class HandleSignRecordListAdapter_FZGWT extends BaseQuickAdapter<ReceiptRecord, BaseViewHolder> {

    /**
     * Sent as the title in reply and collection requests; withdraw does not send it.
     */
    private String mTitle;
    /**
     * Decides which record id becomes the withdraw request's sign id, and is sent as that
     * request's type.
     */
    private String typeTag;

    /**
     * Title and type are fixed for the adapter's life, as there are no setters.
     */
    public HandleSignRecordListAdapter_FZGWT(int layoutResId, @Nullable List<ReceiptRecord> data, String title, String type) {
        super(layoutResId, data);
        this.mTitle = title;
        this.typeTag = type;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ReceiptRecord item) {
        String avatar = item.getPhotoPath();
        CircleImageView avatarIv = (CircleImageView) viewHolder.getView(R.id.item_sign_2_distribute_iv);
        TextView avatarTv = (TextView) viewHolder.getView(R.id.item_sign_2_distribute_name_image);
        //撤回
        Button withdraw = (Button) viewHolder.getView(R.id.withdraw_2_btn);
        Button reply = (Button) viewHolder.getView(R.id.reply_2_btn);
        Button collection = (Button) viewHolder.getView(R.id.collection_2_btn);
        // Listeners are attached even to hidden buttons, so visibility alone decides whether an
        // action can be reached.
        if (item.isWithdrawButton()) {
            withdraw.setVisibility(View.VISIBLE);
        } else {
            withdraw.setVisibility(View.GONE);
        }
        if (item.isRecoveryButton()) {
            reply.setVisibility(View.VISIBLE);
        } else {
            reply.setVisibility(View.GONE);
        }
        if (item.isCollectionButton()) {
            collection.setVisibility(View.VISIBLE);
        } else {
            collection.setVisibility(View.GONE);
        }
        //撤回功能
        withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignRecodeParams params = new SignRecodeParams();
                // "baseinfo" uses the record's info id and "received" its own id; any other tag
                // leaves the sign id unset, while the type and document id are still sent.
                if ("baseinfo".equals(typeTag)) {
                    params.setSignId(item.getInfoId());
                } else if ("received".equals(typeTag)) {
                    params.setSignId(item.getId());
                }
                params.setType(typeTag);
                params.setId(item.getDocId());
                // Each action has three outcomes: success, a failed response and a system failure;
                // both failures show the same toast and return the base handler's result
                // unchanged.
                AppHttpUtils.postJson(mContext, OAInnochinaServiceConfig.FLOW_WITHDRAW, params, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object data, JsonObject jsonObject) {
                        super.onSuccess(data, jsonObject);
                        ToastUtils.show(mContext, "撤回成功");
                        // A successful withdraw also posts a refresh event on the default EventBus
                        // for any subscriber to reload the detail view; reply and collection post
                        // nothing.
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                    }

                    @Override
                    public boolean onFail(JsonObject jsonObject) {
                        ToastUtils.show(mContext, "撤回失败");
                        return super.onFail(jsonObject);
                    }

                    @Override
                    public boolean onSysFail(JsonObject jsonObject) {
                        ToastUtils.show(mContext, "撤回失败");
                        return super.onSysFail(jsonObject);
                    }
                }, "");
            }
        });
        //催复功能
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignRecodeParams params = new SignRecodeParams();
                // Reply sends only the record id and title, without the document id that withdraw
                // and collection include.
                params.setSignId(item.getId());
                params.setTitle(mTitle);
                AppHttpUtils.postJson(mContext, OAInnochinaServiceConfig.FLOW_RECOVERY, params, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object data, JsonObject jsonObject) {
                        super.onSuccess(data, jsonObject);
                        ToastUtils.show(mContext, "催复成功");
                    }

                    @Override
                    public boolean onFail(JsonObject jsonObject) {
                        ToastUtils.show(mContext, "催复失败");
                        return super.onFail(jsonObject);
                    }

                    @Override
                    public boolean onSysFail(JsonObject jsonObject) {
                        ToastUtils.show(mContext, "催复失败");
                        return super.onSysFail(jsonObject);
                    }
                }, "");
            }
        });
        //催收功能
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignRecodeParams params = new SignRecodeParams();
                params.setSignId(item.getId());
                params.setTitle(mTitle);
                params.setId(item.getDocId());
                AppHttpUtils.postJson(mContext, OAInnochinaServiceConfig.FLOW_COLLECTION, params, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object data, JsonObject jsonObject) {
                        super.onSuccess(data, jsonObject);
                        ToastUtils.show(mContext, "催收成功");
                    }

                    @Override
                    public boolean onFail(JsonObject jsonObject) {
                        ToastUtils.show(mContext, "催收失败");
                        return super.onFail(jsonObject);
                    }

                    @Override
                    public boolean onSysFail(JsonObject jsonObject) {
                        ToastUtils.show(mContext, "催收失败");
                        return super.onSysFail(jsonObject);
                    }
                }, "");
            }
        });

        // With no photo path a text badge shows the icon name; gender 2 picks the female
        // background, while 1 and any other value share the default one.
        if (TextUtils.isEmpty(avatar)) {//无头像
            avatarIv.setVisibility(View.GONE);
            avatarTv.setVisibility(View.VISIBLE);
            avatarTv.setText(item.getIconName());
            if (item.getGender() == 1) {//男
                avatarTv.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            } else if (item.getGender() == 2) {//女
                avatarTv.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg_female));
            } else {//未知
                avatarTv.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            }
        } else {
            // Both views are set on every bind because a recycled row may still carry the other
            // branch's visibility.
            avatarIv.setVisibility(View.VISIBLE);
            avatarTv.setVisibility(View.GONE);
            UniversalImageLoaderUtils.displayImage(item.getPhotoPath(), avatarIv, R.drawable.img_default_1_1);
        }
        viewHolder.setText(R.id.item_sign_2_distribute_name, item.getUserName());//签收人姓名
        viewHolder.setText(R.id.item_sign_2_distribute_operate, ("办理状态：" + item.getSignType()));//签收动作
        viewHolder.setText(R.id.item_sign_2_distribute_from, item.getDeptName());//来源单位
        TextView signedTimeTv = (TextView) viewHolder.getView(R.id.item_sign_2_distribute_signed_time);//签收时间
        // INVISIBLE rather than GONE keeps the empty time's space, so the row's layout does not
        // shift between signed and unsigned records.
        if (TextUtils.isEmpty(item.getSignTime())) {
            signedTimeTv.setVisibility(View.INVISIBLE);
        } else {
            signedTimeTv.setVisibility(View.VISIBLE);
            signedTimeTv.setText("签收时间：" + item.getSignTime());
        }
        // Codes 1 to 4 pick the signed, not signed, cancel and back tags; any other code falls
        // back to the signed tag, the same as 1.
        if (item.getSignStatusCode() == 1) {
            viewHolder.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_signed);
        } else if (item.getSignStatusCode() == 2) {
            viewHolder.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_not_signed);
        } else if (item.getSignStatusCode() == 3) {
            viewHolder.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_cancel);
        } else if (item.getSignStatusCode() == 4) {
            viewHolder.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_back);
        } else {
            viewHolder.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_signed);
        }
        View telV = viewHolder.getView(R.id.item_sign_2_distribute_tel);
        // The click listener is set only when a number exists; a recycled row without one may keep
        // an old listener, but the view is hidden so it cannot be tapped.
        if (TextUtils.isEmpty(item.getUserPhone())) {
            telV.setVisibility(View.GONE);
        } else {
            telV.setVisibility(View.VISIBLE);
            viewHolder.setOnClickListener(R.id.item_sign_2_distribute_tel, new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // ACTION_DIAL opens the dialer with the number filled in rather than placing
                    // the call, and NEW_TASK lets the start succeed even when mContext is not an
                    // Activity.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getUserPhone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
