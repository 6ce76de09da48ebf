/*
 * Launches and uninstalls micro apps on behalf of router calls, and relays statistics broadcasts.
 * getView records the app details, makes sure one process-wide broadcast receiver is registered,
 * and asks the engine to prepare the app. When preparation succeeds it starts the app. If
 * write-storage permission is missing, getView first requests it and runs the same
 * prepare-and-start sequence only once the permission is granted. The shared static receiver turns
 * each matching broadcast into a statistics router call plus a notification on a subject. The
 * uninstall methods hand straight off to a utility singleton.
 */
package com.dalnenix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import com.appcan.data.ACDataCallBack;
import com.appcan.engine.AcWeEngine;
import com.appcan.engine.ui.micro.UnInstallMicroAppUtil;
import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.SubjectTable;
import com.appcan.router.uri.ACUri;
import com.pelnetro.common.bean.StatiscsDataBean;
import com.pelnetro.common.utils.PermissionUtils;

public class ImplementMethod {

    /**
     * These fields are overwritten on each getView call with that call's arguments.
     */
    private String appId;
    private String appIcon;
    private String downUrl;
    private String version;
    private String appName;
    private String appInfo;
    private String versionId;

    //点击微应用icon
    public void getView(final Context context, RouterCallback<Object> callback, String appId, String appIcon, String downUrl, String version, String appName, String appInfo, String versionId) {

        this.appId = appId;
        this.appIcon = appIcon;
        this.downUrl = downUrl;
        this.version = version;
        this.appName = appName;
        this.appInfo = appInfo;
        this.versionId = versionId;

        // 注册统计事件广播接收者
        registerMessageReceiver(context);

        if (context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == android.content.pm.PackageManager.PERMISSION_GRANTED) {//判断是否已获得权限

            //执行加载逻辑，完成后回调
            AcWeEngine.getInstance().prepareForLaunching(appId, appIcon, downUrl, version, appName, appInfo, versionId, new ACDataCallBack() {
                // The engine reports the local app path, version and update flag, and these go
                // unchanged to startMicroApp with the caller's context.
                @Override
                public void onSuccess(String appPath, String version, boolean update) {
                    //拿到应用路径和版本号后启动微应用
                    AcWeEngine.getInstance().startMicroApp(context, appPath, version, update);
                }

                // A failure does nothing, and getView never uses its callback argument, so the
                // caller gets no result in either outcome.
                @Override
                public void onFail(String errCode) {
                }
            });

        } else {//没有获得权限，申请读写权限
            // The cast requires the context to be an Activity. Any other context throws
            // ClassCastException before the permission dialog appears.
            PermissionUtils.requestPermission((Activity) context,
                    PermissionUtils.WRITE_EXTERNAL_STORAGE,
                    new PermissionUtils.OnPermissionResultListener() {
                        // These are the same prepare-and-start steps as the granted branch. The
                        // anonymous classes capture the method parameters, not the fields.
                        @Override
                        public void onSuccess(int requestCode, @NonNull String[] permissions) {
                            //执行加载逻辑，完成后回调
                            AcWeEngine.getInstance().prepareForLaunching(appId, appIcon, downUrl, version, appName, appInfo, versionId, new ACDataCallBack() {
                                @Override
                                public void onSuccess(String appPath, String version, boolean update) {
                                    //拿到应用路径和版本号后启动微应用
                                    AcWeEngine.getInstance().startMicroApp(context, appPath, version, update);
                                }

                                @Override
                                public void onFail(String errCode) {
                                }
                            });
                        }

                        // If the user denies the permission, the app is neither prepared nor
                        // launched, and nothing is reported.
                        @Override
                        public void onCancel(int requestCode, @NonNull String[] permissions) {
                        }
                    });
        }

    }

    /**
     * 卸载当前微应用
     */
    public void unInstallCurrentMicroApp(final Context context, RouterCallback<Object> callback, String appId, String versionId) {
        // Only appId and versionId are forwarded; context and callback are ignored.
        UnInstallMicroAppUtil.getInstance().unInstCurrentMicroApp(appId, versionId);
    }

    /**
     * 卸载微应用
     */
    public void unInstallMicroApp(final Context context, RouterCallback<Object> callback) {
        UnInstallMicroAppUtil.getInstance().unInstallMicroApp();
    }


    /*----------------------------------------------统计事件广播---------------------------------------*/

    /**
     * 接收统计事件广播的接收者
     */
    private static MessageReceiver mMessageReceiver;
    /**
     * The intent filter registers this action, and onReceive checks incoming intents against it
     * again.
     */
    private static final String MESSAGE_RECEIVED_ACTION = "com.pelnetro.pluginac";

    /**
     * Because the method is static and synchronized, concurrent getView calls from any instance
     * end up with at most one registered receiver.
     */
    public static synchronized void registerMessageReceiver(Context context) {

        // Later calls return here, so repeated icon clicks do not register duplicate receivers.
        if (mMessageReceiver != null) {
            return;
        }
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // The priority only affects ordering among receivers of ordered broadcasts for this
        // action.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // Registering on the application context ties the receiver to the process rather than to
        // the Activity passed in.
        context.getApplicationContext().registerReceiver(mMessageReceiver, filter);

    }


    //接收配置数据
    public void onReceiveConfigData(Context context, RouterCallback<Object> callback, String componentConfig) {

    }

    /**
     * Each matching broadcast produces two outputs: a setEvent router call and a homeRefresh
     * subject notification.
     */
    public static class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Any exception, including a null intent or router failure, is swallowed here, and the
            // remaining steps for that broadcast are skipped.
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    final String eventId = intent.getStringExtra("eventId");
                    final String attri = intent.getStringExtra("attri");

                    ACRouter.getACRouter().getmClient().invoke(context, new ACUri("ACComponentItemStatistics://method/setEvent?eventId=" + eventId + "&extraParamsJsonStr=microApp"), new RouterCallback() {
                        @Override
                        public void callback(Result result) {
                        }
                    });
                    // The bean carries both extras, so subject observers receive attri even though
                    // the URI omits it.
                    StatiscsDataBean statiscsDataBean = new StatiscsDataBean();
                    statiscsDataBean.setParams(attri);
                    statiscsDataBean.setEventId(eventId);

                    // The result has code 0 and an empty message, with the bean as its data.
                    SubjectTable.getInstance().getSubject("ACComponentItemStatistics", "homeRefresh").notify(new RouterCallback.Result(0, "", statiscsDataBean));
                }
            } catch (Exception e) {

            }
        }
    }


}
