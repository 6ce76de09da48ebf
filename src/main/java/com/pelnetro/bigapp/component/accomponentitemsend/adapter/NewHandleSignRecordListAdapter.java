/*
 * Binds each ReceiptRecord row of a sign-record list: it shows or hides three action buttons from
 * the record's flags, fills the avatar, name, status, department, sign time and status tag, and
 * offers a dial action when a phone number exists. Each button click builds a SignRecodeParams and
 * posts it as JSON to a flow endpoint, reporting the outcome in a toast. A successful withdraw
 * also posts a ReceivingDetailRefreshEvent on the default EventBus so subscribers can reload. The
 * title and type tag given at construction are shared by every row's requests.
 */
package com.pelnetro.bigapp.component.accomponentitemsend.adapter;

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
import com.pelnetro.bigapp.component.accomponentitemsend.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.OAInnochinaServiceConfig;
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

public class NewHandleSignRecordListAdapter extends BaseQuickAdapter<ReceiptRecord,
        BaseViewHolder> {
    /**
     * Sent as the title with the remind and collection requests; the withdraw request does not
     * carry it.
     */
    private String mTitle;
    /**
     * Chooses which record id becomes the sign id for withdraw and is sent as the withdraw type;
     * only "baseinfo" and "received" map to an id.
     */
    private  String typeTag;

    /**
     * Title and tag are fixed for the adapter's lifetime, so every row posts with the same values.
     */
    public NewHandleSignRecordListAdapter(int layoutResId,  @Nullable List<ReceiptRecord> data ,String title, String tag) {
        super(layoutResId,  data );
        mTitle=title;
        typeTag = tag;
    }

    /**
     * Runs for every bind of a recycled row, so each view's visibility is set in both branches and
     * listeners are reassigned to capture the current item; otherwise a row reused from another
     * record would keep that record's buttons or actions.
     */
    @Override
    protected void convert(BaseViewHolder helper, final ReceiptRecord item) {
        String imgUrl = item.getPhotoPath();
        CircleImageView imageView = helper.getView(R.id.item_sign_2_distribute_iv);
        TextView name_image = helper.getView(R.id.item_sign_2_distribute_name_image);
        Button withdrawBtn = helper.getView(R.id.withdraw_2_btn);
        Button replyBtn = helper.getView(R.id.reply_2_btn);
        Button collectionBtn = helper.getView(R.id.collection_2_btn);

        // Each button's visibility follows its own flag on the record, so any mix of the three
        // buttons can show.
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

        withdrawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignRecodeParams signRecodeParams = new SignRecodeParams();
                // "baseinfo" takes the info id and "received" takes the record id; any other tag
                // leaves the sign id unset while the type and doc id are still sent.
                if("baseinfo".equals(typeTag))
                {
                    signRecodeParams.setSignId(item.getInfoId());
                }
                else if("received".equals(typeTag))
                {
                    signRecodeParams.setSignId(item.getId());
                }
                signRecodeParams.setType(typeTag);
                signRecodeParams.setId(item.getDocId());

                // The toast wording is the only feedback; the list itself is not changed here.
                AppHttpUtils.postJson(mContext,
                        OAInnochinaServiceConfig.FLOW_WITHDRAW,
                        signRecodeParams,
                        new AppHttpResultHandler<Object>() {
                            @Override
                            public void onSuccess(Object o, JsonObject jsonObject) {
                                super.onSuccess(o, jsonObject);
                                ToastUtils.show(mContext, "撤回成功");
                                // Only the withdraw success broadcasts a refresh, since it changes
                                // the record's state for other screens.
                                HandleDetailActivity.ReceivingDetailRefreshEvent userEvent = new HandleDetailActivity.ReceivingDetailRefreshEvent();
                                EventBus.getDefault().post(userEvent);

                            }

                            @Override
                            public boolean onFail(JsonObject jsonObject) {
                                ToastUtils.show(mContext, "撤回失败");
                                // The toast is shown first, then the base handler's return value
                                // is passed through unchanged.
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

        replyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remind request carries the record id and the adapter title, but no doc id.
                SignRecodeParams signRecodeParams = new SignRecodeParams();
                signRecodeParams.setSignId(item.getId());
                signRecodeParams.setTitle(mTitle);

                AppHttpUtils.postJson(mContext,
                        OAInnochinaServiceConfig.FLOW_RECOVERY,
                        signRecodeParams,
                        new AppHttpResultHandler<Object>() {
                            @Override
                            public void onSuccess(Object o, JsonObject jsonObject) {
                                super.onSuccess(o, jsonObject);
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

        collectionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collection request carries the record id, the adapter title and the doc id.
                SignRecodeParams signRecodeParams = new SignRecodeParams();
                signRecodeParams.setSignId(item.getId());
                signRecodeParams.setTitle(mTitle);
                signRecodeParams.setId(item.getDocId());

                AppHttpUtils.postJson(mContext,
                        OAInnochinaServiceConfig.FLOW_COLLECTION,
                        signRecodeParams,
                        new AppHttpResultHandler<Object>() {
                            @Override
                            public void onSuccess(Object o, JsonObject jsonObject) {
                                super.onSuccess(o, jsonObject);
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


        // A null or empty photo path switches to a text avatar built from the icon name. Gender 2
        // gets the female background; 1 and every other value, such as 0, get the default one.
        if (TextUtils.isEmpty(imgUrl)) {
            imageView.setVisibility(View.GONE);
            name_image.setVisibility(View.VISIBLE);
            name_image.setText(item.getIconName());
            if(item.getGender()==1)
            {
               name_image.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            }
            else if(item.getGender()==2)
            {
                name_image.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg_female));
            }
            else
            {
                name_image.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            }
        } else {
            // The default image is used as the placeholder while the photo loads or if it fails.
            imageView.setVisibility(View.VISIBLE);
            name_image.setVisibility(View.GONE);
            UniversalImageLoaderUtils.displayImage(item.getPhotoPath(), imageView, R.drawable.img_default_1_1);
        }

        helper.setText(R.id.item_sign_2_distribute_name, item.getUserName());
        // The sign type is shown after a fixed label, even when it is empty.
        helper.setText(R.id.item_sign_2_distribute_operate, "办理状态：" + item.getSignType());
        helper.setText(R.id.item_sign_2_distribute_from, item.getDeptName());
        TextView signTimeView = helper.getView(R.id.item_sign_2_distribute_signed_time);
        // The sign time row is hidden when the value is null or empty, so unsigned records show no
        // blank time line.
        if (TextUtils.isEmpty(item.getSignTime())) {
            signTimeView.setVisibility(View.GONE);
        } else {
            signTimeView.setVisibility(View.VISIBLE);
            signTimeView.setText("签收时间：" + item.getSignTime());
        }
        // Status codes 1 to 4 pick the signed, not-signed, withdrawn and returned tags; any other
        // code, for example 0 or 5, falls back to the signed tag like 1.
        if (item.getSignStatusCode() == 1) {
            //已签收 ;
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_signed);
        } else if (item.getSignStatusCode() == 2) {
            //未签收
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_not_signed);
        } else if (item.getSignStatusCode() == 3) {
            //已撤回
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_cancel);
        } else if (item.getSignStatusCode() == 4) {
            //已退回
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_back);
        } else {
            //已签收
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_signed);
        }

        View telView = helper.getView(R.id.item_sign_2_distribute_tel);
        // The call icon shows only when a phone number exists, and the click handler is attached
        // only in that case.
        if (TextUtils.isEmpty(item.getUserPhone())) {
            telView.setVisibility(View.GONE);
        } else {
            telView.setVisibility(View.VISIBLE);
            helper.setOnClickListener(R.id.item_sign_2_distribute_tel, new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Builds a dial URI such as "tel:" followed by the number. ACTION_DIAL opens
                    // the dialer with the number filled in without placing the call.
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed when mContext is not an
                    // Activity.
                    StringBuilder data = new StringBuilder("tel:");
                    data.append(item.getUserPhone());
                    Uri phoneUri = Uri.parse(data.toString());
                    Intent intent = new Intent(Intent.ACTION_DIAL, phoneUri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        }
    }

}
