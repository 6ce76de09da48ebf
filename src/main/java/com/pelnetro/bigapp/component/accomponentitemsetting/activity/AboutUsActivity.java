/*
 * Shows the application name and, on the next line, "V" followed by the version name that ApkUtils
 * reads for this context.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.ApkUtils;

/**
 * 关于我们: 应用名称与版本
 */
public class AboutUsActivity extends CommonActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById below, which would otherwise return null.
        setContentView(R.layout.activity_about_us);
        setCenterTitle("关于我们");
        ((TextView) findViewById(R.id.text_about_us)).setText(StaticApplication.getAppName() + "\nV" + ApkUtils.getVerName(this));
    }
}
