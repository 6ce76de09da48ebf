/*
 * Drives the house-safety hazard screens under Robolectric against the `server` the base class
 * holds, then checks both what the screens show and what was stored in the server's houseSafe
 * rows. Most tests open a list through the component's router URI, tap a row and build the next
 * screen from the Intent that `started` returns. `openRow`, `communityReport` and `infoStage` wrap
 * that path, and each one builds on the one before it. Stored fields are only read after the
 * screen's write has finished, which the test detects by waiting for `isFinishing` or a toast.
 * `pick` and `grid` serve the photo-upload tests, which also count the rows in the oaFiles table.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.OaListTestBase;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FunctionButton;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.activity.HouseSafeDangerCheckListActivity;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.activity.HouseSafeDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.activity.HouseSafeHandleActivity;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.activity.SetDeadlineActivity;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.upload.OkHttpUtils;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.upload.UploadResultHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * House-safety hazard reports: the lists, signing before opening, first handling, deadlines, the detail's
 * actions, return for rework, responsibility info, stage feedback.
 */
public class HouseSafeTest extends OaListTestBase {

    /**
     * Reads the text of the TextView with the given id in the row's view holder.
     * `findViewHolderForAdapterPosition` gives null for a row that has not been laid out, so this
     * is only used on lists that `rows` has returned.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Reads one field of the houseSafe row with the given id as a string. An absent field makes
     * `get` return null and the call throw, so a cleared field is checked with `get` directly
     * instead.
     */
    private String field(String id, String field) {
        return server.row("houseSafe", "id", id).get(field).getAsString();
    }

    @Test
    public void todoListShowsTheReportsAndANewOneOpensForFirstHandling() throws Exception {
        // listType=1 is the to-do list, and `rows(page, 2)` expects two reports in it.
        Activity page = open("ACComponentItemHouseSafeDangerCheckFZGWT://method/list?listType=1");
        RecyclerView list = rows(page, 2);
        // `endsWith` allows other text to come before the description in the same view.
        assertTrue(text(list, 0, R.id.item_housesafedanger_check_list_content_tv).endsWith("幸福小区3号楼外墙开裂"));
        assertEquals("所属街道：城东街道幸福社区", text(list, 0, R.id.item_housesafedanger_check_list_belong_street_tv));
        assertEquals("核办验收：已反馈", text(list, 1, R.id.item_housesafedanger_check_list_hbys_tv));

        // Row 0 is report h1, and tapping it must start first handling with the report id in the
        // "id" extra.
        tap(list, 0);
        Intent handle = started(page);
        assertEquals(HouseSafeHandleActivity.class.getName(), handle.getComponent().getClassName());
        assertEquals("h1", handle.getStringExtra("id"));
    }

    @Test
    public void aRecreatedListIsShownUnderTheWatermarkAgain() throws Exception {
        // Builds the list directly with KEY_DATA 1, so that its controller can recreate it.
        ActivityController<HouseSafeDangerCheckListActivity> page = Robolectric.buildActivity(HouseSafeDangerCheckListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HouseSafeDangerCheckListActivity.class).putExtra("KEY_DATA", 1)).setup();
        // `recreate` destroys the activity and builds it again, and the count below must find
        // exactly one watermark in the frame, not one per creation.
        page.recreate();
        rows(page.get(), 2);
        ViewGroup frame = page.get().findViewById(R.id.common_list_fl);
        int marks = 0;
        for (int i = 0; i < frame.getChildCount(); i++) {
            // Matches children by simple class name, because the watermark class is not imported
            // here.
            marks += frame.getChildAt(i).getClass().getSimpleName().equals("WaterMarkView") ? 1 : 0;
        }
        // Tears the activity down before asserting, so a failing count still releases it.
        page.pause().stop().destroy();
        assertEquals(1, marks);
    }

    @Test
    public void anUnsignedReportOfTheCommunityIsSignedBeforeItOpens() throws Exception {
        // listType=5 is the user's community list, which holds the unsigned report h3.
        Activity page = open("ACComponentItemHouseSafeDangerCheckFZGWT://method/list?listType=5");
        RecyclerView list = rows(page, 1);
        tap(list, 0);
        // Tapping an unsigned report brings up a dialog, and the detail is started only after
        // `confirm` accepts it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        confirm();
        Intent detail = started(page);
        assertEquals(HouseSafeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(-1400, detail.getIntExtra("type", 0));
        // Accepting the dialog is what stores the signed status on the row.
        assertEquals("已签收", field("h3", "signStatus"));
    }

    /** Opens row of the list listType and the screen the tap starts; waits until it shows text. */
    private Activity openRow(int listType, int count, int row, String text) throws Exception {
        Activity page = open("ACComponentItemHouseSafeDangerCheckFZGWT://method/list?listType=" + listType);
        tap(rows(page, count), row);
        // Builds a live Activity from the Intent the tap started, so callers get the screen itself
        // rather than the Intent.
        Activity screen = start(started(page));
        waitUntil(() -> find(screen.getWindow().getDecorView(), text) != null);
        return screen;
    }

    /** Waits until the screen, laid out, shows text (the detail's sections come with the tab data). */
    private void shows(Activity screen, String text) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        waitUntil(() -> {
            // Measures and lays out the whole decor view at 1000 by 20000 on every poll, so
            // sections added after the tab data arrives are laid out before `find` looks for the
            // text.
            root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1000, 20000);
            return find(root, text) != null;
        });
    }

    /**
     * Depth-first search that returns the first AdapterView under `view`, or null if there is
     * none. When `view` is itself an AdapterView the loop is skipped and it is returned, so an
     * AdapterView's own children are never searched.
     */
    private static AdapterView<?> grid(View view) {
        for (int i = 0; !(view instanceof AdapterView) && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> found = grid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof AdapterView ? (AdapterView<?>) view : null;
    }

    private static void press(Activity screen, String button) {
        // `find` returns null when no view shows the text, so a missing button fails here with a
        // NullPointerException.
        find(screen.getWindow().getDecorView(), button).performClick();
    }

    @Test
    public void firstHandlingShowsTheReportAndSendingHandsItToTheCommunity() throws Exception {
        // Row 0 of list 1 is report h1, and the screen is used once its document number text
        // shows.
        Activity handle = openRow(1, 2, 0, "城东安〔2026〕1号");
        View root = handle.getWindow().getDecorView();
        assertNotNull(find(root, "区级"));
        assertNotNull(find(root, "是"));
        // Sending asks for a confirmation, and after `confirm` the handle screen starts the detail
        // and finishes itself.
        press(handle, "发送");
        confirm();
        Intent detail = started(handle);
        assertEquals(HouseSafeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // After sending, the stored report is at status 1, unsigned, with a rework count of 0.
        assertEquals("1", field("h1", "status"));
        assertEquals("未签收", field("h1", "signStatus"));
        assertEquals("0", field("h1", "chongbanNum"));
        assertTrue(handle.isFinishing());
    }

    @Test
    public void deadlinesAreSavedForTheReport() throws Exception {
        Activity handle = openRow(1, 2, 0, "城东安〔2026〕1号");
        press(handle, "设置时限");
        Intent intent = started(handle);
        assertEquals(SetDeadlineActivity.class.getName(), intent.getComponent().getClassName());
        Activity deadline = start(intent);
        ((TextView) deadline.findViewById(R.id.set_deadline_xxhszb_et)).setText("3");
        ((TextView) deadline.findViewById(R.id.set_deadline_czcs_et)).setText("7");
        // The first save leaves the 核办验收 days empty, so it must be refused with a toast.
        deadline.findViewById(R.id.set_deadline_save).performClick();
        assertEquals("请输入核办验收天数", ShadowToast.getTextOfLatestToast());

        ((TextView) deadline.findViewById(R.id.set_deadline_hbys_et)).setText("15");
        Thread.sleep(500);
        deadline.findViewById(R.id.set_deadline_save).performClick();
        // Waits for the screen to finish before reading the stored days, because the save does not
        // complete within the click.
        waitUntil(deadline::isFinishing);
        assertEquals("3", field("h1", "infoDay"));
        assertEquals("15", field("h1", "checkDay"));
    }

    @Test
    public void remindingAStageNotFedBackIsKept() throws Exception {
        // List 2 holds one report, h5, whose detail offers a reminder for a stage that has not
        // been fed back.
        Activity detail = openRow(2, 1, 0, "建设路20号阳台护栏锈蚀");
        shows(detail, "提醒");
        Thread.sleep(500);
        press(detail, "提醒");
        waitUntil(() -> "提醒成功".equals(ShadowToast.getTextOfLatestToast()));
        // The reminder is stored as the first entry of the row's reminders array, holding a user
        // id.
        assertEquals("u1", server.row("houseSafe", "id", "h5").getAsJsonArray("reminders").get(0).getAsJsonObject().get("userId").getAsString());
    }

    @Test
    public void closingTheAccountOfASubmittedReportEndsIt() throws Exception {
        // Row 1 of list 1 is report h2, which is already submitted; its detail shows a stage
        // result and a receive time.
        Activity detail = openRow(1, 2, 1, "和平路12号违章加层");
        shows(detail, "信息核实：属实");
        shows(detail, "接收时间：2026-12-02 14:00");
        // Guards against a missing receive time being rendered as the literal text null.
        assertNull(find(detail.getWindow().getDecorView(), "接收时间：null"));

        press(detail, "销号办结");
        confirm();
        waitUntil(detail::isFinishing);
        assertEquals("3", field("h2", "status"));
    }

    /** Opens the detail of the signed report h3 at the user's community (list 5). */
    private Activity communityReport() throws Exception {
        // Marks h3 as signed on the server before opening it, so the tap in list 5 goes straight
        // to the detail instead of the sign dialog.
        server.row("houseSafe", "id", "h3").addProperty("signStatus", "已签收");
        return openRow(5, 1, 0, "解放路8号楼梯间堆放杂物");
    }

    @Test
    public void returningStagesForReworkNeedsAReasonAndClearsTheirFeedback() throws Exception {
        Activity detail = openRow(1, 2, 1, "和平路12号违章加层");
        shows(detail, "信息核实：属实");
        press(detail, "退回重办");
        Activity redo = start(started(detail));
        // Choosing the stage opens a picker screen. Its result is handed back with
        // `receiveResult`, because Robolectric does not pass results between activities by itself.
        redo.findViewById(R.id.house_safe_tuihui_readd_node_view).performClick();
        Intent pick = started(redo);
        Activity picker = start(pick);
        ListView stages = picker.findViewById(com.pelnetro.common.R.id.choose_list);
        // Clicks the first stage in the picker and confirms it with the right button; the stage
        // field then shows 信息核实.
        stages.performItemClick(null, 0, 0);
        picker.findViewById(com.pelnetro.common.R.id.right_fit).performClick();
        Shadows.shadowOf(redo).receiveResult(pick, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        assertEquals("信息核实", ((TextView) redo.findViewById(R.id.house_safe_tuihui_readd_node_tv)).getText().toString());
        // Submitting with a stage picked but no reason must be refused with a toast.
        redo.findViewById(R.id.house_safe_tuihui_readd_submit_btn).performClick();
        assertEquals("请输入退回原因", ShadowToast.getTextOfLatestToast());

        ((TextView) redo.findViewById(R.id.house_safe_tuihui_readd_content_et)).setText("核实不充分");
        Thread.sleep(500);
        redo.findViewById(R.id.house_safe_tuihui_readd_submit_btn).performClick();
        waitUntil(redo::isFinishing);
        // After the return, the report is back at status 1 with a rework count of 1 and the stored
        // reason.
        assertEquals("1", field("h2", "status"));
        assertEquals("1", field("h2", "chongbanNum"));
        assertEquals("核实不充分", field("h2", "returnReason"));
        // Only the returned stage's feedback is cleared: infoVerification loses its checkStatus
        // while disposalMeasures keeps its own. The check uses `get` because the cleared field is
        // absent.
        assertEquals(null, server.row("houseSafe", "id", "h2").getAsJsonObject("infoVerification").get("checkStatus"));
        assertEquals("已采取", server.row("houseSafe", "id", "h2").getAsJsonObject("disposalMeasures").get("checkStatus").getAsString());
    }

    @Test
    public void responsibilityInfoIsEditedFromItsSavedValues() throws Exception {
        Activity detail = communityReport();
        press(detail, "修改责任信息");
        Activity info = start(started(detail));
        // The edit screen opens filled with the saved community.
        assertEquals("胜利社区", ((TextView) info.findViewById(R.id.new_responsibility_info_sq_tv)).getText().toString());
        ((TextView) info.findViewById(R.id.new_responsibility_info_zrrlxdh_tv)).setText("13900000009");
        // Only the phone is changed, so the stored name and community id must come back unchanged
        // after the save.
        info.findViewById(R.id.new_responsibility_info_save).performClick();
        waitUntil(info::isFinishing);
        assertEquals("13900000009", field("h3", "responsiblePersonPhone"));
        assertEquals("赵六", field("h3", "responsiblePersonName"));
        assertEquals("c2", field("h3", "belongtoCommunityUnid"));
    }

    /** Opens the 信息核实 stage feedback of the community report; waits for its photo grids. */
    private Activity infoStage() throws Exception {
        Activity detail = communityReport();
        shows(detail, "信息核实甄别");
        // The stage entries sit behind the 更多 button of the bottom bar, which opens a dialog
        // holding a grid of FunctionButtons. The loop clicks every entry whose Chinese name
        // contains 信息核实.
        find(detail.findViewById(R.id.bottom_ll), "更多").performClick();
        AdapterView<?> grid = grid(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < grid.getCount(); i++) {
            if (((FunctionButton) grid.getItemAtPosition(i)).getNameCn().contains("信息核实")) {
                grid.performItemClick(null, i, i);
            }
        }
        Activity stage = start(started(detail));
        // the photo grids come with the stage's saved feedback
        waitUntil(() -> ((ViewGroup) stage.findViewById(R.id.house_safe_operation_qzsm_fl)).getChildCount() > 0);
        // Grants storage write permission, so the photo steps that follow run with it already
        // held.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return stage;
    }

    /** Picks the gallery image, copied as name, into the photo grid of the stage; answers the copy. */
    private File pick(Activity stage, AdapterView<?> photos, String name) throws Exception {
        // The last cell of the photo grid is clicked to start the gallery chooser.
        photos.getAdapter().getView(photos.getCount() - 1, null, photos).performClick();
        Intent chooser = started(stage);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Copies the gallery image into the cache directory under `name`, so the uploaded file
        // carries that name. REPLACE_EXISTING lets the same name be used again.
        Files.copy(Paths.get("stubs/server/stubserver/files/gallery.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Answers the chooser with RESULT_OK and a one-element path list under key_data.
        Shadows.shadowOf(stage).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("key_data", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        return photo;
    }

    @Test
    public void aStageFeedbackNeedsARemarkAndIsSavedWithItsStatusAndPhotos() throws Exception {
        Activity stage = infoStage();
        // Picks the 部分属实 status from the dialog the node view opens, then submits without a remark
        // so the refusal toast shows.
        stage.findViewById(R.id.house_safe_operation_node_view).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "部分属实").performClick();
        stage.findViewById(R.id.house_safe_operation_submit_btn).performClick();
        assertEquals("请输入意见内容", ShadowToast.getTextOfLatestToast());

        AdapterView<?> scene = grid(stage.findViewById(R.id.house_safe_operation_process_fl));
        pick(stage, scene, "scene.png");
        // One stored file in oaFiles means the scene photo's upload has finished.
        waitUntil(() -> server.table("oaFiles").size() == 1);

        ((TextView) stage.findViewById(R.id.house_safe_operation_content_et)).setText("杂物已清点");
        Thread.sleep(500);
        stage.findViewById(R.id.house_safe_operation_submit_btn).performClick();
        waitUntil(stage::isFinishing);
        JsonObject feedback = server.row("houseSafe", "id", "h3").getAsJsonObject("infoVerification");
        assertEquals("部分属实", feedback.get("checkStatus").getAsString());
        assertEquals("杂物已清点", feedback.get("remark").getAsString());
        // The saved feedback keeps the picked status, the remark and the scene photo under its
        // file name.
        assertEquals("scene.png", feedback.getAsJsonArray("scenePicture").get(0).getAsJsonObject().get("fileName").getAsString());
    }

    @Test
    public void aPhotoRetriedAfterTheNextOneUploadedKeepsItsPlaceSoDeletingTheNextDeletesItsFile() throws Exception {
        Activity stage = infoStage();
        AdapterView<?> scene = grid(stage.findViewById(R.id.house_safe_operation_process_fl));
        File first = pick(stage, scene, "first.png");
        // gone before it is compressed: its upload fails
        first.delete();
        // Row 0 shows its upload-failed overlay once the upload of the deleted file fails.
        waitUntil(() -> scene.getAdapter().getView(0, null, scene).findViewById(R.id.layout_upload_fail).getVisibility() == View.VISIBLE);
        // Restores the file so the retry can succeed. second.png is then picked and uploaded
        // first, so it is the only stored file at this point.
        Files.copy(Paths.get("stubs/server/stubserver/files/gallery.png"), first.toPath());
        pick(stage, scene, "second.png");
        waitUntil(() -> server.table("oaFiles").size() == 1);

        // a tap retries the failed photo
        scene.getAdapter().getView(0, null, scene).findViewById(R.id.image).performClick();
        // Two stored files means the retried first.png has now been uploaded too.
        waitUntil(() -> server.table("oaFiles").size() == 2);
        Thread.sleep(500);
        // The retried first.png keeps grid position 0, so position 1 is still second.png. Its
        // close button must delete second's stored file, which leaves only first.png.
        scene.getAdapter().getView(1, null, scene).findViewById(R.id.close).performClick();
        waitUntil(() -> server.table("oaFiles").size() == 1);
        assertEquals("first.png", server.table("oaFiles").get(0).getAsJsonObject().get("file_name").getAsString());
    }

    @Test
    public void aRefusedByteUploadToastsTheMessageAndFreesItsCallbackThread() throws Exception {
        Thread[] callback = new Thread[1];
        // Uploads three bytes to the attachment endpoint and expects the server to refuse them
        // with the message the toast must show. `onFail` records the thread it ran on.
        new OkHttpUtils().uploadByte("sign.png", server.url() + "/tongplatform/common/third-party-extranet/v1/attachment/upload-pics",
                RuntimeEnvironment.getApplication(), new byte[]{1, 2, 3}, "image/png", new UploadResultHandler<Object>() {
                    @Override
                    public boolean onSuccess(Object json, String fileIds) {
                        return true;
                    }

                    @Override
                    public boolean onFail(Object response, String code, String msg) {
                        callback[0] = Thread.currentThread();
                        return false;
                    }
                });
        waitUntil(() -> "请选择要上传的文件".equals(ShadowToast.getTextOfLatestToast()));
        // Waits until no frame on the recorded callback thread's stack belongs to OkHttpUtils,
        // meaning the upload code has let go of that thread.
        waitUntil(() -> Arrays.stream(callback[0].getStackTrace()).noneMatch(f -> f.getClassName().startsWith(OkHttpUtils.class.getName())));
    }
}
