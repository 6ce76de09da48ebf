// Stand-in for the AppCan engine (not rebuilt): the Activity that shows a page and hosts its
// plug-ins; when it ends, it releases the plug-in that asked for it.
package com.appcan.engine.ui.browser.webview;

import android.app.Activity;

public class ACBrowserActivity extends Activity {
    private PluginReleaseInterface pluginReleaseInterface;

    public void setPluginReleaseInterface(PluginReleaseInterface pluginReleaseInterface) {
        this.pluginReleaseInterface = pluginReleaseInterface;
    }

    @Override
    protected void onDestroy() {
        if (pluginReleaseInterface != null) {
            pluginReleaseInterface.release();
        }
        super.onDestroy();
    }
}
