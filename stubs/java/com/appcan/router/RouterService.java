// Replacement of the AppCan router (no registry serves it): written from this app's callers.
package com.appcan.router;

/** Marker of a component's bridge interface (its routable methods). */
public interface RouterService {
}
