package com.pelnetro.common.bean.event;

/**
 * EventBus event: a home page module failed to load over the network; hasCache tells whether it
 * still shows cached data.
 */
public class HomeNetErrorEvent {
    private String instanceId;
    private boolean hasCache;

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setHasCache(boolean hasCache) {
        this.hasCache = hasCache;
    }
}
