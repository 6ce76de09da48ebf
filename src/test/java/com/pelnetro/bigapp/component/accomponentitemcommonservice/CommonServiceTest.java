/*
 * Checks the home page's common-services tab. Once the grid is filled it must show 更多 and 日程 but
 * not 门户网站, and a tap on the 设置 tile must start SettingActivity.
 */
package com.pelnetro.bigapp.component.accomponentitemcommonservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.pelnetro.bigapp.SignedInTestBase;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.SettingActivity;
import com.pelnetro.bigapp.component.accomponenttabbarcontainer.MainActivity;

import org.junit.Test;

/** The common-services grid of the home page, filled from the server's services of its position; a tap opens one. */
public class CommonServiceTest extends SignedInTestBase {

    @Test
    public void gridShowsThePositionsServicesAndMore() throws Exception {
        MainActivity main = openTab("常用服务");
        View content = main.findViewById(com.pelnetro.bigapp.component.accomponenttabbarcontainer.R.id.tabbar_container_content);
        // The 更多 label is the sign that the grid has been filled; the checks that follow would
        // fail if run against an empty grid.
        waitUntil(() -> find(content, "更多") != null);
        assertNull(find(content, "门户网站"));
        assertNotNull(find(content, "日程"));
        ((View) find(content, "设置").getParent()).performClick();
        // The click went to the label's parent, the tile view, and getNextStartedActivity returns
        // the intent that click recorded on the activity's shadow without building the screen.
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
