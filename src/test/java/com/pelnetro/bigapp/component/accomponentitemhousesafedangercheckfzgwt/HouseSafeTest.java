package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.OaListTestBase;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.activity.HouseSafeDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.activity.HouseSafeHandleActivity;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.activity.SetDeadlineActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** House-safety hazard reports: the lists, signing before opening, first handling, deadlines, the detail's actions. */
public class HouseSafeTest extends OaListTestBase {

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private String field(String id, String field) {
        return server.row("houseSafe", "id", id).get(field).getAsString();
    }

    @Test
    public void todoListShowsTheReportsAndANewOneOpensForFirstHandling() throws Exception {
        Activity page = open("ACComponentItemHouseSafeDangerCheckFZGWT://method/list?listType=1");
        RecyclerView list = rows(page, 2);
        assertTrue(text(list, 0, R.id.item_housesafedanger_check_list_content_tv).endsWith("幸福小区3号楼外墙开裂"));
        assertEquals("所属街道：城东街道幸福社区", text(list, 0, R.id.item_housesafedanger_check_list_belong_street_tv));
        assertEquals("核办验收：已反馈", text(list, 1, R.id.item_housesafedanger_check_list_hbys_tv));

        tap(list, 0);
        Intent handle = started(page);
        assertEquals(HouseSafeHandleActivity.class.getName(), handle.getComponent().getClassName());
        assertEquals("h1", handle.getStringExtra("id"));
    }

    @Test
    public void anUnsignedReportOfTheCommunityIsSignedBeforeItOpens() throws Exception {
        Activity page = open("ACComponentItemHouseSafeDangerCheckFZGWT://method/list?listType=5");
        RecyclerView list = rows(page, 1);
        tap(list, 0);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        confirm();
        Intent detail = started(page);
        assertEquals(HouseSafeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(-1400, detail.getIntExtra("type", 0));
        assertEquals("已签收", field("h3", "signStatus"));
    }

    /** Opens row of the list listType and the screen the tap starts; waits until it shows text. */
    private Activity openRow(int listType, int count, int row, String text) throws Exception {
        Activity page = open("ACComponentItemHouseSafeDangerCheckFZGWT://method/list?listType=" + listType);
        tap(rows(page, count), row);
        Activity screen = start(started(page));
        waitUntil(() -> find(screen.getWindow().getDecorView(), text) != null);
        return screen;
    }

    private static void press(Activity screen, String button) {
        find(screen.getWindow().getDecorView(), button).performClick();
    }

    @Test
    public void firstHandlingShowsTheReportAndSendingHandsItToTheCommunity() throws Exception {
        Activity handle = openRow(1, 2, 0, "城东安〔2026〕1号");
        View root = handle.getWindow().getDecorView();
        assertNotNull(find(root, "区级"));
        assertNotNull(find(root, "是"));
        press(handle, "发送");
        confirm();
        Intent detail = started(handle);
        assertEquals(HouseSafeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", field("h1", "status"));
        assertEquals("未签收", field("h1", "signStatus"));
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
        deadline.findViewById(R.id.set_deadline_save).performClick();
        assertEquals(null, server.row("houseSafe", "id", "h1").get("infoDay"));

        ((TextView) deadline.findViewById(R.id.set_deadline_hbys_et)).setText("15");
        Thread.sleep(500);
        deadline.findViewById(R.id.set_deadline_save).performClick();
        waitUntil(deadline::isFinishing);
        assertEquals("3", field("h1", "infoDay"));
        assertEquals("15", field("h1", "checkDay"));
    }

    @Test
    public void closingTheAccountOfASubmittedReportEndsIt() throws Exception {
        Activity detail = openRow(1, 2, 1, "和平路12号违章加层");
        View root = detail.getWindow().getDecorView();
        waitUntil(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1000, 20000);
            return find(root, "信息核实：属实") != null;
        });

        press(detail, "销号办结");
        confirm();
        waitUntil(detail::isFinishing);
        assertEquals("3", field("h2", "status"));
    }
}
