/*
 * Drives the notification component's list screen through three listType values opened by router
 * URI. It checks the rows against the server data and the extras of the detail intent that a tap
 * starts. The first test reads the serialized button list a sign notice carries, including the
 * receipt id in its dynamic params. The room-booking case first rewrites the first booking's date
 * so it falls on the day the test runs.
 */
package com.pelnetro.bigapp.component.accomponentitemnotificationmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pelnetro.bigapp.OaListTestBase;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.FunctionButton;

import org.junit.Test;

import java.util.List;

/** Notices: sign notices, meeting notices and the day's room bookings. */
public class NotificationTest extends OaListTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void signNoticeShowsUnsignedAndOpensTheDetailWithTheSignButton() throws Exception {
        Activity page = open("ACComponentItemNotificationManagement://method/list?listType=3");
        RecyclerView list = rows(page, 1);
        assertTrue(find(list, "安全生产专题会议") != null);
        assertTrue(find(list, "未签收") != null);

        tap(list, 0);
        Intent detail = started(page);
        assertEquals("sn1", detail.getStringExtra("id"));
        assertEquals(-700, detail.getIntExtra("type", 0));
        // The extra is read back as a serialized List of FunctionButton, and that unchecked cast
        // is why the method suppresses the warning. get(0) needs the list to hold at least one
        // button.
        FunctionButton sign = ((List<FunctionButton>) detail.getSerializableExtra("buttonInfoTag")).get(0);
        assertEquals("签收", sign.getNameCn());
        assertEquals("rcn1", sign.getDaynamicParams().get("receiptId"));
    }

    @Test
    public void meetingNoticeOpensTheMeetingDetail() throws Exception {
        Activity page = open("ACComponentItemNotificationManagement://method/list?listType=2");
        tap(rows(page, 1), 0);
        Intent detail = started(page);
        assertEquals("mn1", detail.getStringExtra("id"));
        assertEquals(-600, detail.getIntExtra("type", 0));
    }

    @Test
    public void roomBookingsShowTodaysBookings() throws Exception {
        // The date is formatted in the default locale and time zone and written into the first
        // booking of the first meeting room. This makes that booking fall on whatever day the test
        // runs; a fixed date would drop it from today's bookings.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        server.table("meetingRooms").get(0).getAsJsonObject().getAsJsonArray("bookings").get(0)
                .getAsJsonObject().addProperty("date", today);
        Activity page = open("ACComponentItemNotificationManagement://method/list?listType=1");
        rows(page, 1);
        // The room name is looked for on the whole decor view rather than in the list, and the
        // test waits for it before checking the time range beside it.
        waitUntil(() -> find(page.getWindow().getDecorView(), "办公室") != null);
        assertTrue(find(page.getWindow().getDecorView(), "09:30至11:00") != null);
    }
}
