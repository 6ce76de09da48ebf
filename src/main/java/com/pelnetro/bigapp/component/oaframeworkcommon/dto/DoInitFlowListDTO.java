/*
 * One selectable item with a name and a unid; check is the only field with a setter, so selection
 * can be toggled while the name and unid stay read-only.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class DoInitFlowListDTO implements Serializable {
    private boolean check;
    private String itemName;
    private String itemUnid;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemUnid() {
        return itemUnid;
    }
}
