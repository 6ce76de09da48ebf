/*
 * Starts the app. onCreate loads appConfig from the assets and hands it to CommonConfig, tracks
 * activities through lifecycle callbacks, and registers CookieReceiver with the local broadcast
 * manager. It then creates the components, sends each module its configuration, and calls every
 * registered init listener. Other classes reach the static activity list and appConfig through the
 * static methods. Because initListeners is cleared at the start of onCreate and notified at its
 * end, only listeners added in between, for example from a component's onCreate, are called.
 */
package com.pelnetro.common;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.appcan.router.ACComponentBase;
import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.html.CookieReceiver;
import com.pelnetro.common.moudlemanage.ModuleManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口: 读取 assets/appConfig.json, 记录打开的 Activity, 注册退出登录时清 Cookie 的本地广播, 启动后通知初始化监听
 */
public class StaticApplication extends Application {

    /**
     * Null when appConfig.json is missing or is not valid JSON; the readers in this class check
     * for null.
     */
    public static JSONObject appConfig;

    private static StaticApplication instance;
    /**
     * Open activities, with the most recently created or resumed one last.
     */
    private static final List<Activity> activities = new ArrayList<>();
    private static final List<OnApplicationInitListener> initListeners = new ArrayList<>();

    public interface OnApplicationInitListener {
        void onBaseInit(JSONObject json);

        void onThirdInit(JSONArray json);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        activities.clear();
        // After this clear, a listener must be added during onCreate, between here and
        // notifyInitListeners, to be called.
        initListeners.clear();
        // Loaded before CommonConfig.init and startComponents, both of which read it.
        appConfig = loadAppConfig();
        CommonConfig.init(appConfig);
        ModuleManager.clear();
        registerActivityLifecycleCallbacks(new ActivityTracker());
        LocalBroadcastManager.getInstance(this).registerReceiver(new CookieReceiver(), new IntentFilter(CookieReceiver.ACTION));
        startComponents();
        notifyInitListeners();
    }

    /** 创建 res/xml/components.xml 中的每个组件, 再把 appConfig 的各模块实例配置交给它的组件 */
    private void startComponents() {
        for (ACComponentBase component : ACComponentBase.createAll(this, R.xml.components)) {
            component.onCreate(this);
        }
        // A missing config or a missing "modules" array skips the loop; each entry is one module
        // instance.
        JSONArray modules = appConfig == null ? null : appConfig.optJSONArray("modules");
        for (int i = 0; modules != null && i < modules.length(); i++) {
            JSONObject module = modules.optJSONObject(i);
            ACRouter.getACRouter().getmClient().invoke(this, new ACUri(module.optString("moduleId")
                    + "://method/onReceiveConfigData?componentConfig=" + module), new RouterCallback() {
                @Override
                public void callback(Result result) {
                }
            });
        }
    }

    private JSONObject loadAppConfig() {
        try (InputStream in = getAssets().open("appConfig.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies 4 KB at a time until read returns 0 or -1.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // Decodes the bytes as UTF-8 before parsing.
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void notifyInitListeners() {
        JSONArray thirdConfig = appConfig == null ? null : appConfig.optJSONArray("thirdConfig");
        // Iterates over a copy, so a listener can register another one without breaking the loop;
        // a listener added that way is not called in this pass.
        for (OnApplicationInitListener listener : new ArrayList<>(initListeners)) {
            listener.onBaseInit(appConfig);
            listener.onThirdInit(thirdConfig);
        }
    }

    public static void addOnApplicationInitListener(OnApplicationInitListener listener) {
        initListeners.add(listener);
    }

    /** 取字符串值; 对象为空或没有该键时返回默认值 */
    public static String getString(JSONObject json, String key, String defaultValue) {
        // Checking has and isNull first makes both a missing key and a JSON null return the
        // default.
        if (json == null || !json.has(key) || json.isNull(key)) {
            return defaultValue;
        }
        return json.optString(key, defaultValue);
    }

    public static String getAppName() {
        // Relies on instance, which is set in onCreate.
        return instance.getApplicationInfo().loadLabel(instance.getPackageManager()).toString();
    }

    /** 当前 (最近显示的) Activity */
    public static Activity getCurActivity() {
        // Returns null when no activity is tracked.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** 关闭所有 Activity */
    public static void exit() {
        // Finishes each activity from a copy, then clears the list at once, so getCurActivity
        // returns null straight away, before any destroy callbacks run.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    private static class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Moves the activity to the end of the list: with [A, B], resuming A gives [B, A].
            activities.remove(activity);
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
