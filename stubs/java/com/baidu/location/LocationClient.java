/*
 * Stand-in for the Baidu location SDK (not served by any registry; a device, not rebuilt): the fix
 * is the platform LocationManager's last known one (GPS, then network), its address the platform
 * Geocoder's when it knows one.
 * See README "Stand-ins and replacements".
 */
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan > 0) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Starts locating: the first fix is delivered on the main thread, then one per scan span. */
    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }

    @SuppressLint("MissingPermission")
    private BDLocation currentLocation() {
        Location fix = null;
        int type = BDLocation.TypeNone;
        try {
            if (option.openGps) {
                fix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                type = BDLocation.TypeGpsLocation;
            }
            if (fix == null) {
                fix = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                type = BDLocation.TypeNetWorkLocation;
            }
        } catch (SecurityException | IllegalArgumentException e) {
            fix = null;
        }
        if (fix == null) {
            return new BDLocation(BDLocation.TypeNone, null, null);
        }
        return new BDLocation(type, fix, option.needAddress ? address(fix) : null);
    }

    /** The geocoder's address of the fix, or null when it knows none (no geocoder, no network). */
    private Address address(Location fix) {
        try {
            List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
