package com.pelnetro.bigapp.component.oaframeworkcommon;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.DeleteLeaveActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Cancelling a leave: the actual days and what became of the leave go to the server. */
public class LeaveTest extends FlowStepTestBase {

    private static void pickToday(Activity screen, int view) {
        screen.findViewById(view).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
    }

    @Test
    public void cancelLeaveSendsTheActualDays() throws Exception {
        Activity screen = start(host -> DeleteLeaveActivity.startAction(host, "l1", 2));
        TextView start = screen.findViewById(R.id.delete_leave_start_time_tv);
        waitUntil(() -> "2026年12月10日".contentEquals(start.getText()));
        pickToday(screen, R.id.delete_leave_start_time_infact_view);
        pickToday(screen, R.id.delete_leave_end_time_infact_view);
        screen.findViewById(R.id.delete_leave_happen_view).performClick();
        choose("请假已发生完成");
        screen.findViewById(R.id.delete_leave_send_btn).performClick();
        waitUntil(screen::isFinishing);
        JsonObject removed = doc("l1").getAsJsonObject("removeLeave");
        assertEquals(1, removed.get("actualLeaveDay").getAsInt());
        assertEquals(3, removed.get("leaveDay").getAsInt());
        assertEquals(1, removed.get("leaveHappenType").getAsInt());
    }
}
