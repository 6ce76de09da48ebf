package com.pelnetro.bigapp.component.accomponentitemschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.ServerTestBase;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleAddActivity;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleListNewActivity;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleMainActivity;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleRemindTimeActivity;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleSettingActivity;
import com.pelnetro.common.dto.MobileLoginResultDTO;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The schedule jobs, each from the router or the screen that starts it, against the server stand-in. */
@Config(qualifiers = "w360dp-h1000dp")
public class ScheduleTest extends ServerTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<RouterCallback.Result> results = new ArrayList<>();

    @Before
    public void signIn() {
        JsonObject user = server.row("users", "userId", "u1");
        AppSessionUtils.getInstance().initSession(app, GsonUtil.jsonToBean("{\"userId\":\"u1\",\"nickname\":\"张三\",\"userTokenId\":\""
                + server.newSession(user) + "\"}", MobileLoginResultDTO.class));
    }

    private void invoke(Context context, String uri) {
        ACRouter.getACRouter().getmClient().invoke(context, new ACUri(uri), results::add);
    }

    /** A schedule of the signed-in user starting the given minutes from now, lasting an hour. */
    private void addSchedule(String id, String content, long minutesFromNow) {
        JsonObject row = server.row("schedules", "id", "s1").deepCopy();
        long start = System.currentTimeMillis() + minutesFromNow * 60_000L;
        row.addProperty("id", id);
        row.addProperty("content", content);
        row.addProperty("startTime", start);
        row.addProperty("endTime", start + 3_600_000L);
        server.table("schedules").add(row);
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static <T extends Activity> ActivityController<T> openNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Every text shown under the view. */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private Fragment showPage(String method) {
        invoke(app, "ACComponentItemSchedule://method/onReceiveConfigData?componentConfig={\"instanceId\":\"sch\",\"options\":{\"name\":\"日程\"}}");
        invoke(app, "ACComponentItemSchedule://method/" + method + "?instanceId=sch");
        Fragment page = (Fragment) results.get(results.size() - 1).getData();
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void homeCardShowsTodaysSchedules() throws Exception {
        addSchedule("a", "today one", 60);
        Fragment page = showPage("getView");
        View first = page.getView().findViewById(R.id.schedule_info_one_layout);
        waitUntil(() -> first.getVisibility() == View.VISIBLE);
        assertTrue(texts(first), texts(first).contains("today one"));
    }

    @Test
    public void calendarPageListsTheSelectedDay() throws Exception {
        addSchedule("a", "meeting today", 60);
        Fragment page = showPage("getInstanceView");
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        waitUntil(() -> texts(list).contains("meeting today"));
    }

    @Test
    public void standaloneScreenFromTheRouter() throws Exception {
        addSchedule("a", "standalone", 60);
        Activity from = Robolectric.setupActivity(FragmentActivity.class);
        invoke(from, "ACComponentItemSchedule://activity/startActivity");
        ScheduleMainActivity screen = openNext(from, ScheduleMainActivity.class).get();
        waitUntil(() -> texts(screen.findViewById(R.id.recyclerView)).contains("standalone"));
    }

    @Test
    public void detailShowsAndCompletes() throws Exception {
        addSchedule("a", "to finish", -30);
        Activity from = Robolectric.setupActivity(FragmentActivity.class);
        invoke(from, "ACComponentItemSchedule://method/startDetailPage?id=a");
        ScheduleDetailActivity detail = openNext(from, ScheduleDetailActivity.class).get();
        waitUntil(() -> "to finish".contentEquals(((TextView) detail.findViewById(R.id.activity_schedule_detail_content_tv)).getText()));
        detail.findViewById(R.id.activity_schedule_detail_status_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.pelnetro.common.R.id.custom_dialog_positive).performClick();
        waitUntil(() -> server.row("schedules", "id", "a").has("finished"));
    }

    @Test
    public void settingsSaveTheSwitches() {
        ScheduleSettingActivity screen = Robolectric.setupActivity(ScheduleSettingActivity.class);
        ((Switch) screen.findViewById(R.id.schedule_setting_remind_schedule_sw)).setChecked(false);
        assertEquals(false, SharedPreferencesUtil.get(app, ScheduleSettingActivity.KEY_SCHEDULE_SETTING_REMIND, true));
    }
}
