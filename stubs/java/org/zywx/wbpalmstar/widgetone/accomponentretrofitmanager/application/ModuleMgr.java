// Stand-in for the AppCan retrofit manager component (not served by any registry): only the
// members the app calls. Requests go through the app's own AppHttpUtils.
package org.zywx.wbpalmstar.widgetone.accomponentretrofitmanager.application;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;

import org.zywx.wbpalmstar.widgetone.accomponentretrofitmanager.bean.UrlParam;
import org.zywx.wbpalmstar.widgetone.accomponentretrofitmanager.request.HttpResponse;
import org.zywx.wbpalmstar.widgetone.accomponentretrofitmanager.request.RequestComplete;

/**
 * The HTTP manager: posts a JSON body to a UrlParam's address and hands the answer's content (the
 * envelope's "content" as JSON text, "" on any failure) to the callback on the main thread.
 */
public class ModuleMgr {
    private static final ModuleMgr httpMgr = new ModuleMgr();

    public static ModuleMgr getHttpMgr() {
        return httpMgr;
    }

    public void reqPostJsonNoCacheHttp(Context context, UrlParam urlParam, String jsonBody, final RequestComplete complete) {
        JsonObject body = new JsonParser().parse(jsonBody).getAsJsonObject();
        AppHttpUtils.postJson(context, urlParam.getFinalUrl(), body, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object content, JsonObject response) {
                complete.onRequestComplete(new HttpResponse(content == null ? "" : content.toString()));
            }

            @Override
            public boolean onFail(JsonObject response) {
                complete.onRequestComplete(new HttpResponse(""));
                return true;
            }

            @Override
            public boolean onSysFail(JsonObject response) {
                complete.onRequestComplete(new HttpResponse(""));
                return true;
            }
        });
    }
}
