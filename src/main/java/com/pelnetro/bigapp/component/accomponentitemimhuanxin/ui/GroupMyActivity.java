/*
 * Shows the user's own groups, reusing the inherited group list screen. It overrides
 * setContentView to always inflate the groups layout, whatever layout id is passed in. It then
 * sets up the header: a "new group" button that opens NewGroupActivity, a hidden cancel view, and
 * a hidden title bar.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemimhuanxin.R;

/**
 * 我的群组列表
 */
public class GroupMyActivity extends GroupsActivity {

    @Override
    public void setContentView(int layoutResID) {
        // The layoutResID argument is ignored; the fixed groups layout is always used.
        super.setContentView(R.layout.em_fragment_groups);

        setCenterTitle("我的群组");
        final String selectUsersModuleId = getIntent().getStringExtra("selectUsersModuleId");
        TextView menu = (TextView) findViewById(R.id.right_menu);
        menu.setText("新建群组");
        menu.setVisibility(View.VISIBLE);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mCommonActivity, NewGroupActivity.class);
                // The module id is passed on only when the caller supplied a non-empty one, so
                // NewGroupActivity sees no extra otherwise.
                if(!TextUtils.isEmpty(selectUsersModuleId)){
                    intent.putExtra("selectUsersModuleId",selectUsersModuleId);
                }
                startActivity(intent);
            }
        });
        TextView cancelView = (TextView) findViewById(R.id.cancel_tv);
        cancelView.setVisibility(View.GONE);
        View titleBar = findViewById(R.id.title_bar);
        titleBar.setVisibility(View.GONE);
    }

}
