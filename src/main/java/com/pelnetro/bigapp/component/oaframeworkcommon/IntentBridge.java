/*
 * A RouterService subtype with no methods; the stub that Initializer registers is typed to it.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon;

import com.appcan.router.RouterService;

public interface IntentBridge extends RouterService {


}
