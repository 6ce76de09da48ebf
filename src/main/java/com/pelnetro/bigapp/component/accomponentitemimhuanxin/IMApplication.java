/*
 * Stores the application context and registers an init listener that configures the Huanxin IM
 * settings in DemoModel from JSON. When the listener receives the third-party JSON array, it turns
 * the custom server and appkey off, then walks the array and applies cloud settings from each
 * entry typed "huanxin". DemoHelper is initialized only after that. In initCloudConfig, type "1"
 * enables a custom server with its rest and IM addresses, "2" disables it, and a non-empty
 * "appkey" enables a custom appkey.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.easeui.EaseUI;
import com.pelnetro.common.StaticApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMApplication {

    /**
     * Set in onCreate, so getContext returns null until onCreate has run.
     */
    public static Context applicationContext;

    public static  void onCreate(final Application application) {
        applicationContext = application;
        StaticApplication.addOnApplicationInitListener(new StaticApplication.OnApplicationInitListener() {
            @Override
            public void onBaseInit(JSONObject jsonObj) {
            }

            @Override
            public void onThirdInit(JSONArray jsonArray) {
                // Both flags are reset before the array is read, so any huanxin entry that follows
                // can switch them back on.
                DemoModel settingsModel = new DemoModel(application.getApplicationContext());
                settingsModel.enableCustomServer(false);
                settingsModel.enableCustomAppkey(false);
                initThirdConfig(application, jsonArray);
                // Called after initThirdConfig, so the settings written above are already in place
                // when it runs.
                DemoHelper.getInstance().init(application);
            }
        });
        // Runs immediately in onCreate, regardless of when the listener is called.
        EaseUI.getInstance().isMainProcess(application);

    }

    private static void initFuncModuleConfig(Context application, JSONObject jsonObject) {
        try {
            JSONObject appConfig = jsonObject.getJSONObject("funcModule");
            if (appConfig != null) {
                JSONObject huanxinObj = appConfig.getJSONObject("ACComponentItemIMHuanxin");
                if(huanxinObj != null) {
                    // A missing "funcModule" or component key makes getJSONObject throw, which
                    // ends in the catch.
                    initCloudConfig(application, huanxinObj.getString("type"),  huanxinObj);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void initCloudConfig(Context application, String type, JSONObject jsonObject) {
        try {
            if (!TextUtils.isEmpty(type)) {
                DemoModel settingsModel = new DemoModel(application);
                // For example, type "1" stores the restServer and imServer values. Any type other
                // than "1" or "2" leaves the server flag untouched but still applies the appkey.
                if (type.equals("1")) {//私有云
                    settingsModel.enableCustomServer(true);
                    String custom_rest = jsonObject.getString("restServer");
                    settingsModel.setRestServer(custom_rest);
                    String custom_im = jsonObject.getString("imServer");
                    settingsModel.setIMServer(custom_im);
                } else if (type.equals("2")) {//公有云
                    settingsModel.enableCustomServer(false);
                }
                // A missing "appkey" throws into the empty catch, skipping this step. An empty
                // value disables the custom appkey.
                String custom_appkey = jsonObject.getString("appkey");
                //设置appkey
                if(!TextUtils.isEmpty(custom_appkey)){
                    settingsModel.enableCustomAppkey(true);
                    settingsModel.setCustomAppkey(custom_appkey);
                }else {
                    settingsModel.enableCustomAppkey(false);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 初始化第三方平台的参数
     *
     * @param application
     * @param jsonArray
     */
    private static void initThirdConfig(Application application, JSONArray jsonArray) {
        // A null array configures nothing.
        if (jsonArray == null) return;
        int size = jsonArray.length();
        for (int index = 0; index < size; index++) {
            // Each element has its own try, so one malformed entry does not stop the rest.
            try {
                initThirdConfig(application, jsonArray.getJSONObject(index));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化第三方平台的参数
     *
     * @param application
     * @param jsonObject
     */
    private static void initThirdConfig(Application application, JSONObject jsonObject) {
        String type = StaticApplication.getString(jsonObject, "type", "");
        // Only "huanxin" entries are acted on; every other type is ignored.
        switch (type) {
            case "huanxin":
                initHuanxin(application, jsonObject);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化环信
     *
     * @param application
     * @param jsonObject
     */
    private static void initHuanxin(Application application, JSONObject jsonObject) {
        try {
            // A missing "huanxintype" throws and is swallowed, so this entry changes no settings.
            String huanxinType = jsonObject.getString("huanxintype");
            initCloudConfig(application.getApplicationContext(), huanxinType, jsonObject);
        } catch (Exception e) {

        }
    }

    public static Context getContext(){
        return applicationContext;
    }
}
