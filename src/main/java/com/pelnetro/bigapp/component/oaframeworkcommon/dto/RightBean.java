package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

/** A section of the detail page: its name, and its index (as a string) in the tag. */
public class RightBean {
    private String name;
    private String tag;
    private boolean title;
    private String titleName;

    public RightBean(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
