/*
 * Lets the user toggle any number of reminder types and returns them to the caller under
 * KEY_CHECKED_DATA as a comma-separated string of 1-based row positions. The incoming string is
 * split into checkedDataList, each row's click adds or removes its own position code, and both
 * back paths join the list again. A row shows its check mark whenever its code is in the list.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.acvitity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemschedule.R;
import com.pelnetro.common.activity.CommonActivity;

import java.util.ArrayList;

/**
 * 可多选
 */

public class ScheduleRemindTypeActivity extends CommonActivity {

    public static final String KEY_DATAS = "KEY_DATAS";
    public static final String KEY_CHECKED_DATA = "KEY_CHECKED_DATA";
    public static final String KEY_TITLE = "KEY_TITLE";
    private RecyclerView recyclerView;
    /**
     * Row order fixes the stored code: the first entry is saved as "1" and the second as "2".
     */
    private String[] remindTypes = {"系统提醒", "短信提醒"};
    private String checkedData;
    private ArrayList<String> mData = new ArrayList<>();
    /**
     * Holds the selected codes as strings, first in the order of the incoming string, then in the
     * order of later taps.
     */
    private ArrayList<String> checkedDataList = new ArrayList<>();

    public static void startAction(Activity context, ArrayList<String> dataArray, String checkedData,
                                   String title, int requestCode) {
        Intent intent = new Intent(context, ScheduleRemindTypeActivity.class);
        intent.putStringArrayListExtra(KEY_DATAS, dataArray);
        intent.putExtra(KEY_CHECKED_DATA, checkedData);
        intent.putExtra(KEY_TITLE, title);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_remind_type);
        bindViews();
    }

    private void bindViews() {
        mData.clear();
        for (int i = 0; i < remindTypes.length; i++) {
            mData.add(remindTypes[i]);
        }
        Intent intent = getIntent();
        if (intent != null) {
            checkedData = intent.getStringExtra(KEY_CHECKED_DATA);
            // Each comma-separated piece becomes one entry; an empty incoming string yields a
            // single empty entry, which matches no row.
            for (String data : checkedData.split(",")) {
                checkedDataList.add(data);
            }
            setCenterTitle("提醒方式");
        }

        recyclerView = (RecyclerView) findViewById(R.id.activity_schedule_remind_type_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new DataAdapter());
    }

    @Override
    public void onBackPressed() {
        // Joins the list with commas and then drops the trailing one: ["1","2"] becomes "1,2," and
        // then "1,2", while an empty list stays "".
        String send = "";
        for (String data : checkedDataList) {
            send += (data + ",");
        }
        Intent intent = new Intent();
        // 去掉末尾的逗号
        intent.putExtra(KEY_CHECKED_DATA, send.isEmpty() ? send : send.substring(0, send.length() - 1));
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void goBack() {
        // Routes the toolbar back through the same path, so both report the same joined result.
        onBackPressed();
    }

    class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(ScheduleRemindTypeActivity.this).inflate(
                    com.pelnetro.common.R.layout.item_single_choose, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            String data = mData.get(position);
            holder.tv.setText(data);
            // Position 0 maps to code "1" and position 1 to "2"; this string is what gets compared
            // and stored.
            final String type = (position + 1) + "";
            if (checkedDataList.contains(type)) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.INVISIBLE);
            }
            holder.checkBox.setBackground(getResources().getDrawable(R.drawable.selector_radio));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles membership; an add only happens when the code is absent, so taps
                    // never create duplicates.
                    if (checkedDataList.contains(type)) {
                        checkedDataList.remove(type);
                    } else {
                        checkedDataList.add(type);
                    }
                    // Rebinds all rows so each check mark follows the updated list.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tv;
            View checkBox;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv = (TextView) itemView.findViewById(com.pelnetro.common.R.id.text_choice);
                checkBox = itemView.findViewById(com.pelnetro.common.R.id.checkbox);
            }
        }
    }

}
