/*
 * Stand-in for the com.kh.keyboard secure-keyboard library (not served by any registry): the
 * keyboard's login key callback. See README "Stand-ins and replacements".
 */
package com.kh.keyboard;

public interface ILoginPressDown {
    void pressDown();
}
