/*
 * Binds each ReceiptRecord of a handling-detail sign list into one row, showing an avatar or name
 * badge, the name, the handling status, the department, the sign time, a status tag and a dial
 * shortcut. Three action buttons (withdraw, urge reply, urge collection) appear only when the
 * record's own flags allow them. Each button posts a JSON request built from the record plus the
 * adapter's mTitle and typeTag, and shows the outcome as a toast. A successful withdraw also posts
 * a ReceivingDetailRefreshEvent on the default EventBus so that subscribers can reload. The
 * adapter keeps no per-row state: every bind reads everything from the item.
 */
package com.pelnetro.bigapp.component.accomponentItemissue.adapter;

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
import com.pelnetro.bigapp.component.accomponentItemissue.R;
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

/**
 * 办理详情签收人列表adapter
 *
 */
public class NewHandleSignRecordListAdapter extends BaseQuickAdapter<ReceiptRecord, BaseViewHolder> {

    /**
     * Document title sent with the urge-reply and urge-collection requests; withdraw does not send
     * it.
     */
    private String mTitle;
    /**
     * Request type sent with withdraw. The values "baseinfo" and "received" also decide which
     * record id becomes the sign id.
     */
    private String typeTag;

    /**
     * layoutResId must contain every view id that convert looks up, or getView returns nothing for
     * it. data may be null, as the nullable base constructor allows.
     */
    public NewHandleSignRecordListAdapter(int layoutResId, @Nullable List<ReceiptRecord> data, String mTitle, String typeTag) {
        super(layoutResId, data);
        this.mTitle = mTitle;
        this.typeTag = typeTag;
    }

    /**
     * BaseQuickAdapter calls this for each row it binds. Because rows are recycled, each
     * visibility and each listener is set on every path, so nothing is carried over from the
     * previous item.
     */
    @Override
    protected void convert(BaseViewHolder helper, final ReceiptRecord item) {
        String photoPath = item.getPhotoPath();
        CircleImageView imageView = (CircleImageView) helper.getView(R.id.item_sign_2_distribute_iv);
        TextView textNameView = (TextView) helper.getView(R.id.item_sign_2_distribute_name_image);
        Button withdraw = (Button)helper.getView(R.id.withdraw_2_btn);
        Button reply = (Button)helper.getView(R.id.reply_2_btn);
        Button collection = (Button)helper.getView(R.id.collection_2_btn);
        // Only the server flags on the record decide which buttons show. GONE rather than
        // INVISIBLE means hidden buttons take no space in the row.
        if(item.isWithdrawButton()){
            withdraw.setVisibility(View.VISIBLE);
        }else{
            withdraw.setVisibility(View.GONE);
        }
        if(item.isRecoveryButton()){
            reply.setVisibility(View.VISIBLE);
        }else{
            reply.setVisibility(View.GONE);
        }
        if(item.isCollectionButton()){
            collection.setVisibility(View.VISIBLE);
        }else{
            collection.setVisibility(View.GONE);
        }

        //撤回按钮
        withdraw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SignRecodeParams params = new SignRecodeParams();
                // The sign id is the record's infoId for "baseinfo" and its own id for "received";
                // any other typeTag sends no sign id. Example: typeTag "received" and id "r1"
                // gives signId "r1", type "received" and the record's docId.
                if("baseinfo".equals(typeTag)){
                    params.setSignId(item.getInfoId());
                }else if("received".equals(typeTag)){
                    params.setSignId(item.getId());
                }
                params.setType(typeTag);
                params.setId(item.getDocId());

                // mContext comes from BaseQuickAdapter. The handler below turns the server result
                // into a toast.
                AppHttpUtils.postJson(mContext, OAInnochinaServiceConfig.FLOW_WITHDRAW, params,
                        new AppHttpResultHandler<Object>() {

                            @Override
                            public void onSuccess(Object o, JsonObject jsonObject) {
                                super.onSuccess(o, jsonObject);
                                ToastUtils.show(mContext,"撤回成功");
                                // Only success broadcasts the refresh. The adapter's own data is
                                // not changed here, so the row updates only when a receiver of the
                                // event reloads.
                                EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());

                            }

                            @Override
                            public boolean onFail(JsonObject jsonObject) {
                                ToastUtils.show(mContext,"撤回失败");
                                // After the toast, the base handler's result is returned
                                // unchanged, so its default failure handling still runs.
                                return super.onFail(jsonObject);
                            }

                            @Override
                            public boolean onSysFail(JsonObject jsonObject) {
                                ToastUtils.show(mContext,"撤回失败");
                                return super.onSysFail(jsonObject);
                            }
                        }, "");
            }
        });

        //催复按钮
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignRecodeParams params = new SignRecodeParams();
                // Urge reply sends only the record id and the title, with no document id or type.
                params.setSignId(item.getId());
                params.setTitle(mTitle);

                AppHttpUtils.postJson(mContext, OAInnochinaServiceConfig.FLOW_RECOVERY, params,
                        new AppHttpResultHandler<Object>() {

                            @Override
                            public void onSuccess(Object o, JsonObject jsonObject) {
                                super.onSuccess(o, jsonObject);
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
                        }, "");
            }
        });

        //催收按钮
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignRecodeParams params = new SignRecodeParams();
                // Urge collection sends the record id, the title and the document id, but no type.
                params.setSignId(item.getId());
                params.setTitle(mTitle);
                params.setId(item.getDocId());

                AppHttpUtils.postJson(mContext, OAInnochinaServiceConfig.FLOW_COLLECTION, params,
                        new AppHttpResultHandler<Object>() {

                            @Override
                            public void onSuccess(Object o, JsonObject jsonObject) {
                                super.onSuccess(o, jsonObject);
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
                        }, "");
            }
        });



        // With an empty photo path the image view is hidden and iconName is shown as a text badge.
        // Gender 2 picks the female background; 1 and any other value use the default one.
        if (TextUtils.isEmpty(photoPath)) {
            imageView.setVisibility(View.GONE);
            textNameView.setVisibility(View.VISIBLE);
            textNameView.setText(item.getIconName());
            if (item.getGender() == 1) {
                textNameView.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            } else if (item.getGender() == 2) {
                textNameView.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg_female));
            } else {
                textNameView.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            }
        } else {
            imageView.setVisibility(View.VISIBLE);
            textNameView.setVisibility(View.GONE);
            // img_default_1_1 is the placeholder image passed to the loader along with the photo
            // path.
            UniversalImageLoaderUtils.displayImage(item.getPhotoPath(), imageView, R.drawable.img_default_1_1);
        }
        helper.setText(R.id.item_sign_2_distribute_name, item.getUserName());
        helper.setText(R.id.item_sign_2_distribute_operate, "办理状态：" + item.getSignType());
        helper.setText(R.id.item_sign_2_distribute_from, item.getDeptName());

        TextView signTime = (TextView) helper.getView(R.id.item_sign_2_distribute_signed_time);
        // An empty sign time hides the whole label, so no prefix is shown with a blank value.
        if (TextUtils.isEmpty(item.getSignTime())) {
            signTime.setVisibility(View.GONE);
        } else {
            signTime.setVisibility(View.VISIBLE);
            signTime.setText("签收时间：" + item.getSignTime());
        }

        // Codes 1 to 4 pick the tags rs_img_tag_signed, rs_img_tag_not_signed, rs_img_tag_cancel
        // and rs_img_tag_back; any other code reuses the signed tag.
        if (item.getSignStatusCode() == 1) {
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_signed);
        } else if (item.getSignStatusCode() == 2) {
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_not_signed);
        } else if (item.getSignStatusCode() == 3) {
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_cancel);
        } else if (item.getSignStatusCode() == 4) {
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_back);
        } else {
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_signed);
        }

        View tel = helper.getView(R.id.item_sign_2_distribute_tel);

        // The dial icon is hidden when there is no phone number. Otherwise a tap opens the dialer
        // with the number filled in, and the user still has to place the call.
        if (TextUtils.isEmpty(item.getUserPhone())) {
            tel.setVisibility(View.GONE);
        } else {
            tel.setVisibility(View.VISIBLE);
            helper.setOnClickListener(R.id.item_sign_2_distribute_tel, new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getUserPhone()));
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK, and mContext is not guaranteed to be one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
