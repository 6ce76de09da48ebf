/*
 * Bridges the router to the schedule component. Configuration JSON is stored per instance id, and
 * views are handed back as fragments looked up by that id. The activity and detail pages can be
 * opened directly, and reminder tips are turned into a pop-up dialog. Fragment lookups report
 * success or failure through the router callback's result code. Reminder data flows from
 * onReceiveTips through the JSON-parsing showDialog into the view-building showDialog, whose check
 * button opens ScheduleDetailActivity.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.appcan.router.RouterCallback;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleMainActivity;
import com.pelnetro.bigapp.component.accomponentitemschedule.utils.VibratorUtil;
import com.pelnetro.bigapp.component.accomponentitemschedule.view.ScheduleMainFragment;
import com.pelnetro.bigapp.component.accomponentitemschedule.view.SchedulePageFragment;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.custom.CustomDialog;
import com.pelnetro.common.dto.CommonModuleDTO;
import com.pelnetro.common.dto.OptionsDTO;
import com.pelnetro.common.html.LinkUtils;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.JsonObjectGetValueUtils;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.StringUtils;

/**
 * description：意图实现
 */
public class ImplementMethod implements IntentBridge {

    @Override
    public void onReceiveConfigData(RouterCallback callback, String componentConfig) {
        // The component configuration JSON is parsed into a CommonModuleDTO with OptionsDTO
        // options and stored in ModuleManager under its own instance id, the same key the fragment
        // lookups below use.
        CommonModuleDTO<OptionsDTO> moduleDTO = GsonUtil.jsonToBean(componentConfig, new TypeToken<CommonModuleDTO<OptionsDTO>>() {
        }.getType());
        ModuleManager.setConfig(moduleDTO.getInstanceId(), moduleDTO);
    }

    @Override
    public void getView(Context context, RouterCallback<Fragment> routerCallback, String instanceId) {
        // The router's getView is served by the page fragment, so callers of getView receive a
        // SchedulePageFragment, while getInstanceView returns a ScheduleMainFragment.
        getInstanceNewView(context, routerCallback, instanceId);
    }

    @Override
    public void getInstanceView(Context context, RouterCallback<Fragment> routerCallback, String instanceId) {
        // The callback is invoked exactly once: code 0 with the fragment on success, or code 1
        // with the exception message and no fragment if the lookup throws.
        RouterCallback.Result<Fragment> result;
        try {
            ScheduleMainFragment fragment = ModuleManager.getModule(instanceId, ScheduleMainFragment.class);

            result = new RouterCallback.Result<>(0, null, fragment);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<>(1, e.getMessage(), null);
        }
        routerCallback.callback(result);
    }

    public void getInstanceNewView(Context context, RouterCallback<Fragment> routerCallback, String instanceId) {
        RouterCallback.Result<Fragment> result;
        try {
            SchedulePageFragment fragment = ModuleManager.getModule(instanceId, SchedulePageFragment.class);

            result = new RouterCallback.Result<>(0, null, fragment);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<>(1, e.getMessage(), null);
        }
        routerCallback.callback(result);
    }

    @Override
    public void startActivity(Context context, RouterCallback<Boolean> callback) {
        Intent intent = new Intent(context, ScheduleMainActivity.class);
        // NEW_TASK is set because the supplied context need not be an Activity, and Android
        // requires this flag when starting an activity from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onReceiveTips(Context context, RouterCallback<Boolean> callback, String data) {
        // From Android M, a window over other apps needs overlay permission. Without it, the
        // dialog is shown on the current Activity instead, and if there is none, no dialog
        // appears.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 先调用本地方法进行检测
            if (Settings.canDrawOverlays(context)) {
                showDialog(context, data);
            } else {
                // 尝试获取当前界面对象
                Activity act = StaticApplication.getCurActivity();
                if (act != null) {
                    showDialog(act, data);
                }
            }
        } else {
            showDialog(context, data);
        }
    }

    @Override
    public void startPageFromNotify(Context context, RouterCallback<Boolean> routerCallback, String sourceResourceId, String dayTime) {
        // The remind setting defaults to true, so a notification opens the detail page unless the
        // user has explicitly turned reminders off.
        Boolean remind = (Boolean) SharedPreferencesUtil.get(context, "KEY_SCHEDULE_SETTING_REMIND", true);
        if (!remind) {
            return;
        }

        // An empty dayTime is passed on as 0; otherwise it is parsed as a long, for example "5"
        // becomes 5L.
        if (StringUtil.isEmpty(dayTime)) {
            ScheduleDetailActivity.startAction(context, sourceResourceId, 0l);
        } else {
            ScheduleDetailActivity.startAction(context, sourceResourceId, Long.valueOf(dayTime));
        }
    }

    /**
     * Reads the title and content from the tip JSON. The id and dayTime parsed from the URL-style
     * openParams string then take the place of the top-level sourceResourceId. Any parsing
     * exception is swallowed, so malformed data shows no dialog at all.
     */
    private void showDialog(Context context, String data) {
        try {
            JsonObject jsonData = GsonUtil.getJsonObject(data);
            String sourceResourceId = JsonObjectGetValueUtils.getString(jsonData, "sourceResourceId", "");
            String title = JsonObjectGetValueUtils.getString(jsonData, "_title_", "");
            String content = JsonObjectGetValueUtils.getString(jsonData, "_content_", "");

            String openParams = JsonObjectGetValueUtils.getString(jsonData, "openParams", "");
            JsonObject jo = LinkUtils.urlToJsonObject(openParams);
            String dayTime = "";
            if (!StringUtils.isEmpty(jo.toString())) {
                try {
                    sourceResourceId = JsonObjectGetValueUtils.getString(jo, "id", "");
                    dayTime = JsonObjectGetValueUtils.getString(jo, "dayTime", "");
                } catch (Exception e) {

                }
            }

            showDialog(context, sourceResourceId, title, content, dayTime);
        } catch (Exception e) {

        }

    }

    /**
     * Builds the reminder dialog from pop_dialog_remind. The "know" button only dismisses it. The
     * "check" button opens the detail page and then dismisses it, even if parsing dayTime fails.
     */
    private void showDialog(Context context, String sourceResourceId, String title, String content, String dayTime) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        final CustomDialog dialog = new CustomDialog(context, com.pelnetro.common.R.style.curDialog);
        View viewDialog = inflater.inflate(R.layout.pop_dialog_remind, null);

        ((TextView) viewDialog.findViewById(R.id.text_title)).setText(title);
        ((TextView) viewDialog.findViewById(R.id.text_content)).setText(content);
        viewDialog.findViewById(R.id.button_know)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        viewDialog.findViewById(R.id.button_check)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (StringUtil.isEmpty(dayTime)) {
                                ScheduleDetailActivity.startAction(context, sourceResourceId, 0l);
                            } else {
                                ScheduleDetailActivity.startAction(context, sourceResourceId, Long.valueOf(dayTime));
                            }
                        } catch (Exception e) {

                        }
                        dialog.dismiss();
                    }
                });
        dialog.addContentView(viewDialog, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        // A dialog shown from a non-Activity context has no window token, so it must use an
        // overlay window type. This is TYPE_APPLICATION_OVERLAY from Android O on, and
        // TYPE_SYSTEM_ALERT before that.
        if (!(context instanceof Activity)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dialog.getWindow().setType(
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        dialog.show();
        // The vibration is triggered after show, so it accompanies a visible dialog.
        VibratorUtil.Vibrate(context, 2000);
    }

    @Override
    public void startDetailPage(Context context, String id) {
        // The context is cast to Activity, so this entry point must be called with an Activity.
        ScheduleDetailActivity.startAction((Activity) context, id, 0l);
    }


    @Override
    public void updateData(String instanceId) {
        // Each fragment type is refreshed in its own try block, so an exception from the first
        // lookup or update does not stop the second.
        try {
            ModuleManager.getModule(instanceId, ScheduleMainFragment.class).updateData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ModuleManager.getModule(instanceId, SchedulePageFragment.class).updateData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
