// Stand-in for the AppCan engine (not rebuilt): what a plug-in frees when its page's Activity ends.
package com.appcan.engine.ui.browser.webview;

public interface PluginReleaseInterface {
    void release();
}
