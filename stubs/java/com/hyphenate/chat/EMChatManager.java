/* Stand-in for the Hyphenate chat SDK (a chat cloud service's client, not served): delivers messages between the users of
   this process, keeping each user's conversations in memory. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private final EMClient client;
    /** user -> (conversation id -> conversation) */
    private final Map<String, Map<String, EMConversation>> store = new HashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private Map<String, EMConversation> of(String user) {
        Map<String, EMConversation> map = store.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            store.put(user, map);
        }
        return map;
    }

    private void put(String user, String conversationId, boolean group, EMMessage message) {
        EMConversation conversation = of(user).get(conversationId);
        if (conversation == null) {
            conversation = new EMConversation(conversationId, group);
            of(user).put(conversationId, conversation);
        }
        conversation.add(message);
    }

    /** The user's conversations are held in memory already: nothing to read. */
    public void loadAllConversations() {
    }

    /** Sends as the signed-in user: the sender keeps it read, each recipient (the user or the group's others) gets it unread. */
    public void sendMessage(EMMessage message) {
        String from = client.getCurrentUser();
        if (from == null) {
            throw new IllegalStateException("not logged in");
        }
        boolean group = message.getChatType() == EMMessage.ChatType.GroupChat;
        List<String> to = new ArrayList<>();
        if (group) {
            EMGroup target = client.groupManager().getGroup(message.getTo());
            if (target == null) {
                throw new IllegalArgumentException("no group " + message.getTo());
            }
            to.addAll(target.everyone());
        } else {
            to.add(message.getTo());
        }
        put(from, message.getTo(), group, message.deliver(from, false));
        for (String user : to) {
            if (!user.equals(from)) {
                put(user, group ? message.getTo() : from, group, message.deliver(from, true));
            }
        }
    }

    public Map<String, EMConversation> getAllConversations() {
        String user = client.getCurrentUser();
        return user == null ? new HashMap<String, EMConversation>() : new LinkedHashMap<>(of(user));
    }

    public EMConversation getConversation(String id) {
        return getAllConversations().get(id);
    }

    /** One of the signed-in user's messages by its id, or null. */
    public EMMessage getMessage(String msgId) {
        for (EMConversation conversation : getAllConversations().values()) {
            for (EMMessage message : conversation.getAllMessages()) {
                if (message.getMsgId().equals(msgId)) {
                    return message;
                }
            }
        }
        return null;
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }
}
