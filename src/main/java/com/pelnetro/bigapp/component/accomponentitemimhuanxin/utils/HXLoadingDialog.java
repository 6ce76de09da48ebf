/*
 * A progress dialog whose message is set when it is constructed; showing and dismissing it are
 * left to the caller.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class HXLoadingDialog extends ProgressDialog {

    public HXLoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
    }
}
