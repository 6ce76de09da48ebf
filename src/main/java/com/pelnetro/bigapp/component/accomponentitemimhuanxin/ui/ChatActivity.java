/*
 * Shows one conversation and sends text messages. onCreate reads the target and the chat type from
 * the intent and may forward a message. refresh reloads the title and the whole message list from
 * the SDK into the adapter. Each send hands the message to the SDK and then refreshes. Rows are
 * built per message, either by a card presenter or as a plain chat row. A long press opens the
 * forward screen with the message id under forward_msg_id, the same extra that onCreate reads to
 * forward a message.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatNewsPresenter;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.easeui.widget.presenter.EaseChatVideoMettingPresenter;
import com.hyphenate.easeui.widget.presenter.EaseChatYunFilePresenter;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 聊天页: 单聊 (userId 为对方账号) 或群聊 (chatType 2, userId 为群组 id); 长按消息转发
 */
public class ChatActivity extends BaseActivity {

    /**
     * Set to each new page in onCreate. onDestroy clears it only while it still points at that
     * page, so destroying an older page does not null out a newer one.
     */
    public static ChatActivity activityInstance;

    private String toChatUsername;
    private boolean groupChat;
    private EditText input;
    private final List<EMMessage> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityInstance = this;
        toChatUsername = getIntent().getStringExtra("userId");
        // Any chatType other than 2, including a missing extra (which defaults to 1), means a
        // one-to-one chat.
        groupChat = getIntent().getIntExtra("chatType", 1) == 2;
        setContentView(R.layout.em_activity_chat);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
        input = (EditText) findViewById(R.id.et_sendmessage);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                // Input that is only whitespace is ignored, but any other text is sent untrimmed.
                if (!TextUtils.isEmpty(text.trim())) {
                    send(text);
                    input.setText("");
                }
            }
        });
        // Forwarding only on first creation keeps a page restored from saved state, for example
        // after rotation, from sending the same message again.
        String forwardMsgId = savedInstanceState == null ? getIntent().getStringExtra("forward_msg_id") : null;
        EMMessage forward = forwardMsgId == null ? null : EMClient.getInstance().chatManager().getMessage(forwardMsgId);
        if (forward != null) {
            // 转发一份带同样属性的副本, 分享的卡片到对方仍是卡片
            EMMessage copy = EMMessage.createTxtSendMessage(forward.getBody().getMessage(), toChatUsername);
            for (Map.Entry<String, Object> attribute : forward.ext().entrySet()) {
                // Boolean attributes keep their type, so presenterOf still finds the card flags on
                // the copy. Every other value is sent as its string form; for example, the int 3
                // becomes "3".
                if (attribute.getValue() instanceof Boolean) {
                    copy.setAttribute(attribute.getKey(), (Boolean) attribute.getValue());
                } else {
                    copy.setAttribute(attribute.getKey(), String.valueOf(attribute.getValue()));
                }
            }
            // The copy goes through send, so in a group chat it is also marked as a group message.
            send(copy);
        }
        refresh();
    }

    private void send(String text) {
        send(EMMessage.createTxtSendMessage(text, toChatUsername));
    }

    private void send(EMMessage message) {
        // Messages are created as one-to-one, so for a group only the chat type has to change; the
        // group id is already the target.
        if (groupChat) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        // Reloads the list from the conversation right after handing the message to the SDK.
        refresh();
    }

    @Override
    public void refresh() {
        // In a one-to-one chat, or when the group is not known locally, the title falls back to
        // the contact's nickname.
        EMGroup group = groupChat ? EMClient.getInstance().groupManager().getGroup(toChatUsername) : null;
        setCenterTitle(group != null ? group.getGroupName() : EaseUserUtils.getUserInfo(toChatUsername).getNickname());
        messages.clear();
        // The list is cleared and rebuilt on every refresh, and each refresh marks the whole
        // conversation as read.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            messages.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        if (activityInstance == this) {
            activityInstance = null;
        }
        super.onDestroy();
    }

    /** 分享来的卡片消息按类型交给各自的 presenter, 其他为文字消息 */
    private static EaseChatRowPresenter presenterOf(EMMessage message) {
        // The checks run in order, so a message with several flags gets the first match: cloud
        // file, then the three news-style flags that share one presenter, then video meeting.
        if (message.getBooleanAttribute("msg_yun_file_share_type", false)) {
            return new EaseChatYunFilePresenter();
        }
        if (message.getBooleanAttribute("msg_news_share_type", false)
                || message.getBooleanAttribute("msg_policy_news_share_type", false)
                || message.getBooleanAttribute("msg_h5_share_type", false)) {
            return new EaseChatNewsPresenter();
        }
        if (message.getBooleanAttribute("msg_video_metting_share_type", false)) {
            return new EaseChatVideoMettingPresenter();
        }
        // null tells getView to use a plain EaseChatRow.
        return null;
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids change when messages are added ahead of an
            // item.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Final so the long-press listener can capture the message.
            final EMMessage message = getItem(position);
            EaseChatRowPresenter presenter = presenterOf(message);
            // Builds a new row on every call; convertView is never reused.
            EaseChatRow row = presenter == null ? new EaseChatRow(ChatActivity.this, message, position, this)
                    : presenter.createChatRow(ChatActivity.this, message, position, this);
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    startActivity(new Intent(ChatActivity.this, ForwardMessageActivity.class)
                            .putExtra("forward_msg_id", message.getMsgId()));
                    return true;
                }
            });
            return row;
        }
    }
}
