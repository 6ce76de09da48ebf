package com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.R;
import com.pelnetro.common.activity.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 会话列表: 最近的会话在前, 显示对方 (或群组) 名称, 未读数和最后一条消息; 点击进入聊天
 */
public class ConversationListFragment extends BaseFragment {

    private boolean showSystemMessage;
    private boolean showTitleBar = true;
    private final List<EMConversation> conversations = new ArrayList<>();
    private ArrayAdapter<EMConversation> adapter;
    /** 联系人资料 (通讯录里的姓名) 到了就刷新列表 */
    private final BroadcastReceiver contactChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    public void setShowSystemMessage(boolean showSystemMessage) {
        this.showSystemMessage = showSystemMessage;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.em_fragment_conversation_list, container, false);
        view.findViewById(R.id.title_bar).setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        adapter = new ArrayAdapter<EMConversation>(mContext, android.R.layout.simple_list_item_2, android.R.id.text1, conversations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                EMConversation conversation = getItem(position);
                int unread = conversation.getUnreadMsgCount();
                ((TextView) row.findViewById(android.R.id.text1)).setText(nameOf(conversation) + (unread > 0 ? " (" + unread + ")" : ""));
                ((TextView) row.findViewById(android.R.id.text2)).setText(conversation.getLastMessage().getBody().getMessage());
                return row;
            }
        };
        ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                EMConversation conversation = adapter.getItem(position);
                Intent intent = new Intent(mContext, ChatActivity.class).putExtra("userId", conversation.conversationId());
                if (conversation.isGroup()) {
                    intent.putExtra("chatType", 2);
                }
                startActivity(intent);
            }
        });
        LocalBroadcastManager.getInstance(mContext).registerReceiver(contactChanged, new IntentFilter("action_contact_changed"));
        return view;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(contactChanged);
        super.onDestroyView();
    }

    private static String nameOf(EMConversation conversation) {
        EMGroup group = conversation.isGroup() ? EMClient.getInstance().groupManager().getGroup(conversation.conversationId()) : null;
        return group != null ? group.getGroupName() : EaseUserUtils.getUserInfo(conversation.conversationId()).getNickname();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void refresh() {
        conversations.clear();
        conversations.addAll(EMClient.getInstance().chatManager().getAllConversations().values());
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** 标题栏的 "+" 菜单: 发起群聊, 我的群组 */
    public void showMenuPop(int viewid) {
        PopupMenu menu = new PopupMenu(getActivity(), getActivity().findViewById(viewid));
        menu.getMenu().add(0, 1, 0, "发起群聊");
        menu.getMenu().add(0, 2, 1, "我的群组");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(getActivity(), item.getItemId() == 1 ? NewGroupActivity.class : GroupMyActivity.class));
                return true;
            }
        });
        menu.show();
    }
}
