// Replacement of the AppCan router (no registry serves it): written from this app's callers.
package com.appcan.router;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Registration of one component: its id, and its bridge interface as the type argument. */
public abstract class ServiceStub<T extends RouterService> {

    public abstract String initModule();

    /** The bridge interface given as this stub's type argument. */
    Class<?> bridgeClass() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
        }
        throw new IllegalArgumentException("ServiceStub without a bridge type argument: " + getClass());
    }
}
