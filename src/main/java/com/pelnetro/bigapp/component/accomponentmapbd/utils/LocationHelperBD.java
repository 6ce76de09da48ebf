/*
 * Wraps the Baidu location SDK to get the device position after location permission is granted,
 * and reports it through a RouterCallback as a LocationDTO. requestLocation asks for fine-location
 * permission. When it is granted, it stops any earlier LocationClient, builds a new one with a
 * high-accuracy option that also asks for address and POI data, registers the inner listener and
 * starts it. The listener treats only GPS or network fixes as success: it converts the fix with
 * getLocationDTO and sends it with code 0. A null or other fix, a refused permission, or a client
 * that does not start sends code 1 with no data. The client field is shared by requestLocation and
 * the listener, and the listener stops it after its first callback.
 */
package com.pelnetro.bigapp.component.accomponentmapbd.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.appcan.router.RouterCallback;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.common.utils.PermissionUtils;

/**************************************************************************
 * 功能描述：百度定位封装
 **************************************************************************
 */
public class LocationHelperBD {

    private static final int LBS_FAIL = 2;
    //百度定位包
    private LocationClient mLocationClient;
    /**
     * Application context taken from the activity and passed to each new LocationClient.
     */
    private Context context;
    private Activity activity;
    /**
     * Receives the Result objects; when it is null, onLocationSuccess and onLocationError do
     * nothing.
     */
    private RouterCallback<LocationDTO> callback;
    private OnLocationListener onLocationListener;

    /**
     * 构造函数
     *
     * @param activity
     * @param callback
     */
    public LocationHelperBD(Activity activity, RouterCallback<LocationDTO> callback) {
        // The activity is kept only for the permission request; the SDK client gets the
        // application context instead.
        this.activity = activity;
        context = activity.getApplicationContext();
        this.callback = callback;
    }

    /**
     * 请求位置信息的方法
     */
    public void requestLocation() {
        // The permission outcome arrives later through this listener, so the client is built only
        // after the user or system answers.
        PermissionUtils.requestPermission(activity, PermissionUtils.ACCESS_FINE_LOCATION, new PermissionUtils.OnPermissionResultListener() {
            @Override
            public void onSuccess(int requestCode, @NonNull String[] perms) {
                // Stopping the previous client first means a repeated request does not leave an
                // older client running beside the new one.
                if (mLocationClient != null) {
                    mLocationClient.stop();
                }
                mLocationClient = new com.baidu.location.LocationClient(context);
                //声明LocationClient类
                mLocationClient.registerLocationListener(new MyLocationListenner());
                //注册监听函数
                com.baidu.location.LocationClientOption option = new com.baidu.location.LocationClientOption();
                //默认高精度
                option.setLocationMode(com.baidu.location.LocationClientOption.LocationMode.Hight_Accuracy);
                //可选，设置定位模式，默认高精度
                option.setIsNeedAddress(true);
                // The POI list is needed because getLocationDTO reads the name of the first POI.
                option.setIsNeedLocationPoiList(true);
                //可选，设置是否需要地址信息，默认不需要
                option.setScanSpan(10000);
                //可选，设置发起定位请求的间隔，int类型，单位ms
                // 如果设置为0，则代表单次定位，即仅定位一次，默认为0
                option.setOpenGps(true);
                //可选，设置是否使用gps，默认false
                option.setLocationNotify(true);
                //可选，设置是否当gps有效时按照1S1次频率输出GPS结果，默认false
                option.setIgnoreKillProcess(false);
                //可选，默认true，定位SDK内部是一个SERVICE
                // 并放到了独立进程，设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)
                option.SetIgnoreCacheException(false);
                //可选，默认false，设置是否收集CRASH信息，默认收集
                option.setWifiCacheTimeOut(5 * 60 * 1000);
                //可选，如果设置了该接口，首次启动定位时，
                // 会先判断当前WIFI是否超出有效期，若超出有效期，会先重新扫描WIFI，然后定位
                option.setEnableSimulateGps(false);
                // The option must be applied before start so the first request uses it.
                mLocationClient.setLocOption(option);
                // Although the scan span is 10 seconds, the listener stops the client on its first
                // callback, so each request yields one fix.
                mLocationClient.start();
                // If the client reports it did not start, the caller gets code 1 at once instead
                // of waiting for a fix.
                if (!mLocationClient.isStarted()) {
                    onLocationError();
                }
            }

            @Override
            public void onCancel(int requestCode, @NonNull String[] perms) {
                onLocationError();
            }
        });
    }

    /**
     * 定义给外部返回的位置信息对象转换
     * @param location 百度定位信息返回对象
     * @return
     */
    private LocationDTO getLocationDTO(BDLocation location) {
        LocationDTO locationDTO = new LocationDTO();
        // Accuracy comes from the fix radius and bearing from its direction; the other fields copy
        // across by name.
        locationDTO.setAccuracy(location.getRadius());
        locationDTO.setAddress(location.getAddrStr());
        locationDTO.setAltitude(location.getAltitude());
        locationDTO.setBearing(location.getDirection());
        locationDTO.setCity(location.getCity());
        locationDTO.setCountry(location.getCountry());
        locationDTO.setDistrict(location.getDistrict());
        locationDTO.setLatitude(location.getLatitude());
        locationDTO.setLongitude(location.getLongitude());
        // Only the first POI's name is kept; with a null or empty list the DTO's poiName is left
        // unset.
        if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
            locationDTO.setPoiName(location.getPoiList().get(0).getName());
        }
        locationDTO.setProvince(location.getProvince());
        locationDTO.setSpeed(location.getSpeed());
        locationDTO.setStreet(location.getStreet());
        locationDTO.setStreetNum(location.getStreetNumber());
        return locationDTO;
    }

    /**
     * 成功返回回调函数
     * @param location 百度定位信息返回对象
     */
    private void onLocationSuccess(BDLocation location){
        if (callback != null) {
            LocationDTO locationDTO=getLocationDTO(location);
            // Success uses code 0, no message, and the converted DTO as data.
            RouterCallback.Result<LocationDTO> result = new RouterCallback.Result(0, null, locationDTO);
            callback.callback(result);
        }
    }

    /**
     * 失败返回回调
     */
    private void onLocationError(){
        if (callback != null) {
            // Failure uses code 1 with neither message nor data, so callers cannot tell permission
            // refusal from a bad fix.
            RouterCallback.Result<LocationDTO> result = new RouterCallback.Result(1, null, null);
            callback.callback(result);
        }
    }

    /*
     将获取百度定位并格式化后的信息返回给调用的程序   格式化的数据中包含定位和位置信息
     */
    public class MyLocationListenner extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Any location type other than a GPS or network fix, including a null location, counts
            // as failure.
            if (location == null
                    || (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation)) {

                if (location != null) {
                    // Logs the numeric type code of the rejected fix.
                    Log.e("location", location.getLocType() + "");
                }
                onLocationError();
                // Stopping after a failure ends the periodic scan, so the error is reported for
                // this callback only.
                mLocationClient.stop();
                return;
            }

            onLocationSuccess(location);
            // Stopping after the first good fix gives single-shot behaviour despite the scan
            // interval.
            mLocationClient.stop();
        }
    }

    /**
     * Callback shape with start, success with the raw BDLocation, and error hooks.
     */
    public interface OnLocationListener {

        /**
         * 定位开始
         */
        void onStart();

        /**
         * 定位成功，并返回位置信息
         *
         * @param baiduLocation
         */
        void onSuccess(BDLocation baiduLocation);

        /**
         * 定位失败
         */
        void onError();
    }
}
