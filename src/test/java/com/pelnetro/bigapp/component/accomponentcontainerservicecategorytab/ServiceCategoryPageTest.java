package com.pelnetro.bigapp.component.accomponentcontainerservicecategorytab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.bigapp.SignedInTestBase;
import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.activity.EditServiceActivity;
import com.pelnetro.bigapp.component.accomponentcategory.constant.ContactsUrl;
import com.pelnetro.bigapp.component.accomponenttabbarcontainer.MainActivity;
import com.pelnetro.common.pageCache.PageCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import org.zywx.wbpalmstar.widgetone.accomponentretrofitmanager.bean.UrlParam;

/** 更多 on the home grid opens the service page of its position; its 编辑 keeps the user's choice on the server, and the grid reloads it. */
public class ServiceCategoryPageTest extends SignedInTestBase {

    /** Opens the service page and waits for its "我的服务" row of the seven home services and 编辑. */
    private Activity servicePage(Intent start) throws InterruptedException {
        Activity page = Robolectric.buildActivity(ServiceCategoryActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ViewGroup row = page.findViewById(R.id.line_topview);
        waitUntil(() -> row.getChildCount() == 7 && find(page.getWindow().getDecorView(), "编辑") != null);
        return page;
    }

    @Test
    public void moreOpensThePositionsServicePageWhoseEditRefreshesTheHomeGrid() throws Exception {
        MainActivity main = openTab("常用服务");
        View content = main.findViewById(com.pelnetro.bigapp.component.accomponenttabbarcontainer.R.id.tabbar_container_content);
        // a moment passes, as with a person: the 服务分类 tab has its categories (a page that loads them
        // at the same moment builds nothing from an answer equal to the one cached meanwhile)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        waitUntil(() -> find(content, "更多") != null
                && PageCache.get(main).getString(ContactsUrl.SEARCH_HEAD + ContactsUrl.LIST_SERVICE_CATEGORY) != null);
        ((View) find(content, "更多").getParent()).performClick();
        Activity page = servicePage(shadowOf(main).getNextStartedActivity());
        waitUntil(() -> find(page.getWindow().getDecorView(), "办公") != null);
        find(page.getWindow().getDecorView(), "编辑").performClick();
        Intent start = shadowOf(page).getNextStartedActivity();
        assertEquals("home", start.getStringExtra("id"));
        assertEquals(7, start.getIntExtra("pageSize", 0));
        Activity edit = Robolectric.buildActivity(EditServiceActivity.class, start).setup().get();
        ((View) find(edit.getWindow().getDecorView(), "日程").getParent()).performClick();
        ((View) find(edit.getWindow().getDecorView(), "门户网站").getParent()).performClick();
        edit.findViewById(R.id.right_menu).performClick();
        waitUntil(edit::isFinishing);
        assertEquals(7, ((java.util.List<?>) shadowOf(edit).getResultIntent().getSerializableExtra("SAVE_LIST")).size());

        waitUntil(() -> find(content, "门户网站") != null);
        assertNull(find(content, "日程"));
        // the home pages share this cache: no other test must start from the changed list
        PageCache.get(RuntimeEnvironment.getApplication()).saveString(UrlParam.reqServerList.getFinalUrl(), null);
    }
}
