/*
 * Groups the views of one contact row so that an adapter looks them up once and reuses the holder
 * when the row is recycled. initHolder fills each field from the given view by its id.
 * findViewById gives null for an id the layout lacks, so callers should touch only the fields that
 * their layout provides.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemimhuanxin.R;

public class ContactHolder {

    //用户头像
    public ImageView itemImage;
    /**
     * Shows the user's display name, which the adapters set with EaseUserUtils.setUserNick.
     */
    public TextView itemName;
    //备注标识
    public ImageView itemNameTag;
    //备注
    public TextView itemNameInfo;
    //子标题
    public TextView itemSubName;
    /**
     * Used by GroupMemberAdapter as the owner or manager tag, with a shaped background.
     */
    public TextView itemInfo;
    //右侧删除标识
    public ImageView itemDelete;
    /**
     * The check mark in select mode; its selected state marks a chosen user.
     */
    public ImageView itemFun;
    public ImageView itemDivider;
    //男
    public TextView man;
    //女
    public TextView woman;

    /**
     * The section header label above a row, such as a letter with its member count.
     */
    public TextView tv_head;

    /**
     * Builds a new holder for a freshly inflated row. GroupMemberAdapter stores it with setTag and
     * reads it back for recycled rows.
     */
    public static ContactHolder initHolder(View view) {
        ContactHolder holder = new ContactHolder();
        holder.itemImage = (ImageView) view.findViewById(R.id.iv_item_image);
        holder.itemName = (TextView) view.findViewById(R.id.tv_item_name);
        holder.itemNameTag = (ImageView) view.findViewById(R.id.im_contact_name_tag);
        holder.itemNameInfo = (TextView) view.findViewById(R.id.tv_item_name_info);
        holder.itemSubName = (TextView) view.findViewById(R.id.tv_item_sub_name);
        holder.itemInfo = (TextView) view.findViewById(R.id.tv_item_info);
        holder.itemFun = (ImageView) view.findViewById(R.id.iv_item_fun);
        holder.itemDivider = (ImageView) view.findViewById(R.id.iv_item_divider);
        holder.man = (TextView) view.findViewById(R.id.tv_user_photo_man);
        holder.woman = (TextView) view.findViewById(R.id.tv_user_photo_woman);
        holder.itemDelete = (ImageView) view.findViewById(R.id.delete_iv);
        holder.tv_head = (TextView) view.findViewById(R.id.tv_head);
        return holder;
    }
}
