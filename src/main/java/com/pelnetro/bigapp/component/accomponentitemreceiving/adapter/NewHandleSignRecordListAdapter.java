/*
 * Binds one sign-record row per ReceiptRecord: it shows the withdraw, recovery and collection
 * buttons as the record's flags allow, and shows either a loaded photo or an initials badge tinted
 * by gender. It also fills in name, status, department, sign time, a status tag image and a dial
 * button. Each button posts a SignRecodeParams JSON request and reports the result in a toast.
 * Only a successful withdraw also posts a ReceivingDetailRefreshEvent on EventBus. The title and
 * typeTag given to the constructor are shared by every row's requests.
 */
package com.pelnetro.bigapp.component.accomponentitemreceiving.adapter;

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
import com.pelnetro.bigapp.component.accomponentitemreceiving.R;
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

public class NewHandleSignRecordListAdapter extends BaseQuickAdapter<ReceiptRecord,BaseViewHolder> {

    /**
     * Sent as the title field in the recovery and collection requests for every row.
     */
    private String mTitle;
    /**
     * Chooses which record id becomes signId in a withdraw request and is also sent as its type.
     * "baseinfo" uses getInfoId(), "received" uses getId().
     */
    private String typeTag;

    public NewHandleSignRecordListAdapter(int layoutResId, @Nullable List<ReceiptRecord> data, String title,String typeTag) {
        super(layoutResId, data);
        mTitle = title;
        this.typeTag = typeTag;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ReceiptRecord item) {

        // Read once here for the empty check below; the image load further down calls
        // getPhotoPath() again.
        String photoPath = item.getPhotoPath();
        final CircleImageView signIv = helper.getView(R.id.item_sign_2_distribute_iv);
        final TextView signNameIv = helper.getView(R.id.item_sign_2_distribute_name_image);

        Button withdraw2Btn = helper.getView(R.id.withdraw_2_btn);
        Button reply2Btn = helper.getView(R.id.reply_2_btn);
        Button collection2Btn = helper.getView(R.id.collection_2_btn);

        // Each visibility is set in both branches because row views are recycled. Setting only
        // VISIBLE would leave a button showing on a later row whose flag is false.
        if(item.isWithdrawButton()){
            withdraw2Btn.setVisibility(View.VISIBLE);
        }else {
            withdraw2Btn.setVisibility(View.GONE);
        }

        if(item.isRecoveryButton()){
            reply2Btn.setVisibility(View.VISIBLE);
        }else {
            reply2Btn.setVisibility(View.GONE);
        }

        if(item.isCollectionButton()){
            collection2Btn.setVisibility(View.VISIBLE);
        }else {
            collection2Btn.setVisibility(View.GONE);
        }

        // The listeners are set again on every bind, so each one captures the item currently bound
        // to this recycled row and never a stale one.
        withdraw2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignRecodeParams params = new SignRecodeParams();
                // For any typeTag other than "baseinfo" or "received", signId is left unset and
                // only type and id are sent.
                if ("baseinfo".equals(typeTag)) {
                    params.setSignId(item.getInfoId());
                }else if("received".equals(typeTag)){
                    params.setSignId(item.getId());
                }
                params.setType(typeTag);
                params.setId(item.getDocId());

                // The request runs asynchronously. The success and failure callbacks only show
                // toasts through mContext, and the failure overrides still hand back the
                // superclass's return value.
                AppHttpUtils.postJson(mContext, OAInnochinaServiceConfig.FLOW_WITHDRAW, params, new AppHttpResultHandler() {
                    @Override
                    public void onSuccess(Object o, JsonObject jsonObject) {
                        super.onSuccess(o, jsonObject);
                        ToastUtils.show(mContext,"撤回成功");
                        // Only a successful withdraw posts this event so that subscribers reload
                        // the detail screen. Recovery and collection leave the list unchanged.
                        EventBus.getDefault().post(new HandleDetailActivity.ReceivingDetailRefreshEvent());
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

        // The recovery request sends signId and title but no document id, unlike withdraw and
        // collection.
        reply2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignRecodeParams params = new SignRecodeParams();
                params.setSignId(item.getId());
                params.setTitle(mTitle);
                AppHttpUtils.postJson(mContext, OAInnochinaServiceConfig.FLOW_RECOVERY, params, new AppHttpResultHandler() {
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
                },"");
            }
        });

        // The collection request sends signId, title and the document id (getDocId()).
        collection2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignRecodeParams params = new SignRecodeParams();
                params.setSignId(item.getId());
                params.setTitle(mTitle);
                params.setId(item.getDocId());
                AppHttpUtils.postJson(mContext, OAInnochinaServiceConfig.FLOW_COLLECTION, params, new AppHttpResultHandler() {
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
                },"");
            }
        });

        // With no photo path, the circular image is hidden and the text badge shows getIconName()
        // instead. Both views are toggled each time because of recycling.
        if (TextUtils.isEmpty(photoPath)){//没头像显示姓名缩写
            signIv.setVisibility(View.GONE);
            signNameIv.setVisibility(View.VISIBLE);
            signNameIv.setText(item.getIconName());
            // Only gender 2 gets the female background. Gender 1 and any other value, for example
            // 0, fall back to the same default background.
            if(item.getGender()==1){//男
                signNameIv.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            }else if(item.getGender()==2){//女
                signNameIv.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg_female));
            }else{//未知
                signNameIv.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            }
        }else {//有头像显示头像
            signIv.setVisibility(View.VISIBLE);
            signNameIv.setVisibility(View.GONE);
            // The default drawable is passed as the placeholder or fallback for the photo load.
            UniversalImageLoaderUtils.displayImage(item.getPhotoPath(),signIv ,R.drawable.img_default_1_1);
        }
        helper.setText(R.id.item_sign_2_distribute_name, item.getUserName());
        // The label is concatenated with getSignType() as is, so a null value would display as the
        // text "null".
        helper.setText(R.id.item_sign_2_distribute_operate, "办理状态：" +item.getSignType());
        helper.setText(R.id.item_sign_2_distribute_from, item.getDeptName());
        TextView signView = helper.getView(R.id.item_sign_2_distribute_signed_time);
        // The sign-time line is hidden when the time is null or empty, so rows without a sign time
        // do not show a bare label.
        if (TextUtils.isEmpty(item.getSignTime())) {
            signView.setVisibility(View.GONE);
        } else {
            signView.setVisibility(View.VISIBLE);
            signView.setText("签收时间：" + item.getSignTime());
        }
        // Status codes map as 1 signed, 2 not signed, 3 cancelled and 4 returned. Any other code,
        // for example 0 or 5, falls to the else branch and shows the signed tag.
        if (item.getSignStatusCode() == 1) {
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_signed);
        } else if (item.getSignStatusCode() == 2) {
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_not_signed);
        } else if (item.getSignStatusCode() == 3) {
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_cancel);
        } else if (item.getSignStatusCode() == 4) {
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_back);
        } else {//默认 已签收
            helper.setImageResource(R.id.item_sign_2_distribute_sign_iv, R.drawable.rs_img_tag_signed);
        }
        View callIv = helper.getView(R.id.item_sign_2_distribute_tel);
        // The dial icon is hidden when no phone is known. The click listener is only attached when
        // one is present.
        if (TextUtils.isEmpty(item.getUserPhone())) {
            callIv.setVisibility(View.GONE);
        } else {
            callIv.setVisibility(View.VISIBLE);
            helper.setOnClickListener(R.id.item_sign_2_distribute_tel, new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getUserPhone()));
                    // NEW_TASK lets startActivity succeed even when the adapter's mContext is not
                    // an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        }
    }

}
