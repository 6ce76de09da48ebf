/*
 * Shows a list of members, each row with a check icon and an optional delete icon, and keeps a
 * TreeMap from row position to item so the selected user ids can be joined into one string. The
 * constructor seeds that map with every item, so getSelectMember and isAllSelect see every row
 * from the start. Clicking a row forwards to its check icon. Toggling the icon flips the item's
 * select flag, stores the item under its current position and reports the all-selected state to
 * the listener. Deleting a row shifts the map keys down, removes the row, then calls the delete
 * listener.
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
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.NodeUserDTO;
import com.pelnetro.common.interfaces.OnMultiClickListener;

import java.util.TreeMap;
import java.util.List;
import java.util.Map;

/**
 * Description:成员选择adapter
 *
 */

public class SimpleMemberSelectAdapter extends BaseQuickAdapter<NodeUserDTO, BaseViewHolder> {
    /**
     * Passed straight to setVisibility on every row's check icon, so it must be a View visibility
     * constant.
     */
    private int checkVisible;
    /**
     * Delete icon visibility used only for items whose getDeleteVisible() returns 0.
     */
    private int deleteVisible;
    private OnAllItemSelectListener onAllItemSelectListener;
    private OnItemDeleteListener onItemDeleteListener;
    private boolean isAllSelect;

    public SimpleMemberSelectAdapter(int layoutResId, @Nullable List<NodeUserDTO> data, int checkVisible, int deleteVisible) {
        super(layoutResId, data);
        this.checkVisible = checkVisible;
        this.deleteVisible = deleteVisible;

        // Keys start out equal to row positions, so each item counts as a candidate for
        // getSelectMember and isAllSelect before any click.
        for (int i = 0; i < data.size(); i++) {
            selectIndex.put(i, data.get(i));
        }
    }

    public interface OnAllItemSelectListener {
        void onAllSelect(boolean isAll);
    }

    public interface OnItemDeleteListener {
        void onItemDelete(NodeUserDTO nodeUserDTO, int position);
    }

    /**
     * A TreeMap keeps keys in ascending order, so joined ids follow row order; each key is the
     * adapter position at the time of the put.
     */
    private Map<Integer, NodeUserDTO> selectIndex = new TreeMap<>();

    /**
     * Builds a new map instead of editing while iterating; for example keys {0,1,2,3} with
     * position 1 become {0,1,2}, where the old 2 and 3 move to 1 and 2.
     */
    private void removeSelectIndex(int position) {
        Map<Integer, NodeUserDTO> shifted = new TreeMap<>();
        for (Map.Entry<Integer, NodeUserDTO> entry : selectIndex.entrySet()) {
            int key = entry.getKey();
            if (key != position) {
                shifted.put(key > position ? key - 1 : key, entry.getValue());
            }
        }
        selectIndex = shifted;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, NodeUserDTO item) {
        final ImageView checkIv = viewHolder.getView(R.id.item_member_check_iv);
        final ImageView deleteIv = viewHolder.getView(R.id.item_member_check_delete);
        checkIv.setVisibility(checkVisible);
        // 0 falls back to the adapter-wide setting; 1 shows the icon and any other value hides it.
        if (item.getDeleteVisible() == 0) {
            deleteIv.setVisibility(deleteVisible);
        } else {
            deleteIv.setVisibility(item.getDeleteVisible() == 1 ? View.VISIBLE : View.GONE);
        }
        TextView nameImage = viewHolder.getView(R.id.item_member_check_name_image);
        TextView nameDesc = viewHolder.getView(R.id.item_member_check_name);

        // The first character of the name becomes the avatar text; an empty or null name leaves
        // both text views unchanged.
        if (!TextUtils.isEmpty(item.getUserName())) {
            nameImage.setText(item.getUserName().substring(0, 1));
            nameDesc.setText(item.getUserName());

        }
        // Gender 2 gets the female background; 1 and every other value get the default one.
        if (item.getGender() == 1) {
            nameImage.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
        } else if (item.getGender() == 2) {
            nameImage.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg_female));
        } else {
            nameImage.setBackground(mContext.getResources().getDrawable(R.drawable.rs_shape_avatar_bg));
        }

        checkIv.setSelected(item.isSelect());
        checkIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the check icon is hidden, a row click still reaches here through
                // performClick, so the child-click listener is told too, with the position found
                // by indexOf; the selection toggle below still runs.
                if (checkIv.getVisibility() == View.GONE) {
                    OnItemChildClickListener listener = getOnItemChildClickListener();
                    if (listener != null) {
                        listener.onItemChildClick(SimpleMemberSelectAdapter.this, viewHolder.getConvertView(), getData().indexOf(item));
                    }
                }
                // The selected state is read before it is flipped, so the item flag and the icon
                // end up equal.
                item.setSelect(!checkIv.isSelected());
                checkIv.setSelected(!checkIv.isSelected());
                // Re-putting under the same position replaces the entry instead of adding a
                // duplicate.
                selectIndex.put(viewHolder.getPosition(), item);
                if (onAllItemSelectListener != null) {
                    onAllItemSelectListener.onAllSelect(isAllSelect());
                }
            }
        });
        deleteIv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // The map is shifted before the row is removed, while the holder position still
                // names the deleted row.
                removeSelectIndex(viewHolder.getPosition());
                remove(viewHolder.getPosition());
                if (onItemDeleteListener != null) {
                    onItemDeleteListener.onItemDelete(item, viewHolder.getPosition());
                }
            }
        });
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkIv.performClick();
            }
        });
    }

    public String getSelectMember() {
        StringBuffer stringBuffer = new StringBuffer();
        // Returns "" for an empty map without scanning.
        if (selectIndex == null || selectIndex.size() == 0) {
            return "";
        }
        // Reads the stored items in ascending key order.
        for (NodeUserDTO nodeUserDTO : selectIndex.values()) {
            if (nodeUserDTO.isSelect()) {
                stringBuffer.append(nodeUserDTO.getUserId());
                stringBuffer.append(",");
            }
        }
        // Returns "" when no stored item is selected, so the trim below never runs on an empty
        // buffer.
        if (stringBuffer.length() == 0) {
            return "";
        }
        // Drops the trailing comma: ids 7 and 9 build "7,9," and return "7,9".
        return stringBuffer.toString().substring(0, stringBuffer.length() - 1);
    }

    /**
     * Returns true for an empty map, because no item fails the check.
     */
    public boolean isAllSelect() {
        for (NodeUserDTO nodeUserDTO : selectIndex.values()) {
            if (!nodeUserDTO.isSelect()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Re-stores the current list items under keys 0 to the map's size minus one; the map never
     * grows here.
     */
    public void setAllSelectData() {
        for (int i = 0; i < selectIndex.size(); i++) {
            selectIndex.put(i, getData().get(i));
        }
    }

    /**
     * Joins every row's user id whatever its selection, with commas only between items; an empty
     * list gives "".
     */
    public String getAllDataIds() {
        StringBuffer stringBuffer = new StringBuffer();
        List<NodeUserDTO> list = getData();
        for (int i = 0; i < list.size(); i++) {
            NodeUserDTO nodeUserDTO = list.get(i);
            stringBuffer.append(nodeUserDTO.getUserId());
            if (i != list.size() - 1) {//不是最后一个 添加逗号
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Same joining as getAllDataIds, but with user names.
     */
    public String getAllDataNames() {
        StringBuffer stringBuffer = new StringBuffer();
        List<NodeUserDTO> list = getData();
        for (int i = 0; i < list.size(); i++) {
            NodeUserDTO nodeUserDTO = list.get(i);
            stringBuffer.append(nodeUserDTO.getUserName());
            if (i != list.size() - 1) {//不是最后一个 添加逗号
                stringBuffer.append(",");
            }
        }
        return stringBuffer.toString();
    }

    public OnAllItemSelectListener getOnAllItemSelectListener() {
        return onAllItemSelectListener;
    }

    public void setOnAllItemSelectListener(OnAllItemSelectListener onAllItemSelectListener) {
        this.onAllItemSelectListener = onAllItemSelectListener;
    }

    public OnItemDeleteListener getOnItemDeleteListener() {
        return onItemDeleteListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }
}
