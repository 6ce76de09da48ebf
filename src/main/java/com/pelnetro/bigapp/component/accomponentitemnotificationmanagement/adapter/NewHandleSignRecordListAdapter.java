/*
 * Binds each ReceiptRecord to one row of a sign-record list and wires the row's action buttons to
 * flow requests. Each row shows a photo or an initials badge, the name, handling status,
 * department, optional sign time, a status tag image and an optional dial button. The withdraw,
 * reply and collection buttons each post a SignRecodeParams built from the row's record to their
 * own flow endpoint through AppHttpUtils.postJson and toast the outcome. A successful withdraw
 * also posts a ReceivingDetailRefreshEvent on the default EventBus so a subscriber can reload. The
 * title and type tag given to the constructor are shared by every row and go into the request
 * parameters.
 */
package com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.adapter;

import android.content.Context;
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
import com.pelnetro.bigapp.component.accomponentitemnotificationmanagement.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ReceiptRecord;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.SignRecodeParams;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewHandleSignRecordListAdapter extends BaseQuickAdapter<ReceiptRecord, BaseViewHolder> {
    /**
     * Chooses which record id becomes signId on withdraw ("baseinfo" uses infoId, "received" uses
     * id) and is also sent as the request type.
     */
    private String typeTag;//分发tag
    /**
     * Sent as the title in reply and collection requests, never in withdraw requests.
     */
    private String mTitle;//分发标题
    /**
     * The title and flag are stored once and apply to every row this adapter binds.
     */
    public NewHandleSignRecordListAdapter(int layoutResId, @Nullable List<ReceiptRecord> data, String title, String flag) {
        super(layoutResId, data);
        mTitle = title;
        typeTag = flag;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ReceiptRecord item) {
        final String img = item.getPhotoPath();
        CircleImageView iv = (CircleImageView) helper.getView(R.id.item_sign_2_distribute_iv);//头像
        TextView nameImage = (TextView) helper.getView(R.id.item_sign_2_distribute_name_image);//头像名
        Button withdraw = (Button) helper.getView(R.id.withdraw_2_btn);//撤回
        Button reply = (Button) helper.getView(R.id.reply_2_btn);//催复
        Button collection = (Button) helper.getView(R.id.collection_2_btn);//催收

        //撤回按钮是否显示
        // Visibility is set on both branches because rows are recycled. Setting it only when
        // visible would leave a button from an earlier row showing.
        if (item.isWithdrawButton()){
            withdraw.setVisibility(View.VISIBLE);
        }else{
            withdraw.setVisibility(View.GONE);
        }
        //催复按钮是否显示
        if (item.isRecoveryButton()){
            reply.setVisibility(View.VISIBLE);
        }else{
            reply.setVisibility(View.GONE);
        }
        //催收按钮是否显示
        if (item.isCollectionButton()){
            collection.setVisibility(View.VISIBLE);
        }else{
            collection.setVisibility(View.GONE);
        }
        //撤回
        withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SignRecodeParams params = new SignRecodeParams();
                // A typeTag other than "baseinfo" or "received" leaves signId unset, while type
                // and docId are still sent.
                if ("baseinfo".equals(typeTag)){
                    params.setSignId(item.getInfoId());
                }else if ("received".equals(typeTag)){
                    params.setSignId(item.getId());
                }
                params.setType(typeTag);
                params.setId(item.getDocId());
                AppHttpUtils.postJson(mContext, OAInnochinaServiceConfig.FLOW_WITHDRAW, params, new AppHttpResultHandler<Object>(){
                    @Override
                    public void onSuccess(Object data, JsonObject rawData) {
                        super.onSuccess(data, rawData);
                        // The success toast and the refresh event fire only after the base
                        // handler's onSuccess has run.
                        ToastUtils.show(mContext,"撤回成功");
                        //撤回成功后刷新列表
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                    }

                    @Override
                    public boolean onFail(JsonObject rawData) {
                        ToastUtils.show(mContext,"撤回失败");
                        // The toast is added before delegating, so the base handler's return value
                        // is passed through unchanged.
                        return super.onFail(rawData);
                    }

                    @Override
                    public boolean onSysFail(JsonObject rawData) {
                        ToastUtils.show(mContext,"撤回失败");
                        return super.onSysFail(rawData);
                    }
                },"");
            }
        });
        //催复
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reply sends only the record id and the adapter title, with no docId, unlike
                // collection below.
                SignRecodeParams params = new SignRecodeParams();
                params.setSignId(item.getId());
                params.setTitle(mTitle);
                AppHttpUtils.postJson(mContext, OAInnochinaServiceConfig.FLOW_RECOVERY, params, new AppHttpResultHandler<Object>(){
                    @Override
                    public void onSuccess(Object data, JsonObject rawData) {
                        super.onSuccess(data, rawData);
                        ToastUtils.show(mContext,"催复成功");
                    }

                    @Override
                    public boolean onFail(JsonObject rawData) {
                        ToastUtils.show(mContext,"催复失败");
                        return super.onFail(rawData);
                    }

                    @Override
                    public boolean onSysFail(JsonObject rawData) {
                        ToastUtils.show(mContext,"催复失败");
                        return super.onSysFail(rawData);
                    }
                },"");
            }
        });
        //催收
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignRecodeParams params = new SignRecodeParams();
                params.setSignId(item.getId());
                params.setTitle(mTitle);
                // Collection adds the docId to the same signId and title that reply sends.
                params.setId(item.getDocId());
                AppHttpUtils.postJson(mContext, OAInnochinaServiceConfig.FLOW_COLLECTION, params, new AppHttpResultHandler<Object>(){
                    @Override
                    public void onSuccess(Object data, JsonObject rawData) {
                        super.onSuccess(data, rawData);
                        ToastUtils.show(mContext,"催收成功");
                    }

                    @Override
                    public boolean onFail(JsonObject rawData) {
                        ToastUtils.show(mContext,"催收失败");
                        return super.onFail(rawData);
                    }

                    @Override
                    public boolean onSysFail(JsonObject rawData) {
                        ToastUtils.show(mContext,"催收失败");
                        return super.onSysFail(rawData);
                    }
                },"");
            }
        });

        //显示头像
        if (TextUtils.isEmpty(img)) {
            //头像名
            iv.setVisibility(View.GONE);
            // With an empty or null photo path the image view is hidden and the iconName text
            // badge is shown in its place.
            nameImage.setVisibility(View.VISIBLE);
            nameImage.setText(item.getIconName());

            // 男性
            if (item.getGender() == 1) {
                // Gender 2 gets the female background; 1 and every other value, including 0, get
                // the default one.
                nameImage.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            } else if (item.getGender() == 2) {
                //女性
                nameImage.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg_female));
            } else {
                // 未知性别
                nameImage.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            }

        } else {
            //头像
            iv.setVisibility(View.VISIBLE);
            nameImage.setVisibility(View.GONE);
            // The photo path is loaded into the circle view, with img_default_1_1 as the fallback
            // image.
            UniversalImageLoaderUtils.displayImage(item.getPhotoPath(), iv, R.drawable.img_default_1_1);
        }
        //姓名
        helper.setText(R.id.item_sign_2_distribute_name, item.getUserName());

        //办理状态：
        helper.setText(R.id.item_sign_2_distribute_operate, "办理状态：" + item.getSignType());

        //单位
        helper.setText(R.id.item_sign_2_distribute_from, item.getDeptName());

        //签收时间
        TextView signedTime = helper.getView(R.id.item_sign_2_distribute_signed_time);

        // An empty or null sign time hides the line; otherwise it is shown after the "签收时间："
        // prefix.
        if (TextUtils.isEmpty(item.getSignTime())) {
            signedTime.setVisibility(View.GONE);
        } else {
            signedTime.setVisibility(View.VISIBLE);
            signedTime.setText("签收时间：" + item.getSignTime());
        }

        //签收以及撤回标识
        if (item.getSignStatusCode() == 1) {
            // Status codes 1 to 4 each pick their own tag image; any other code falls back to the
            // signed tag, so it looks the same as code 1.
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_signed);
        }else if (item.getSignStatusCode() == 2) {
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_not_signed);
        } else if (item.getSignStatusCode() == 3) {
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_cancel);
        }else if (item.getSignStatusCode() == 4){
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_back);
        }else {
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_signed);
        }

        View item_sign_2_distribute_tel = helper.getView(R.id.item_sign_2_distribute_tel);
        // The dial button appears only when the record has a phone number; on recycled rows an
        // earlier listener may stay attached, but the button stays hidden.
        if (TextUtils.isEmpty(item.getUserPhone())){
            item_sign_2_distribute_tel.setVisibility(View.GONE);
        }else{
            item_sign_2_distribute_tel.setVisibility(View.VISIBLE);
            //拨打电话
            helper.setOnClickListener(R.id.item_sign_2_distribute_tel, new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getUserPhone()));
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when mContext is not
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
