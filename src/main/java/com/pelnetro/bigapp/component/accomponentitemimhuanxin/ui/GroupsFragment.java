/*
 * Shows a short preview of the user's chat groups, plus a button that opens the full group screen.
 * The list is first filled when the view is built. It is refreshed on resume when the client is
 * logged in and connected, and again when the local broadcasts "action_group_changed" or
 * "action_login_success" arrive. The receiver is registered in onCreateCustomView and unregistered
 * in onDestroyView, so it lives exactly as long as the view. Tapping a row opens a group chat for
 * that group's id.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.R;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.adapter.GroupAdapter;
import com.pelnetro.common.activity.BaseFragment;

import java.util.List;

public class GroupsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * After refreshView this holds at most the first three groups, while right after view creation
     * it holds the full list.
     */
    protected List<EMGroup> grouplist;
    private View ll_groups;
    private ListView groupListView;
    private GroupAdapter groupAdapter;
    /**
     * Optional id from createNew(String), forwarded to GroupMyActivity only when non-empty.
     */
    private String selectUsersModuleId;
    private LinearLayout ll_more_groups;
    private BroadcastReceiver broadcastReceiver;

    public static GroupsFragment createNew() {
        return new GroupsFragment();
    }

    public static GroupsFragment createNew(String moduleId) {
        GroupsFragment groupsFragment = new GroupsFragment();
        Bundle args = new Bundle();
        // Kept in the arguments bundle so the value survives fragment recreation by the system.
        args.putString("selectUsersModuleId", moduleId);
        groupsFragment.setArguments(args);
        return groupsFragment;
    }

    /**
     * Both actions lead to the same refresh, and LocalBroadcastManager delivers only broadcasts
     * sent within this app process.
     */
    void registerGroupChangeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_group_changed");
        intentFilter.addAction("action_login_success");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("action_group_changed")) {
                    refreshView();
                } else if (action.equals("action_login_success")) {
                    refreshView();
                }

            }
        };
        LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        // The null check plus reset keeps a second call from unregistering the same receiver
        // twice.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        // Any exception from the client checks is treated like being logged out: the groups
        // section is hidden.
        try {
            if (EMClient.getInstance().isLoggedInBefore() && EMClient.getInstance().isConnected()) {
                refreshView();
            } else {
                ll_groups.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ll_groups.setVisibility(View.GONE);
        }
        super.onResume();
    }

    private void refreshView() {
        grouplist = EMClient.getInstance().groupManager().getAllGroups();
        // Size of the untrimmed list. For example, with 5 groups the section and the "more" row
        // are shown and the list is cut to 3, while with 0 groups the whole section is hidden.
        int size = grouplist.size();
        if (size == 0) {
            ll_groups.setVisibility(View.GONE);
        } else {
            ll_groups.setVisibility(View.VISIBLE);
        }

        if (size > 3) {
            ll_more_groups.setVisibility(View.VISIBLE);
        } else {
            ll_more_groups.setVisibility(View.GONE);
        }
        if (grouplist.size() > 3) {
            // subList returns a view over the first three elements of the manager's list, not a
            // copy.
            grouplist = grouplist.subList(0, 3);
        }
        // A fresh adapter is built on every refresh instead of updating the existing one.
        groupAdapter = new GroupAdapter(mContext, 1, grouplist);
        groupListView.setAdapter(groupAdapter);
        groupAdapter.notifyDataSetChanged();

    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.em_fragment_groups_view, container, false);
        Bundle args = getArguments();
        // Without arguments, from createNew(), the module id stays null.
        selectUsersModuleId = args != null ? args.getString("selectUsersModuleId") : null;
        grouplist = EMClient.getInstance().groupManager().getAllGroups();
        groupListView = (ListView) view.findViewById(R.id.list);
        ll_groups = view.findViewById(R.id.ll_groups);
        // This first adapter gets the full, untrimmed list until refreshView runs.
        groupAdapter = new GroupAdapter(mContext, 1, grouplist);
        groupListView.setAdapter(groupAdapter);
        ll_more_groups = (LinearLayout) view.findViewById(R.id.ll_more_groups);
        view.findViewById(R.id.button_check_more).setOnClickListener(this);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ChatActivity.class);
                // it is group chat
                intent.putExtra("chatType", 2);
                // The group id is read from the adapter so it matches the row actually shown.
                intent.putExtra("userId", groupAdapter.getItem(position).getGroupId());
                startActivityForResult(intent, 0);
            }
        });
        // Registered here and paired with the unregister in onDestroyView.
        registerGroupChangeReceiver();
        return view;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.button_check_more) {
            Intent intent = new Intent(mContext, GroupMyActivity.class);
            // The extra is left out when the id is null or empty.
            if (!TextUtils.isEmpty(selectUsersModuleId)) {
                intent.putExtra("selectUsersModuleId", selectUsersModuleId);
            }
            startActivity(intent);
        }
    }
}
