/*
 * Implements the router entry points that IntentBridge declares for the bank-card auth component.
 * Incoming config text is logged and handed to ComponentConfigLoader. An auth request is forwarded
 * to BankcardAuthApi.openBankcardAuth, which chooses the page from the status code.
 */
package com.pelnetro.bigapp.component.accomponentitemauthbankcard;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.appcan.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemauthbankcard.api.BankcardAuthApi;
import com.pelnetro.common.data.ComponentConfigLoader;

public class ImplementMethod {
    public ImplementMethod() {
    }

    public void onReceiveConfigData(Context context, RouterCallback<View> callback, String componentConfig) {
        Log.i("ACComponentCarousel", "onReceiveConfigData componentConfig: " + componentConfig);
        ComponentConfigLoader.handleAppConfig(componentConfig);
    }

    public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {
    }

    public void updateData(String instanceId) {
    }

    /**
     * authStatus decides which page opens. NONE fetches the real name before showing the form,
     * SUCCESS opens the success page, and any other code opens nothing.
     */
    public void startAuth(Activity activity, RouterCallback<Boolean> callback, int authStatus, int requestCode) {
        BankcardAuthApi.openBankcardAuth(activity, authStatus);
    }


}
