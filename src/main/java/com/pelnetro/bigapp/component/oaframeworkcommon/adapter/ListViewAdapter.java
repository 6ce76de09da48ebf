package com.pelnetro.bigapp.component.oaframeworkcommon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.Node;
import com.pelnetro.bigapp.component.oaframeworkcommon.listener.OnTreeNodeCheckedChangeListener;

import java.util.List;

public class ListViewAdapter extends TreeListViewAdapter {

    /**
     * May stay null, in which case toggles still change the node but nobody is notified.
     */
    private OnTreeNodeCheckedChangeListener checkedChangeListener;

    public void setCheckedChangeListener(OnTreeNodeCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public ListViewAdapter(ListView listView, Context context, List<Node> datas, int defaultExpandLevel, int openIconId, int closeIconId)  {
        super(listView, context, datas, defaultExpandLevel, openIconId, closeIconId);
    }

    @Override
    public View getConvertView(final Node node, final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row view is inflated only once. Its ViewHolder is kept in the view's tag so that
        // rebinding skips the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_membertree, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(node.getName());
        holder.ivExpand.setVisibility(View.VISIBLE);
        holder.ivExpand.setImageResource(node.getIcon());

        // The icon set just above is overridden here. End nodes use INVISIBLE rather than GONE, so
        // the icon keeps its space and names stay aligned with those of branch nodes.
        if (node.isEndNode()) {
            holder.ivExpand.setVisibility(View.INVISIBLE);
        } else {
            holder.ivExpand.setVisibility(View.VISIBLE);
            holder.ivExpand.setImageResource(node.getIcon());
        }
            // The text colour is reset on every bind because a recycled view may still carry the
            // hint colour from a disabled end node.
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.textDark));
        // The box is enabled only when the node is an end node or multi-select is on, and its id
        // is not in cannotSelectIds. For example, in single-check mode a branch node is disabled
        // but keeps dark text, while an end node listed in cannotSelectIds is disabled and greyed.
        if ((!node.isEndNode() && singleCheck) ||  !isChecxBoxEnable(node.getId())) {// 非末级点，单选则不响应checkbox点击，末级点不受singleCheck控制
            holder.checkBox.setEnabled(false);
            if (node.isEndNode()) {
                holder.tvName.setTextColor(mContext.getResources().getColor(R.color.textHintColor));
            }
        } else {
            holder.checkBox.setEnabled(true);
        }
        // 设置是是否选中
        if (node.isOneChildCheck()){
            // The selected state follows isOneChildCheck and is independent of the checked state
            // set further down.
            holder.checkBox.setSelected(true);
        } else {
            holder.checkBox.setSelected(false);
        }
        // 设置checkbox复制块点击事件
        final ViewHolder finalHolder = holder;
        holder.checkBoxReplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalHolder.checkBox.isEnabled()) {
                    setNodeChecked(node, !node.isChecked());
                    if (checkedChangeListener != null) {
                        checkedChangeListener.onCheckChange(node, position, node.isChecked());
                    }
                }
            }
        });
        holder.checkBox.setVisibility(View.VISIBLE);

        if (singleCheck) {
            // The single-check mode shows radio-style boxes, and the multi-select mode shows
            // check-box style ones.
            holder.checkBox.setButtonDrawable(R.drawable.radiobox_style);
        } else {
            holder.checkBox.setButtonDrawable(R.drawable.checkbox_style);
        }

        if (node.isChecked()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.ivExpand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. The base class expands or
                // collapses the node there.
                expandOrCollapse(position);
            }
        });
        final ViewHolder finalHolder1 = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalHolder1.checkBox.isEnabled()) {
                    setNodeChecked(node, !node.isChecked());
                    if (checkedChangeListener != null) {
                        checkedChangeListener.onCheckChange(node, position, node.isChecked());
                    }
                }
            }
        });
        return convertView;
    }

    // 判断复选框是否可点击
    private boolean isChecxBoxEnable(String id){
        if (cannotSelectIds == null){// 未设置不可选列表时不过滤
            return true;
        }
        return !cannotSelectIds.contains(id);
    }


    /**
     * Caches the four child views of item_membertree. checkBoxReplace is the view that receives
     * taps in place of the box itself.
     */
    static class ViewHolder {

        private CheckBox checkBox;
        private TextView tvName;
        private ImageView ivExpand;
        // 复制基类checkbox按钮
        private View checkBoxReplace;

        public ViewHolder(View view) {
            checkBox = (CheckBox) view.findViewById(R.id.item_membertree_cb);
            tvName = (TextView) view.findViewById(R.id.item_membertree_tv_name);
            ivExpand = (ImageView) view.findViewById(R.id.item_membertree_iv_expand);
            checkBoxReplace = view.findViewById(R.id.item_membertree_checkbox_replace);
        }
    }
}
