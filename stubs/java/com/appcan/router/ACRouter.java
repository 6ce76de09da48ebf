// Replacement of the AppCan router (no registry serves it): written from this app's callers.
package com.appcan.router;

import java.util.LinkedHashMap;
import java.util.Map;

/** The component registry: module id -> bridge interface, filled by each Initializer's regist. */
public final class ACRouter {
    private static final ACRouter INSTANCE = new ACRouter();

    private final Map<String, Class<?>> bridges = new LinkedHashMap<>();
    private final RouterClient client = new RouterClient(this);

    private ACRouter() {
    }

    public static ACRouter getACRouter() {
        return INSTANCE;
    }

    public RouterClient getmClient() {
        return client;
    }

    public synchronized void regist(ServiceStub<?> stub) {
        bridges.put(stub.initModule(), stub.bridgeClass());
    }

    /** The bridge of a scheme: the exact id, else the first registered id that starts with it. */
    synchronized Class<?> findBridge(String scheme) {
        Class<?> bridge = bridges.get(scheme);
        if (bridge == null && !scheme.isEmpty()) {
            for (Map.Entry<String, Class<?>> e : bridges.entrySet()) {
                if (e.getKey() != null && e.getKey().startsWith(scheme)) {
                    return e.getValue();
                }
            }
        }
        return bridge;
    }
}
