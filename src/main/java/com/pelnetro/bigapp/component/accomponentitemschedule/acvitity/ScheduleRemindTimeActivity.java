/*
 * Lets the user pick one reminder lead time for a schedule and returns the choice to the caller as
 * a string under KEY_CHECKED_DATA. The list shows the fixed labels from remindTimes, and a
 * separate top row's text can also be chosen. checkedData holds whichever label was last tapped,
 * and isTopClick tells the adapter whether the top row or a list row owns the selection.
 * booleanArray marks, by list position, the options whose reminder moment is already in the past.
 * It is computed from startTime when the views are bound and recomputed on every minute tick
 * broadcast, after which the adapter rebinds to disable those rows.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.acvitity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemschedule.R;
import com.pelnetro.common.activity.CommonActivity;

import java.util.ArrayList;

/**
 * 提醒时间页面
 */

public class ScheduleRemindTimeActivity extends CommonActivity {

    public static final String KEY_DATAS = "KEY_DATAS";
    public static final String KEY_CHECKED_DATA = "KEY_CHECKED_DATA";
    public static final String KEY_TITLE = "KEY_TITLE";
    private RecyclerView recyclerView;
    private DataAdapter dataAdapter;
    /**
     * 选中的
     */
    private String checkedData;
    private TextView topTv;
    private View topLL;
    private IntentFilter intentFilter;
    private TimeChangeReceiver timeChangeReceiver;
    //开始时间
    private long startTime;

    /**
     * Lead times in milliseconds, in the same order as remindTimes and the booleanArray indices;
     * e.g. TIME_15_MIN is 5*3*60*1000 = 900000 ms.
     */
    private final long TIME_CUR = 0;
    private final long TIME_5_MIN = 5 * 60 * 1000;
    private final long TIME_15_MIN = 5 * 3 * 60 * 1000;
    private final long TIME_30_MIN = 5 * 3 * 2 * 60 * 1000;
    private final long TIME_1_HOUR = 5 * 3 * 2 * 2 * 60 * 1000;
    /**
     * 24*60*60*1000 = 86400000 is computed in int arithmetic and still fits below
     * Integer.MAX_VALUE before it is widened to long.
     */
    private final long TIME_1_DAY = 24 * 60 * 60 * 1000;

    /**
     * Position i is true when option i can no longer be chosen because its reminder moment has
     * passed; updateBooleanArray replaces the whole array.
     */
    private SparseBooleanArray booleanArray = new SparseBooleanArray();
    private ArrayList<String> mData = new ArrayList<>();
    private String[] remindTimes = {"日程开始时", "提前5分钟", "提前15分钟", "提前30分钟", "提前1小时", "提前1天"};


    /**
     * Starts this screen for a result; the start time is read separately from the "KEY_DATA"
     * extra, which this method does not put.
     */
    public static void startAction(Activity context, ArrayList<String> dataArray, String checkedData,
                                   String title, int requestCode) {
        Intent intent = new Intent(context, ScheduleRemindTimeActivity.class);
        intent.putStringArrayListExtra(KEY_DATAS, dataArray);
        intent.putExtra(KEY_CHECKED_DATA, checkedData);
        intent.putExtra(KEY_TITLE, title);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_remind_time);
        bindViews();
    }

    @Override
    public void onBackPressed() {
        // Hands back whatever label is currently in checkedData, which may be the top row's text,
        // as the result.
        Intent intent = new Intent();
        intent.putExtra(KEY_CHECKED_DATA, checkedData);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public void goBack() {
        // Returns the same result as onBackPressed, so both back paths report the same choice.
        Intent intent = new Intent();
        intent.putExtra(KEY_CHECKED_DATA, checkedData);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void bindViews() {
        // mData is rebuilt from remindTimes so positions 0 to 5 line up with the indices written
        // by updateBooleanArray.
        mData.clear();
        for (int i = 0; i < remindTimes.length; i++) {
            mData.add(remindTimes[i]);
        }
        topTv = (TextView) findViewById(R.id.activity_schedule_remind_time_top_tv);
        topLL = findViewById(R.id.activity_schedule_remind_time_top_ll);
        topLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the top row stores its displayed text and sets isTopClick, which makes
                // every list row render unselected on the following rebind.
                checkedData = topTv.getText().toString();
                topLL.setSelected(true);
                isTopClick = true;
                dataAdapter.notifyDataSetChanged();
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            checkedData = intent.getStringExtra(KEY_CHECKED_DATA);
            // Defaults to -1 when the extra is absent; then startTime minus now is negative and
            // below every lead time, so all six options are marked passed.
            startTime = intent.getLongExtra("KEY_DATA", -1);
            setCenterTitle("提醒");
            // The top row starts selected when the incoming choice is the literal "无" value.
            if (mData != null && mData.size() != 0 && checkedData.equals("无")) {
                topLL.setSelected(true);
            }
            // Computed before the adapter is attached so the first bind already sees which options
            // are disabled.
            updateBooleanArray();

        }

        recyclerView = (RecyclerView) findViewById(R.id.activity_schedule_remind_time_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dataAdapter = new DataAdapter();
        recyclerView.setAdapter(dataAdapter);

        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        timeChangeReceiver = new TimeChangeReceiver();
        // Registered here and released in onDestroy; the tick arrives once a minute and keeps the
        // disabled rows current while the screen stays open.
        registerReceiver(timeChangeReceiver, intentFilter);
    }

    /**
     * 更新各提醒选项是否已过期（不可选）
     */
    private void updateBooleanArray() {
        booleanArray = new SparseBooleanArray(6);
        booleanArray.put(0, isExceedStartTime(startTime, TIME_CUR));
        booleanArray.put(1, isExceedStartTime(startTime, TIME_5_MIN));
        booleanArray.put(2, isExceedStartTime(startTime, TIME_15_MIN));
        booleanArray.put(3, isExceedStartTime(startTime, TIME_30_MIN));
        booleanArray.put(4, isExceedStartTime(startTime, TIME_1_HOUR));
        booleanArray.put(5, isExceedStartTime(startTime, TIME_1_DAY));
    }

    /**
     * 判断时间是否超过开始时间
     */
    private boolean isExceedStartTime(long startTime, long duration) {
        // Returns true when the time left until startTime is shorter than the lead time. Example:
        // a start 10 minutes away leaves 600000 ms, which gives true against 15 minutes (900000)
        // and false against 5 minutes (300000). A gap equal to the lead time still counts as
        // available.
        long cur = System.currentTimeMillis();
        if (startTime - cur < duration) {
            return true;
        }
        return false;
    }

    private boolean isTopClick = false;

    class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(ScheduleRemindTimeActivity.this).inflate(
                    R.layout.item_remind_time_choose, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final String content = mData.get(position);
            holder.tv.setText(content);
            holder.tv.setEnabled(!booleanArray.get(position));
            if (!isTopClick) {
                if (content.equals(checkedData)) {
                    // A saved choice that has since become unavailable still shows its check mark,
                    // but its text is not drawn as selected.
                    if (holder.tv.isEnabled()) {
                        holder.tv.setSelected(true);
                    } else {
                        holder.tv.setSelected(false);
                    }
                    holder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder.tv.setSelected(false);
                    holder.checkBox.setVisibility(View.INVISIBLE);
                }
            } else {
                // While the top row owns the selection, no list row is shown as checked.
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.tv.setSelected(false);
            }
            holder.checkBox.setBackground(getResources().getDrawable(R.drawable.selector_radio));
            // Disabling the row view as well as the text keeps its click listener from firing for
            // passed options.
            holder.itemView.setEnabled(!booleanArray.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a list row takes the selection away from the top row and rebinds all
                    // rows, so only the matching label shows as checked.
                    isTopClick = false;
                    checkedData = content;
                    topLL.setSelected(false);
                    dataAdapter.notifyDataSetChanged();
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

    /**
     * 时间改变广播接收者
     */
    class TimeChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_TIME_TICK:
                    // Recomputes against the current clock, then rebinds so rows whose moment just
                    // passed become disabled.
                    updateBooleanArray();
                    dataAdapter.notifyDataSetChanged();
                    break;

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(timeChangeReceiver);
    }
}
