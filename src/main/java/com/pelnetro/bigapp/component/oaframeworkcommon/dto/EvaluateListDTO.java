/*
 * One evaluation entry: its content and time, plus the evaluator's name and avatar data (gender,
 * icon name, photo path). The time is a string, and every field is exposed only through getters.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;

public class EvaluateListDTO implements Serializable {
    private String content;
    private String evaluateTime;
    private int gender;
    private String iconName;
    private String photoPath;
    private String userName;

    public String getContent() {
        return content;
    }

    public String getEvaluateTime() {
        return evaluateTime;
    }

    public int getGender() {
        return gender;
    }

    public String getIconName() {
        return iconName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getUserName() {
        return userName;
    }
}
