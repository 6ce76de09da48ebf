/*
 * Creates a chat group from a name and a list of members, with the current user as owner. Members
 * come either from another module's picker, opened through the router and returned to
 * onActivityResult, or from free text split on commas and whitespace. The create action checks the
 * name, builds the account array (picker result first) and runs the blocking SDK call on a new
 * thread. On success it broadcasts action_group_changed and closes the page; on failure it shows a
 * toast and leaves the form as it was.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.R;
import com.pelnetro.common.utils.ToastUtils;

/**
 * 新建群组: 群名称和成员, 当前用户为群主. 有 selectUsersModuleId 时成员从该模块的选人页选择,
 * 否则输入成员账号 (逗号或空格分隔)
 */
public class NewGroupActivity extends BaseActivity {

    /**
     * Sent inside the router URI; onActivityResult accepts only results that carry this request
     * code.
     */
    private static final int REQUEST_SELECT_USERS = 10040;

    private EditText members;
    /** 选人页选中的成员账号 */
    private String[] selectedMembers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle(R.string.The_new_group_chat);
        setContentView(R.layout.em_activity_new_group);
        final EditText name = (EditText) findViewById(R.id.edit_group_name);
        members = (EditText) findViewById(R.id.edit_group_members);
        final String selectUsersModuleId = getIntent().getStringExtra("selectUsersModuleId");
        if (!TextUtils.isEmpty(selectUsersModuleId)) {
            members.setHint("选择成员");
            // Not focusable, so the field cannot be typed into; a tap opens the picker instead.
            members.setFocusable(false);
            members.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // minCount=1 asks the picker for at least one user. The router callback is
                    // empty because the choice comes back through onActivityResult.
                    ACRouter.getACRouter().getmClient().invoke(mCommonActivity, new ACUri(selectUsersModuleId
                            + "://activity/startEntSelectUsers?minCount=1&requestCode=" + REQUEST_SELECT_USERS), new RouterCallback() {
                        @Override
                        public void callback(Result result) {
                        }
                    });
                }
            });
        }
        TextView save = (TextView) findViewById(R.id.right_menu);
        save.setText("创建");
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String groupName = name.getText().toString().trim();
                if (TextUtils.isEmpty(groupName)) {
                    ToastUtils.show(mCommonContext, "请输入群组名称");
                    return;
                }
                // Typed accounts are lowercased and split on ASCII commas, full-width commas and
                // runs of whitespace. For example, "U1, u2，U3 u4" gives [u1, u2, u3, u4]. An empty
                // field gives a one-element array holding an empty string.
                final String[] groupMembers = selectedMembers != null ? selectedMembers
                        : members.getText().toString().trim().toLowerCase().split("[,，\\s]+");
                // createGroup is a blocking network call, so it runs off the main thread; the
                // outcome is posted back with runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EMClient.getInstance().groupManager().createGroup(groupName, groupMembers);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Posted on the UI thread so that the broadcast and finish run
                                    // there, after the group has been created.
                                    LocalBroadcastManager.getInstance(mCommonContext).sendBroadcast(new Intent("action_group_changed"));
                                    finish();
                                }
                            });
                        } catch (HyphenateException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(mCommonContext, "创建群组失败");
                                }
                            });
                        }
                    }
                }).start();
            }
        });
    }

    /** 选人页返回 newmembers (账号) 和 newmemberDtos (含姓名): 记下账号, 显示姓名 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_USERS && resultCode == Activity.RESULT_OK) {
            // Lowercased to match the typed path, since these are the accounts that get sent.
            selectedMembers = data.getStringArrayExtra("newmembers");
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < selectedMembers.length; i++) {
                selectedMembers[i] = selectedMembers[i].toLowerCase();
            }
            for (JsonElement user : new JsonParser().parse(data.getStringExtra("newmemberDtos")).getAsJsonArray()) {
                // Joins names with ", ", so two users "A" and "B" show as "A, B". The text is for
                // display only; selectedMembers is what gets sent.
                names.append(names.length() > 0 ? ", " : "").append(user.getAsJsonObject().get("name").getAsString());
            }
            members.setText(names);
        }
    }
}
