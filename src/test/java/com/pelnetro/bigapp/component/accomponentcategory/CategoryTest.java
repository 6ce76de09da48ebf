/*
 * Opens the 服务分类 tab on the signed-in main screen and lets the main looper run 400 ms. It then
 * waits for a category label and a service label before acting. The first test taps the service's
 * parent view and reads the next started activity. The second sends the reconnect broadcast and
 * checks that the right-pane container lin_fragment ends with a single child.
 */
package com.pelnetro.bigapp.component.accomponentcategory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.bigapp.SignedInTestBase;
import com.pelnetro.bigapp.component.accomponentitemsetting.activity.SettingActivity;
import com.pelnetro.bigapp.component.accomponenttabbarcontainer.MainActivity;

import org.junit.Test;

import java.time.Duration;

/** The service category tab: categories on the left, their services on the right, a tap opens one. */
public class CategoryTest extends SignedInTestBase {

    @Test
    public void categoriesShowTheirServicesAndATapOpensOne() throws Exception {
        MainActivity main = openTab("服务分类");
        // Idling advances Robolectric's paused main looper, so posted and delayed work due within
        // 400 ms runs before the view tree is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        View page = main.findViewById(com.pelnetro.bigapp.component.accomponenttabbarcontainer.R.id.tabbar_container_content);
        waitUntil(() -> find(page, "个人") != null && find(page, "设置") != null);
        ((View) find(page, "设置").getParent()).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A reconnect rebuilds the page from the cache: the right pane then holds the newest service list alone. */
    @Test
    public void aRebuiltPageShowsOnlyTheNewestServiceList() throws Exception {
        MainActivity main = openTab("服务分类");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        View page = main.findViewById(com.pelnetro.bigapp.component.accomponenttabbarcontainer.R.id.tabbar_container_content);
        waitUntil(() -> find(page, "个人") != null && find(page, "设置") != null);
        main.sendBroadcast(new Intent("com.pelnetro.bigapp.net.reconnect"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitUntil(() -> find(page, "设置") != null);
        // There must be exactly one child: a rebuild that added a second service list beside the
        // first, instead of replacing it, would make this 2.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.lin_fragment)).getChildCount());
    }
}
