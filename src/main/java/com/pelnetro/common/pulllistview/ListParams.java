package com.pelnetro.common.pulllistview;

import java.io.Serializable;

/**
 * What a {@link RecyclerViewFragment} lists: the endpoint, the request body, the row layout and
 * the R.id class whose names match the row fields.
 */
public class ListParams implements Serializable {

    private String serviceUrl;
    private int itemLayoutId;
    private Class<?> rClass;
    private String defaultVisitorParams;
    private boolean loadLocal;
    private boolean post = true;
    private boolean forbidDown;

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public Class<?> getrClass() {
        return rClass;
    }

    public void setrClass(Class<?> rClass) {
        this.rClass = rClass;
    }

    /** The request body (JSON) before the paging fields are added. */
    public String getDefaultVisitorParams() {
        return defaultVisitorParams;
    }

    public void setDefaultVisitorParams(String defaultVisitorParams) {
        this.defaultVisitorParams = defaultVisitorParams;
    }

    /** Show the cached first page while the list loads. */
    public boolean isLoadLocal() {
        return loadLocal;
    }

    public void setLoadLocal(boolean loadLocal) {
        this.loadLocal = loadLocal;
    }

    /** POST the body (default); false sends a GET with the fields in the query. */
    public boolean isPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    /** No pull-down refresh. */
    public boolean isForbidDown() {
        return forbidDown;
    }

    public void setForbidDown(boolean forbidDown) {
        this.forbidDown = forbidDown;
    }
}
