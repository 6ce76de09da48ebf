/*
 * Declares the router-facing entry points of this component. Annotations bind each method to an
 * implementing class and a URI kind, and RouterParam names the parameters. The "method" entries
 * are served by ImplementMethod, while startFaceAuth opens CTIDLiveDetectActivity as an "activity"
 * entry.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfaceyisuo;

import android.content.Context;
import android.view.View;

import com.appcan.router.RouterCallback;
import com.appcan.router.RouterService;
import com.appcan.router.annotations.RouterImp;
import com.appcan.router.annotations.RouterParam;
import com.appcan.router.annotations.RouterUri;
import com.hisign.CTID.facelivedetection.CTIDLiveDetectActivity;

public interface IntentBridge extends RouterService {

	@RouterImp(impClass = ImplementMethod.class)
	@RouterUri("method")
	void onReceiveConfigData(
			@RouterParam(value = "context") Context mContext,
			RouterCallback callBack,
			@RouterParam(value = "componentConfig") String componentConfig);

	@RouterImp(impClass = ImplementMethod.class)
	@RouterUri("method")
	void updateData(
			@RouterParam(value = "instanceId") String instanceId);


	/**
	 * ImplementMethod.startAuth takes these parameters in the same order but names the last one
	 * authEntrance.
	 */
	@RouterImp(impClass = ImplementMethod.class)
	@RouterUri("method")
	void startAuth(@RouterParam(value = "context") Context mContext,
				   RouterCallback<Boolean> callBack,
					   @RouterParam(value = "authStatus") int status,
					   @RouterParam(value = "requestCode", type = int.class) int requestCode);

	@RouterImp(impClass = ImplementMethod.class)
	@RouterUri("method")
	public void getView(@RouterParam(value = "context") Context context, RouterCallback<View> callBack, @RouterParam(value = "instanceId") String instanceId);

	/**
	 * Unlike the other entries, this one targets an activity class instead of ImplementMethod, and
	 * it declares requestCode explicitly as int.
	 */
	@RouterImp(impClass = CTIDLiveDetectActivity.class)
	@RouterUri("activity")
	void startFaceAuth(@RouterParam(value = "context") Context mContext,
			RouterCallback<View> callBack, @RouterParam(value = "requestCode", type = int.class) int requestCode);
}
