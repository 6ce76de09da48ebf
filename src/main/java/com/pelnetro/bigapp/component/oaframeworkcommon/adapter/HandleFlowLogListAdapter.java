/*
 * Draws a process log as a vertical timeline. Each row gets a node icon, connector lines above and
 * below, an avatar, the operator's name, the operation name in the brand color and the time. The
 * row position is compared with getItemCount to give the first and last rows their look, so the
 * count must be current when rows bind.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.ProcessLog;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HandleFlowLogListAdapter extends BaseQuickAdapter<ProcessLog, BaseViewHolder> {
    public HandleFlowLogListAdapter(int layoutResId, @Nullable List<ProcessLog> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProcessLog item) {
        String path = item.getPhotoPath();
        CircleImageView iv = helper.getView(R.id.item_log_iv);
        TextView textView = helper.getView(R.id.item_log_name_image);
        View arrowUpLightline = helper.getView(R.id.item_log_arrowup_line);
        View arrowDownLightline = helper.getView(R.id.item_log_arrowdown_line);
        ImageView nodeIcon=helper.getView(R.id.node_icon_iv);

        // Only the last row checks isFinish, choosing the finished end node or the in-progress
        // node. With 3 items, positions 0 and 1 show the done node and position 2 depends on
        // isFinish.
        if (helper.getPosition()!= getItemCount() -1){  //不是最后一个
            nodeIcon.setImageResource(R.drawable.rs_icon_node_done);
        }else{
            if(item.isFinish()){
                nodeIcon.setImageResource(R.drawable.rs_icon_node_done_end);
            }else{
                nodeIcon.setImageResource(R.drawable.rs_icon_node_progress);
            }
        }
        // The upper line is hidden on the first row and the lower line on the last, so the
        // connector stops at both ends. A single-item list hides both lines.
        arrowUpLightline.setVisibility(helper.getPosition() == 0 ? View.GONE : View.VISIBLE);
        arrowDownLightline.setVisibility(helper.getPosition() == getItemCount() -1? View.GONE : View.VISIBLE);

        String userName =  item.getUserName();
        // With no photo path, the text avatar shows the icon name, or else the user name's first
        // character ("Li" gives "L"), or is hidden when both are empty.
        if (TextUtils.isEmpty(path)) {
            iv.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);

            if(!TextUtils.isEmpty(item.getIconName())){
                textView.setText(item.getIconName());
            }else{
                if (!TextUtils.isEmpty(userName))
                    textView.setText(userName.substring(0, 1));
                else{
                    textView.setVisibility(View.GONE);
                }
            }

            // Gender 2 uses the female background, while 1 and others use the default.
            if (item.getGender() == 1) {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            } else if (item.getGender() == 2) {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg_female));
            } else {
                textView.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
            }
        } else {
            iv.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            UniversalImageLoaderUtils.displayImage(item.getPhotoPath(), iv, R.drawable.img_default_1_1);
        }
        helper.setText(R.id.item_log_name, userName);
        helper.setText(R.id.item_log_progress_detail_tv, item.getOperateName());
        // The brand color is applied on every bind, so the detail text always has the same color
        // whatever the row showed before.
        helper.setTextColor(R.id.item_log_progress_detail_tv, mContext.getResources().getColor(R.color.brandColor));
        helper.setText(R.id.item_log_time_tv, item.getOperateTime());


    }
}
