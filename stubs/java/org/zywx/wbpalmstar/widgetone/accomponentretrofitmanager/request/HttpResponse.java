// Stand-in for the AppCan retrofit manager component.
package org.zywx.wbpalmstar.widgetone.accomponentretrofitmanager.request;

/** The text of an answer ("" when the request failed). */
public class HttpResponse {
    private final String responseString;

    public HttpResponse(String responseString) {
        this.responseString = responseString;
    }

    public String getResponseString() {
        return responseString;
    }
}
