/*
 * Drives the schedule component end to end. It covers router calls that hand back home-card and
 * calendar fragments or start screens, and the list, detail, add, leader-add, settings,
 * remind-time and executor-picker activities built with Robolectric. Tests change the server's
 * schedules table first and afterwards read the rows that saves, completions and deletions wrote.
 * Every screen goes through open, which records its controller so closeScreens can tear them down
 * after each test. results gathers whatever the router hands back, showPage takes its last entry,
 * and openNext follows a started intent only after checking its target class.
 */
package com.pelnetro.bigapp.component.accomponentitemschedule;

import static org.junit.Assert.assertEquals;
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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.SignedInTestBase;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleAddActivity;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleListActivity;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleListNewActivity;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleMainActivity;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleRemindTimeActivity;
import com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleSettingActivity;
import com.pelnetro.common.utils.SharedPreferencesUtil;

import org.junit.After;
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
public class ScheduleTest extends SignedInTestBase {

    /**
     * Robolectric's application, used as the context for router calls, preferences and explicit
     * intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Gathers every result the router gives the callback, in call order. showPage relies on the
     * newest entry being the fragment it asked for.
     */
    private final List<RouterCallback.Result> results = new ArrayList<>();

    /**
     * The callback is results::add, so whatever invoke delivers is appended to results instead of
     * being checked here.
     */
    private void invoke(Context context, String uri) {
        ACRouter.getACRouter().getmClient().invoke(context, new ACUri(uri), results::add);
    }

    /** A schedule of the signed-in user starting the given minutes from now, lasting an hour. */
    private void addSchedule(String id, String content, long minutesFromNow) {
        // A deep copy of s1 keeps all of s1's other fields while the edits below leave s1 itself
        // untouched.
        JsonObject row = server.row("schedules", "id", "s1").deepCopy();
        // Example: minutesFromNow 60 gives a start of now plus 3,600,000 ms. A negative value,
        // such as the -30 in detailShowsAndCompletes, puts the start in the past.
        long start = System.currentTimeMillis() + minutesFromNow * 60_000L;
        row.addProperty("id", id);
        row.addProperty("content", content);
        row.addProperty("startTime", start);
        // 3,600,000 ms is one hour, so the schedule always ends an hour after it starts.
        row.addProperty("endTime", start + 3_600_000L);
        // The row is added to the array server.table returns, so later loads of the schedules see
        // it as well.
        server.table("schedules").add(row);
    }

    /** Screens opened by a test, destroyed after it so that none stays subscribed to the router. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Pauses, stops and destroys each recorded screen in the order it was opened. That sequence
     * walks each one back down from the resumed state that setup left it in.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * Robolectric's setup takes the activity through create, start and resume and makes it
     * visible. Only then is its controller recorded for teardown.
     */
    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen;
    }

    /**
     * Builds the activity from an explicit intent with no extras and returns the activity itself.
     */
    private <T extends Activity> T setup(Class<T> type) {
        return open(type, new Intent(app, type)).get();
    }

    /**
     * getNextStartedActivity removes the intent from the source screen's queue. If no activity was
     * started it gives null and getComponent throws; if another activity was started, the class
     * check fails first.
     */
    private <T extends Activity> ActivityController<T> openNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Every text shown under the view. */
    private static String texts(View view) {
        // Views that are not VISIBLE contribute nothing, so text inside a hidden container is
        // never matched. The home-card and empty-day checks depend on this.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            // Each text ends with a bar, so a dialog holding 删除日程 and 取消 yields 删除日程|取消|. Buttons
            // and EditTexts are TextViews, so their text is taken too.
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            // Children are joined in child order with no separator other than each text's own bar.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Clicks the shown view under root whose text is text. */
    private static boolean clickText(View root, String text) {
        // Matches the whole text exactly. Unlike texts, this does not check visibility, so a
        // hidden view with that text can be clicked.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Returns at the first match in depth-first order. If performClick on a match
                // gives false, for a view with no click listener, the search goes on to later
                // views.
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * setText on the EditText notifies its text watchers as typing would, without a keyboard or
     * focus.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private JsonObject scheduleTitled(String title) {
        // Gives null when no schedule has that title, which is what
        // formStopsAtTheFirstMissingField asserts.
        return server.row("schedules", "title", title);
    }

    private Fragment showPage(String method) {
        // Sends the config with instanceId sch first, then asks for the page with the same
        // instanceId.
        invoke(app, "ACComponentItemSchedule://method/onReceiveConfigData?componentConfig={\"instanceId\":\"sch\",\"options\":{\"name\":\"日程\"}}");
        invoke(app, "ACComponentItemSchedule://method/" + method + "?instanceId=sch");
        // Takes the newest router result, the one from the second invoke, and casts it straight to
        // Fragment.
        Fragment page = (Fragment) results.get(results.size() - 1).getData();
        FragmentActivity host = setup(FragmentActivity.class);
        // commitNow attaches the fragment synchronously, so its view exists when the method
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }

    @Test
    public void searchFindsTheMatchingScheduleOnly() throws Exception {
        addSchedule("x1", "防汛值班安排", 60);
        ScheduleListActivity screen = setup(ScheduleListActivity.class);
        EditText input = screen.findViewById(R.id.edit_search);
        input.setText("防汛");
        // Only an Enter key ACTION_UP event is sent to the search field.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        View root = screen.getWindow().getDecorView();
        // The test also checks that s1's 周例会 has left the list, which shows it was filtered rather
        // than just extended.
        waitUntil(() -> texts(root).contains("防汛值班安排") && !texts(root).contains("周例会"));
    }

    @Test
    public void homeCardShowsTodaysSchedules() throws Exception {
        addSchedule("a", "today one", 60);
        Fragment page = showPage("getView");
        View first = page.getView().findViewById(R.id.schedule_info_one_layout);
        waitUntil(() -> first.getVisibility() == View.VISIBLE);
        // The text dump also serves as the failure message.
        assertTrue(texts(first), texts(first).contains("today one"));
    }

    @Test
    public void homeCardShowsThreeSchedulesAndSeeMoreForFour() throws Exception {
        for (int i = 1; i <= 4; i++) {
            // Starts 61 to 64 minutes ahead keep the four schedules distinct and in a fixed order.
            addSchedule("a" + i, "today " + i, 60 + i);
        }
        Fragment page = showPage("getView");
        View more = page.getView().findViewById(R.id.see_more_tv);
        waitUntil(() -> more.getVisibility() == View.VISIBLE);
        // With four schedules, the third slot is filled as well as the see-more link being shown.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.schedule_info_three_layout).getVisibility());
    }

    @Test
    public void calendarPageListsTheSelectedDay() throws Exception {
        addSchedule("a", "meeting today", 60);
        Fragment page = showPage("getInstanceView");
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        waitUntil(() -> texts(list).contains("meeting today"));
    }

    /**
     * Taps the cell of the calendar's month view that lies step days from today's; where that cell is
     * before the first one, swipes to the month before, which selects its first day.
     */
    private static void tapDay(View page, int step) {
        // The calendar view's second child is used as the month grid. Its width is split into 7
        // columns and its height into 6 rows.
        View month = ((ViewGroup) page.findViewById(R.id.calendarView)).getChildAt(1);
        java.util.Calendar first = java.util.Calendar.getInstance();
        // cell first counts days from the 1st of the month: today's zero-based day plus step.
        int cell = first.get(java.util.Calendar.DAY_OF_MONTH) - 1 + step;
        first.set(java.util.Calendar.DAY_OF_MONTH, 1);
        // Adding the weekday offset of the 1st (Sunday 0 to Saturday 6) turns that count into a
        // grid position with Sunday in the first column. Example: today the 10th, step 1, and the
        // 1st a Wednesday give cell 9 + 1 + 3 = 13, which is column 13 % 7 = 6 and row 13 / 7 = 1.
        cell += first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        // x is the centre of the cell's column; for cell 13 on a 700-pixel-wide grid it is (6 +
        // 0.5) * 700 / 7 = 650.
        float x = (cell % 7 + 0.5f) * month.getWidth() / 7;
        float y = (cell / 7 + 0.5f) * month.getHeight() / 6;
        // A negative cell happens only before the first grid cell, such as step -1 when today is
        // the 1st and the 1st is a Sunday. Then the down and up events run from the left edge to
        // the right edge, a swipe back a month. Otherwise both events land on the same point,
        // which is a tap.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cell < 0 ? 0 : x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, cell < 0 ? month.getWidth() : x, y, 0));
    }

    @Test
    public void anEmptyDayBeforeTodayOffersNoNewSchedule() throws Exception {
        JsonArray schedules = server.table("schedules");
        // Empties the table in place, so the page loads no schedules on any day.
        while (schedules.size() > 0) {
            schedules.remove(0);
        }
        Fragment page = showPage("getInstanceView");
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // Step 1 selects tomorrow and step -1 selects yesterday. The two empty days show different
        // texts.
        tapDay(page.getView(), 1);
        waitUntil(() -> texts(list).contains("还未创建当天相关日程"));
        tapDay(page.getView(), -1);
        waitUntil(() -> texts(list).contains("当天无日程"));
        // findViewById on the list searches its child views, so the create button is looked for
        // among its rows.
        assertEquals(View.GONE, list.findViewById(R.id.button_create_schedule).getVisibility());
    }

    @Test
    public void standaloneScreenFromTheRouter() throws Exception {
        addSchedule("a", "standalone", 60);
        Activity from = setup(FragmentActivity.class);
        // The screen passed as context receives the started intent, which is where openNext reads
        // it.
        invoke(from, "ACComponentItemSchedule://activity/startActivity");
        ScheduleMainActivity screen = openNext(from, ScheduleMainActivity.class).get();
        waitUntil(() -> texts(screen.findViewById(R.id.recyclerView)).contains("standalone"));
    }

    /** 完成 on the detail completes the schedule; its 更多 then offers only 删除日程. */
    @Test
    public void detailShowsAndCompletes() throws Exception {
        // A start 30 minutes in the past means the schedule has already begun when the detail
        // opens.
        addSchedule("a", "to finish", -30);
        Activity from = setup(FragmentActivity.class);
        invoke(from, "ACComponentItemSchedule://method/startDetailPage?id=a");
        ScheduleDetailActivity detail = openNext(from, ScheduleDetailActivity.class).get();
        waitUntil(() -> "to finish".contentEquals(((TextView) detail.findViewById(R.id.activity_schedule_detail_content_tv)).getText()));
        detail.findViewById(R.id.activity_schedule_detail_status_btn).performClick();
        // The positive button of the confirm dialog is clicked by its id from the common library.
        ShadowDialog.getLatestDialog().findViewById(com.pelnetro.common.R.id.custom_dialog_positive).performClick();
        // Waits for both the server's finished field and the hidden status button, so the 更多 check
        // below sees the completed state.
        waitUntil(() -> server.row("schedules", "id", "a").has("finished")
                && detail.findViewById(R.id.activity_schedule_detail_status_btn).getVisibility() == View.GONE);
        detail.findViewById(R.id.right_fit).performClick();
        // This is an exact match: after completion, the menu holds only 删除日程 and 取消.
        assertEquals("删除日程|取消|", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void aCompletedScheduleOffersNoCompletion() throws Exception {
        // Marks s1 finished on the server before the detail is opened.
        server.row("schedules", "id", "s1").addProperty("finished", true);
        Activity from = setup(FragmentActivity.class);
        ScheduleDetailActivity.startAction(from, "s1", 0L, 1);
        ScheduleDetailActivity detail = openNext(from, ScheduleDetailActivity.class).get();
        waitUntil(() -> "周例会".contentEquals(((TextView) detail.findViewById(R.id.text_title)).getText()));
        assertEquals("已完成", ((TextView) detail.findViewById(R.id.activity_schedule_detail_status_tv)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.activity_schedule_detail_status_btn).getVisibility());
    }

    @Test
    public void settingsSaveTheSwitches() {
        ScheduleSettingActivity screen = setup(ScheduleSettingActivity.class);
        ((Switch) screen.findViewById(R.id.schedule_setting_remind_schedule_sw)).setChecked(false);
        // The default of true makes the check fail if the switch saved nothing.
        assertEquals(false, SharedPreferencesUtil.get(app, ScheduleSettingActivity.KEY_SCHEDULE_SETTING_REMIND, true));
    }

    @Test
    public void settingsShowTheSavedSwitches() {
        // Both values are saved before the screen is built, so its switches can only come from
        // what was saved.
        SharedPreferencesUtil.save(app, ScheduleSettingActivity.KEY_SCHEDULE_SETTING_REMIND, false);
        SharedPreferencesUtil.save(app, ScheduleSettingActivity.KEY_SCHEDULE_SETTING_SYNC, true);
        ScheduleSettingActivity screen = setup(ScheduleSettingActivity.class);
        assertEquals(false, ((Switch) screen.findViewById(R.id.schedule_setting_remind_schedule_sw)).isChecked());
        assertEquals(true, ((Switch) screen.findViewById(R.id.schedule_setting_sync_schedule_sw)).isChecked());
    }
    @Test
    public void createPersonalSchedule() throws Exception {
        ScheduleAddActivity form = setup(ScheduleAddActivity.class);
        // The fields are filled only once the executor chips show 张三.
        waitUntil(() -> texts(form.findViewById(R.id.fragment_choose_user_ll)).contains("张三"));
        type(form, R.id.edi_title, "交接");
        type(form, R.id.activity_schedule_create_content_et, "交接工作");
        type(form, R.id.edi_address, "二楼");
        type(form, R.id.activity_schedule_create_remark_et, "带材料");
        pickType(form, "会议");
        form.findViewById(R.id.right_fit).performClick();
        waitUntil(form::isFinishing);
        JsonObject row = scheduleTitled("交接");
        // After the type 会议 is picked, the saved row must carry executor u1, type t1 and the typed
        // remark.
        assertEquals("u1", row.get("executorUnid").getAsString());
        assertEquals("t1", row.get("typeUnid").getAsString());
        assertEquals("带材料", row.get("remark").getAsString());
        // showedToast looks at every toast shown, not just the latest.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.create_schedule_success)));
    }

    @Test
    public void formStopsAtTheFirstMissingField() throws Exception {
        ScheduleAddActivity form = setup(ScheduleAddActivity.class);
        type(form, R.id.edi_title, "only a title");
        // Only the title is filled, so the first missing field is the content. The form must toast
        // that and write no row.
        form.findViewById(R.id.right_fit).performClick();
        assertEquals("请输入日程内容", ShadowToast.getTextOfLatestToast());
        assertNull(scheduleTitled("only a title"));
    }

    @Test
    public void createLeaderSchedule() throws Exception {
        Activity form = leaderFormFilledIn();
        pickType(form, "调研");
        form.findViewById(R.id.right_fit).performClick();
        waitUntil(form::isFinishing);
        JsonObject row = scheduleTitled("视察");
        // The leader form's row must carry the leader flag and u2 as its executor.
        assertTrue(row.get("leader").getAsBoolean());
        assertEquals("u2", row.get("executorUnid").getAsString());
    }

    /** Opens the form's type dialog and picks the type named. */
    private void pickType(Activity form, String type) throws Exception {
        form.findViewById(R.id.laout_select_type).performClick();
        // isShowing is checked too, because getLatestDialog can still return an earlier dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type));
    }

    /** The leader form once its executors have loaded, with title 视察, content and address typed. */
    private Activity leaderFormFilledIn() throws Exception {
        Activity form = setup(com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.ScheduleLeaderAddActivity.class);
        // The null check lets the wait retry while the executor layout is not yet present.
        waitUntil(() -> form.findViewById(R.id.fragment_choose_user_ll) != null
                && texts(form.findViewById(R.id.fragment_choose_user_ll)).contains("李四"));
        type(form, R.id.edi_title, "视察");
        type(form, R.id.activity_schedule_create_content_et, "视察工地");
        type(form, R.id.edi_address, "新区");
        return form;
    }

    @Test
    public void leaderScheduleKeepsThePickedRemindTime() throws Exception {
        Activity form = leaderFormFilledIn();
        form.findViewById(R.id.activity_schedule_create_remind_time_ll).performClick();
        // The form's request intent is fed into a real picker, and the picker's result is later
        // handed back to the form with receiveResult, as the system does on return.
        Intent request = shadowOf(form).getNextStartedActivity();
        ScheduleRemindTimeActivity picker = open(ScheduleRemindTimeActivity.class, request).get();
        ((RecyclerView) picker.findViewById(R.id.activity_schedule_remind_time_recyclerview))
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        // The result intent is read only after back has been pressed on the picker.
        picker.onBackPressed();
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        pickType(form, "调研");
        form.findViewById(R.id.right_fit).performClick();
        waitUntil(form::isFinishing);
        // Picking the first row of the picker ends up as remindWay 1 on the saved row.
        assertEquals(1, scheduleTitled("视察").get("remindWay").getAsInt());
    }

    @Test
    public void allSchedulesInTwoTabs() throws Exception {
        ScheduleListNewActivity screen = setup(ScheduleListNewActivity.class);
        View root = screen.getWindow().getDecorView();
        // Both titles must appear on the screen's decor view before the wait ends.
        waitUntil(() -> texts(root).contains("办公室周例会") && texts(root).contains("到街道调研安全生产"));
    }

    @Test
    public void deleteFromTheDetail() throws Exception {
        Activity from = setup(FragmentActivity.class);
        ScheduleDetailActivity.startAction(from, "s1", 0L, 1);
        ScheduleDetailActivity detail = openNext(from, ScheduleDetailActivity.class).get();
        waitUntil(() -> "周例会".contentEquals(((TextView) detail.findViewById(R.id.text_title)).getText()));
        detail.findViewById(R.id.right_fit).performClick();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除日程"));
        ShadowDialog.getLatestDialog().findViewById(com.pelnetro.common.R.id.custom_dialog_positive).performClick();
        waitUntil(detail::isFinishing);
        // The row must still be found and carry deleted true, so deletion marks the row rather
        // than removing it.
        assertTrue(server.row("schedules", "id", "s1").get("deleted").getAsBoolean());
    }

    /** 修改日程 of a repeating schedule keeps its repeat rule and end of repetition. */
    @Test
    public void editKeepsTheRepeatRule() throws Exception {
        server.row("schedules", "id", "s1").addProperty("repeatWay", 1);
        // endRepeatTime is later compared as the same long, unchanged by the edit.
        server.row("schedules", "id", "s1").addProperty("endRepeatTime", 1830000000000L);
        Activity from = setup(FragmentActivity.class);
        ScheduleDetailActivity.startAction(from, "s1", 0L, 1);
        ScheduleDetailActivity detail = openNext(from, ScheduleDetailActivity.class).get();
        waitUntil(() -> "周例会".contentEquals(((TextView) detail.findViewById(R.id.text_title)).getText()));
        detail.findViewById(R.id.right_fit).performClick();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "修改日程"));
        ScheduleAddActivity form = openNext(detail, ScheduleAddActivity.class).get();
        waitUntil(() -> texts(form.findViewById(R.id.fragment_choose_user_ll)).contains("张三"));
        type(form, R.id.edi_title, "周例会改");
        form.findViewById(R.id.right_fit).performClick();
        // Saving the edit raises a confirm dialog, and its positive button commits the edit.
        ShadowDialog.getLatestDialog().findViewById(com.pelnetro.common.R.id.custom_dialog_positive).performClick();
        waitUntil(form::isFinishing);
        JsonObject row = server.row("schedules", "id", "s1");
        assertEquals("周例会改", row.get("title").getAsString());
        assertEquals(1, row.get("repeatWay").getAsInt());
        assertEquals(1830000000000L, row.get("endRepeatTime").getAsLong());
    }

    @Test
    public void detailOfAnotherUsersScheduleShowsDeleted() throws Exception {
        // Creator and executor are both set to u3, so s1 no longer belongs to the signed-in user.
        server.row("schedules", "id", "s1").addProperty("creatorId", "u3");
        server.row("schedules", "id", "s1").addProperty("executorUnid", "u3");
        Activity from = setup(FragmentActivity.class);
        ScheduleDetailActivity.startAction(from, "s1", 0L, 1);
        ScheduleDetailActivity detail = openNext(from, ScheduleDetailActivity.class).get();
        waitUntil(() -> texts(detail.getWindow().getDecorView()).contains("内容已删除"));
    }

    @Test
    public void reminderPopupOpensTheDetail() throws Exception {
        Activity current = setup(FragmentActivity.class);
        // openParams carries id and dayTime as query pairs. The popup's check button must pass id
        // s1 on to the started screen.
        invoke(app, "ACComponentItemSchedule://method/onReceiveTips?data="
                + "{\"_title_\":\"日程提醒\",\"_content_\":\"周例会\",\"openParams\":\"id=s1&dayTime=0\"}");
        // The dialog is read straight after invoke, with no wait.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()), texts(dialog.getWindow().getDecorView()).contains("日程提醒|周例会|"));
        dialog.findViewById(R.id.button_check).performClick();
        Intent next = shadowOf(current).getNextStartedActivity();
        assertEquals("s1", next.getStringExtra("id"));
    }

    @Test
    public void notificationOpensTheDetailUnlessRemindersAreOff() {
        invoke(app, "ACComponentItemSchedule://method/startPageFromNotify?id=s1&startTime=100");
        // Invoked with the application as context, so the started intent is read off the
        // application's shadow.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ScheduleDetailActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferencesUtil.save(app, ScheduleSettingActivity.KEY_SCHEDULE_SETTING_REMIND, false);
        invoke(app, "ACComponentItemSchedule://method/startPageFromNotify?id=s1&startTime=100");
        // The first call's intent was already removed by getNextStartedActivity. So null here
        // means the second call, with reminders off, started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void remindTimeIsPickedAndReturned() {
        Intent intent = new Intent(app, ScheduleRemindTimeActivity.class)
                .putExtra("KEY_DATA", System.currentTimeMillis() + 86_400_000L * 2).putExtra("KEY_CHECKED_DATA", "无");
        ScheduleRemindTimeActivity picker = open(ScheduleRemindTimeActivity.class, intent).get();
        RecyclerView list = picker.findViewById(R.id.activity_schedule_remind_time_recyclerview);
        // Row 4 is expected to be 提前1小时, which back returns as KEY_CHECKED_DATA.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        picker.onBackPressed();
        assertEquals("提前1小时", shadowOf(picker).getResultIntent().getStringExtra("KEY_CHECKED_DATA"));
    }

    @Test
    public void remindTimeStartActionOpensTheRemindTimePage() {
        Activity from = setup(FragmentActivity.class);
        ScheduleRemindTimeActivity.startAction(from, new ArrayList<String>(), "无", "提醒", 1);
        ScheduleRemindTimeActivity picker = openNext(from, ScheduleRemindTimeActivity.class).get();
        // The top row must be shown as selected when startAction passes 无 as the checked value.
        assertTrue(picker.findViewById(R.id.activity_schedule_remind_time_top_ll).isSelected());
    }
    @Test
    public void executorsArePickedFromTheCandidates() throws Exception {
        ScheduleAddActivity form = setup(ScheduleAddActivity.class);
        waitUntil(() -> texts(form.findViewById(R.id.fragment_choose_user_ll)).contains("张三"));
        pickTheSecondCandidate(form);
        String chips = texts(form.findViewById(R.id.fragment_choose_user_ll));
        assertTrue(chips, chips.contains("张三") && chips.contains("李四"));
    }

    /** Opens the executor picker of the form, ticks its second candidate and hands the choice back. */
    private void pickTheSecondCandidate(ScheduleAddActivity form) {
        // Clicking the right-hand text of the executor area starts the picker, and that same
        // request is answered below.
        form.findViewById(R.id.fragment_choose_user_right_tv).performClick();
        Intent request = shadowOf(form).getNextStartedActivity();
        com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.FlowSendNodeUserListActivity picker =
                open(com.pelnetro.bigapp.component.accomponentitemschedule.acvitity.FlowSendNodeUserListActivity.class, request).get();
        RecyclerView list = picker.findViewById(R.id.node_user_list_rv);
        // Ticks the candidate at position 1 and then confirms with the config button, which sets
        // the picker's result.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker.findViewById(R.id.config_person_btn).performClick();
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** The last of two picked executors is taken off again; only the first one is sent. */
    @Test
    public void aRemovedExecutorIsNotSent() throws Exception {
        ScheduleAddActivity form = setup(ScheduleAddActivity.class);
        waitUntil(() -> texts(form.findViewById(R.id.fragment_choose_user_ll)).contains("张三"));
        pickTheSecondCandidate(form);
        ViewGroup chips = form.findViewById(R.id.fragment_choose_user_ll);
        // The chips must end with 李四, so the last child is the chip that gets removed.
        assertTrue(texts(chips), texts(chips).endsWith("李四|"));
        // Uses that chip's own delete control.
        chips.getChildAt(chips.getChildCount() - 1).findViewById(R.id.flow_handle_send_delete).performClick();
        type(form, R.id.edi_title, "交接");
        type(form, R.id.activity_schedule_create_content_et, "交接工作");
        type(form, R.id.edi_address, "二楼");
        pickType(form, "会议");
        form.findViewById(R.id.right_fit).performClick();
        waitUntil(form::isFinishing);
        // Only u1 is left in executorUnid after the second executor was removed.
        assertEquals("u1", scheduleTitled("交接").get("executorUnid").getAsString());
    }
}
