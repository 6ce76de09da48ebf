package com.pelnetro.common.service.tips;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The reminders (red points) of the services, per module instance and service id. The first
 * commit holds no source of reminders, so no service has one and every lookup answers null.
 */
public class ServiceTipsWrapper {
    private static ServiceTipsWrapper instance;
    private final Map<String, RedPointComponentDTO> redPoints = new HashMap<>();

    public static synchronized ServiceTipsWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceTipsWrapper();
        }
        return instance;
    }

    /**
     * @return the reminder of that service in that module instance, or null
     */
    public RedPointComponentDTO getRedPoint(String instanceId, String serviceId) {
        return redPoints.get(instanceId + "/" + serviceId);
    }
}
