/*
 * Renders a trace of positions on an embedded Baidu map. setTrailList parses a JSON list of
 * StudentTraceBackDTO and replaces the map's overlays with one marker per point, plus a polyline
 * when there are two or more points. It treats the last entry as the current position and stores
 * its point, its record and a zoom-20.3 camera update. backCurrentLocation reuses those stored
 * values to fly back and reopen the info window. Tapping any marker opens the same kind of window
 * for that marker's record, read from the bundle attached when the marker was added.
 */
package com.pelnetro.bigapp.component.accomponentmapbd.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentmapbd.R;
import com.pelnetro.bigapp.component.accomponentmapbd.dto.StudentTraceBackDTO;
import com.pelnetro.common.activity.BaseFragment;
import com.pelnetro.common.dto.ModuleDTO;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SystemUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TrailBDFragment extends BaseFragment<ModuleDTO> {


    private BaiduMap mBaiduMap;
    private Context mContext;
    private MapView mMapView;
    /**
     * Set only by setTrailList; until then backCurrentLocation skips the camera move.
     */
    private MapStatusUpdate mapStatusUpdate;
    /**
     * Point and record of the last trail entry, kept so backCurrentLocation can reopen its info
     * window later.
     */
    LatLng lastPoint;
    StudentTraceBackDTO lastStudentTraceBackDTO;
    View rootView;
    /**
     * Polyline width in pixels, computed once in initView from 2dp.
     */
    private int width;

    @Override
    public View onCreateCustomView(LayoutInflater inflater,
                                   @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_trail_bd, container, false);
        // The hosting activity is kept for inflating info-window views later.
        mContext = getActivity();
        initView();
        return rootView;
    }

    private void initView() {

        width = SystemUtils.dip2px(getActivity(), 2);


        mMapView = (MapView) rootView.findViewById(R.id.map);
        mBaiduMap = mMapView.getMap();
        // This local update only sets the initial zoom; the mapStatusUpdate field stays null until
        // setTrailList.
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(20);

        mBaiduMap.setMapStatus(mapStatusUpdate);

        //设置marker点的点击监听
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Every marker carries its record under the "BEAN" key, attached in setTrailList;
                // returning true marks the click as handled.
                Bundle extraInfo = marker.getExtraInfo();
                StudentTraceBackDTO studentTraceBackDTO = (StudentTraceBackDTO) extraInfo.get("BEAN");
                LatLng ll = marker.getPosition();
                setInfoWindow(ll, studentTraceBackDTO);
                return true;
            }
        });

    }

    private void setInfoWindow(LatLng ll, StudentTraceBackDTO studentTraceBackDTO) {

        // A fresh view is inflated for each window, showing the record's short time string and its
        // place name.
        View infoView = View.inflate(mContext, R.layout.esb_map_pop_info_bd, null);
        TextView tvName = (TextView) infoView.findViewById(R.id.tv_name);
        TextView tvTime = (TextView) infoView.findViewById(R.id.tv_time);
        tvTime.setText(studentTraceBackDTO.getSimpleTrackTimeStr());
        tvName.setText(studentTraceBackDTO.getPlace());

        InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                mBaiduMap.hideInfoWindow();
            }
        };

        // The window sits exactly on the point with a y offset of 0, and tapping it hides it
        // again.
        InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(infoView), ll, 0, listener);
        mBaiduMap.showInfoWindow(mInfoWindow);
    }


    /**
     * Each call starts from a cleared map. Three records give two small markers, one
     * current-position marker for the third, and a polyline through all three. One record gives
     * the marker only. An empty list leaves the map empty, while lastPoint and the stored camera
     * update keep the values of an earlier call.
     */
    public void setTrailList(String mTrailListStr) {

        //gson解析数据
        Type type = new TypeToken<List<StudentTraceBackDTO>>() {
        }.getType();
        ArrayList<StudentTraceBackDTO> studentTraceBackDTOS = (ArrayList<StudentTraceBackDTO>) GsonUtil.jsonToBean(mTrailListStr, type);
        List<LatLng> points = new ArrayList<>(); //添加坐标点

        // Removes the markers and polyline of earlier calls, so overlays never pile up across
        // updates.
        mBaiduMap.clear();
        for (int i = 0; i < studentTraceBackDTOS.size(); i++) {
            StudentTraceBackDTO trailDTO = studentTraceBackDTOS.get(i);
            // Coordinates arrive as strings; parseDouble throws NumberFormatException on malformed
            // text and NullPointerException on null, which stops the loop after the map has
            // already been cleared.
            String longitudeStr = trailDTO.getLongtitude();
            String latitudeStr = trailDTO.getLatitude();

            double longitude = Double.parseDouble(longitudeStr);
            double latitude = Double.parseDouble(latitudeStr);
            LatLng point = new LatLng(latitude, longitude);
            Bundle bundle = new Bundle();
            bundle.putSerializable("BEAN", trailDTO);
            // Only the final record is treated as the current position and gets the distinct icon;
            // all earlier ones use the small point icon.
            if (i == studentTraceBackDTOS.size() - 1) {  //当前点

                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.img_map_point_inner_esb);

                //构建MarkerOption，用于在地图上添加Marker
                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .icon(bitmap)
                        .extraInfo(bundle)
                        .zIndex(8)
                        .draggable(false)
                        .flat(true)
                        .anchor(0.5f, 0.5f);

                mBaiduMap.addOverlay(option);
                // 当前定位点

                mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(point, 20.3f);
                // These are stored before backCurrentLocation is called, so that call moves the
                // camera to zoom 20.3, slightly closer than initView's 20, and opens this record's
                // info window in one step.
                lastPoint = point;
                lastStudentTraceBackDTO = trailDTO;
                backCurrentLocation();

            } else {
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.esb_icon_point_8dp_bd);

                //构建MarkerOption，用于在地图上添加Marker
                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .icon(bitmap)
                        .extraInfo(bundle)
                        .zIndex(8)
                        .draggable(false)
                        .flat(true)
                        .anchor(0.5f, 0.5f);

                mBaiduMap.addOverlay(option);
            }
            points.add(point);
        }

        //绘制路线轨迹
        if (points.size() >= 2) {
            // A polyline needs at least two points, so a one-point trace gets its marker only.
            drawMyRoute(points);
        }
    }

    /**
     * Both checks make this do nothing until setTrailList has stored a current point; the map
     * check also covers calls before the view exists.
     */
    public void backCurrentLocation() {

        //回到定位点
        if (mBaiduMap != null && mapStatusUpdate != null) {
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        }

        if (lastPoint != null && lastStudentTraceBackDTO != null) {
            setInfoWindow(lastPoint, lastStudentTraceBackDTO);
        }

    }
    protected void drawMyRoute(List<LatLng> mRouteLatlngList) {

        // The width is the 2dp value from initView, and the line is added after the markers drawn
        // in the loop.
        OverlayOptions ooPolyline = new PolylineOptions().color(0x9839C7BD).width(width).points(mRouteLatlngList);

        mBaiduMap.addOverlay(ooPolyline);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers calls made before the view is created and after onDestroyView has
        // cleared the reference.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment itself, the reverse of the order used in onResume.
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mMapView != null) {
            // Nulling the reference makes the guards in onResume and onPause skip the destroyed
            // MapView until a new view creates another.
            mMapView.onDestroy();
            mMapView = null;
        }
        super.onDestroyView();
    }
}
