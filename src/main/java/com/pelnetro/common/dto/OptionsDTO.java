/*
 * Serializable options holding an icon and a name, readable only through getters.
 */
package com.pelnetro.common.dto;

import java.io.Serializable;

public class OptionsDTO implements Serializable {
    private String icon;
    private String name;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
