// Stand-in for the AppCan engine (not rebuilt): the base of a plug-in. The engine creates a plug-in
// with (ACBrowserActivity, EBrowserView) and calls its methods from the page's JavaScript with
// String[] params (params[1] the callback id). Answers go to the page on the main thread as the
// call uexCallback.callback(callbackId, hasNext, args...), errors as uexCallback.error(...).
package com.appcan.engine.plugin;

import android.os.Handler;
import android.os.Looper;

import com.appcan.engine.ui.browser.webview.ACBrowserActivity;
import com.appcan.engine.ui.browser.webview.EBrowserView;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ACPluginBase {
    protected ACBrowserActivity mContext;
    protected EBrowserView mBrwView;
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    public ACPluginBase(ACBrowserActivity context, EBrowserView view) {
        mContext = context;
        mBrwView = view;
    }

    protected abstract boolean clean();

    public void callbackToJs(int callbackId, boolean hasNext, Object... args) {
        StringBuilder js = new StringBuilder("uexCallback.callback(").append(callbackId).append(',').append(hasNext);
        for (Object arg : args) {
            js.append(',').append(arg instanceof JSONObject || arg instanceof JSONArray || arg instanceof Number
                    || arg instanceof Boolean ? String.valueOf(arg) : JSONObject.quote(String.valueOf(arg)));
        }
        evaluate(js.append(");").toString());
    }

    public void errorCallback(int opCode, int errorCode, String errorInfo) {
        evaluate("uexCallback.error(" + opCode + "," + errorCode + "," + JSONObject.quote(errorInfo) + ");");
    }

    private void evaluate(final String js) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mBrwView.evaluateJavascript(js, null);
            }
        });
    }
}
