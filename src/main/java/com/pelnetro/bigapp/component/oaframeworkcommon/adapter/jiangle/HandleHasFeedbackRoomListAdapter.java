/*
 * Binds the list of feedback entries that already have a reply, showing avatar, name, time and
 * score, and lets the user rate an entry. Tapping a row's evaluate button opens a bottom dialog of
 * scores. Picking one posts the score with that entry's id; a true reply posts a
 * HandleDetailActivity.ReceivingDetailRefreshEvent on the default EventBus, while a false reply or
 * a failure shows a toast. The dialog is built once and kept, and only evaluateId changes between
 * openings.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter.jiangle;

import android.app.Activity;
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
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.HandleDetailActivity;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Feedback;
import com.pelnetro.bigapp.component.oaframeworkcommon.params.FeedbackRoomEvaluateParams;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.custom.PopItemsBottomDialog;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HandleHasFeedbackRoomListAdapter extends BaseQuickAdapter<Feedback, BaseViewHolder> {

    private String docId;

    public HandleHasFeedbackRoomListAdapter(@LayoutRes int layoutResId, @Nullable List<Feedback> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Feedback item) {
        String photoPath = item.getPhotoPath();
        CircleImageView imageView = helper.getView(R.id.item_feedback_room_image);
        TextView nameImage = helper.getView(R.id.item_feedback_room_name_image);
        TextView score_tv = helper.getView(R.id.item_feedback_room_score_tv);
        Button evaluate_btn = helper.getView(R.id.item_feedback_room_evaluate_btn);
        String userName = item.getUserName();
        // An empty or missing score shows a placeholder text instead.
        score_tv.setText(!TextUtils.isEmpty(item.getScore())?item.getScore():"暂无分数");
        // The listener captures this row's item, so each bind rewires the button to the entry now
        // shown.
        evaluate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEvaluateDialog(item.getId());
            }
        });
        //如果头像为空就用文字显示
        if (TextUtils.isEmpty(photoPath)) {
            // The icon name is shown as given, with no fallback to the user name; gender 2 picks
            // the female background, any other value the default.
            imageView.setVisibility(View.GONE);
            nameImage.setVisibility(View.VISIBLE);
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

    /**
     * Created on first use and reused for every later entry, so its click listeners cannot capture
     * an entry id directly.
     */
    private PopItemsBottomDialog evaluateDialog;
    // id of the feedback the cached dialog currently scores
    private String evaluateId;
    private void showEvaluateDialog(final String id){
        // Stored before showing because the shared listeners read evaluateId at click time, so
        // they score the entry that opened the dialog.
        evaluateId = id;
        if(evaluateDialog == null){
            List<PopItemsBottomDialog.DialogBean> items = new ArrayList<>();
            // Builds six choices, from 5 down to 0, so the highest score is listed first.
            for(int i=5;i>=0;i--){
                final PopItemsBottomDialog.DialogBean dialogBean = new PopItemsBottomDialog.DialogBean();
                dialogBean.setText(""+i);
                dialogBean.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FeedbackRoomEvaluateParams params = new FeedbackRoomEvaluateParams();
                        // The score sent is the tapped choice's own label; e.g. the fourth entry
                        // sends "2".
                        params.setScore(dialogBean.getText().toString());
                        params.setId(evaluateId);
                        AppHttpUtils.postJson(mContext, CommonConfig.getServiceUrl() + "/tongplatform/business/government-enterprise/affairs/v1/flow/score",
                                params, new AppHttpResultHandler<JsonPrimitive>() {
                                    @Override
                                    public void onSuccess(JsonPrimitive primitive, JsonObject object) {
                                        // The server replies with a bare boolean, and only true
                                        // triggers the refresh event.
                                        if(primitive.getAsBoolean()){
                                            HandleDetailActivity.ReceivingDetailRefreshEvent event = new HandleDetailActivity.ReceivingDetailRefreshEvent();
                                            EventBus.getDefault().post(event);
                                        }else {
                                            ToastUtils.show(mContext,"评分失败");
                                        }
                                    }

                                    @Override
                                    public boolean onSysFail(JsonObject jsonObject) {
                                        ToastUtils.show(mContext,"评分失败");
                                        // After the toast, the base handler's result is returned
                                        // so its default failure handling still applies.
                                        return super.onSysFail(jsonObject);
                                    }

                                    @Override
                                    public boolean onFail(JsonObject jsonObject) {
                                        ToastUtils.show(mContext,"评分失败");
                                        return super.onFail(jsonObject);
                                    }
                                }, "");
                    }
                });
                items.add(dialogBean);
            }
            // mContext is cast to Activity, so this adapter must be created with an Activity
            // context for the dialog to open.
            evaluateDialog = new PopItemsBottomDialog((Activity) mContext,items);
        }
        evaluateDialog.show();
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }
}
