// Stand-in for the AppCan engine (not rebuilt): the web view of a page, where plug-ins' answers go
// as JavaScript; no JS runtime of its own.
package com.appcan.engine.ui.browser.webview;

import android.content.Context;
import android.webkit.WebView;

public class EBrowserView extends WebView {
    public EBrowserView(Context context) {
        super(context);
    }
}
