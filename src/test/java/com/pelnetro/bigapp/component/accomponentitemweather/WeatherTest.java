package com.pelnetro.bigapp.component.accomponentitemweather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The weather tile: no location fix here, so the default city's weather; a tap opens its detail. */
public class WeatherTest extends SignedInTestBase {

    @Test
    public void tileShowsTheDefaultCitysWeatherAndOpensTheDetail() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<RouterCallback.Result> results = new ArrayList<>();
        ACRouter.getACRouter().getmClient().invoke(host, new ACUri("ACComponentItemWeather://method/getView?id=weather1&instanceId=weather1"), results::add);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) results.get(0).getData()).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        waitUntil(() -> find(host.getWindow().getDecorView(), "26℃") != null);

        ((android.view.View) host.findViewById(R.id.weather_iv).getParent()).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals("泉州市", detail.getStringExtra("city"));
        Activity shown = Robolectric.buildActivity(WeatherDetailActivity.class, detail).setup().get();
        waitUntil(() -> find(shown.getWindow().getDecorView(), "26℃  多云") != null);
    }
}
