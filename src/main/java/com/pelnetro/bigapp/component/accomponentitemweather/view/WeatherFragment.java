/*
 * Shows the current temperature and a weather icon for the device's city. Two seconds after the
 * view is created, and again on each "com.pelnetro.bigapp.net.reconnect" broadcast, initData runs
 * a location lookup. The located city, or an empty one on failure, goes to requestWeather, which
 * posts it to the weather service and fills weatherIV and weatherTV. mCity holds the last
 * requested city and is what a tap passes to WeatherDetailActivity. The receiver and the handler's
 * pending posts live from onCreateView until onDestroyView releases both.
 */
package com.pelnetro.bigapp.component.accomponentitemweather.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemweather.R;
import com.pelnetro.bigapp.component.accomponentitemweather.bean.NowWeatherResultDTo;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.common.map.location.LocationHelper;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.HashMap;

import org.zywx.wbpalmstar.widgetone.accomponentretrofitmanager.application.ModuleMgr;
import org.zywx.wbpalmstar.widgetone.accomponentretrofitmanager.bean.UrlParam;
import org.zywx.wbpalmstar.widgetone.accomponentretrofitmanager.request.HttpResponse;
import org.zywx.wbpalmstar.widgetone.accomponentretrofitmanager.request.RequestComplete;
import org.zywx.wbpalmstar.widgetone.accomponentretrofitmanager.util.JsonUtil;

public class WeatherFragment extends Fragment {

    /**
     * Default city, used until a lookup finishes and whenever the located city is empty.
     */
    private String mCity = "泉州市";
    private ImageView weatherIV;
    private TextView weatherTV;
    private Handler locationHandler;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View convertView = inflater.inflate(R.layout.aava, null);
        weatherIV = (ImageView) convertView.findViewById(R.id.weather_iv);
        weatherTV = (TextView) convertView.findViewById(R.id.weather_tv);
        // Registered here and unregistered in onDestroyView; the two calls must stay paired, since
        // each recreated view registers again.
        getActivity().registerReceiver(netReceiver, new IntentFilter("com.pelnetro.bigapp.net.reconnect"));
        initData();
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeatherDetailActivity.startAction(getActivity(), mCity);
            }
        });
        return convertView;
    }

    /**
     * 初始化定位
     */
    private void initData() {
        // The handler is created once and reused, so onDestroyView can drop every pending lookup
        // with one call.
        if (locationHandler == null) {
            locationHandler = new Handler();
        }
        // Each call posts a new delayed lookup, so several reconnect broadcasts within two seconds
        // queue several lookups and weather requests.
        locationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //启动定位
                LocationHelper mLocationHelper = new LocationHelper(getActivity(), new LocationHelper.OnLocationListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(LocationDTO locationDTO) {
                        // A null location is ignored, and the widget keeps its current content.
                        if (locationDTO != null) {
                            requestWeather(locationDTO.getCity());
                        }
                    }

                    // On failure an empty city is passed, which requestWeather replaces with the
                    // default city.
                    @Override
                    public void onError() {
                        //定位失败
                        requestWeather("");
                    }
                });
                mLocationHelper.requestLocation();
            }
        }, 2000);

    }


    public void requestWeather(String city) {
        // mCity is set before the request so a tap opens details for the city just requested; e.g.
        // an empty city becomes the default city.
        mCity = city;
        HashMap<String, Object> reqMap = new HashMap<>();
        if (StringUtil.isEmpty(city))
            mCity = "泉州市";
        reqMap.put("location", mCity);
        // The city is sent as the JSON body {"location": city} to reqAlipay, with its host reset
        // to CommonConfig.getServiceUrl().
        ModuleMgr.getHttpMgr().reqPostJsonNoCacheHttp(getActivity(), UrlParam.reqAlipay.resetHost(CommonConfig.getServiceUrl()), JsonUtil.mapToJSON(reqMap).toString(), new RequestComplete() {
            @Override
            public void onRequestComplete(HttpResponse httpResponse) {
                if (!TextUtils.isEmpty(httpResponse.getResponseString())) {
                    try {
                        NowWeatherResultDTo resultDTo = GsonUtil.jsonToBean(httpResponse.getResponseString(), NowWeatherResultDTo.class);
                        // A missing result or now section leaves the icon and text unchanged.
                        if (resultDTo == null || resultDTo.getNow() == null) {
                            return;
                        }
                        UniversalImageLoaderUtils.displayImage(resultDTo.getNow().getPicUrl(),
                                weatherIV, R.drawable.icon_weather_icon_1);
                        // The temperature gets a Celsius sign, e.g. 23 gives "23℃"; any exception
                        // while parsing or showing is caught, and the views keep their previous
                        // content.
                        weatherTV.setText(resultDTo.getNow().getTemperature() + "℃");
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    private BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // locationHandler is non-null here because initData created it in onCreateView; removing
        // all callbacks stops lookups queued for a view that no longer exists.
        getActivity().unregisterReceiver(netReceiver);
        locationHandler.removeCallbacksAndMessages(null);
    }
}
