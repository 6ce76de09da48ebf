/*
 * Holds a version string, which is only read, through its getter.
 */
package com.pelnetro.innochina.entity.dto.generalconfig.appversion;

public class AppUpgradeDTO {
    private String version;

    public String getVersion() {
        return version;
    }
}
