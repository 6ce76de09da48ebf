/*
 * Serves the map component's routed calls by passing each request to the Baidu location and POI
 * helpers, the map activity or the trail fragment. Where a result is produced, it goes back
 * through RouterCallback.Result with code 0 for success and 1 for failure. Trail calls find their
 * fragment through ModuleManager by the id given. setTrailData needs that fragment's view to exist
 * already, because setTrailList draws on its map without a null check.
 */
package com.pelnetro.bigapp.component.accomponentmapbd;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.appcan.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentmapbd.activity.BDMapActivity;
import com.pelnetro.bigapp.component.accomponentmapbd.fragment.TrailBDFragment;
import com.pelnetro.bigapp.component.accomponentmapbd.utils.LocationHelperBD;
import com.pelnetro.bigapp.component.accomponentmapbd.utils.PoiSearchHelperBD;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.common.map.poi.OnPoiSearchListener;
import com.pelnetro.common.map.poi.PoiSearchResultDTO;
import com.pelnetro.common.moudlemanage.ModuleManager;

public class ImplementMethod {
    public void poiSearch(final Context context, final RouterCallback<PoiSearchResultDTO> callback,
                          String key, double latitude, double longitude, int range, int pageNum, int pageSize) {


        // The context is cast to Activity, so callers must pass an Activity or the cast throws
        // ClassCastException. The listener turns the helper's outcome into router results: success
        // carries the search DTO with code 0, and error carries code 1 with no data.
        new PoiSearchHelperBD((Activity) context, new OnPoiSearchListener() {
            @Override
            public void onSuccess(PoiSearchResultDTO poiSearchResultDTO) {
                try {
                    RouterCallback.Result result = new RouterCallback
                            .Result<PoiSearchResultDTO>(0, null, poiSearchResultDTO);
                    callback.callback(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If delivering the success result throws, the listener falls through to
                    // onError, so the caller then receives a code 1 result as well.
                    onError();
                }

            }

            @Override
            public void onError() {
                RouterCallback.Result result = new RouterCallback
                        .Result<PoiSearchResultDTO>(1, null, null);
                callback.callback(result);

            }
        }).poiSearch(key,latitude,longitude,range,pageNum,pageSize);
    }

    public void locationData(Context context, RouterCallback<LocationDTO> callback) {
        // Like poiSearch, this requires an Activity context; the helper is handed the router
        // callback directly and reports the location through it itself.
        new LocationHelperBD((Activity) context, callback).requestLocation();
    }

    public void getView(Context context, RouterCallback<Fragment> callback, String moduleId) {

    }
    public void startMap(Context context, RouterCallback<LocationDTO> callback,
                         double latitude, double longitude, String name, String address) {

        BDMapActivity.startAction(context,  latitude,  longitude, name, address);

    }

    public void getTrailView(Context context,RouterCallback<Fragment> callback, String moduleId) {
        RouterCallback.Result result = null;
        // A failure while obtaining the module is reported as code 1 with the exception message
        // rather than thrown to the router; the callback is invoked once either way.
        try {
            Fragment module = ModuleManager.getModule(moduleId, TrailBDFragment.class);
            result = new RouterCallback.Result<Fragment>(0, null, module);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<Fragment>(1, e.getMessage(), null);
        }
        callback.callback(result);
    }

    public void setTrailData(Context context, RouterCallback<Fragment> callback, String id, String mTrailListStr) {
        TrailBDFragment trailFragment = ModuleManager.getModule(id, TrailBDFragment.class);
        // setTrailList uses the fragment's map directly, so this must run after the fragment's
        // view has been created.
        trailFragment.setTrailList(mTrailListStr);

    }

    public void trailBackCurrentLoaction(Context context, RouterCallback<Fragment> callback, String id) {
        TrailBDFragment trailFragment = ModuleManager.getModule(id, TrailBDFragment.class);
        // Moves back to the latest trail point and reopens its info window; before setTrailData
        // has supplied points, this changes nothing visible.
        trailFragment.backCurrentLocation();
    }

    public void onReceiveConfigData(Context context, RouterCallback<View> callback, String componentConfig) {

    }
}
