/*
 * Seeds numbers into the test server's serialNumbers table and drives CreateNumActivity for
 * document s1 with agency 区府办. The screen offers a number for that agency and year, refuses a
 * number held by another document, lets a skipped number be picked from a second screen, and, when
 * opened with the document's existing symbol, deletes that number on save.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.oaframeworkcommon.activity.jiangle.CreateNumActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Numbering a dispatched document: the next number is offered, a skipped one can be taken. */
public class DocumentNumberTest extends FlowStepTestBase {

    /**
     * The year is read when the test runs, so seeded rows and expected symbols use the current
     * year.
     */
    private final String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

    /**
     * Adds one taken number for docId in the current year; the number is stored as a string.
     */
    private void given(String docId, int number) {
        JsonObject row = new JsonObject();
        row.addProperty("docId", docId);
        row.addProperty("agencyCode", "区府办");
        row.addProperty("year", year);
        row.addProperty("number", String.valueOf(number));
        server.table("serialNumbers").add(row);
    }

    @Test
    public void skippedNumberIsOfferedAndSaved() throws Exception {
        given("x1", 1);
        given("x3", 3);
        Activity screen = start(host -> CreateNumActivity.startAction(host, "s1", "区府办", "暂无"));
        TextView number = screen.findViewById(R.id.create_num_jiangle_num_et);
        // With 1 and 3 taken, the screen offers 4, one past the highest, not the gap at 2.
        waitUntil(() -> "4".contentEquals(number.getText()));

        screen.findViewById(R.id.create_num_jiangle_name_miss_tv).performClick();
        Intent request = started(screen);
        Activity missing = start(request);
        tap(rows(missing, 1), 0);
        // The picker was built on its own, so its result is handed back to the numbering screen by
        // hand. The only gap, 2, is what comes back.
        shadowOf(screen).receiveResult(request, shadowOf(missing).getResultCode(), shadowOf(missing).getResultIntent());
        assertEquals("2", number.getText().toString());

        screen.findViewById(R.id.create_num_jiangle_save_bt).performClick();
        waitUntil(screen::isFinishing);
        // The stored symbol is agency, then year in 〔〕, then number and 号: 区府办〔year〕2号.
        assertEquals("区府办〔" + year + "〕2号", server.row("serialNumbers", "docId", "s1").get("symbol").getAsString());
    }

    @Test
    public void numberOfAnotherDocumentIsRefused() throws Exception {
        given("x1", 1);
        Activity screen = start(host -> CreateNumActivity.startAction(host, "s1", "区府办", "暂无"));
        TextView number = screen.findViewById(R.id.create_num_jiangle_num_et);
        waitUntil(() -> "2".contentEquals(number.getText()));
        // Number 1 belongs to x1, so saving shows a toast, the screen stays open, and no row is
        // stored for s1.
        number.setText("1");
        screen.findViewById(R.id.create_num_jiangle_save_bt).performClick();
        waitUntil(() -> "该编号已被使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNull(server.row("serialNumbers", "docId", "s1"));
    }

    @Test
    public void givenNumberIsDeleted() throws Exception {
        given("s1", 1);
        // Opened with s1's existing symbol, the screen's save removes s1's row instead of adding
        // one.
        Activity screen = start(host -> CreateNumActivity.startAction(host, "s1", "区府办", "区府办〔" + year + "〕1号"));
        screen.findViewById(R.id.create_num_jiangle_save_bt).performClick();
        waitUntil(screen::isFinishing);
        assertNull(server.row("serialNumbers", "docId", "s1"));
    }
}
