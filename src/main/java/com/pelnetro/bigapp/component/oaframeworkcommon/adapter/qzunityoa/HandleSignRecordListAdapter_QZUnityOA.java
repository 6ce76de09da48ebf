/*
 * Binds each ReceiptRecord into a row of a sign/receipt record list. The row shows an avatar or
 * name badge, the sign type in the brand color, an optional sign time, and a status tag image
 * chosen by the status code. Three buttons post requests built with SignRecodeParams: withdraw,
 * reply (催复) and collection (催收). Each reports the outcome with a toast only and does not change
 * the row. The title and typeTag are fixed when the adapter is constructed. They are shared by
 * every row's requests: the title goes to reply and collection, and typeTag goes to withdraw.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter.qzunityoa;

import android.content.Context;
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
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * @desc:处理签收记录信息适配器
 */
public class HandleSignRecordListAdapter_QZUnityOA extends BaseQuickAdapter<ReceiptRecord, BaseViewHolder> {

    /**
     * 标题
     */
    private String mTitle;
    /**
     * 记录类型（baseinfo / received）
     */
    private String typeTag;

    /**
     * typeTag decides which record id withdraw sends as signId and is also sent as the type.
     * mTitle is sent as the title by reply and collection.
     */
    public HandleSignRecordListAdapter_QZUnityOA(int layoutResId, @Nullable List<ReceiptRecord> data,String mTitle,String typeTag) {
        super(layoutResId, data);
        this.mTitle = mTitle;
        this.typeTag = typeTag;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final ReceiptRecord item) {
        //头像地址
        String image = item.getPhotoPath();
        //头像
        CircleImageView circleImageView = holder.getView(R.id.item_sign_distribute_iv);
        //姓名头像
        TextView nameImageView = holder.getView(R.id.item_sign_distribute_name_image);
        //撤回
        Button withdraw = holder.getView(R.id.withdraw_btn);
        // Withdraw and reply are set to GONE on every bind, and nothing in this adapter turns them
        // back on.
        withdraw.setVisibility(View.GONE);
        //催复
        Button reply = holder.getView(R.id.reply_btn);
        reply.setVisibility(View.GONE);
        //催收
        Button collection = holder.getView(R.id.collection_btn);
        withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With typeTag "baseinfo" the signId is the record's infoId, and with "received"
                // it is the record's id. Any other tag leaves signId unset but still sends that
                // tag as the type, together with the document id.
                SignRecodeParams params = new SignRecodeParams();
                if ("baseinfo".equals(typeTag)){
                    params.setSignId(item.getInfoId());
                }else if ("received".equals(typeTag)){
                    params.setSignId(item.getId());
                }
                params.setType(typeTag);
                params.setId(item.getDocId());
                AppHttpUtils.postJson(mContext, OAInnochinaServiceConfig.FLOW_WITHDRAW, params, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object data, JsonObject response) {
                        super.onSuccess(data, response);
                        // On success only a toast is shown. The row keeps its current status until
                        // the list is reloaded elsewhere.
                        ToastUtils.show(mContext, "撤回成功");
                    }

                    @Override
                    public boolean onFail(JsonObject errorResponse) {
                        ToastUtils.show(mContext, "撤回失败");
                        return super.onFail(errorResponse);
                    }

                    @Override
                    public boolean onSysFail(JsonObject errorResponse) {
                        ToastUtils.show(mContext, "撤回失败");
                        return super.onSysFail(errorResponse);
                    }
                },"");
            }
        });
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignRecodeParams params = new SignRecodeParams();
                // Reply sends only the record id and the adapter title. Unlike withdraw and
                // collection, it sends no document id.
                params.setSignId(item.getId());
                params.setTitle(mTitle);
                AppHttpUtils.postJson(mContext, OAInnochinaServiceConfig.FLOW_RECOVERY, params, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object data, JsonObject response) {
                        super.onSuccess(data, response);
                        ToastUtils.show(mContext, "催复成功");
                    }

                    @Override
                    public boolean onFail(JsonObject errorResponse) {
                        ToastUtils.show(mContext, "催复失败");
                        return super.onFail(errorResponse);
                    }

                    @Override
                    public boolean onSysFail(JsonObject errorResponse) {
                        ToastUtils.show(mContext, "催复失败");
                        return super.onSysFail(errorResponse);
                    }
                },"");
            }
        });
        //催收
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignRecodeParams params = new SignRecodeParams();
                // Collection sends the record id, the adapter title and the document id.
                params.setSignId(item.getId());
                params.setTitle(mTitle);
                params.setId(item.getDocId());
                // The endpoint is built from CommonConfig.getServiceUrl() plus a fixed path,
                // rather than from OAInnochinaServiceConfig like the other two buttons.
                AppHttpUtils.postJson(mContext, CommonConfig.getServiceUrl()+"/tongplatform/business/government-enterprise/affairs/v1/flow/attendance-collection", params, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object data, JsonObject response) {
                        super.onSuccess(data, response);
                        ToastUtils.show(mContext, "催收成功");
                    }

                    @Override
                    public boolean onFail(JsonObject errorResponse) {
                        ToastUtils.show(mContext, "催收失败");
                        return super.onFail(errorResponse);
                    }

                    @Override
                    public boolean onSysFail(JsonObject errorResponse) {
                        ToastUtils.show(mContext, "催收失败");
                        return super.onSysFail(errorResponse);
                    }
                },"");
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
        holder.setText(R.id.item_sign_distribute_name, item.getUserName());
        //签收类型
        holder.setText(R.id.item_sign_distribute_content_tv, item.getSignType());
        // The color is applied on every bind, so a recycled row cannot keep a color from another
        // record.
        holder.setTextColor(R.id.item_sign_distribute_content_tv,mContext.getResources().getColor(R.color.brandColor));
        //签收时间
        TextView timeTv = holder.getView(R.id.item_sign_distribute_time_tv);
        // An empty or null sign time hides the line. Otherwise the view is made visible again,
        // which is needed because recycled rows may have hidden it, and the text is prefixed with
        // "签收时间：".
        if(TextUtils.isEmpty(item.getSignTime())){
            timeTv.setVisibility(View.GONE);
        }else{
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText("签收时间：" + item.getSignTime());
        }
        //是否显示催收
        collection.setVisibility(item.getSignStatusCode() == 2 && item.isCollectionButton() ? View.VISIBLE : View.GONE);
        //签收状态
        if (item.getSignStatusCode() == 1) {
            holder.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_signed);
        } else if (item.getSignStatusCode() == 2) {
            holder.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_not_signed);
        } else if (item.getSignStatusCode() == 3) {
            holder.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_cancel);
        } else if (item.getSignStatusCode() == 4) {
            holder.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_back);
        }else if (item.getSignStatusCode() == 5) {
            holder.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_tuihui);
        } else {
            holder.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_signed);
        }
    }
}
