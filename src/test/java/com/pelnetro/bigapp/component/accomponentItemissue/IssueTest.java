/*
 * Drives the issue component through the list-test base. A router URI opens the to-do list with
 * listType=1, and the first row is tapped. The test then checks the intent the page started for
 * the issue id and type extras. A separate test sends a search for the component and checks the
 * text of the answer.
 */
package com.pelnetro.bigapp.component.accomponentItemissue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.pelnetro.bigapp.OaListTestBase;

import org.junit.Test;

/** Issues: the to-do list opens the detail; search. */
public class IssueTest extends OaListTestBase {

    @Test
    public void todoListShowsTheIssueAndATapOpensTheDetail() throws Exception {
        Activity page = open("ACComponentItemIssue://method/list?listType=1");
        RecyclerView list = rows(page, 1);
        assertTrue(find(list, "关于老旧小区改造的议题") != null);
        assertTrue(find(list, "议题呈报单位：住建局") != null);

        tap(list, 0);
        Intent detail = started(page);
        assertEquals("i1", detail.getStringExtra("id"));
        // The detail intent must carry the seeded issue id i1 and the type -400, so changing
        // either extra on the list side fails here.
        assertEquals(-400, detail.getIntExtra("type", 0));
    }

    @Test
    public void searchAnswersTheMatchingIssues() throws Exception {
        String answer = search("ACComponentItemIssue", "公交");
        assertTrue(answer.contains("关于公交线路调整的议题"));
        // This negative check stops the search from passing by returning every issue: the other
        // seeded issue must be left out of the answer.
        assertFalse(answer.contains("老旧小区"));
        assertTrue("the source shown", answer.contains("交通局"));
    }
}
