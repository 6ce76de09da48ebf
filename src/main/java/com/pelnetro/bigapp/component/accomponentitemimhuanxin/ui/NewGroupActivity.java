package com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.R;
import com.pelnetro.common.utils.ToastUtils;

/**
 * 新建群组: 群名称和成员账号 (逗号或空格分隔), 当前用户为群主
 */
public class NewGroupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle(R.string.The_new_group_chat);
        setContentView(R.layout.em_activity_new_group);
        final EditText name = (EditText) findViewById(R.id.edit_group_name);
        final EditText members = (EditText) findViewById(R.id.edit_group_members);
        TextView save = (TextView) findViewById(R.id.right_menu);
        save.setText("创建");
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String groupName = name.getText().toString().trim();
                if (TextUtils.isEmpty(groupName)) {
                    ToastUtils.show(mCommonContext, "请输入群组名称");
                    return;
                }
                try {
                    EMClient.getInstance().groupManager().createGroup(groupName,
                            members.getText().toString().trim().toLowerCase().split("[,，\\s]+"));
                } catch (HyphenateException e) {
                    ToastUtils.show(mCommonContext, "创建群组失败");
                    return;
                }
                LocalBroadcastManager.getInstance(mCommonContext).sendBroadcast(new Intent("action_group_changed"));
                finish();
            }
        });
    }
}
