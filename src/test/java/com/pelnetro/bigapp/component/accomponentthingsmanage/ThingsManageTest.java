/*
 * Opens the events component's list and search through the helpers of OaListTestBase. It checks
 * the intent that the delivered list starts and the text that search answers.
 */
package com.pelnetro.bigapp.component.accomponentthingsmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pelnetro.bigapp.OaListTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Events: the delivered list signs before opening the delivered detail; search. */
public class ThingsManageTest extends OaListTestBase {

    @Test
    public void deliveredListSignsThenOpensTheDeliveredDetail() throws Exception {
        Activity page = open("ACComponentThingsManage://method/list?listType=4");
        RecyclerView list = rows(page, 1);
        assertTrue(find(list, "道路塌陷情况报送") != null);

        // Tapping a delivered row first asks for a signature; the detail starts only after the
        // dialog is confirmed.
        tap(list, 0);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        confirm();
        Intent detail = started(page);
        assertEquals("e2", detail.getStringExtra("id"));
        // For e2, the detail is expected with type -300 and params "type=3".
        assertEquals(-300, detail.getIntExtra("type", 0));
        assertEquals("type=3", detail.getStringExtra("params"));
    }

    @Test
    public void searchAnswersTheMatchingEvents() throws Exception {
        String answer = search("ACComponentThingsManage", "暴雨");
        // The answer holds only events matching 暴雨, so the 塌陷 event is absent.
        assertTrue(answer.contains("暴雨预警处置"));
        assertFalse(answer.contains("塌陷"));
    }
}
