/*
 * Stand-in for the Baidu location SDK (not served by any registry; a device, not rebuilt): a named
 * place at a fix. See README "Stand-ins and replacements".
 */
package com.baidu.location;

public class Poi {

    private final String name;

    Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
