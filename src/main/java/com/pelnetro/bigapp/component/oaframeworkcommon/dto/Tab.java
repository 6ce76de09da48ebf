/*
 * A tab with a name, a second name (nameCn) and a visibility flag, all settable and readable.
 * Visible starts false, so a tab built in code reports not visible until setVisible(true) is
 * called.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class Tab implements Serializable {
    private String name;
    private String nameCn;
    private boolean visible;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
