/*
 * Lists group names and narrows them by a typed query. The constructor shows the caller's list
 * directly and keeps a snapshot copy. GroupFilter searches that snapshot or its own start list.
 * publishResults then replaces groupList with a new list, so from then on getCount and getView
 * read the filter's output. notifyDataSetChanged refills the snapshot from the superclass's items,
 * unless the filter raised the call; the notiyfyByFilter flag set around that call tells the two
 * cases apart.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.adapter;

import android.content.Context;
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

public class GroupAdapter extends ArrayAdapter<EMGroup> {

    private LayoutInflater inflater;
    private List<EMGroup> groupList;

    /**
     * Returned whole for an empty query. It also becomes the search source once it holds more
     * groups than the filter's list.
     */
    private List<EMGroup> copyGroupList = new ArrayList<EMGroup>();
    private GroupFilter groupFilter;
    /**
     * True only while publishResults calls notifyDataSetChanged, so that filtered results never
     * overwrite the snapshot.
     */
    private boolean notiyfyByFilter;

    private String newGroup;
    private String addPublicGroup;

    public GroupAdapter(Context context, int res, List<EMGroup> groupList) {
        super(context, res, groupList);
        inflater = LayoutInflater.from(context);
        this.groupList = groupList;
        copyGroupList.addAll(groupList);
        newGroup = context.getResources().getString(R.string.The_new_group_chat);
        addPublicGroup = context.getResources().getString(R.string.add_public_group_chat);
    }

    /**
     * Reuses convertView when one is given and sets only the name text, read from the currently
     * displayed list.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.em_row_group, parent, false);
        }

        TextView name = (TextView) convertView.findViewById(R.id.name);

        name.setText(groupList.get(position).getGroupName());

        return convertView;
    }

    /**
     * Counts the displayed list, which after a search is the filter's result and not the
     * superclass's items.
     */
    @Override
    public int getCount() {
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public EMGroup getItem(int position) {
        return groupList.get(position);
    }

    /**
     * Created on the first call and bound to groupList as it is at that moment.
     */
    @Override
    public Filter getFilter() {
        if (groupFilter == null) {
            groupFilter = new GroupFilter(groupList);
        }
        return groupFilter;
    }

    /**
     * A change that was not raised by the filter copies the caller's list into the snapshot, so a
     * later empty query shows the current groups.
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
     * Positions 0, 1 and 2 each get their own type, and every later position shares type 3.
     */
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        } else if (position == 2) {
            return 2;
        } else
            return 3;
    }

    /**
     * Must match the four distinct values that getItemViewType returns.
     */
    public int getViewTypeCount() {
        return 4;
    }

    private class GroupFilter extends Filter {
        public GroupFilter(List<EMGroup> mOriginalValues) {
            this.mOriginalValues = mOriginalValues;
        }

        List<EMGroup> mOriginalValues = null;

        @Override
        protected synchronized FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // Keeps the size() calls below from failing when the filter was built with no list.
            if (mOriginalValues == null) {
                mOriginalValues = new ArrayList<EMGroup>();
            }
            // An empty or null query brings back the full snapshot.
            if (prefix == null || prefix.length() == 0) {
                results.values = copyGroupList;
                results.count = copyGroupList.size();
            } else {
                // Takes the snapshot as the source when it is larger. For example, if groups were
                // added after the filter was created and notifyDataSetChanged grew the snapshot to
                // 5 while the old list held 3, the search covers all 5.
                if (copyGroupList.size() > mOriginalValues.size()) {
                    mOriginalValues = copyGroupList;
                }
                String prefixString = prefix.toString();
                final int count = mOriginalValues.size();
                final List<EMGroup> newValues = new ArrayList<EMGroup>();

                for (int i = 0; i < count; i++) {
                    final EMGroup value = mOriginalValues.get(i);
                    // Matching is case-sensitive: the query "al" does not keep "Alpha Team".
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
            // A new list is built here, so the caller's list is left untouched and stops being the
            // one displayed.
            groupList = new ArrayList<EMGroup>();
            if (results.values != null) {
                groupList.addAll((List<EMGroup>) results.values);
            }
            // A non-empty result redraws with the flag set, which keeps the snapshot. An empty
            // result invalidates the view instead, so the list shows no rows.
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
