/*
 * Lets the user pick how a schedule repeats and, for a repeating choice, when the repetition ends,
 * then hands both back to the caller as the activity result. The choice lives in checkedData. It
 * is set either by the top row, whose text becomes the value, or by a row of the fixed list shown
 * by DataAdapter; the top row hides the end-time row and clears endTime, while a list row shows
 * it. Picking a date in the lazily built DatePicker stores it in endTime as epoch milliseconds.
 * Leaving by back or goBack returns the choice and any endTime, but switching to "不重复" from a
 * different starting value first asks for confirmation.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.acvitity;

import android.app.Activity;
import android.content.DialogInterface;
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
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.utils.DateUtil;
import com.pelnetro.common.view.picker.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ScheduleRemindWayActivity extends CommonActivity {

    /**
     * Intent extra keys shared with the caller; KEY_DATAS also carries endTime back in the result.
     */
    public static final String KEY_DATAS = "KEY_DATAS";
    public static final String KEY_CHECKED_DATA = "KEY_CHECKED_DATA";
    public static final String KEY_TITLE = "KEY_TITLE";
    private RecyclerView recyclerView;
    /**
     * Current choice, compared by text against list rows and against "不重复".
     */
    private String checkedData;
    /**
     * Choice the screen opened with, so leaving can tell whether the user moved to "不重复".
     */
    private String sourceCheckedData;


    private String[] remindWays = {"每天", "每周", "每工作日(周一至周五)", "每两周", "每月", "每年"};
    private ArrayList<String> mData = new ArrayList<>();
    private DataAdapter dataAdapter;
    /**
     * True after the top row is tapped, so the adapter shows no check mark on any list row.
     */
    private boolean isTopClick = false;
    private TextView topTv;
    private View topLL;
    private TextView endRepeatTimeTv;
    private View endRepeatTimeView;
    private DatePicker endRepeatTimePicker;
    /**
     * Year used to prefill the end time as the last minute of that year.
     */
    private int endTimeYear;
    /**
     * -1 means no end time picked; only other values are put into the result.
     */
    private long endTime = -1l;

    /**
     * Created on first use and reused, so its listeners are attached only once.
     */
    private CustomDialog.Builder changeRepeatBuilder;


    /**
     * Opens this screen for a result; the caller reads KEY_CHECKED_DATA and, when present, a long
     * under KEY_DATAS in onActivityResult.
     */
    public static void startAction(Activity activity, ArrayList<String> datas,
                                   String checkedData,String title, int requestCode) {

        Intent starter = new Intent(activity, ScheduleRemindWayActivity.class);
        starter.putStringArrayListExtra(KEY_DATAS, datas);
        starter.putExtra(KEY_CHECKED_DATA, checkedData);
        starter.putExtra(KEY_TITLE, title);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_remind_way);
        bindViews();

    }

    /**
     * Fills the list, wires the top row, list and end-time row, then restores state from the
     * intent. The adapter and endRepeatTimeView must exist before the intent block runs, because
     * that block may hide the end-time row.
     */
    private void bindViews() {
        mData.clear();
        for (int i = 0; i < remindWays.length; i++) {
            mData.add(remindWays[i]);
        }

        topTv = (TextView) findViewById(R.id.activity_schedule_remind_way_top_tv);
        topLL = findViewById(R.id.activity_schedule_remind_way_top_ll);
        topLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkedData = topTv.getText().toString();
                topLL.setSelected(true);
                isTopClick = true;
                endRepeatTimeView.setVisibility(View.GONE);
                // Dropping a picked end time keeps a stale value out of the result once the choice
                // has no repetition.
                endTime = -1;
                dataAdapter.notifyDataSetChanged();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.activity_schedule_remind_way_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dataAdapter = new DataAdapter();
        recyclerView.setAdapter(dataAdapter);

        endRepeatTimeTv = (TextView) findViewById(R.id.activity_schedule_remind_way_endtime_tv);
        endRepeatTimeView = findViewById(R.id.activity_schedule_remind_way_endtime_ll);
        endRepeatTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is built once; later taps only reselect the shown date and show it
                // again.
                if (endRepeatTimePicker == null) {
                    endRepeatTimePicker = new DatePicker(mCommonActivity, DatePicker.YEAR_MONTH_DAY_HOUR_MINUTE);
                    endRepeatTimePicker.setIntervalMin(1);
                    endRepeatTimePicker.setTitleText("选择结束日期");
                    endRepeatTimePicker
                            .setOnDatePickListener(new DatePicker.OnYearMonthDayWeekHourMinutePickListener() {
                                @Override
                                public void onDatePicked(String year, String month,
                                                         String day, String hour, String minute) {

                                    onEndRepeatDateSelect(year, month, day, hour, minute);
                                    // The parts are joined without separators, for example
                                    // "2025","03","07","09","05" gives "202503070905", so the
                                    // parse needs each part at the fixed width of the pattern.
                                    endTime = DateUtil.parseDate(year + month + day + hour + minute, "yyyyMMddHHmm").getTime();
                                }
                            });
                }

                // The label text is parsed back, so the picker opens on whatever end time is
                // currently shown.
                Date date = DateUtil.parsedate(endRepeatTimeTv.getText().toString(),"yyyy-MM-dd HH:mm");
                // Date.getYear counts from 1900 and getMonth from zero, so "2024-12-31 23:59"
                // gives 124 and 11, passed on as 2024 and 12.
                endRepeatTimePicker.setSelectedItem(date.getYear()+1900, date.getMonth()+1, date.getDate(), date.getHours(), date.getMinutes());
                endRepeatTimePicker.show();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            checkedData = intent.getStringExtra(KEY_CHECKED_DATA);
            // Kept apart from checkedData, which changes as the user taps.
            sourceCheckedData = intent.getStringExtra(KEY_CHECKED_DATA);

            // When the "KEY_DATA" extra is absent this is the current year.
            endTimeYear = intent.getIntExtra("KEY_DATA", Calendar.getInstance().get(Calendar.YEAR));
            setCenterTitle("重复");
            // checkedData is dereferenced here, so the caller must supply KEY_CHECKED_DATA.
            if (mData != null && mData.size() != 0 && checkedData.equals("不重复")) {
                topLL.setSelected(true);
                endRepeatTimeView.setVisibility(View.GONE);
            }

            // Default end label such as "2024-12-31 23:59"; endTime stays -1 until the picker is
            // used, so this default is not returned.
            endRepeatTimeTv.setText(endTimeYear + "-12-31 23:59");
        }
    }

    private void onEndRepeatDateSelect(String year, String month, String day, String hour, String minute) {

        // Label in the same "yyyy-MM-dd HH:mm" form the click handler parses back.
        endRepeatTimeTv.setText(getDateStr(year, month, day) + " "
                + getTimeStr(hour, minute));

    }

    private String getDateStr(String year, String month, String day) {
        return year + "-" + month + "-" + day;
    }

    private String getTimeStr(String hour, String minutes) {
        return hour + ":" + minutes;
    }

    @Override
    public void onBackPressed() {

        // Confirmation is needed only when the final choice is "不重复" and the screen did not open
        // with it; in every other case the result is set at once.
        if (checkedData.equals("不重复") && !checkedData.equals(sourceCheckedData)) {
            showChangeRepeatDialog();
        } else {
            Intent intent = new Intent();
            intent.putExtra(KEY_CHECKED_DATA, checkedData);

            // The end time goes into the result only after it was picked in this visit.
            if (endTime != -1) {
                intent.putExtra(KEY_DATAS, endTime);
            }
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    public void goBack() {
        // Same exit logic as onBackPressed, used by the title-bar back action.
        if (checkedData.equals("不重复") && !checkedData.equals(sourceCheckedData)) {
            showChangeRepeatDialog();
        } else {
            Intent intent = new Intent();
            intent.putExtra(KEY_CHECKED_DATA, checkedData);
            if (endTime != -1) {
                intent.putExtra(KEY_DATAS, endTime);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void showChangeRepeatDialog() {
        if (changeRepeatBuilder == null) {
            changeRepeatBuilder = new CustomDialog.Builder(mCommonActivity);
            changeRepeatBuilder
                    .setTitle("您取消了重复设置，保存后剩余的关联日程将会被删除，确定修改？");
            changeRepeatBuilder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog and leaves the user on this screen.
                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int which) {
                        }
                    });
            changeRepeatBuilder.setPositiveButton(R.string.confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int which) {

                            // Confirming returns the same result as a normal exit.
                            Intent intent = new Intent();
                            intent.putExtra(KEY_CHECKED_DATA, checkedData);
                            if (endTime != -1) {
                                intent.putExtra(KEY_DATAS, endTime);
                            }
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
        }
        // A new dialog is created from the kept builder each time it is shown.
        changeRepeatBuilder.create().show();
    }

    /**
     * Shows the fixed repeat options as single-choice rows, reading mData, checkedData and
     * isTopClick from the activity.
     */
    class DataAdapter extends RecyclerView.Adapter<DataAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(ScheduleRemindWayActivity.this).inflate(com.pelnetro.common.R.layout.item_single_choose, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            String content = mData.get(position);
            holder.tv.setText(content);

            // A row shows its check mark only when its text equals checkedData and the top row is
            // not the active choice.
            if (isTopClick == false) {
                if (content.equals(checkedData)) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder.checkBox.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.checkBox.setVisibility(View.INVISIBLE);
            }

            holder.checkBox.setBackground(getResources().getDrawable(R.drawable.selector_radio));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Tapping a row makes it the choice and shows the end-time row again.
                    isTopClick = false;
                    checkedData = content;
                    topLL.setSelected(false);
                    endRepeatTimeView.setVisibility(View.VISIBLE);
                    // Refreshes every row so the old check mark is cleared.
                    DataAdapter.this.notifyDataSetChanged();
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
