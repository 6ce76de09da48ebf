// Replacement of the AppCan router (no registry serves it): written from this app's callers.
package com.appcan.router.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Kind of route ("method" or "activity"); the router dispatches by scheme and method name only. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RouterUri {
    String value();
}
