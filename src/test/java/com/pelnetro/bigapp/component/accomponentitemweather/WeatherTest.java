/*
 * Exercises the weather tile. The router's getView call yields a fragment, which is added to a
 * plain host so it runs as it would in the app. The tile reads the device's last GPS fix, looks up
 * its city with the geocoder and shows that city's weather. Each test grants location, plants the
 * same fix, waits for the expected temperature, taps the tile and reads the city from the detail
 * page's intent. Without a geocoder shadow the fix gives no city and the default city is used.
 * With FuzhouGeocoder the same fix resolves to a city, and a different temperature shows.
 */
package com.pelnetro.bigapp.component.accomponentitemweather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.pelnetro.bigapp.SignedInTestBase;
import com.pelnetro.bigapp.component.accomponentitemweather.view.WeatherDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The weather tile: the weather of the city of the device's fix, else of the default city; a tap opens its detail. */
public class WeatherTest extends SignedInTestBase {

    /** The device's geocoder in 福州 (Robolectric's own geocoder answers per instance, and the app makes its own). */
    @Implements(Geocoder.class)
    public static class FuzhouGeocoder {
        /**
         * Ignores the coordinates and the count, and always answers one address whose locality is
         * the city the second test expects.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("福州市");
            return Collections.singletonList(address);
        }
    }

    /** Shows the tile with a GPS fix, waits for the temperature and taps it; the detail page's start. */
    private Intent tileTapped(String temperature) throws InterruptedException {
        // The permissions and the fix are set before the fragment is added, so they are already in
        // place when the tile starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // The coordinates only need to form a valid fix; the city comes from the geocoder, not
        // from these numbers.
        fix.setLatitude(26.08);
        fix.setLongitude(119.30);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<RouterCallback.Result> results = new ArrayList<>();
        // The test relies on the callback having run by the time invoke returns, so results.get(0)
        // holds the fragment.
        ACRouter.getACRouter().getmClient().invoke(host, new ACUri("ACComponentItemWeather://method/getView?id=weather1&instanceId=weather1"), results::add);
        // commitNow attaches the fragment at once, so its start has run before the looper is
        // advanced.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) results.get(0).getData()).commitNow();
        // Advancing main-looper time by 2.1 seconds runs work the tile posted with a delay up to
        // that long; waitUntil then covers the network answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        waitUntil(() -> find(host.getWindow().getDecorView(), temperature) != null);
        ((android.view.View) host.findViewById(R.id.weather_iv).getParent()).performClick();
        // The intent started by the tap; callers read its city extra.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void tileShowsTheDefaultCitysWeatherWhenTheFixHasNoCityAndOpensTheDetail() throws Exception {
        // 26℃ is the weather the server gives for the default city.
        Intent detail = tileTapped("26℃");
        // With no geocoder shadow the fix yields no city, so the default city is passed to the
        // detail page.
        assertEquals("泉州市", detail.getStringExtra("city"));
        Activity shown = Robolectric.buildActivity(WeatherDetailActivity.class, detail).setup().get();
        // The detail page fetches on its own, so its text is awaited.
        waitUntil(() -> find(shown.getWindow().getDecorView(), "26℃  多云") != null);
    }

    @Test
    @Config(shadows = FuzhouGeocoder.class)
    public void tileShowsTheWeatherOfTheCityOfTheFix() throws Exception {
        // 24℃ belongs to the resolved city, so seeing it proves the geocoder's answer was used.
        assertEquals("福州市", tileTapped("24℃").getStringExtra("city"));
    }
}
