/*
 * Opens a service from its URL: an empty URL shows a toast, an http or https address goes to an
 * app that views it, and anything else is handed to the AppCan router as an ACUri. The order of
 * checks decides routing, so every scheme other than the two web prefixes goes to the router.
 */
package com.pelnetro.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;

/**
 * 打开一个服务: 组件地址 (ACComponentX://...) 经路由打开, 网页地址交给浏览器
 */
public class ServiceUtils {

    public static void accessService(Activity activity, String url, String id, String name) {
        if (StringUtil.isEmpty(url)) {
            ToastUtils.show(activity, "暂不支持, 请联系客服");
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                ToastUtils.show(activity, "无法打开" + name);
            }
        } else {
            ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(url), new RouterCallback() {
                @Override
                public void callback(Result result) {
                }
            });
        }
    }
}
