/*
 * Stand-in for the Baidu map SDK (not served by any registry; a map renderer, not rebuilt): it keeps
 * what the app puts on the map and draws nothing but the info window's view. See README "Stand-ins and replacements".
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final MapView view;
    private final List<OverlayOptions> overlays = new ArrayList<>();
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private MapStatusUpdate status;
    private InfoWindow infoWindow;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        status = update;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Shows the window's view on the map (one window at a time); a tap on it tells the window's listener. */
    public void showInfoWindow(final InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        if (window.view.view != null) {
            view.addView(window.view.view);
            if (window.listener != null) {
                window.view.view.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        window.listener.onInfoWindowClick();
                    }
                });
            }
        }
    }

    public void hideInfoWindow() {
        infoWindow = null;
        view.removeAllViews();
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        overlays.clear();
        hideInfoWindow();
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }
}
