/*
 * Registers this component's IntentBridge service with the router when the application is created,
 * using the id derived from the Initializer class as the module id.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfaceyisuo;

import android.app.Application;

import com.appcan.router.ACComponentBase;
import com.appcan.router.ACRouter;
import com.appcan.router.ServiceStub;

public class Initializer extends ACComponentBase {
	@Override
	public void onCreate(Application application) {
		ACRouter.getACRouter().regist(new ServiceStub<IntentBridge>() {
			@Override
			public String initModule() {
				return getId(Initializer.class);
			}
		});
	}
}
