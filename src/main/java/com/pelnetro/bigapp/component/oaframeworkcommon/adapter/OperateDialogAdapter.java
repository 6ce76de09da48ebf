/*
 * Backs a list or grid of operation buttons through BaseAdapter: each FunctionButton row is
 * inflated once, its two child views are cached in a ViewHolder tag, and the row is then rebound
 * on reuse. Each row gets the display name as its label and an icon that setImage picks from the
 * code name or the display name. The list is held by reference, and setData swaps it and asks the
 * attached view to redraw. The row layout id is resolved only when a new row is inflated, so
 * setLayoutId must be called before rows are built if every row is to use a custom layout.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FunctionButton;

import java.util.List;

public class OperateDialogAdapter extends BaseAdapter {
    /**
     * Row layout resource. A value of 0 (the default) or any negative value means the built-in
     * item_bottom_operate layout, which getView writes back here on first inflation, so
     * getLayoutId then reports that id instead of 0.
     */
    private int layoutId;
    private Context mContext;
    /**
     * Held by reference, not copied, so this adapter sees edits to the caller's list; call setData
     * or notifyDataSetChanged so the view redraws.
     */
    private List<FunctionButton> mList;

    public OperateDialogAdapter(Context context, List<FunctionButton> data) {
        this.mContext = context;
        this.mList = data;
    }

    public void setData(List<FunctionButton> list) {
        // Replacing the reference and then notifying makes the attached view call getCount and
        // getView again; passing null is allowed and empties the list.
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions and a null list yield null rather than throwing.
        if (mList != null && position >= 0 && position < mList.size()) {
            return mList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData calls that reorder
        // or replace items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Checked only when a new row is inflated, so a layout set later applies to rows
            // inflated afterwards, while recycled rows keep the layout they were built with.
            if(layoutId<=0){
                layoutId = R.layout.item_bottom_operate;
            }
            convertView = View.inflate(mContext, layoutId, null);
            holder = new ViewHolder();
            // Any custom layout passed to setLayoutId must contain views with these two ids,
            // because the holder fields are bound to them and used unconditionally below.
            holder.icon = convertView.findViewById(R.id.item_operate_iv);
            holder.titleTv = convertView.findViewById(R.id.item_operate_text);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the views cached in its tag and skips the findViewById
            // lookups.
            holder = (ViewHolder) convertView.getTag();
        }
        FunctionButton data = (FunctionButton) getItem(position);
        // Both the code name and the display name feed the icon choice, while only the display
        // name becomes the label text.
        setImage(data.getName(),data.getNameCn(),holder.icon);
        String title = data.getNameCn();
        holder.titleTv.setText(title);
        return convertView;
    }

    /**
     * Picks the icon for an operation. Most branches accept either the code name (name) or the
     * display name (nameCn). The first matching branch wins, so when the two fields match different
     * branches, branch order decides the icon. When nothing matches, the ImageView is cleared
     * so a recycled row does not keep its earlier icon.
     */
    private void setImage(String name,String nameCn, ImageView imageView) {
        if ("transferToPage".equals(name) || "转办".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_zhuanban);
        } else if ("remindToReadPage".equals(name) || "提醒查阅".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_tixingchayue);
        } else if ("circulatePage".equals(name) || "传阅".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_chuanyue);
        } else if ("invalidDocument".equals(name) || "作废".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_zuofei);
        } else if ("送领导批示".equals(nameCn) ) {
            imageView.setImageResource(R.drawable.rs_operate_icon_songlingdaopishi);
        } else if ("送分管及股室批阅".equals(nameCn) || "distributionProcessingPage".equals(name)||"分管批示".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_songfenguanjigushipiyue);
        } else if ( "dispatchFeedBack".equals(name)|| "feedbackSituation".equals(name) || "反馈".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_fankui);
        } else if ("flowRevokePage".equals(name) || "撤办".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_cheban);
        } else if ("doUrge".equals(name) || "催办".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_cuiban);
        } else if ("takeBackPage".equals(name) || "收回".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_shouhui);
        } else if ("distributePage".equals(name) || "分送".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_fensong);
        } else if ("flowTerminatePage".equals(name) || "办结".equals(nameCn) || "办理结束".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_banjie);
        } else if ("doGetBack".equals(name) || "sendBack".equals(name) || "退回".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_tuihui);
        } else if ("dispatchDistribute".equals(name) || "分发".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_fensong);
        } else if ("doInitFlowPage".equals(name) || "送办理".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_songbanli);
        } else if ("dispatchArchive".equals(name) || "归档".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_guidang);
        } else if ("doDelivery".equals(name) || "报送通知".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_baosongtongzhi);
        } else if ("signingOpinion".equals(name) || "opinionApprovalPage".equals(name) || "签批意见".equals(nameCn)) {
            // Inside the sign-opinion branch the display name can still override the icon. For
            // example, name signingOpinion with nameCn 办理 shows the banli icon, while the same
            // name with nameCn 签批意见 shows qianpiyijian.
            if("办理".equals(nameCn)){
                imageView.setImageResource(R.drawable.rs_operate_icon_banli);
            }else {
                imageView.setImageResource(R.drawable.rs_operate_icon_qianpiyijian);
            }

        } else if ("getDeptWouldData".equals(name) || "部门会签".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_bumenhuiqian);
        } else if ("getInnerWouldData".equals(name) || "内部会签".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_neibuhuiqian);
        } else if ("askForLeavePage".equals(name) || "销假".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_xiaojia);
        } else if ("getThrough".equals(name) || "本节点收回".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_benjiedianhuishou);
        } else if ("confirmationReply".equals(name) || "确认回复".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_querenhuifu);
        } else if ("documentTransmissionTakeBackPage".equals(name) || "收回".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_shouhui);
        } else if ("replacement".equals(name) || "补发".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_bufa);
        } else if ("evaluate".equals(name) || "评价".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_pingjia);
        } else if ("forward".equals(name) || "转发".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_zhuanfa);
        } else if ("lookRecord".equals(name) || "阅读记录".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_yuedujilu);
        } else if ("enterRecord".equals(name) || "报名记录".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_baomingjilu);
        } else if ("cancelPublish".equals(name) || "取消发布".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_quxiaofabu);
        } else if ("publishAgain".equals(name) || "再次发布".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_zaicifabu);
        } else if ("delReceiption".equals(name) || "作废".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_zhuofei);
        } else if ("edit".equals(name) || "修改".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_xiugai);
        } else if ("delete".equals(name) || "删除".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_shanchu);
        } else if ("serialNumber".equals(name) || "编号".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_bianhao);
        } else if ("sign".equals(name) || "签收".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_qianshou);
        }else if ("representOpinionPage".equals(name) || "代登意见".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_daidengyijian);
        } else if ("bysl".equals(name) ||  "不予受理".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_bysl);
        } else if ("hc".equals(name) ||  "核查".equals(nameCn)|| "核查意见".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_hc);
        } else if ("sl".equals(name) ||  "受理".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_sl);
        } else if ("cxtj".equals(name) ||  "重新提交".equals(nameCn)|| "重启".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_chongxintijiao);
        }else if ("bssj".equals(name) ||  "报送上级".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_baosongshangji);
        }else if ("jbxj".equals(name) ||  "交办下级".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_jiaoban);
        }else if ("handleDept".equals(name) ||  "交办部门".equals(nameCn)) {
            imageView.setImageResource(R.drawable.rs_operate_icon_jiaobanbumen);
        } else if (nameCn != null && nameCn.contains("信息核实")) {
            imageView.setImageResource(R.drawable.rs_operate_icon_xinxiheshi);
        } else if (nameCn != null && nameCn.contains("处置措施")) {
            imageView.setImageResource(R.drawable.rs_operate_icon_chuzhicuoshi);
        } else if (nameCn != null && nameCn.contains("核办验收")) {
            imageView.setImageResource(R.drawable.rs_operate_icon_hebanyanshou);
        } else {
            imageView.setImageDrawable(null);
        }

    }

    /**
     * Cached per inflated row via setTag, so each row looks up its two child views only once.
     */
    private static class ViewHolder {
        ImageView icon;
        TextView titleTv;
    }

    public  int getLayoutId() {
        return layoutId;
    }

    /**
     * Takes effect only for rows inflated after the call; a value of 0 or below falls back to the
     * default layout.
     */
    public void setLayoutId( int layoutId) {
        this.layoutId = layoutId;
    }
}
