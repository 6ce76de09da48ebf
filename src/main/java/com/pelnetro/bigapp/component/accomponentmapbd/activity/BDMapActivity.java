/*
 * Shows one place on a Baidu map and offers navigation to it. Callers go through startAction,
 * which packs coordinates, name and address into Intent extras. onCreate reads them back, and
 * initView draws the point as the map's location marker at zoom 15. The recenter icon returns the
 * camera to that point. The navigation button first fetches the device's own location, then hands
 * origin and destination to NavigationUtils, and the MapView follows the activity's lifecycle
 * callbacks.
 */
package com.pelnetro.bigapp.component.accomponentmapbd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.pelnetro.bigapp.component.accomponentmapbd.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.common.map.location.LocationHelper;
import com.pelnetro.common.utils.NavigationUtils;

/**
 * 地图页面，显示指定位置并可发起导航
 */
public class BDMapActivity extends CommonActivity implements View.OnClickListener {

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private TextView gov_name;
    private TextView address_tv;

    private ImageView location_image;
    /**
     * Extra keys shared by startAction and onCreate; both sides read the same constants, so a
     * value put under one key is read back under it.
     */
    private static String LATITUDE = "LATITUDE";
    private static String LONGITUDE = "LONGITUDE";
    private static String NAME = "NAME";
    private static String ADDRESS = "ADDRESS";
    LinearLayout nav_btn_ll;
    private Double latitude;
    private Double longitude;
    private String name;
    private String address;

    /**
     * Static launcher, so callers need not know the extra keys; every value put here is read back
     * in onCreate.
     */
    public static void startAction(Context context,
                                   double latitude, double longitude, String name, String address) {
        Intent intent = new Intent(context, BDMapActivity.class);
        intent.putExtra(LATITUDE, latitude);
        intent.putExtra(LONGITUDE, longitude);
        intent.putExtra(NAME, name);
        intent.putExtra(ADDRESS, address);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bdmap, R.layout.layout_toolbar_normal);
        setCenterTitle("百度地图");
        Intent intent = getIntent();
        // getDoubleExtra falls back to 0 when a key is absent, so a launch without coordinates
        // centers the map at latitude 0, longitude 0.
        latitude = intent.getDoubleExtra(LATITUDE, 0);
        longitude = intent.getDoubleExtra(LONGITUDE, 0);
        name = intent.getStringExtra(NAME);
        address = intent.getStringExtra(ADDRESS);
        initView();

    }

    private void initView() {
        // 获取地图控件引用
        mMapView = (MapView) findViewById(R.id.map);
        gov_name = (TextView) findViewById(R.id.gov_name);
        location_image = (ImageView) findViewById(R.id.location_image);
        location_image.setOnClickListener(this);
        gov_name.setText(name);
        address_tv = (TextView) findViewById(R.id.address_tv);
        address_tv.setText(address);
        nav_btn_ll = (LinearLayout) findViewById(R.id.nav_btn_ll);
        nav_btn_ll.setOnClickListener(this);
        //创建地图实例
        mBaiduMap = mMapView.getMap();
        //隐藏默认缩放控件
        mMapView.showZoomControls(false);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 构造定位数据
        MyLocationData locationData = new MyLocationData.Builder()
                .latitude(latitude)
                .longitude(longitude).build();
        // 设置定位数据
        mBaiduMap.setMyLocationData(locationData);
        // 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
        View locationPointView = LayoutInflater.from(this).inflate(R.layout.iconview, null);
        // The marker icon is rendered from the inflated iconview layout rather than from a
        // drawable, so changing that layout changes the marker.
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromView(locationPointView);
        // NORMAL mode leaves the camera where the status update below puts it instead of following
        // location updates; true enables direction display.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfiguration(config);
        //将地图中心移到该位置
        LatLng mm = new LatLng(latitude, longitude);
        // Zoom 15 matches the recenter action in onClick, so the first view and a recentered view
        // look the same.
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(mm)
                .zoom(15)
                .build());
        mBaiduMap.setMapStatus(u);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView has its own resume and pause hooks, which must be forwarded from the
        // activity's callbacks as done here and in onPause.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy(); //在activity执行onDestroy时必须调用mMapView.onDestroy()

    }

    @Override
    public void onClick(View v) {
        // Recentering rebuilds the same status as initView: the page's own point at zoom 15.
        if (v.getId() == R.id.location_image) {
            LatLng mm = new LatLng(latitude, longitude);
            MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(mm)
                    .zoom(15)
                    .build());
            mBaiduMap.setMapStatus(u);
        } else if (v.getId() == R.id.nav_btn_ll) {
            // Navigation needs a starting point, so a location request runs first and the
            // third-party navigation opens only from onSuccess; onStart and onError do nothing, so
            // a failed fix produces no visible response.
            LocationHelper locationHelper = new LocationHelper(BDMapActivity.this, new LocationHelper.OnLocationListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(LocationDTO locationDTO) {
                    // All four coordinates are passed as strings: the device fix first as origin,
                    // then the point shown on this page as destination.
                    NavigationUtils.openThirdNavi(BDMapActivity.this, locationDTO.getLatitude() + "", locationDTO.getLongitude() + "", latitude + "", longitude + "");
                }

                @Override
                public void onError() {

                }
            });
            // 1000 * 60 gives 60000 as the expiry value handed to the helper, set before the
            // request starts.
            locationHelper.setExpireTime(1000 * 60);
            locationHelper.requestLocation();
        }
    }
}
