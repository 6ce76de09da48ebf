/*
 * Holds one selectable work state; every field except checked is read-only here, so the only thing
 * a caller changes is which entry is checked, while value, name and remark are only read.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.api;

/**
 * 一个可选的工作状态: value 为状态代码, selfDefined 的状态由用户填写文字 (remark)
 */
public class WorkStateListDTO {
    private String value;
    private String name;
    private boolean selfDefined;
    private boolean checked;
    private String remark;

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public boolean getSelfDefined() {
        return selfDefined;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getRemark() {
        return remark;
    }
}
