/*
 * Binds each ReceiptRecord into one row of a sign-record list. Three action buttons are shown or
 * hidden from flags on the record, and each one sends a JSON POST through AppHttpUtils. The row
 * also fills in the avatar, name, handling status, department, sign time, status icon and a dial
 * link. The title and typeTag given to the constructor are shared by every row: typeTag picks
 * which id the withdraw request sends as signId, and title goes out with the recovery and
 * collection requests. Only a successful withdraw posts a ReceivingDetailRefreshEvent on the
 * default EventBus; the other two actions just show a toast.
 */
package com.pelnetro.bigapp.component.accomponentthingsmanage.adapter;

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
import com.pelnetro.bigapp.component.accomponentthingsmanage.R;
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

public class NewHandleSignRecordListAdapter extends BaseQuickAdapter<ReceiptRecord, BaseViewHolder> {
    /**
     * Sent as the title of each recovery and collection request, for every row.
     */
    private String mTitle;
    /**
     * Compared with "baseinfo" and "received" to choose the withdraw signId, and always sent as
     * the withdraw type.
     */
    private String typeTag;

    public NewHandleSignRecordListAdapter(int layoutResId, @Nullable List<ReceiptRecord> data, String title, String typeTag) {
        super(layoutResId, data);
        this.mTitle = title;
        this.typeTag = typeTag;
    }

    /**
     * Called for each bound row, including recycled views, so every view state set here is set on
     * both branches; otherwise a row would keep another record's visibility or text.
     */
    @Override
    protected void convert(BaseViewHolder helper, final ReceiptRecord item) {
        final String photoUrl = item.getPhotoPath();
        final CircleImageView photo = helper.getView(R.id.item_sign_2_distribute_iv);
        final TextView photoDefault = helper.getView(R.id.item_sign_2_distribute_name_image);
        final Button withdraw = helper.getView(R.id.withdraw_2_btn);  //撤回
        final Button arouse = helper.getView(R.id.reply_2_btn);  //催复
        final Button collection = helper.getView(R.id.collection_2_btn);  //催收

        // Each button is shown only when its flag on the record is true; GONE rather than
        // INVISIBLE lets the remaining buttons close up.
        if (item.isWithdrawButton()) {
            withdraw.setVisibility(View.VISIBLE);
        } else {
            withdraw.setVisibility(View.GONE);
        }
        if (item.isRecoveryButton()) {
            arouse.setVisibility(View.VISIBLE);
        } else {
            arouse.setVisibility(View.GONE);
        }
        if (item.isCollectionButton()) {
            collection.setVisibility(View.VISIBLE);
        } else {
            collection.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind, so a recycled button always acts on the item now
        // shown in the row.
        withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignRecodeParams params = new SignRecodeParams();
                // "baseinfo" sends the record's infoId and "received" sends its id; any other
                // typeTag leaves signId at the SignRecodeParams default, while type and id are
                // still set.
                if ("baseinfo".equals(typeTag)) {
                    params.setSignId(item.getInfoId());
                } else if ("received".equals(typeTag)) {
                    params.setSignId(item.getId());
                }

                params.setType(typeTag);
                params.setId(item.getDocId());
                // The outcome shows only through the handler callbacks below; the request is
                // started here and nothing is returned.
                AppHttpUtils.postJson(mContext, OAInnochinaServiceConfig.FLOW_WITHDRAW, params, new AppHttpResultHandler<Object>() {

                    @Override
                    public void onSuccess(Object o, JsonObject jsonObject) {
                        super.onSuccess(o, jsonObject);
                        ToastUtils.show(mContext, "撤回成功");
                        // Subscribers to ReceivingDetailRefreshEvent can reload after a withdraw;
                        // this is posted only on success, not on either failure path.
                        EventBus.getDefault().post(
                                new HandleDetailActivity.ReceivingDetailRefreshEvent());
                    }

                    @Override
                    public boolean onFail(JsonObject jsonObject) {
                        ToastUtils.show(mContext, "撤回失败");
                        // Returns the base result, so the base handler still decides how the
                        // failure is handled after the toast.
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
        arouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignRecodeParams params = new SignRecodeParams();
                // Recovery sends the record id and the adapter title but no docId, unlike withdraw
                // and collection.
                params.setSignId(item.getId());
                params.setTitle(mTitle);
                AppHttpUtils.postJson(mContext, OAInnochinaServiceConfig.FLOW_RECOVERY, params, new AppHttpResultHandler<Object>() {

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
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignRecodeParams params = new SignRecodeParams();
                params.setSignId(item.getId());
                params.setTitle(mTitle);
                // Collection sends signId, title and docId together.
                params.setId(item.getDocId());
                AppHttpUtils.postJson(mContext, OAInnochinaServiceConfig.FLOW_COLLECTION, params, new AppHttpResultHandler<Object>() {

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

        // TextUtils.isEmpty is true for both null and "", so a record with no photo path shows a
        // text avatar made from iconName instead of the image view.
        if (TextUtils.isEmpty(photoUrl)) {
            photo.setVisibility(View.GONE);
            photoDefault.setVisibility(View.VISIBLE);
            photoDefault.setText(item.getIconName());
            // Gender 2 gets the female background; 1 and any other value, such as 0, get the
            // default one.
            if (item.getGender() == 1) {
                photoDefault.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            } else if (item.getGender() == 2) {
                photoDefault.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg_female));
            } else {
                photoDefault.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            }
        } else {
            photo.setVisibility(View.VISIBLE);
            photoDefault.setVisibility(View.GONE);
            // Loads the remote image into the circle view, using img_default_1_1 as the fallback
            // drawable.
            UniversalImageLoaderUtils.displayImage(item.getPhotoPath(), photo, R.drawable.img_default_1_1);
        }
        helper.setText(R.id.item_sign_2_distribute_name, item.getUserName());
        helper.setText(R.id.item_sign_2_distribute_operate, "办理状态：" + item.getSignType());
        helper.setText(R.id.item_sign_2_distribute_from, item.getDeptName());

        TextView sign_time = helper.getView(R.id.item_sign_2_distribute_signed_time);

        // A row with no sign time hides the whole line, so an empty "签收时间：" label never appears.
        if (TextUtils.isEmpty(item.getSignTime())) {
            sign_time.setVisibility(View.GONE);
        } else {
            sign_time.setVisibility(View.VISIBLE);
            sign_time.setText("签收时间：" + item.getSignTime());
        }
        // Status codes 1 to 4 each map to their own tag icon; any other code, for example 0, falls
        // through to the signed icon, the same as code 1.
        if (item.getSignStatusCode() == 1) {//已签收
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_signed);
        } else if(item.getSignStatusCode() == 2) {//未签收
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_not_signed);
        } else if(item.getSignStatusCode() == 3) {//撤回
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_cancel);
        } else if (item.getSignStatusCode() == 4) {//退件
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_back);
        } else {
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_signed);
        }

        View tel = helper.getView(R.id.item_sign_2_distribute_tel);
        // The dial link is hidden when the phone is null or empty, so a number is always present
        // when the click handler runs.
        if (TextUtils.isEmpty(item.getUserPhone())) {
            tel.setVisibility(View.GONE);
        } else {
            tel.setVisibility(View.VISIBLE);
            helper.setOnClickListener(R.id.item_sign_2_distribute_tel, new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent intent = new Intent(
                            Intent.ACTION_DIAL, Uri.parse("tel:"
                            + item.getUserPhone()));
                    // Needed because mContext may not be an Activity, and starting an activity
                    // from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        }

    }

}
