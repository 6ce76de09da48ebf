/*
 * Checks the me tab of the main screen against the signed-in user's server rows, then the two
 * screens it leads to. Personal info is built from the intent the card starts, so it gets the
 * extras the card sets. The work-state list is started through its static starter from a bare
 * caller. The choice made there is returned to the caller and also saved in the server's users
 * row, and both are checked.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelnetro.bigapp.SignedInTestBase;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.activity.PersonalEditActivity;
import com.pelnetro.bigapp.component.accomponentitemuserinfo.activity.WorkStateListActivity;
import com.pelnetro.bigapp.component.accomponenttabbarcontainer.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The "me" tab: the user's card, the personal info screen and the work state choice. */
public class UserInfoTest extends SignedInTestBase {

    @Test
    public void cardShowsTheUserAndOpensPersonalInfo() throws Exception {
        MainActivity main = openTab("我的");
        // The card's two requests (name, then office and post) answer in either order.
        waitUntil(() -> find(main.getWindow().getDecorView(), "办公室  |  主任") != null
                && find(main.getWindow().getDecorView(), "张三") != null);
        // The status text is checked only after both card requests have answered.
        assertNotNull(find(main.getWindow().getDecorView(), "正常"));

        main.findViewById(R.id.ll_my_info).performClick();
        // The card's click must start the personal info screen, checked by class before it is
        // built.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalEditActivity.class.getName(), next.getComponent().getClassName());
        Activity edit = Robolectric.buildActivity(PersonalEditActivity.class, next).setup().get();
        // Gender and office come from the user's row, so they appear only once the screen's
        // request answers.
        waitUntil(() -> find(edit.getWindow().getDecorView(), "男") != null
                && find(edit.getWindow().getDecorView(), "办公室") != null);
    }

    @Test
    public void workStateChoiceIsSaved() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WorkStateListActivity.startActivity(caller, "0", 20008);
        // The list is built from the intent the static starter put on the bare caller's queue.
        Activity list = Robolectric.buildActivity(WorkStateListActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        waitUntil(() -> find(rows, "出差") != null);
        ((View) find(rows, "出差").getParent().getParent()).performClick();
        // Tapping a row only marks it; the right menu button saves the choice and closes the
        // screen.
        list.findViewById(R.id.right_menu).performClick();
        waitUntil(list::isFinishing);
        ShadowActivity shadow = shadowOf(list);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("出差", shadow.getResultIntent().getStringExtra("work_state_cn"));
        // The caller gets the state's text, while the server keeps its number, 2 for this choice.
        assertEquals(2, server.row("users", "userId", "u1").get("workStatus").getAsInt());
    }
}
