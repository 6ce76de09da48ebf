/*
 * Binds sign-receipt records to list rows: a photo or text avatar, a dial icon, name, sign type,
 * sign time, a status tag image and three action buttons. Each button's visibility follows a flag
 * on the record. Withdraw, recovery and collection each post a SignRecodeParams to a different
 * endpoint and only toast the outcome; none of them changes the list data. The title and typeTag
 * given to the constructor are shared by every row. typeTag picks which record field the withdraw
 * request sends as signId and is also sent as its type; the title is sent only with the recovery
 * request.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ReceiptRecord;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.SignRecodeParams;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.interfaces.OnMultiClickListener;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HouseSafeSignRecordListAdapter extends BaseQuickAdapter<ReceiptRecord, BaseViewHolder> {
    private String mTitle;
    private String typeTag;// 用于标记类型（baseinfo或received），用以区别传参数的归属领域

    /**
     * Both extra arguments are stored as given; null for typeTag makes the withdraw request leave
     * signId unset.
     */
    public HouseSafeSignRecordListAdapter(int layoutResId, @Nullable List<ReceiptRecord> data, String title, String typeTag) {
        super(layoutResId, data);
        this.mTitle = title;
        this.typeTag = typeTag;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiptRecord item) {
        // All views are looked up on every bind, and every visibility below is set in both
        // branches, so a recycled row never keeps the state of the record it showed before.
        String photoPath = item.getPhotoPath();
        final CircleImageView avatarIV = (CircleImageView) helper.getView(R.id.item_sign_distribute_iv);
        TextView avatarTextView = (TextView) helper.getView(R.id.item_sign_distribute_name_image);
        Button withdrawBtn = (Button) helper.getView(R.id.withdraw_btn);
        Button replyBtn = (Button) helper.getView(R.id.reply_btn);
        Button collectionBtn = (Button) helper.getView(R.id.collection_btn);
        ImageView telImg = (ImageView) helper.getView(R.id.item_sign_distribute_tel);
        // The dial icon is shown and wired only when the record has a phone number; otherwise it
        // is hidden and its old listener is left but unreachable.
        if (!StringUtils.isEmpty(item.getUserPhone())) {
            telImg.setVisibility(View.VISIBLE);
            telImg.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call. NEW_TASK is set so the start also works when mContext is not an
                    // Activity.
                    Intent telIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + item.getUserPhone()));
                    telIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(telIntent);
                }
            });
        } else {
            telImg.setVisibility(View.GONE);
        }

        // The three flags map to the buttons as withdraw, recovery to the reply button, and
        // collection to the collection button.
        if (item.isWithdrawButton()) {
            withdrawBtn.setVisibility(View.VISIBLE);
        } else {
            withdrawBtn.setVisibility(View.GONE);
        }

        if (item.isRecoveryButton()) {
            replyBtn.setVisibility(View.VISIBLE);
        } else {
            replyBtn.setVisibility(View.GONE);
        }

        if (item.isCollectionButton()) {
            collectionBtn.setVisibility(View.VISIBLE);
        } else {
            collectionBtn.setVisibility(View.GONE);
        }


        // The listeners are set on every bind, even for hidden buttons, and each one captures the
        // current item so a tap acts on the record now shown in the row.
        withdrawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignRecodeParams signRecodeParams = new SignRecodeParams();
                // Only "baseinfo" uses the record's infoId and only "received" uses its own id.
                // Any other typeTag leaves signId unset while type and the docId are still sent.
                if ("baseinfo".equals(typeTag)) {
                    signRecodeParams.setSignId(item.getInfoId());
                } else if ("received".equals(typeTag)) {
                    signRecodeParams.setSignId(item.getId());
                }
                signRecodeParams.setType(typeTag);
                signRecodeParams.setId(item.getDocId());
                // The reply is typed Object and is not inspected, so any onSuccess counts as
                // withdrawn. Failures toast and then defer to the base handler.
                AppHttpUtils.postJson(mContext, OAInnochinaServiceConfig.FLOW_WITHDRAW, signRecodeParams, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object reponseData, JsonObject errorInfo) {
                        super.onSuccess(reponseData, errorInfo);
                        ToastUtils.show(mContext, "撤回成功");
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

        // The reply button calls the recovery endpoint, sending the record id as signId together
        // with the adapter's title and nothing else.
        replyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignRecodeParams signRecodeParams = new SignRecodeParams();
                signRecodeParams.setSignId(item.getId());
                signRecodeParams.setTitle(mTitle);
                AppHttpUtils.postJson(mContext, OAInnochinaServiceConfig.FLOW_RECOVERY, signRecodeParams, new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object reponseData, JsonObject errorInfo) {
                        super.onSuccess(reponseData, errorInfo);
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

        // The collection request sends the record id as signId and the docId as id to this
        // module's own endpoint rather than the shared flow endpoints.
        collectionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignRecodeParams signRecodeParams = new SignRecodeParams();
                signRecodeParams.setSignId(item.getId());
                signRecodeParams.setId(item.getDocId());
                AppHttpUtils.postJson(mContext, InnochinaServiceConfig.POST_URGE, signRecodeParams,
                        new AppHttpResultHandler<JsonPrimitive>() {
                            @Override
                            public void onSuccess(JsonPrimitive reponseData, JsonObject errorInfo) {
                                super.onSuccess(reponseData, errorInfo);
                                // Unlike withdraw and recovery, success here also needs a true
                                // boolean in the reply; false shows the failure toast.
                                if (reponseData.getAsBoolean()) {
                                    ToastUtils.show(mContext, "催收成功");
                                } else {
                                    ToastUtils.show(mContext, "催收失败");
                                }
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

        //无照片时显示文字头像
        if (TextUtils.isEmpty(photoPath)) {
            // When there is no photo, the text avatar shows iconName. Its background is the female
            // shape only for gender 2; gender 1 and any other code get the default shape.
            avatarIV.setVisibility(View.GONE);
            avatarTextView.setVisibility(View.VISIBLE);
            avatarTextView.setText(item.getIconName());
            if (item.getGender() == 1) {//男
                avatarTextView.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            } else if (item.getGender() == 2) {//女
                avatarTextView.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg_female));
            } else {
                avatarTextView.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            }
        } else {
            avatarIV.setVisibility(View.VISIBLE);
            avatarTextView.setVisibility(View.GONE);
            // Loads the photo into the circular view, with img_default_1_1 passed as the
            // placeholder resource.
            UniversalImageLoaderUtils.displayImage(item.getPhotoPath(), avatarIV, R.drawable.img_default_1_1);
        }
        helper.setText(R.id.item_sign_distribute_name, item.getUserName());
        helper.setText(R.id.item_sign_distribute_content_tv, item.getSignType());
        // The sign type is recoloured with brandColor on every bind.
        helper.setTextColor(R.id.item_sign_distribute_content_tv, mContext.getResources().getColor(R.color.brandColor));
        final TextView timeTv = helper.getView(R.id.item_sign_distribute_time_tv);
        // An empty sign time hides the line instead of showing a bare label.
        if (TextUtils.isEmpty(item.getSignTime())) {
            timeTv.setVisibility(View.GONE);
        } else {
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText("签收时间：" + item.getSignTime());
        }
        // Codes 1 to 6 each select a tag image. Any other code falls back to the same image as
        // code 1.
        if (item.getSignStatusCode() == 1) {//已收
            helper.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_signed);
        } else if (item.getSignStatusCode() == 2) {//待签收
            helper.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_not_signed);
        } else if (item.getSignStatusCode() == 3) {//已取消
            helper.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_cancel);
        } else if (item.getSignStatusCode() == 4) {//已退回
            helper.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_back);
        } else if (item.getSignStatusCode() == 5) {//已退回
            helper.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_tuihui);
        } else if (item.getSignStatusCode() == 6) {//已撤销
            helper.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_yichexiao);
        } else {
            helper.setImageResource(R.id.item_sign_distribute_sign_iv, R.drawable.rs_img_tag_signed);
        }
    }
}
