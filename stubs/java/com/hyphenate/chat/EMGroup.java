/* Stand-in for the Hyphenate chat SDK (a chat cloud service's client, not served): a chat group and its roles. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup {

    private final String groupId;
    private final String groupName;
    String owner;
    final List<String> admins = new ArrayList<>();
    /** the ordinary members: neither the owner nor an admin */
    final List<String> members = new ArrayList<>();

    EMGroup(String groupId, String groupName, String owner) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOwner() {
        return owner;
    }

    public List<String> getAdminList() {
        return new ArrayList<>(admins);
    }

    public List<String> getMembers() {
        return new ArrayList<>(members);
    }

    List<String> everyone() {
        List<String> all = new ArrayList<>();
        all.add(owner);
        all.addAll(admins);
        all.addAll(members);
        return all;
    }
}
