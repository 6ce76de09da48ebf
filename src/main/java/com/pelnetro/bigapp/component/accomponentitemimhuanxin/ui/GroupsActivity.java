/*
 * Lists every group the SDK knows locally. Tapping one opens ChatActivity with chatType 2 and the
 * group id as userId, which ChatActivity treats as a group conversation.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.R;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.adapter.GroupAdapter;

/**
 * 群组列表: 当前用户所在的群组, 点击进入群聊
 */
public class GroupsActivity extends BaseActivity {

    private ListView groupListView;
    private GroupAdapter groupAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle("群组");
        setContentView(R.layout.em_fragment_groups);
        groupListView = (ListView) findViewById(R.id.list);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mCommonContext, ChatActivity.class);
                intent.putExtra("chatType", 2);
                // groupAdapter is set in onResume, which runs before the list can be tapped.
                intent.putExtra("userId", groupAdapter.getItem(position).getGroupId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is rebuilt on every resume, so a group created on another page appears when
        // the user comes back.
        groupAdapter = new GroupAdapter(this, 1, EMClient.getInstance().groupManager().getAllGroups());
        groupListView.setAdapter(groupAdapter);
    }
}
