// Stand-in for the AppCan retrofit manager component.
package org.zywx.wbpalmstar.widgetone.accomponentretrofitmanager.request;

public interface RequestComplete {
    void onRequestComplete(HttpResponse httpResponse);
}
