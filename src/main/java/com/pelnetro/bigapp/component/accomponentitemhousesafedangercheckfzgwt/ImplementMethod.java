/*
 * Runs the IntentBridge calls that the router sends here. list casts the Context to Activity and
 * opens the list screen with listType, so a non-Activity context fails with ClassCastException.
 * onReceiveConfigData passes the raw config string to ComponentConfigLoader.
 */
package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.appcan.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.activity.HouseSafeDangerCheckListActivity;
import com.pelnetro.common.data.ComponentConfigLoader;

public class ImplementMethod {
 public void list(Context context, int listType) {
  HouseSafeDangerCheckListActivity.startAction((Activity)context,listType);
 }

 public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {
 }

 public void onReceiveConfigData(Context context, RouterCallback routerCallback, String componentConfig) {
  ComponentConfigLoader.handleAppConfig(componentConfig);
 }
}
