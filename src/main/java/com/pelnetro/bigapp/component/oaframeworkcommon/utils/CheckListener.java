/*
 * One-method callback taking a position and a checked flag.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.utils;

public interface CheckListener {
    void check(int position, boolean checked);
}
