package com.pelnetro.bigapp.component.accomponentitemcommonservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.OaListTestBase;
import com.pelnetro.bigapp.component.accomponenttabbarcontainer.MainActivity;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.utils.ServiceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The seeded service tiles: each list tile opens its list, which loads; the home grid's to-do tiles show the open counts. */
public class ServiceTilesTest extends OaListTestBase {

    @Test
    public void everyListTileOpensItsListAndItLoads() throws Exception {
        int opened = 0;
        for (JsonElement e : server.table("services")) {
            JsonObject tile = e.getAsJsonObject();
            String url = tile.get("url").getAsString();
            if (url.startsWith("http") || url.startsWith("ACComponentItemSchedule") || url.startsWith("ACComponentItemSetting")) {
                continue;
            }
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            ServiceUtils.accessService(from, url, tile.get("id").getAsString(), tile.get("name").getAsString());
            View root = start(started(from)).getWindow().getDecorView();
            // rows, or the empty view once the list has answered
            waitUntil(() -> list(root) != null && list(root).getAdapter().getItemCount() > 0
                    || root.findViewById(com.pelnetro.common.R.id.common_empty_text) != null
                    && root.findViewById(com.pelnetro.common.R.id.common_empty_text).isShown());
            opened++;
        }
        assertEquals(37, opened);
    }

    @Test
    public void todoTilesShowTheOpenCounts() throws Exception {
        MainActivity main = openTheGovernmentServiceGrid();
        View content = main.findViewById(com.pelnetro.bigapp.component.accomponenttabbarcontainer.R.id.tabbar_container_content);
        waitUntil(() -> find(content, "待办收文") != null && "2".contentEquals(badge(find(content, "待办收文")).getText()));
        assertEquals("1", badge(find(content, "待办发文")).getText().toString());
        assertEquals(View.GONE, badge(find(content, "日程")).getVisibility());
    }

    /** A reload answered with the service list the grid cached (a reconnect, a relaunch) shows the counts again. */
    @Test
    public void todoTilesShowTheOpenCountsWhenTheListIsUnchanged() throws Exception {
        MainActivity main = openTheGovernmentServiceGrid();
        View content = main.findViewById(com.pelnetro.bigapp.component.accomponenttabbarcontainer.R.id.tabbar_container_content);
        waitUntil(() -> find(content, "待办收文") != null && badge(find(content, "待办收文")).isShown());
        main.sendBroadcast(new Intent("com.pelnetro.bigapp.net.reconnect"));
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> find(content, "待办收文") != null && badge(find(content, "待办收文")).isShown());
        assertEquals("2", badge(find(content, "待办收文")).getText().toString());
    }

    /** Opens 常用服务 in the government variant, which asks for the to-do counts. */
    private MainActivity openTheGovernmentServiceGrid() throws Exception {
        StaticApplication.appConfig.put("appType", "3");
        CommonConfig.init(StaticApplication.appConfig);
        // the grid fetches the counts only for a service list unlike the one an earlier test cached
        PageCache.get(RuntimeEnvironment.getApplication()).saveString(server.url() + "/tongplatform/support/service/v1/service/list-index-service", "");
        return openTab("常用服务");
    }

    private static TextView badge(TextView name) {
        return ((View) name.getParent()).findViewById(R.id.text_new_tag);
    }
}
