/*
 * Binds ReceiptRecord rows to an avatar or initials badge, the user name, the sign type, an
 * optional sign time and a status tag image. Each row has three action buttons: withdraw, recovery
 * and collection. Each button is shown only when the record's matching flag is set. A click builds
 * a SignRecodeParams and posts it with AppHttpUtils.postJson to that action's own
 * OAInnochinaServiceConfig endpoint. The result is reported only with a toast, and the list is not
 * refreshed. The title and typeTag given to the constructor are shared by every row and feed the
 * request parameters.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter;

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
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ReceiptRecord;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.SignRecodeParams;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 签收记录
 */
public class HandleSignRecordListAdapter extends BaseQuickAdapter<ReceiptRecord, BaseViewHolder> {
    /**
     * Sent as the title in recovery and collection requests. It is the same for every row.
     */
    private String mTitle;
    /**
     * Sent as the type of withdraw requests. It also decides which record id becomes the signId.
     */
    private String typeTag;

    public HandleSignRecordListAdapter(int layoutResId, @Nullable List<ReceiptRecord> data, String title,String typeTag) {
        super(layoutResId, data);
        mTitle = title;
        this.typeTag = typeTag;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final ReceiptRecord item) {
        final String filePath = item.getPhotoPath();
        CircleImageView iv = baseViewHolder.getView(R.id.item_sign_distribute_iv);
        TextView textView = baseViewHolder.getView(R.id.item_sign_distribute_name_image);
        Button butWithdraw = baseViewHolder.getView(R.id.withdraw_btn);
        Button butReply = baseViewHolder.getView(R.id.reply_btn);
        Button butCollection = baseViewHolder.getView(R.id.collection_btn);


        // All three visibilities are set in both branches because row views are recycled. A button
        // hidden for one record must become visible again when the view is rebound to a record
        // whose flag is true.
        if (item.isWithdrawButton()) {
            butWithdraw.setVisibility(View.VISIBLE);
        } else {
            butWithdraw.setVisibility(View.GONE);
        }

        if (item.isRecoveryButton()) {
            butReply.setVisibility(View.VISIBLE);
        } else {
            butReply.setVisibility(View.GONE);
        }

        if (item.isCollectionButton()) {
            butCollection.setVisibility(View.VISIBLE);
        } else {
            butCollection.setVisibility(View.GONE);
        }

        // The listeners are replaced on every bind, and each captures the final item. A recycled
        // view therefore acts on the record it currently displays.
        butWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignRecodeParams params = new SignRecodeParams();
                // "baseinfo" uses the record's infoId as signId, and "received" uses its id. Any
                // other typeTag leaves signId unset, while type and the doc id are still sent.
                if ("baseinfo".equals(typeTag)){
                    params.setSignId(item.getInfoId());
                }else if ("received".equals(typeTag)){
                    params.setSignId(item.getId());
                }
                params.setType(typeTag);
                params.setId(item.getDocId());
                // In all three requests, success shows a toast. Both business failure (onFail) and
                // system failure (onSysFail) show the same failure toast, then return whatever the
                // base handler decides.
                AppHttpUtils.postJson(mContext, OAInnochinaServiceConfig.FLOW_WITHDRAW, params, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object object, JsonObject jsonObject) {
                        super.onSuccess(object, jsonObject);
                        ToastUtils.show(mContext,"撤回成功");
                    }

                    @Override
                    public boolean onFail(JsonObject jsonObject) {
                        ToastUtils.show(mContext,"撤回失败");
                        return super.onFail(jsonObject);
                    }

                    @Override
                    public boolean onSysFail(JsonObject jsonObject) {
                        ToastUtils.show(mContext,"撤回失败");
                        return super.onSysFail(jsonObject);
                    }
                },"");
            }
        });

        butReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignRecodeParams params = new SignRecodeParams();
                // Recovery always uses the record id as signId, whatever typeTag is. It sends the
                // adapter title but no doc id.
                params.setSignId(item.getId());
                params.setTitle(mTitle);
                AppHttpUtils.postJson(mContext, OAInnochinaServiceConfig.FLOW_RECOVERY, params, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object object, JsonObject jsonObject) {
                        super.onSuccess(object, jsonObject);
                        ToastUtils.show(mContext,"催复成功");
                    }

                    @Override
                    public boolean onFail(JsonObject jsonObject) {
                        ToastUtils.show(mContext,"催复失败");
                        return super.onFail(jsonObject);
                    }

                    @Override
                    public boolean onSysFail(JsonObject jsonObject) {
                        ToastUtils.show(mContext,"催复失败");
                        return super.onSysFail(jsonObject);
                    }
                },"");
            }
        });

        butCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collection sends the same signId and title as recovery, plus the record's doc
                // id.
                SignRecodeParams params = new SignRecodeParams();
                params.setSignId(item.getId());
                params.setTitle(mTitle);
                params.setId(item.getDocId());
                AppHttpUtils.postJson(mContext, OAInnochinaServiceConfig.FLOW_COLLECTION, params, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object object, JsonObject jsonObject) {
                        super.onSuccess(object, jsonObject);
                        ToastUtils.show(mContext,"催收成功");
                    }

                    @Override
                    public boolean onFail(JsonObject jsonObject) {
                        ToastUtils.show(mContext,"催收失败");
                        return super.onFail(jsonObject);
                    }

                    @Override
                    public boolean onSysFail(JsonObject jsonObject) {
                        ToastUtils.show(mContext,"催收失败");
                        return super.onSysFail(jsonObject);
                    }
                },"");
            }
        });

        // TextUtils.isEmpty treats null and "" alike, so a record with no photo path shows the
        // text badge with its iconName instead of the image.
        if (TextUtils.isEmpty(filePath)) {
            iv.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getIconName());
            if (item.getGender() == 1) {//性别(1-男，2-女,其他-保密)
                // Only gender 2 gets the female background. Gender 1 and every other value share
                // the default shape.
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            } else if (item.getGender() == 2) {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg_female));
            } else {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            }
        } else {
            // Both views are toggled in each branch because a recycled row may have shown the
            // other one. img_default_1_1 is the placeholder passed to the image loader.
            iv.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            UniversalImageLoaderUtils.displayImage(item.getPhotoPath(), iv, R.drawable.img_default_1_1);
        }

        baseViewHolder.setText(R.id.item_sign_distribute_name, item.getUserName());
        baseViewHolder.setText(R.id.item_sign_distribute_content_tv, item.getSignType());
        baseViewHolder.setTextColor(R.id.item_sign_distribute_content_tv, mContext.getResources().getColor(R.color.brandColor));

        TextView tvSignTime = (TextView) baseViewHolder.getView(R.id.item_sign_distribute_time_tv);
        // The time line is hidden when signTime is null or empty. Otherwise it shows with a
        // "签收时间：" prefix, for example "签收时间：" followed by the record's signTime string.
        if (TextUtils.isEmpty(item.getSignTime())) {
            tvSignTime.setVisibility(View.GONE);
        } else {
            tvSignTime.setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.item_sign_distribute_time_tv, "签收时间：" + item.getSignTime());
        }
        // Codes 1 to 4 each map to their own tag image. Any other code, for example 0 or 5, falls
        // back to the same image as code 1.
        if (item.getSignStatusCode() == 1) {
            baseViewHolder.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_signed);
        } else if (item.getSignStatusCode() == 2) {
            baseViewHolder.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_not_signed);
        } else if (item.getSignStatusCode() == 3) {
            baseViewHolder.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_cancel);
        } else if (item.getSignStatusCode() == 4) {
            baseViewHolder.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_back);
        } else {
            baseViewHolder.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_signed);
        }

    }
}
