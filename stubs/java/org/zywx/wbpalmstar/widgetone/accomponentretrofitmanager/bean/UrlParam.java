// Stand-in for the AppCan retrofit manager component: the request addresses the app uses.
package org.zywx.wbpalmstar.widgetone.accomponentretrofitmanager.bean;

import com.pelnetro.common.config.CommonConfig;

/**
 * A request address: a path on a host, the app's service address unless resetHost gives another.
 */
public class UrlParam {
    /** the services placed at a home-page position (body: positionId, pageSize) */
    public static final UrlParam reqServerList = new UrlParam(null, "/tongplatform/support/service/v1/service/list-index-service");
    /** the current weather of a city (body: location) */
    public static final UrlParam reqAlipay = new UrlParam(null, "/tongplatform/support/weather/v1/weather/now");

    private final String host;
    private final String path;

    private UrlParam(String host, String path) {
        this.host = host;
        this.path = path;
    }

    public UrlParam resetHost(String host) {
        return new UrlParam(host, path);
    }

    public String getFinalUrl() {
        return (host == null ? CommonConfig.getServiceUrl() : host) + path;
    }
}
