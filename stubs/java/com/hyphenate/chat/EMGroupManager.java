/* Stand-in for the Hyphenate chat SDK (a chat cloud service's client, not served): the groups of this process, in memory.
   Only the owner changes the owner and the admins, as the service rules. */
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {

    private final EMClient client;
    private final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private int nextId = 1;

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /** The groups are held in memory already: nothing to read. */
    public void loadAllGroups() {
    }

    public EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    /** The groups the signed-in user belongs to. */
    public List<EMGroup> getAllGroups() {
        List<EMGroup> mine = new ArrayList<>();
        for (EMGroup group : groups.values()) {
            if (group.everyone().contains(client.getCurrentUser())) {
                mine.add(group);
            }
        }
        return mine;
    }

    /** A new group owned by the signed-in user, with the given members. */
    public EMGroup createGroup(String groupName, String[] members) throws HyphenateException {
        String owner = client.getCurrentUser();
        if (owner == null) {
            throw new HyphenateException(201, "not logged in");
        }
        EMGroup group = new EMGroup(String.valueOf(nextId++), groupName, owner);
        for (String member : members) {
            if (!member.isEmpty() && !group.everyone().contains(member)) {
                group.members.add(member);
            }
        }
        groups.put(group.getGroupId(), group);
        return group;
    }

    private EMGroup ownGroup(String groupId, String user) throws HyphenateException {
        EMGroup group = groups.get(groupId);
        if (group == null) {
            throw new HyphenateException(600, "group not found");
        }
        if (!group.owner.equals(client.getCurrentUser())) {
            throw new HyphenateException(603, "only the owner may do this");
        }
        if (!group.everyone().contains(user)) {
            throw new HyphenateException(602, user + " is not in the group");
        }
        return group;
    }

    public void addGroupAdmin(String groupId, String admin) throws HyphenateException {
        EMGroup group = ownGroup(groupId, admin);
        if (group.members.remove(admin)) {
            group.admins.add(admin);
        }
    }

    private void removeGroupAdmin(String groupId, String admin) throws HyphenateException {
        EMGroup group = ownGroup(groupId, admin);
        if (group.admins.remove(admin)) {
            group.members.add(admin);
        }
    }

    private void changeOwner(String groupId, String newOwner) throws HyphenateException {
        EMGroup group = ownGroup(groupId, newOwner);
        group.admins.remove(newOwner);
        group.members.remove(newOwner);
        group.members.add(group.owner);
        group.owner = newOwner;
    }

    /**
     * The callback runs at once on the caller's thread, before this method returns; the SDK's
     * async calls return at once and call back later from another thread.
     */
    public void asyncAddGroupAdmin(String groupId, String admin, EMValueCallBack<EMGroup> callBack) {
        try {
            addGroupAdmin(groupId, admin);
            callBack.onSuccess(groups.get(groupId));
        } catch (HyphenateException e) {
            callBack.onError(e.getErrorCode(), e.getMessage());
        }
    }

    public void asyncRemoveGroupAdmin(String groupId, String admin, EMValueCallBack<EMGroup> callBack) {
        try {
            removeGroupAdmin(groupId, admin);
            callBack.onSuccess(groups.get(groupId));
        } catch (HyphenateException e) {
            callBack.onError(e.getErrorCode(), e.getMessage());
        }
    }

    public void asyncChangeOwner(String groupId, String newOwner, EMValueCallBack<EMGroup> callBack) {
        try {
            changeOwner(groupId, newOwner);
            callBack.onSuccess(groups.get(groupId));
        } catch (HyphenateException e) {
            callBack.onError(e.getErrorCode(), e.getMessage());
        }
    }
}
