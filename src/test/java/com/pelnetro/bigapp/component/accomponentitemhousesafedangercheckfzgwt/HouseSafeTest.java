package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelnetro.bigapp.OaListTestBase;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.activity.HouseSafeDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.activity.HouseSafeHandleActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** House-safety hazard reports: the lists, signing before opening. */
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
}
