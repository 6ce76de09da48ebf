/*
 * Shows two switches for schedule settings and keeps them in shared preferences. Each switch
 * starts from its stored value, with reminders on and sync off by default, and every toggle saves
 * the new state at once under its key.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule.acvitity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.pelnetro.bigapp.component.accomponentitemschedule.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.SharedPreferencesUtil;

public class ScheduleSettingActivity extends CommonActivity {

    /**
     * Public so other code can read the same preference values this screen writes.
     */
    public static final String KEY_SCHEDULE_SETTING_REMIND="KEY_SCHEDULE_SETTING_REMIND";
    public static final String KEY_SCHEDULE_SETTING_SYNC="KEY_SCHEDULE_SETTING_SYNC";
    private Switch remindScheduleSw;
    private Switch syncScheduleSw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_setting);
        setCenterTitle(R.string.setting);
        bindViews();
    }

    private void bindViews(){
        remindScheduleSw= (Switch) findViewById(R.id.schedule_setting_remind_schedule_sw);
        syncScheduleSw= (Switch) findViewById(R.id.schedule_setting_sync_schedule_sw);
        // The stored value comes back as an Object and is cast to Boolean; the defaults true and
        // false apply when nothing has been saved yet.
        remindScheduleSw.setChecked((Boolean) SharedPreferencesUtil.get(this,KEY_SCHEDULE_SETTING_REMIND,true));
        syncScheduleSw.setChecked((Boolean) SharedPreferencesUtil.get(this,KEY_SCHEDULE_SETTING_SYNC,false));
        // Listeners are attached after setChecked, so restoring the stored state does not trigger
        // a save.
        remindScheduleSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.save(ScheduleSettingActivity.this,ScheduleSettingActivity.KEY_SCHEDULE_SETTING_REMIND,isChecked);
            }
        });
        syncScheduleSw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.save(ScheduleSettingActivity.this,ScheduleSettingActivity.KEY_SCHEDULE_SETTING_SYNC,isChecked);
            }
        });
    }
}
