// Replacement of the AppCan router (no registry serves it): written from this app's callers.
package com.appcan.router.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The class that carries out a bridge method: an implementation class or an Activity to start. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RouterImp {
    Class<?> impClass();
}
