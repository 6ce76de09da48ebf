/* Stand-in for the Hyphenate chat SDK (a chat cloud service's client, not served): a chat message with its extension attributes. */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    public enum ChatType { Chat, GroupChat, ChatRoom }

    private String msgId = UUID.randomUUID().toString();
    private final long msgTime = System.currentTimeMillis();
    private final Map<String, Object> attributes = new HashMap<>();
    private final EMTextMessageBody body;
    private final String to;
    /**
     * From stays null on a message from createTxtSendMessage and is set only by deliver, while the
     * real SDK makes the signed-in user the sender.
     */
    private String from;
    private ChatType chatType = ChatType.Chat;
    private boolean unread = true;

    private EMMessage(String content, String to) {
        this.body = new EMTextMessageBody(content);
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String toUsername) {
        return new EMMessage(content, toUsername);
    }

    public void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public String getStringAttribute(String key) throws HyphenateException {
        Object value = attributes.get(key);
        if (!(value instanceof String)) {
            throw new HyphenateException(500, "attribute " + key + " not found");
        }
        return (String) value;
    }

    /** A copy of the extension attributes. */
    public Map<String, Object> ext() {
        return new HashMap<>(attributes);
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public EMTextMessageBody getBody() {
        return body;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    /** The copy that reaches another user: same id, body and attributes, sent by from. */
    EMMessage deliver(String from, boolean unread) {
        EMMessage copy = new EMMessage(body.getMessage(), to);
        copy.msgId = msgId;
        copy.attributes.putAll(attributes);
        copy.chatType = chatType;
        copy.from = from;
        copy.unread = unread;
        return copy;
    }
}
