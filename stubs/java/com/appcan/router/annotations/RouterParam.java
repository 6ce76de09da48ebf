// Replacement of the AppCan router (no registry serves it): written from this app's callers.
package com.appcan.router.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Query key (or "context"/"activity") a bridge method parameter is bound from. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface RouterParam {
    String value();

    Class<?> type() default Object.class;
}
