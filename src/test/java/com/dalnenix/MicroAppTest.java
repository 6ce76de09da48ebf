/*
 * Checks a micro app's lifecycle through the router. Invoking getView creates the app's directory
 * under the engine's micro-app root and starts an activity on its index.html. A
 * "com.pelnetro.pluginac" broadcast reaches the subscribers of the statistics component's
 * homeRefresh event. unInstallMicroApp deletes the whole root.
 */
package com.dalnenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.appcan.engine.AcWeEngine;
import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.pelnetro.common.bean.StatiscsDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The micro-app engine component: open a micro app, report its statistics events, uninstall them. */
@RunWith(RobolectricTestRunner.class)
public class MicroAppTest {

    @Test
    public void opensAMicroAppForwardsItsEventsAndUninstalls() {
        // The permissions are granted before the invoke, so the engine finds camera and storage
        // access already allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ACRouter.getACRouter().getmClient().invoke(activity,
                new ACUri("ACComponentEngine://method/getView?id=app1&version=1.0&versionId=v1&appName=demo"), null);
        Intent launch = shadowOf(activity).getNextStartedActivity();
        File dir = new File(new File(AcWeEngine.microAppRoot(), "app1"), "v1");
        // The directory is the app id and then the versionId, here app1/v1; version and appName do
        // not appear in the path.
        assertEquals(new File(dir, "index.html").getAbsolutePath(), launch.getData().getPath());
        assertTrue(dir.isDirectory());

        List<StatiscsDataBean> events = new ArrayList<>();
        RouterCallback statistics = r -> events.add((StatiscsDataBean) r.getData());
        ACRouter.getACRouter().getmClient().subscribe("ACComponentItemStatistics", "homeRefresh", statistics);
        activity.sendBroadcast(new Intent("com.pelnetro.pluginac").putExtra("eventId", "open").putExtra("attri", "{}"));
        // The broadcast reaches the subscriber only once the main looper runs here.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Unsubscribing before the assert keeps this callback from collecting events after this
        // test.
        ACRouter.getACRouter().getmClient().unSubscribe("ACComponentItemStatistics", "homeRefresh", statistics);
        // The single broadcast must yield exactly one StatiscsDataBean for the subscriber.
        assertEquals(1, events.size());

        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri("ACComponentEngine://method/unInstallMicroApp"), null);
        assertFalse(AcWeEngine.microAppRoot().exists());
    }
}
