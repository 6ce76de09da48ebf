/*
 * Drives the map component only through router URIs and checks what comes back: callback results
 * collected in a list, activities it starts, and the fragment it hands out. A fake GPS fix is
 * planted on the shadow location service before calls that need a position. A system property
 * points nearby search at a JSON file of places. Each call idles the main looper, so work the
 * component posted to the main thread has run before anything is asserted.
 */
package com.pelnetro.bigapp.component.accomponentmapbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentmapbd.activity.BDMapActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnetro.common.dto.LocationDTO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The map component's jobs through the router: location, nearby search, the map page, the trail. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * Every router callback lands here in arrival order. JUnit builds a new test instance per
     * test, so each test starts with an empty list and its own calling activity.
     */
    private final List<RouterCallback.Result> results = new ArrayList<>();
    private final Activity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @After
    public void clearPois() {
        // System properties live for the whole JVM, so leaving this set would make later tests
        // search the same file.
        System.clearProperty("bd.poi.file");
    }

    private void invoke(String uri) {
        ACRouter.getACRouter().getmClient().invoke(caller, new ACUri(uri), results::add);
        // Without idling, answers the component posts to the main thread would not yet be in
        // results when the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void locateAt(double latitude, double longitude) {
        // The permission is granted before the fix is set so that the component may read the
        // location. The fix becomes the last known GPS location it reads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void mapPageShowsThePlaceAndNavigatesFromHere() {
        locateAt(24.90, 118.58);
        invoke("ACComponentMapBD://method/startMap?latitude=24.91&longitude=118.59&name=市政府&address=中山路1号");
        // startMap answers by starting an activity, so the page is built here from the intent it
        // started and gets its place from that intent's extras.
        BDMapActivity page = Robolectric.buildActivity(BDMapActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("市政府", ((TextView) page.findViewById(R.id.gov_name)).getText().toString());
        assertEquals("中山路1号", ((TextView) page.findViewById(R.id.address_tv)).getText().toString());
        page.findViewById(R.id.nav_btn_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The destination comes from the URI and the start from the planted fix: 24.90 appears as
        // 24.9 because a double's string form drops the trailing zero.
        assertEquals("geo:24.91,118.59?q=24.91,118.59&saddr=24.9,118.58", shadowOf(page).getNextStartedActivity().getData().toString());
    }

    @Test
    public void locationAnswersOnceWithTheFixOrFailsWithoutOne() {
        locateAt(24.90, 118.58);
        invoke("ACComponentMap://method/locationData");
        assertEquals(1, results.size());
        // Code 0 marks success, and the data is a LocationDTO built from the fix.
        assertEquals(0, results.get(0).getCode());
        assertEquals(118.58, ((LocationDTO) results.get(0).getData()).getLongitude(), 1e-9);

        results.clear();
        // With the last known fix cleared, the same call still answers exactly once, now with code
        // 1.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        invoke("ACComponentMap://method/locationData");
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).getCode());
    }

    @Test
    public void nearbySearchFiltersByKeywordAndRangeNearestFirst() {
        System.setProperty("bd.poi.file", "src/test/resources/pois.json");
        // An empty key matches every place. With pageSize 1 the test expects pageCount 2, so two
        // places lie within range 2000 of the point, and page 0 holds only the nearest.
        invoke("ACComponentMap://method/poiSearch?key=&latitude=24.905&longitude=118.587&range=2000&pageNum=0&pageSize=1");
        JsonObject page = new Gson().toJsonTree(results.get(0).getData()).getAsJsonObject();
        assertEquals(2, page.get("pageCount").getAsInt());
        assertEquals(1, page.getAsJsonArray("pois").size());
        assertEquals("便民服务中心", page.getAsJsonArray("pois").get(0).getAsJsonObject().get("title").getAsString());

        results.clear();
        invoke("ACComponentMap://method/poiSearch?key=超市&latitude=24.905&longitude=118.587&range=2000&pageNum=0&pageSize=10");
        // With this keyword, nothing in range matches, and the test expects code 1 rather than an
        // empty page.
        assertEquals(1, results.get(0).getCode());
    }

    @Test
    public void trailShowsTheLastPointAndComesBackToIt() {
        invoke("ACComponentMapBD://method/getTrailView?id=trail1");
        // getTrailView answers with the fragment itself. It is attached with commitNow so its view
        // exists before data is sent, and later calls with the same id reach this same fragment.
        Fragment trail = (Fragment) results.get(0).getData();
        ((FragmentActivity) caller).getSupportFragmentManager().beginTransaction().add(android.R.id.content, trail).commitNow();
        invoke("ACComponentMapBD://method/setTrailData?id=trail1&mTrailListStr="
                + "[{\"latitude\":\"24.90\",\"longtitude\":\"118.58\",\"place\":\"学校\",\"simpleTrackTimeStr\":\"08:00\"},"
                + "{\"latitude\":\"24.91\",\"longtitude\":\"118.59\",\"place\":\"图书馆\",\"simpleTrackTimeStr\":\"09:30\"}]");
        TextView place = trail.getView().findViewById(R.id.tv_name);
        // With two points, the info shows the last one in the list, not the first.
        assertEquals("图书馆", place.getText().toString());
        assertEquals("09:30", ((TextView) trail.getView().findViewById(R.id.tv_time)).getText().toString());
        ((ViewGroup) trail.getView().findViewById(R.id.map)).getChildAt(0).performClick();
        assertNull(trail.getView().findViewById(R.id.tv_name));
        // Going back to the current location brings the info for the last point back.
        invoke("ACComponentMapBD://method/trailBackCurrentLoaction?id=trail1");
        assertEquals("图书馆", ((TextView) trail.getView().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aTrailOfOnePointShowsIt() {
        invoke("ACComponentMapBD://method/getTrailView?id=trail2");
        Fragment trail = (Fragment) results.get(0).getData();
        ((FragmentActivity) caller).getSupportFragmentManager().beginTransaction().add(android.R.id.content, trail).commitNow();
        invoke("ACComponentMapBD://method/setTrailData?id=trail2&mTrailListStr="
                + "[{\"latitude\":\"24.90\",\"longtitude\":\"118.58\",\"place\":\"学校\",\"simpleTrackTimeStr\":\"08:00\"}]");
        // A one-point list is shown the same way, with its only point as the last.
        assertEquals("学校", ((TextView) trail.getView().findViewById(R.id.tv_name)).getText().toString());
    }
}
