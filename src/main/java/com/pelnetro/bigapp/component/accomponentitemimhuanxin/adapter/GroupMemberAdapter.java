/*
 * Lists a group's members with avatar and nickname. It adds owner and manager tags, letter headers
 * with member counts, check marks in select mode, and a nickname search. The list given to
 * setUserList is both displayed and copied into a snapshot. UserFilter writes its results back
 * into that same list, so the caller's list changes with each search. bindView reads the group,
 * the manager list and the letter counts that the setters stored. It also reads isFilter, which
 * the filter sets, to hide headers during a search.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.SectionIndexer;

import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.R;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.domain.GroupMemberUser;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.interfaces.BISelectModeChecker;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui.GroupMembersActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupMemberAdapter extends ArrayAdapter<GroupMemberUser> implements SectionIndexer {

    /**
     * The full member list, returned for an empty query. It becomes the search source when it is
     * larger than the filter's list.
     */
    private List<GroupMemberUser> copyUserList = new ArrayList<GroupMemberUser>();
    private UserFilter userFilter;
    private boolean notiyfyByFilter;
    private List<GroupMemberUser> userList;
    /**
     * Section labels, rebuilt by getSections.
     */
    List<String> list;
    /**
     * Maps a section index to its first position. Only valid after getSections has run.
     */
    private SparseIntArray positionOfSection;
    /**
     * Maps a position to its section index, rebuilt together with positionOfSection.
     */
    private SparseIntArray sectionOfPosition;

    private EMGroup group;

    private List<String> mgrList;

    private BISelectModeChecker bISelectModeChecker;

    private boolean isFilter;//是否搜索

    private Context context;

    /**
     * Member count for each initial letter, shown in the header text and replaced through
     * setSortCount.
     */
    private HashMap<String, Integer> hashMap = new HashMap<>();

    /**
     * The list passed here goes only to the superclass. Rows come from setUserList, so getCount is
     * zero until that is called.
     */
    public GroupMemberAdapter(Context context, int res, List<GroupMemberUser> userList, BISelectModeChecker listener) {
        super(context, res, userList);
        this.context = context;
        this.bISelectModeChecker = listener;
    }

    /**
     * Adds to the snapshot instead of replacing it. Outside a search, only notifyDataSetChanged
     * clears the snapshot.
     */
    public void setUserList(List<GroupMemberUser> userList) {
        this.userList = userList;
        copyUserList.addAll(userList);
    }

    public void setSortCount(HashMap<String, Integer> hashMap) {
        this.hashMap = hashMap;
    }

    public void setGroup(EMGroup group) {
        this.group = group;
    }


    public void setMgrList(List<String> mgrList) {
        this.mgrList = mgrList;
    }

    @Override
    public int getCount() {
        return userList == null ? 0 : userList.size();
    }

    @Override
    public GroupMemberUser getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Creates and tags a holder for a new row and reuses the tagged holder for a recycled one. An
     * exception while binding is printed, and the row is returned with whatever state it had
     * reached.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactHolder holder;
        View v = null;
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.em_item_contact, parent, false);
            holder = ContactHolder.initHolder(v);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ContactHolder) v.getTag();
        }
        try {
            bindView(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Every bind resets the row's optional parts, because a recycled row keeps the state of the
     * member it showed before.
     */
    private void bindView(ContactHolder holder, int position) throws Exception {
        GroupMemberUser groupMemberUser = getItem(position);
        String username = groupMemberUser.getUsername();
        EaseUserUtils.setUserNick(username, holder.itemName);
        holder.itemNameInfo.setVisibility(View.GONE);
        holder.itemSubName.setVisibility(View.GONE);
        EaseUserUtils.setUserAvatar(context, username, holder.itemImage, holder.man, holder.woman);
        holder.itemInfo.setVisibility(View.GONE);
        // Because && binds tighter than ||, the exclusion check applies only to mode 2.
        // MODE_ADD_MANAGER shows the check mark for every user.
        if (bISelectModeChecker.getSelectMode() == 2
                && !bISelectModeChecker.isInExcludedList(username)
                || bISelectModeChecker.getSelectMode() == GroupMembersActivity.MODE_ADD_MANAGER
        ) {// 选择模式下，联系人item显示勾选框
            holder.itemFun.setVisibility(View.VISIBLE);
            if (bISelectModeChecker.isSelected(username)) {
                holder.itemFun.setSelected(true);
            } else {
                holder.itemFun.setSelected(false);
            }
        } else {
            holder.itemFun.setVisibility(View.GONE);
        }
        holder.itemDivider.setVisibility(View.VISIBLE);
        holder.itemInfo.setText("");

        // Headers and tags are applied only after setGroup has stored a group.
        if (group != null) {
            String initialLetter = groupMemberUser.getInitialLetter();
            // A header shows on the first member row and wherever the letter differs from the row
            // above, or the row above is not a member. With letters A, A, B, headers appear on
            // rows 0 and 2.
            if (groupMemberUser.isMember()) {
                if (position == 0) { //第一个
                    head(position, holder, initialLetter);
                } else if (initialLetter == null) {
                    holder.tv_head.setVisibility(View.GONE);
                } else if (!initialLetter.equals(getItem(position - 1).getInitialLetter()) || !getItem(position - 1).isMember()) {
                    head(position, holder, initialLetter);
                } else {
                    holder.tv_head.setVisibility(View.GONE);
                }
            }

            if (username.equals(group.getOwner())) {
                holder.itemInfo.setVisibility(View.VISIBLE);
                holder.itemInfo.setBackgroundResource(R.drawable.em_shape_owner_tag);
                holder.itemInfo.setText("群主");
                holder.itemFun.setVisibility(View.GONE);
                // The owner row always shows the combined owner and manager header. It uses the
                // owner's sort number as the count and replaces any letter header set above.
                holder.tv_head.setVisibility(View.VISIBLE);
                holder.tv_head.setText("群主、管理员 (" + groupMemberUser.getSortNum() + "人)");
            } else if (mgrList != null && mgrList.contains(username)) {
                holder.itemInfo.setVisibility(View.VISIBLE);
                holder.itemInfo.setBackgroundResource(R.drawable.em_shape_manager_tag);
                holder.itemInfo.setText("管理员");
                // A manager row never shows a header, even where the letter changes.
                holder.tv_head.setVisibility(View.GONE);
            }

            // During a search, headers are hidden whatever the steps above set.
            if (isFilter) {
                holder.tv_head.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Shows the letter header with its count from hashMap, or hides it for a null or empty letter.
     */
    private void head(int position, ContactHolder holder, String initialLetter) {
        int countNum = 0;
        if (TextUtils.isEmpty(initialLetter)) {
            holder.tv_head.setVisibility(View.GONE);
        } else {
            countNum = hashMap.get(getItem(position).getInitialLetter());
            holder.tv_head.setVisibility(View.VISIBLE);
            holder.tv_head.setText(initialLetter + " (" + countNum + "人)");
        }
    }


    @Override
    public Filter getFilter() {
        if (userFilter == null) {
            // Created on the first call and bound to userList as it is then.
            userFilter = new UserFilter(userList);
        }
        return userFilter;
    }

    private class UserFilter extends Filter {

        public UserFilter(List<GroupMemberUser> mOriginalValues) {
            this.mOriginalValues = mOriginalValues;
        }

        List<GroupMemberUser> mOriginalValues = null;


        @Override
        protected synchronized FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (mOriginalValues == null) {
                mOriginalValues = new ArrayList<GroupMemberUser>();
            }
            // An empty query leaves search mode and returns the whole snapshot.
            if (prefix == null || prefix.length() == 0) {
                isFilter = false;
                results.values = copyUserList;
                results.count = copyUserList.size();
            } else {
                isFilter = true;
                // Searches the snapshot when it holds more members than the filter's list.
                if (copyUserList.size() > mOriginalValues.size()) {
                    mOriginalValues = copyUserList;
                }
                String prefixString = prefix.toString();
                final int count = mOriginalValues.size();
                final List<GroupMemberUser> newValues = new ArrayList<GroupMemberUser>();

                for (int i = 0; i < count; i++) {
                    final GroupMemberUser value = mOriginalValues.get(i);
                    // Looks up the user info by the member's nickname field, then matches the
                    // query case-sensitively against the nickname that lookup returns.
                    String username = value.getNickname();
                    String nick = EaseUserUtils.getUserInfo(username).getNickname();

                    // First match against the whole, non-splitted value
                    if (nick.startsWith(prefixString) || nick.contains(prefixString)) {
                        newValues.add(value);
                    } else {
                        final String[] words = nick.split(" ");
                        final int wordCount = words.length;

                        // Start at index 0, in case nick starts with space(s)
                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected synchronized void publishResults(CharSequence constraint, FilterResults results) {
            // Results are copied into userList itself, so the list given to setUserList now holds
            // the search results.
            userList.clear();
            if (results.values != null) {
                userList.addAll((List<GroupMemberUser>) results.values);
            }
            // A non-empty result redraws with the flag set, so the snapshot survives. No match
            // invalidates the view.
            if (results.count > 0) {
                notiyfyByFilter = true;
                notifyDataSetChanged();
                notiyfyByFilter = false;
            } else {
                notifyDataSetInvalidated();
            }
        }

    }

    // 根据数据源的首字母来取相应字母的首次出现位置
    @Override
    public Object[] getSections() {
        positionOfSection = new SparseIntArray();
        sectionOfPosition = new SparseIntArray();
        int count = getCount();
        list = new ArrayList<>();
        list.add(getContext().getString(R.string.search_header));
        positionOfSection.put(0, 0);// 存入第一个
        sectionOfPosition.put(0, 0);
        for (int i = 1; i < count; i++) {
            String letter = getItem(i).getInitialLetter();

            int section = list.size() - 1;
            // A null letter is added as a label. Because of the null check, every later item then
            // stays in that section.
            if (list.get(section) != null && !list.get(section).equals(letter)) {
                list.add(letter);
                section++;
                positionOfSection.put(section, i);
            }
            sectionOfPosition.put(i, section);
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * 根据分组获取该组首个item的position
     */
    @Override
    public int getPositionForSection(int sectionIndex) {

        // SparseIntArray.get returns 0 for an index that was never stored.
        return positionOfSection.get(sectionIndex);
    }

    // 根据item的位置来获取所在分组的位置
    @Override
    public int getSectionForPosition(int position) {

        // A position that getSections never visited maps to section 0.
        return sectionOfPosition.get(position);
    }

    /**
     * A change not raised by the filter, outside a search, copies userList into the snapshot.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // During a search the snapshot is kept, so the next empty query restores the full list and
        // not the hits.
        if (!notiyfyByFilter && !isFilter) {
            copyUserList.clear();
            copyUserList.addAll(userList);
        }
    }

}
