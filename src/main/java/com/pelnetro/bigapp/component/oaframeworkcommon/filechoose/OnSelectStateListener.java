package com.pelnetro.bigapp.component.oaframeworkcommon.filechoose;

import java.io.File;

/**
 * 适配器的回调接口
 */
public interface OnSelectStateListener {

    /*Adapter回调的接口*/
    void OnSelectStateChanged(boolean state, File file);
}
