/*
 * Binds each ReceiptRecord into a list row. The withdraw, reply and collection buttons are shown
 * or hidden from the item's flags. Each click posts a JSON request through AppHttpUtils.postJson,
 * with a SignRecodeParams built from the item, mTitle and typeTag. Every request shows a toast on
 * success and on both failure paths, and only a successful withdraw also posts a
 * ReceivingDetailRefreshEvent on the default EventBus. The rest of the row is filled from the
 * item: an image or text avatar, name, department, status text, an optional sign time, a status
 * tag icon and a dial button shown only when a phone number exists.
 */
package com.pelnetro.bigapp.component.accomponentitemreply.adapter;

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
import com.pelnetro.bigapp.component.accomponentitemreply.R;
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
     * Sent as the request type on withdraw, and it picks the sign id: "baseinfo" uses the item's
     * info id, "received" uses its id, and any other value, including null, leaves the sign id
     * unset.
     */
    private String typeTag; //标签分类，根据这个判断是抄送的还是收文的信息
    /**
     * Sent as the title in the reply and collection requests; the withdraw request does not send
     * it.
     */
    private String mTitle; //标题

    /**
     * layoutResId and data go straight to BaseQuickAdapter; title and type are kept for the
     * requests of every row.
     */
    public NewHandleSignRecordListAdapter(int layoutResId, @Nullable List<ReceiptRecord> data, String title, String type) {
        super(layoutResId, data);
        mTitle = title;
        typeTag = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ReceiptRecord item) {
        String photoPath = item.getPhotoPath();
        CircleImageView avatar = (CircleImageView) helper.getView(R.id.item_sign_2_distribute_iv);
        TextView avatarText = (TextView) helper.getView(R.id.item_sign_2_distribute_name_image);

        Button withdrawBtn = (Button) helper.getView(R.id.withdraw_2_btn);
        Button replyBtn = (Button) helper.getView(R.id.reply_2_btn);
        Button collectionBtn = (Button) helper.getView(R.id.collection_2_btn);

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

        //撤回点击事件
        withdrawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignRecodeParams params = new SignRecodeParams();//定义参数接受者
                // Example: with typeTag "received" and item id 7, signId is 7; with "baseinfo" it
                // is the item's info id instead. In this request the doc id is sent as id in every
                // case.
                if ("baseinfo".equals(typeTag)){
                    params.setSignId(item.getInfoId());
                }else if ("received".equals(typeTag)){
                    params.setSignId(item.getId());
                }
                params.setType(typeTag);
                params.setId(item.getDocId());
                AppHttpUtils.postJson(mContext, OAInnochinaServiceConfig.FLOW_WITHDRAW,
                        params, new AppHttpResultHandler<Object>() {
                            @Override
                            public void onSuccess(Object o, JsonObject resultStr) {
                                super.onSuccess(o, resultStr);
                                ToastUtils.show(mContext, "撤回成功");
                                // Only the withdraw handler posts this event. The adapter itself
                                // neither removes nor rebinds the row after any of the three
                                // requests.
                                EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
                            }

                            @Override
                            public boolean onFail(JsonObject resultStr) {
                                ToastUtils.show(mContext, "撤回失败");
                                // The toast comes first, and the base handler's boolean result is
                                // returned unchanged, so its failure handling still runs;
                                // onSysFail does the same.
                                return super.onFail(resultStr);
                            }

                            @Override
                            public boolean onSysFail(JsonObject resultStr) {
                                ToastUtils.show(mContext, "撤回失败");

                                return super.onSysFail(resultStr);
                            }
                        }, "");
            }
        });

        //催复点击事件
        replyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignRecodeParams params = new SignRecodeParams();//定义参数接受者
                // Unlike withdraw, the sign id here is the item's id whatever typeTag is, and
                // neither a doc id nor a type is sent.
                params.setSignId(item.getId());
                params.setTitle(mTitle);
                AppHttpUtils.postJson(mContext, OAInnochinaServiceConfig.FLOW_RECOVERY,
                        params, new AppHttpResultHandler<Object>() {
                            @Override
                            public void onSuccess(Object o, JsonObject resultStr) {
                                super.onSuccess(o, resultStr);
                                ToastUtils.show(mContext, "催复成功");
                            }

                            @Override
                            public boolean onFail(JsonObject resultStr) {
                                ToastUtils.show(mContext, "催复失败");
                                return super.onFail(resultStr);
                            }

                            @Override
                            public boolean onSysFail(JsonObject resultStr) {
                                ToastUtils.show(mContext, "催复失败");

                                return super.onSysFail(resultStr);
                            }
                        }, "");
            }
        });

        //催收点击事件
        collectionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignRecodeParams params = new SignRecodeParams();//定义参数接受者
                params.setSignId(item.getId());
                params.setTitle(mTitle);
                // Collection sends the same sign id and title as the reply request, plus the
                // item's doc id.
                params.setId(item.getDocId());
                AppHttpUtils.postJson(mContext, OAInnochinaServiceConfig.FLOW_COLLECTION,
                        params, new AppHttpResultHandler<Object>() {
                            @Override
                            public void onSuccess(Object o, JsonObject resultStr) {
                                super.onSuccess(o, resultStr);
                                ToastUtils.show(mContext, "催收成功");
                            }

                            @Override
                            public boolean onFail(JsonObject resultStr) {
                                ToastUtils.show(mContext, "催收失败");
                                return super.onFail(resultStr);
                            }

                            @Override
                            public boolean onSysFail(JsonObject resultStr) {
                                ToastUtils.show(mContext, "催收失败");

                                return super.onSysFail(resultStr);
                            }
                        }, "");
            }
        });

        // TextUtils.isEmpty treats null and "" alike, so a record with no photo path gets the text
        // avatar: its icon name drawn on a background chosen by gender.
        if (TextUtils.isEmpty(photoPath)) {
            avatar.setVisibility(View.GONE);
            avatarText.setVisibility(View.VISIBLE);
            //设置名字
            avatarText.setText(item.getIconName());
            //设置背景
            if (item.getGender() == 1) {
                avatarText.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            } else if (item.getGender() == 2) {
                avatarText.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg_female));
            } else {
                avatarText.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            }
        } else {

            //显示头像
            avatarText.setVisibility(View.GONE);
            avatar.setVisibility(View.VISIBLE);
            UniversalImageLoaderUtils.displayImage(item.getPhotoPath(), avatar, R.drawable.img_default_1_1);
        }

        helper.setText(R.id.item_sign_2_distribute_name, item.getUserName());
        helper.setText(R.id.item_sign_2_distribute_operate, "办理状态：" + item.getSignType());
        helper.setText(R.id.item_sign_2_distribute_from, item.getDeptName());
        //签收时间
        TextView signedTime = helper.getView(R.id.item_sign_2_distribute_signed_time);
        // A row without a sign time hides the whole line rather than showing an empty label.
        if (TextUtils.isEmpty(item.getSignTime())) {
            signedTime.setVisibility(View.GONE);
        } else {
            signedTime.setVisibility(View.VISIBLE);
            signedTime.setText("签收时间：" + item.getSignTime());
        }
        //是否签收标识
        if (item.getSignStatusCode() == 1) {
            //已签收
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_signed);
        } else if (item.getSignStatusCode() == 2) {
            //未签收
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_not_signed);
        } else if (item.getSignStatusCode() == 3) {
            //已撤销
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_cancel);
        } else if (item.getSignStatusCode() == 4) {
            // Code 4 gets the back tag. Any code outside 1 to 4 falls to the else branch and shows
            // the signed tag, like code 1.
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_back);
        } else { //错误处理，跟已签收一样的显示
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_signed);
        }

        View call = helper.getView(R.id.item_sign_2_distribute_tel);
        // With no phone number the dial view is hidden and no new listener is set on it. While
        // gone it cannot be tapped, even if a reused row still holds an older listener.
        if (TextUtils.isEmpty(item.getUserPhone())) {
            call.setVisibility(View.GONE);
        } else {
            call.setVisibility(View.VISIBLE);
            helper.setOnClickListener(R.id.item_sign_2_distribute_tel, new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in rather than placing
                    // the call, so no call permission is needed.
                    Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getUserPhone()));
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                    // Activity context.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(i);
                }
            });
        }
    }
}
