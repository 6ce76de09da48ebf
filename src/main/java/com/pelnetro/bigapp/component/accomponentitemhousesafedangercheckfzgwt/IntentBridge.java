/*
 * Declares the router contract for this component. Each method is tagged with the same "method"
 * URI and routed to the same-named method of ImplementMethod, and arguments are matched by their
 * @RouterParam names.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;

public interface IntentBridge extends RouterService {
 /**
  * listType picks the list screen's title: 1 to 5 give the five known titles, and any other value
  * leaves the title empty.
  */
 @RouterUri("method")
 @RouterImp(impClass = ImplementMethod.class)
 void list(@RouterParam("context") Context context, @RouterParam("listType") int listType);

 @RouterUri("method")
 @RouterImp(impClass = ImplementMethod.class)
 void getView(@RouterParam("context") Context context, RouterCallback<Fragment> routerCallback, @RouterParam("instanceId") String instanceId);

 /**
  * componentConfig is handed unchanged to ComponentConfigLoader.handleAppConfig.
  */
 @RouterUri("method")
 @RouterImp(impClass = ImplementMethod.class)
 void onReceiveConfigData(@RouterParam("context") Context context, RouterCallback routerCallback, @RouterParam("componentConfig") String componentConfig);
}
