package com.pelnetro.common.map.location;

import android.app.Activity;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.pelnetro.common.dto.LocationDTO;

/**
 * Asks the map component (router scheme ACComponentMap..., method locationData) for the device's
 * location. A fix younger than the expire time is answered again without asking.
 */
public class LocationHelper {
    private static final String URI_LOCATION = "ACComponentMap://method/locationData";
    private static LocationDTO lastLocation;
    private static long lastTime;

    private final Activity activity;
    private final OnLocationListener listener;
    private long expireTime;

    public LocationHelper(Activity activity, OnLocationListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * @param expireTime how long (ms) a fix may be reused; 0, the default, always asks anew
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void requestLocation() {
        listener.onStart();
        if (lastLocation != null && System.currentTimeMillis() - lastTime < expireTime) {
            listener.onSuccess(lastLocation);
            return;
        }
        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(URI_LOCATION), new RouterCallback<LocationDTO>() {
            @Override
            public void callback(Result<LocationDTO> result) {
                if (result.getCode() == 0 && result.getData() != null) {
                    lastLocation = result.getData();
                    lastTime = System.currentTimeMillis();
                    listener.onSuccess(lastLocation);
                } else {
                    listener.onError();
                }
            }
        });
    }

    public interface OnLocationListener {
        void onStart();

        void onSuccess(LocationDTO locationDTO);

        void onError();
    }
}
