/*
 * Declares one callback, go(), taking no arguments and returning nothing.
 */
package com.dalnenix;

public interface ACInterface {
    void go();
}
