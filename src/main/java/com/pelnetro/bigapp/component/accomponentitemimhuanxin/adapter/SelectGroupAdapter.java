/*
 * Lists groups with a check mark that reflects a given set of selected group ids, and narrows them
 * by a typed query. The constructor shows the caller's list and keeps a snapshot copy. GroupFilter
 * searches that snapshot or its own start list. publishResults replaces groupList with a new list
 * that getCount, getItem and getView read from then on. notifyDataSetChanged refills the snapshot
 * from the superclass's items, unless the filter raised the call through the notiyfyByFilter flag.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.hyphenate.chat.EMGroup;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.R;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupAdapter extends ArrayAdapter<EMGroup> {

    private LayoutInflater inflater;
    private List<EMGroup> groupList;

    /**
     * Returned for an empty query. It becomes the search source once it is larger than the
     * filter's list.
     */
    private List<EMGroup> copyGroupList = new ArrayList<EMGroup>();
    private GroupFilter groupFilter;
    /**
     * True only while publishResults calls notifyDataSetChanged, so filtered results never replace
     * the snapshot.
     */
    private boolean notiyfyByFilter;

    /**
     * Group ids shown as selected. This adapter reads the list but never changes it.
     */
    private ArrayList<String> selectGroups;

    public SelectGroupAdapter(Context context, int res, List<EMGroup> groupList) {
        super(context, res, groupList);
        inflater = LayoutInflater.from(context);
        this.groupList = groupList;
        copyGroupList.addAll(groupList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.em_row_group, parent, false);
        }

        TextView name = (TextView) convertView.findViewById(R.id.name);

        name.setText(groupList.get(position).getGroupName());

        // Every row shows the check view and sets its selected state afresh, so a recycled row
        // never keeps an earlier mark.
        View selectLl = convertView.findViewById(R.id.cb_check);
        selectLl.setVisibility(View.VISIBLE);
        String groupId = groupList.get(position).getGroupId();
        // With no selection list set, every row shows as unselected.
        if (selectGroups != null && selectGroups.contains(groupId)) {
            //选择
            selectLl.setSelected(true);
        } else {
            selectLl.setSelected(false);

        }

        return convertView;
    }

    @Override
    public int getCount() {
        return groupList == null ? 0 : groupList.size();
    }

    @Nullable
    @Override
    public EMGroup getItem(int position) {
        // Returns null only when there is no list. A position outside the list still throws.
        return groupList == null ? null : groupList.get(position);
    }

    @Override
    public Filter getFilter() {
        // Created on the first call and bound to groupList as it is then.
        if (groupFilter == null) {
            groupFilter = new GroupFilter(groupList);
        }
        return groupFilter;
    }

    /**
     * A change not raised by the filter copies the caller's list into the snapshot used for an
     * empty query.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (!notiyfyByFilter) {
            copyGroupList.clear();
            for (int i = 0; i < super.getCount(); i++) {
                copyGroupList.add(super.getItem(i));
            }
        }
    }


    /**
     * Stores the reference. Changes made to this list appear on the next redraw.
     */
    public void setSelectList(ArrayList<String> selectGroups) {
        this.selectGroups = selectGroups;
    }


    private class GroupFilter extends Filter {
        public GroupFilter(List<EMGroup> mOriginalValues) {
            this.mOriginalValues = mOriginalValues;
        }

        List<EMGroup> mOriginalValues = null;

        @Override
        protected synchronized FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (mOriginalValues == null) {
                mOriginalValues = new ArrayList<EMGroup>();
            }
            // An empty or null query restores the full snapshot.
            if (prefix == null || prefix.length() == 0) {
                results.values = copyGroupList;
                results.count = copyGroupList.size();
            } else {
                // For example, a snapshot of 6 groups and a filter list of 4 means the search
                // covers all 6.
                if (copyGroupList.size() > mOriginalValues.size()) {
                    mOriginalValues = copyGroupList;
                }
                String prefixString = prefix.toString();
                final int count = mOriginalValues.size();
                final List<EMGroup> newValues = new ArrayList<EMGroup>();

                for (int i = 0; i < count; i++) {
                    final EMGroup value = mOriginalValues.get(i);
                    // Matching is case-sensitive: the query "wo" does not keep "Work Group".
                    final String valueText = value.getGroupName();

                    // First match against the whole, non-splitted value
                    if (valueText.startsWith(prefixString) || valueText.contains(prefixString)) {
                        newValues.add(value);
                    } else {
                        final String[] words = valueText.split(" ");
                        final int wordCount = words.length;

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
            // A new list is built, so the caller's list is left as it was.
            groupList = new ArrayList<EMGroup>();
            if (results.values != null) {
                groupList.addAll((List<EMGroup>) results.values);
            }
            // An empty result invalidates the view, while a non-empty one redraws with the flag
            // set so the snapshot is kept.
            if (results.count > 0) {
                notiyfyByFilter = true;
                notifyDataSetChanged();
                notiyfyByFilter = false;
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
