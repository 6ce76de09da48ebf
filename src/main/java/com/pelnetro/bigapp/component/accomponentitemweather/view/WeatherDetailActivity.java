/*
 * Shows the current weather for a city passed in the starting intent. startAction puts the city
 * under KEY_CITY. onCreate uses the city both as the title and as the location of a JSON POST. The
 * asynchronous response is parsed into NowWeatherResultDTo to fill the icon and text views.
 */
package com.pelnetro.bigapp.component.accomponentitemweather.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemweather.R;
import com.pelnetro.bigapp.component.accomponentitemweather.bean.NowWeatherResultDTo;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import org.zywx.wbpalmstar.widgetone.accomponentretrofitmanager.application.ModuleMgr;
import org.zywx.wbpalmstar.widgetone.accomponentretrofitmanager.bean.UrlParam;
import org.zywx.wbpalmstar.widgetone.accomponentretrofitmanager.request.HttpResponse;
import org.zywx.wbpalmstar.widgetone.accomponentretrofitmanager.request.RequestComplete;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 天气详情: 城市的实时天气 (图标、温度、天气)
 */
public class WeatherDetailActivity extends CommonActivity {
    private static final String KEY_CITY = "city";

    public static void startAction(Activity activity, String city) {
        activity.startActivity(new Intent(activity, WeatherDetailActivity.class).putExtra(KEY_CITY, city));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_detail);
        String city = getIntent().getStringExtra(KEY_CITY);
        setCenterTitle(city);
        // Declared final so the anonymous callback below can fill them when the response arrives.
        final ImageView icon = (ImageView) findViewById(R.id.weather_detail_iv);
        final TextView text = (TextView) findViewById(R.id.weather_detail_tv);
        Map<String, Object> body = new HashMap<>();
        body.put("location", city);
        // The body is the JSON object {"location": city}, and the no-cache request fetches fresh
        // weather each time the page opens.
        ModuleMgr.getHttpMgr().reqPostJsonNoCacheHttp(this, UrlParam.reqAlipay, new JSONObject(body).toString(), new RequestComplete() {
            @Override
            public void onRequestComplete(HttpResponse httpResponse) {
                // The empty check comes before parsing, so a missing body goes straight to the
                // error view without calling GsonUtil.
                NowWeatherResultDTo result = TextUtils.isEmpty(httpResponse.getResponseString()) ? null
                        : GsonUtil.jsonToBean(httpResponse.getResponseString(), NowWeatherResultDTo.class);
                // A null parse result or a response without now both end on the error view,
                // leaving the icon and text untouched.
                if (result == null || result.getNow() == null) {
                    showErrorView();
                    return;
                }
                // icon_weather_icon_1 is passed to the loader as the default image.
                UniversalImageLoaderUtils.displayImage(result.getNow().getPicUrl(), icon, R.drawable.icon_weather_icon_1);
                // Example: temperature "25" and text "晴" give "25℃  晴", with two spaces before the
                // text.
                text.setText(result.getNow().getTemperature() + "℃  " + result.getNow().getText());
            }
        });
    }
}
