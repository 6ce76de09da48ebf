/*
 * Gson shape of a current-weather response: the top-level now object holds the icon URL,
 * temperature and weather text, all as strings, and now stays null if the response lacks it.
 */
package com.pelnetro.bigapp.component.accomponentitemweather.bean;

/**
 * 实时天气: now 为当前天气 (图标地址、温度、天气文字)
 */
public class NowWeatherResultDTo {
    private Now now;

    public Now getNow() {
        return now;
    }

    public static class Now {
        private String picUrl;
        private String temperature;
        private String text;

        public String getPicUrl() {
            return picUrl;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getText() {
            return text;
        }
    }
}
