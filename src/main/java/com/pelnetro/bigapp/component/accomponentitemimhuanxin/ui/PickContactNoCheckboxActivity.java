/*
 * Lists the contacts in the in-memory contact store by nickname. Tapping one returns that
 * contact's account name as the username result and closes the page.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.R;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.db.DemoDBManager;

/**
 * 选择一个联系人 (无勾选框): 点击即返回其账号 (username)
 */
public class PickContactNoCheckboxActivity extends BaseActivity {

    protected ArrayAdapter<EaseUser> contactAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle("选择联系人");
        setContentView(R.layout.em_fragment_groups);
        // The list is a copy taken once in onCreate, so contacts saved afterwards do not appear in
        // it.
        contactAdapter = new ArrayAdapter<EaseUser>(this, android.R.layout.simple_list_item_1, DemoDBManager.getInstance().getContactList()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // Shows the nickname instead of the row's default toString text.
                row.setText(getItem(position).getNickname());
                return row;
            }
        };
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(position);
            }
        });
    }

    /**
     * Protected so subclasses can change what a tap returns. The default sets RESULT_OK with the
     * username and finishes.
     */
    protected void onListItemClick(int position) {
        setResult(RESULT_OK, new Intent().putExtra("username", contactAdapter.getItem(position).getUsername()));
        finish();
    }
}
