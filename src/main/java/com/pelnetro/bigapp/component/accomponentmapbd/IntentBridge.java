/*
 * Declares the component's entry points for the router. Each method carries the same "method" URI
 * and names ImplementMethod as its implementing class, which has a same-named method with matching
 * parameters. Values are matched by the @RouterParam keys that callers supply, while the unkeyed
 * callback parameter carries the result back.
 */
package com.pelnetro.bigapp.component.accomponentmapbd;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;
import com.pelnetro.common.dto.LocationDTO;
import com.pelnetro.common.map.poi.PoiSearchResultDTO;

/**
 * 模块间数据交互中心
 * 在此方法中声明的模块，可供外部模块直接调用并执行
 */
public interface IntentBridge extends RouterService {
    /**
     * range, pageNum and pageSize pass straight through to the Baidu POI helper; results arrive as
     * PoiSearchResultDTO with code 0, and failures as code 1 with no data.
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void poiSearch(@RouterParam("context") Context context,
                   RouterCallback<PoiSearchResultDTO> callback,
                   @RouterParam("key") String key,
                   @RouterParam("latitude") double latitude,
                   @RouterParam("longitude") double longitude,
                   @RouterParam("range") int range,
                   @RouterParam("pageNum") int pageNum,
                   @RouterParam("pageSize") int pageSize);

    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void locationData(@RouterParam("context") Context context,
                      RouterCallback<LocationDTO> callback);

    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getView(@RouterParam("context") Context context,
                     RouterCallback<Fragment> callback,
                     @RouterParam("id") String id);

    /**
     * The id given here is the key by which setTrailData and trailBackCurrentLoaction later look
     * up a trail fragment through ModuleManager.
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void getTrailView(@RouterParam("context") Context context,
                   RouterCallback<Fragment> callback,
                   @RouterParam("id") String id);

    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void startMap(@RouterParam("context") Context context,
                  RouterCallback<View> callback,
                  @RouterParam("latitude") double latitude,
                  @RouterParam("longitude") double longitude,
                  @RouterParam("name") String name,
                  @RouterParam("address") String address);

    /**
     * mTrailListStr is a JSON list of trace records with string coordinates; the fragment treats
     * the last entry as the current position.
     */
    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void setTrailData(@RouterParam("context") Context context,
                RouterCallback<Fragment> callback,
                @RouterParam("id") String id,
                @RouterParam("mTrailListStr") String mTrailListStr);

    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void trailBackCurrentLoaction(@RouterParam("context") Context context,
                      RouterCallback<Fragment> callback,
                      @RouterParam("id") String id);

    @RouterUri("method")
    @RouterImp(impClass = ImplementMethod.class)
    void onReceiveConfigData(@RouterParam("context") Context context,
                             RouterCallback callback,
                             @RouterParam("componentConfig") String componentConfig);

}
