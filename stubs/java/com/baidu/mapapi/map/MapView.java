/*
 * Stand-in for the Baidu map SDK (not served by any registry; a map renderer, not rebuilt): it keeps
 * what the app puts on the map and draws nothing but the info window's view. See README "Stand-ins and replacements".
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
