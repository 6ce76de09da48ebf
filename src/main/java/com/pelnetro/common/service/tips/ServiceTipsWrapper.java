package com.pelnetro.common.service.tips;

import android.content.Context;

/**
 * The reminders (red points) of the services, per module instance and service id. The app
 * has no source of reminders (no endpoint, no writer), so no service has one and every
 * lookup answers null; the callers then clear the service's reminder style.
 */
public class ServiceTipsWrapper {
    private static ServiceTipsWrapper instance;

    public static synchronized ServiceTipsWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceTipsWrapper();
        }
        return instance;
    }

    /**
     * @return the reminder of that service in that module instance: none, as there is no source
     */
    public RedPointComponentDTO getRedPoint(String instanceId, String serviceId) {
        return null;
    }
}
