/*
 * Shows the people in a video conference as a list of names, one per line. refresh resolves the
 * group from the groupId extra, gathers the owner, the admins and the members, and maps each
 * account to its contact nickname. Because the page extends BaseActivity, the list is rebuilt when
 * a name arrives from the directory.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.conference;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.R;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 多人视频会议: 列出参会人 (群组成员, 没有群组时只有自己); 音视频通话本身由环信 SDK 提供
 */
public class ConferenceActivity extends BaseActivity {

    /**
     * Callers may pass a null groupId for a call without a group; refresh then lists only the
     * current user.
     */
    public static void startConferenceCall(Context context, String groupId) {
        Intent intent = new Intent(context, ConferenceActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_conference);
        setCenterTitle("视频会议");
        refresh();
    }

    @Override
    public void refresh() {
        String groupId = getIntent().getStringExtra("groupId");
        // A null id and an id the local group manager does not know both fall through to the
        // single-user branch.
        EMGroup group = groupId == null ? null : EMClient.getInstance().groupManager().getGroup(groupId);
        List<String> users = new ArrayList<>();
        if (group != null) {
            users.add(group.getOwner());
            users.addAll(group.getAdminList());
            users.addAll(group.getMembers());
        } else {
            users.add(EMClient.getInstance().getCurrentUser());
        }
        StringBuilder names = new StringBuilder();
        for (String user : users) {
            // Looks the profile up twice per account. An account with no profile shows as its raw
            // id.
            names.append(EaseUserUtils.getUserInfo(user) != null
                    ? EaseUserUtils.getUserInfo(user).getNickname() : user).append('\n');
        }
        ((TextView) findViewById(R.id.tv_members)).setText(names.toString().trim());
    }
}
