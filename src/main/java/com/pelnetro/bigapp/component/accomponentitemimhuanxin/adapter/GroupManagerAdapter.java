/*
 * Shows a group's manager usernames as contact rows, each with a visible delete icon. Taps on that
 * icon are reported through the base adapter's item-child click callback. The adapter starts with
 * no data, and its rows come from the items given to the base adapter. setGroup and setMgrList
 * only store their values.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.R;

import java.util.List;

public class GroupManagerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private String groupId;
    private List<String> mgrList;


    private Context context;

    public GroupManagerAdapter(Context context) {
        // Built with null data, so items must be supplied later through the base adapter.
        super(R.layout.em_item_contact, null);
        this.context = context;
    }


    public void setGroup(String groupId) {
        this.groupId = groupId;
    }


    public void setMgrList(List<String> mgrList) {
        this.mgrList = mgrList;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // A new holder is filled on every bind from views that the base view holder caches.
        // tv_head is not looked up, since these rows never use a header.
        ContactHolder holder = new ContactHolder();
        holder.itemImage = (ImageView) helper.getView(R.id.iv_item_image);
        holder.itemName = (TextView) helper.getView(R.id.tv_item_name);
        holder.itemNameTag = (ImageView) helper.getView(R.id.im_contact_name_tag);
        holder.itemNameInfo = (TextView) helper.getView(R.id.tv_item_name_info);
        holder.itemSubName = (TextView) helper.getView(R.id.tv_item_sub_name);
        holder.itemInfo = (TextView) helper.getView(R.id.tv_item_info);
        holder.itemFun = (ImageView) helper.getView(R.id.iv_item_fun);
        holder.itemDivider = (ImageView) helper.getView(R.id.iv_item_divider);
        holder.man = (TextView) helper.getView(R.id.tv_user_photo_man);
        holder.woman = (TextView) helper.getView(R.id.tv_user_photo_woman);
        holder.itemDelete = (ImageView) helper.getView(R.id.delete_iv);
        holder.itemNameInfo.setVisibility(View.GONE);
        holder.itemSubName.setVisibility(View.GONE);
        // The item string is the username that drives the avatar, the gender badges and the
        // nickname lookup.
        String username = item;
        EaseUserUtils.setUserAvatar(context, username, holder.itemImage, holder.man, holder.woman);
        holder.itemInfo.setVisibility(View.GONE);
        holder.itemFun.setVisibility(View.GONE);
        // Every row shows its divider and delete icon, while the tag, subtitle and check mark stay
        // hidden.
        holder.itemDivider.setVisibility(View.VISIBLE);
        holder.itemDelete.setVisibility(View.VISIBLE);
        holder.itemInfo.setText("");
        EaseUserUtils.setUserNick(username, holder.itemName);
        // Registers the delete icon, so its taps reach the item-child click listener together with
        // this row's position.
        helper.addOnClickListener(R.id.delete_iv);

    }



}
