/*
 * Tests u1's common opinions list, opened through the router's startAction, after waiting for the
 * two seeded opinions before each test. text reads a row from the adapter's data. serverTexts
 * joins u1's opinions in the server's opinions table, with a trailing | after each one. This way
 * the list order and the server order can be checked separately. saveInDialog fills in the latest
 * dialog and confirms it.
 */
package com.pelnetro.bigapp.component.accomponentitemcommonopinion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.appcan.router.ACRouter;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonElement;
import com.pelnetro.bigapp.SignedInTestBase;
import com.pelnetro.bigapp.component.accomponentitemcommonopinion.activity.MyOpinionListActivity;
import com.pelnetro.bigapp.component.accomponentitemcommonopinion.adapter.MyOpinionListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My common opinions: list, add, change, delete and reorder, opened through the router. */
public class CommonOpinionTest extends SignedInTestBase {

    private MyOpinionListActivity page;
    private RecyclerView list;

    /** u1 (signed in) opens the list. */
    @Before
    public void openAsU1() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ACRouter.getACRouter().getmClient().invoke(from, new ACUri("ACComponentItemCommonOpinion://method/startAction"), null);
        page = Robolectric.buildActivity(MyOpinionListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        list = page.findViewById(R.id.list_rv);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
    }

    private String text(int row) {
        return ((MyOpinionListAdapter) list.getAdapter()).getData().get(row).getOpinion();
    }

    private String serverTexts() {
        StringBuilder out = new StringBuilder();
        for (JsonElement e : server.table("opinions")) {
            // Rows of other users are skipped, so when u1 has no opinions the result is the empty
            // string.
            if ("u1".equals(e.getAsJsonObject().get("userId").getAsString())) {
                out.append(e.getAsJsonObject().get("opinion").getAsString()).append('|');
            }
        }
        return out.toString();
    }

    /** Types into the open opinion dialog and presses 保存. */
    private void saveInDialog(String text) {
        // This is the most recently shown dialog, so the add button or edit icon must be tapped
        // just before calling this.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.opinion_content)).setText(text);
        dialog.findViewById(R.id.opinion_dialog_ok).performClick();
    }

    @Test
    public void addPutsTheNewOpinionOnTopAndRefusesADuplicate() throws Exception {
        assertEquals("同意", text(0));
        page.findViewById(R.id.bottom_bt_ll).performClick();
        saveInDialog("拟同意");
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("拟同意", text(0));
        // On the server the new opinion is added after the existing two, while the list shows it
        // first: 同意|请尽快办理|拟同意|.
        assertEquals("同意|请尽快办理|拟同意|", serverTexts());

        page.findViewById(R.id.bottom_bt_ll).performClick();
        // Saving text equal to an existing opinion is refused with a toast and adds no row, so the
        // count stays at 3.
        saveInDialog("同意");
        waitUntil(() -> "该意见已存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void editChangesTheRowAndTheServer() throws Exception {
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.edit_icon).performClick();
        assertEquals("请尽快办理", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.opinion_content)).getText().toString());
        saveInDialog("请今日办结");
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请今日办结", text(1));
        assertEquals("同意|请今日办结|", serverTexts());
    }

    @Test
    public void deleteAfterConfirmingRemovesTheRowThenShowsTheBlankView() throws Exception {
        for (int i = 0; i < 2; i++) {
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_icon).performClick();
            ShadowDialog.getLatestDialog().findViewById(com.pelnetro.common.R.id.custom_dialog_positive).performClick();
            // Each pass deletes the top row and confirms: after the first pass the list holds 1
            // row, after the second 0. left is a separate local so the lambda captures an
            // effectively final value.
            int left = 1 - i;
            waitUntil(() -> list.getAdapter().getItemCount() == left);
            // Idling rebinds the remaining row to position 0, so the next pass finds its holder.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals("", serverTexts());
        assertTrue(page.findViewById(R.id.list_blank_ll).isShown());
    }

    @Test
    public void draggingSavesTheNewOrder() throws Exception {
        MyOpinionListAdapter adapter = (MyOpinionListAdapter) list.getAdapter();
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        adapter.onItemDragStart(first);
        // The drag is driven through the adapter's callbacks in the order start, moving, end.
        // Moving row 0 onto row 1 swaps the two rows, and the server is then expected to hold
        // 请尽快办理|同意|.
        adapter.onItemDragMoving(first, list.findViewHolderForAdapterPosition(1));
        adapter.onItemDragEnd(first);
        waitUntil(() -> serverTexts().equals("请尽快办理|同意|"));
        assertEquals("请尽快办理", text(0));
    }
}
