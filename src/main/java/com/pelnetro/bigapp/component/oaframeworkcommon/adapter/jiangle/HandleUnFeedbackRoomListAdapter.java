/*
 * Binds the list of feedback entries still awaiting a reply and lets the user send an urge
 * reminder to each entry's user. It reuses the feedback room row layout, hiding the score and
 * relabelling the evaluate button as the urge button. A tap calls doUrge with the row's user id,
 * which posts an urge request tied to docId, and every outcome is reported with a toast. setDocId
 * has to be called before any tap, as doUrge reads the field at that moment.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter.jiangle;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Feedback;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.FeedbackRoomUrgeParams;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HandleUnFeedbackRoomListAdapter extends BaseQuickAdapter<Feedback, BaseViewHolder> {

    /**
     * Id of the document being urged on; sent as the request id for every row.
     */
    private String docId;

    public HandleUnFeedbackRoomListAdapter(@LayoutRes int layoutResId, @Nullable List<Feedback> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Feedback item) {
        String photoPath = item.getPhotoPath();
        CircleImageView imageView = helper.getView(R.id.item_feedback_room_image);
        TextView nameImage = helper.getView(R.id.item_feedback_room_name_image);
        TextView score_tv = helper.getView(R.id.item_feedback_room_score_tv);
        // The shared layout's score view is hidden here since these entries have no score yet.
        score_tv.setVisibility(View.GONE);
        Button cuiban_btn = helper.getView(R.id.item_feedback_room_evaluate_btn);
        cuiban_btn.setText("催办");
        // Each bind replaces the listener, so the button urges the user of the item currently in
        // the row.
        cuiban_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUrge(item.getUserId());
            }
        });
        //如果头像为空就用文字显示
        if (TextUtils.isEmpty(photoPath)) {
            imageView.setVisibility(View.GONE);
            nameImage.setVisibility(View.VISIBLE);
            // The icon name is shown as given, with no fallback to the user name; gender 2 gives
            // the female background, anything else the default.
            nameImage.setText(item.getIconName());
            if (item.getGender() == 1) {
                nameImage.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            } else if (item.getGender() == 2) {
                nameImage.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg_female));
            } else {
                nameImage.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            }
        } else {
            imageView.setVisibility(View.VISIBLE);
            nameImage.setVisibility(View.GONE);
            UniversalImageLoaderUtils.displayImage(item.getPhotoPath(), imageView, R.drawable.img_default_1_1);
        }

        helper.setText(R.id.item_feedback_room_name, item.getUserName());
        helper.setText(R.id.item_feedback_room_time, item.getCreateTime());
    }

    private void doUrge(String userId) {
        FeedbackRoomUrgeParams params = new FeedbackRoomUrgeParams();
        // The request combines a fixed type, the row's user as next user, and the adapter's docId
        // as id.
        params.setType("SUPERVISION_DETAIL");
        params.setNextUserId(userId);
        params.setId(docId);
        AppHttpUtils.postJson(mContext, CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/flow/do-urge",
                params, new AppHttpResultHandler<JsonPrimitive>() {
                    @Override
                    public void onSuccess(JsonPrimitive primitive, JsonObject object) {
                        // A success response with a false reply counts as a failed urge, the same
                        // as a system or request failure.
                        if(primitive.getAsBoolean()){
                            ToastUtils.show(mContext,"催办成功");
                        }else {
                            ToastUtils.show(mContext,"催办失败");
                        }
                    }

                    @Override
                    public boolean onSysFail(JsonObject jsonObject) {
                        ToastUtils.show(mContext,"催办失败");
                        // The toast is shown first, then the base handler's result is returned so
                        // its default handling still runs.
                        return super.onSysFail(jsonObject);
                    }

                    @Override
                    public boolean onFail(JsonObject jsonObject) {
                        ToastUtils.show(mContext,"催办失败");
                        return super.onFail(jsonObject);
                    }
                }, "");
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }
}
