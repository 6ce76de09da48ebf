/*
 * Keeps contact profiles in an in-memory map keyed by account name and shares them through one
 * eagerly created instance. Every method locks that instance, so the helper's network callback and
 * the UI thread can use the store together.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.db;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前聊天账号的联系人资料 (昵称); 换账号登录前 closeDB 清空
 */
public class DemoDBManager {

    private static final DemoDBManager instance = new DemoDBManager();
    /**
     * LinkedHashMap keeps first-insertion order, which getContactList returns. Saving an existing
     * name replaces the profile but keeps its position.
     */
    private final Map<String, EaseUser> contacts = new LinkedHashMap<>();

    public static DemoDBManager getInstance() {
        return instance;
    }

    public synchronized void closeDB() {
        contacts.clear();
    }

    public synchronized void saveContact(EaseUser user) {
        contacts.put(user.getUsername(), user);
    }

    public synchronized EaseUser getContact(String username) {
        return contacts.get(username);
    }

    public synchronized List<EaseUser> getContactList() {
        // Returns a copy, so callers can hold the list while contacts change.
        return new ArrayList<>(contacts.values());
    }
}
