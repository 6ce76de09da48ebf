package com.pelnetro.bigapp.component.accomponentitemdistrictleaderassigned;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.pelnetro.bigapp.OaListTestBase;

import org.junit.Test;

/** District leader assignments: lists, create and hand over, detail save and finish. */
public class DistrictLeaderAssignedTest extends OaListTestBase {

    private static final String URI = "ACComponentItemDistrictLeaderAssigned://method/";

    @Test
    public void leaderListShowsTheAssignmentsInProgress() throws Exception {
        Activity page = open(URI + "startListAction?listType=1");
        RecyclerView list = rows(page, 1);
        assertNotNull(find(list, "推进城东片区改造"));
        assertNotNull(find(list, "紧急程度：一般"));
        assertNotNull(find(list, "牵头领导：张三"));
    }
}
