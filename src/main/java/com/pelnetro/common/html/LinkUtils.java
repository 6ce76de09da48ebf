package com.pelnetro.common.html;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.google.gson.JsonObject;

/**
 * Links from ads and shared messages.
 */
public class LinkUtils {

    /**
     * Opens a link: a web address in the browser, any other address (ACComponentX://method/...)
     * through the router.
     */
    public static void handleAdLinks(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return;
        }
        ACRouter.getACRouter().getmClient().invoke(activity, new ACUri(url), new RouterCallback<Object>() {
            @Override
            public void callback(Result<Object> result) {
            }
        });
    }

    /**
     * Turns a query string ("a=1&b=x%20y", with or without the address before "?") into
     * {"a":"1","b":"x y"}; empty text gives {}.
     */
    public static JsonObject urlToJsonObject(String queryString) {
        JsonObject json = new JsonObject();
        if (TextUtils.isEmpty(queryString)) {
            return json;
        }
        for (String pair : queryString.substring(queryString.indexOf('?') + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                json.addProperty(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
            }
        }
        return json;
    }
}
