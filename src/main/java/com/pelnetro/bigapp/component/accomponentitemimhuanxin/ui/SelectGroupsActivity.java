/*
 * Lets the user toggle groups from the local group list and returns the chosen ids. selectGroups
 * is shared with the adapter, so each tap updates both the selection and the check marks. The
 * confirm action checks the minimum count, then returns the ids joined by commas with a trailing
 * comma.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.R;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.adapter.SelectGroupAdapter;
import com.pelnetro.common.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 选择群组: 点击勾选, "确定" 返回所选群组 id (selectResult, 每个 id 后跟逗号), 至少选 minCount 个
 */
public class SelectGroupsActivity extends BaseActivity {

    private final ArrayList<String> selectGroups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle("选择群组");
        setContentView(R.layout.em_fragment_groups);
        // A missing minCount counts as 0, but the confirm check still requires at least one group.
        final int minCount = getIntent().getIntExtra("minCount", 0);
        final SelectGroupAdapter adapter = new SelectGroupAdapter(this, 1, EMClient.getInstance().groupManager().getAllGroups());
        adapter.setSelectList(selectGroups);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String groupId = adapter.getItem(position).getGroupId();
                // remove returns false when the id was not selected, so each tap toggles: the
                // first tap adds the id, the second removes it. The list keeps the order of taps.
                if (!selectGroups.remove(groupId)) {
                    selectGroups.add(groupId);
                }
                adapter.notifyDataSetChanged();
            }
        });
        TextView ok = (TextView) findViewById(R.id.right_menu);
        ok.setText("确定");
        ok.setVisibility(View.VISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With minCount 3 and two picks, the toast asks for 3 groups. With minCount 0 and
                // nothing picked, it asks for 1.
                if (selectGroups.isEmpty() || selectGroups.size() < minCount) {
                    ToastUtils.show(mCommonContext, "请至少选择" + Math.max(minCount, 1) + "个群组");
                    return;
                }
                // Ids g1 and g2 give "g1,g2,".
                setResult(Activity.RESULT_OK, new Intent().putExtra("selectResult", TextUtils.join(",", selectGroups) + ","));
                finish();
            }
        });
    }
}
