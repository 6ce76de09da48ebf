/*
 * Opens l2's detail through startLeaveAction, taps 销假 and works on the screen that tap starts. The
 * test waits for the planned start date to show, sets both actual dates, picks 请假已发生完成 as the
 * outcome and sends. It then checks the removeLeave object stored on l2.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.fzgwt.HandleDetailActivity_FZGWT;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Cancelling a leave from its detail: the actual days and what became of the leave go to the server. */
public class LeaveTest extends FlowStepTestBase {

    /**
     * Opens the date dialog and confirms it unchanged, so the dialog's preselected date is taken.
     */
    private static void pickToday(Activity screen, int view) {
        screen.findViewById(view).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    @Test
    public void cancelLeaveFromItsDetailSendsTheActualDays() throws Exception {
        Activity detail = start(host -> HandleDetailActivity_FZGWT.startLeaveAction(host, "l2", -500, false, 2, null));
        waitUntil(() -> find(detail.getWindow().getDecorView(), "销假") != null);
        find(detail.getWindow().getDecorView(), "销假").performClick();
        Activity screen = startedScreen(detail);
        TextView start = screen.findViewById(R.id.delete_leave_start_time_tv);
        waitUntil(() -> "2026年12月14日".contentEquals(start.getText()));
        pickToday(screen, R.id.delete_leave_start_time_infact_view);
        pickToday(screen, R.id.delete_leave_end_time_infact_view);
        screen.findViewById(R.id.delete_leave_happen_view).performClick();
        choose("请假已发生完成");
        screen.findViewById(R.id.delete_leave_send_btn).performClick();
        waitUntil(screen::isFinishing);
        JsonObject removed = doc("l2").getAsJsonObject("removeLeave");
        // Both actual dates come from the same preselected day, so actualLeaveDay is 1, while the
        // planned leaveDay stays 2.
        assertEquals(1, removed.get("actualLeaveDay").getAsInt());
        assertEquals(2, removed.get("leaveDay").getAsInt());
        assertEquals(1, removed.get("leaveHappenType").getAsInt());
    }
}
