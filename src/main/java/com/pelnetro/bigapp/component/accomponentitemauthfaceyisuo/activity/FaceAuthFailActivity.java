/*
 * Shows why a face authentication failed and offers a retry. onCreate sets the layout inside the
 * normal toolbar, wires the retry button to FaceAuthApi.reAuth and then calls initData. initData
 * asks FaceAuthApi.getAuthFailReason, passing 2, and writes the returned data into the fail_reason
 * text view.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfaceyisuo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthfaceyisuo.R;
import com.pelnetro.bigapp.component.accomponentitemauthfaceyisuo.api.FaceAuthApi;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;

public class FaceAuthFailActivity extends CommonActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_certification_result_fail, R.layout.layout_toolbar_normal);
        setCenterTitle("人脸认证");
        findViewById(R.id.retry_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry hands the activity to FaceAuthApi.reAuth and does not finish this
                // screen.
                FaceAuthApi.reAuth(mCommonActivity);
            }
        });
        initData();
    }

    private void initData() {
        FaceAuthApi.getAuthFailReason(this, 2, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object data, JsonObject resultJson) {
                // The view gets data.toString(), so a null data would throw here.
                super.onSuccess(data, resultJson);
                ((TextView) findViewById(R.id.fail_reason)).setText(data.toString());
            }

            @Override
            public boolean onSysFail(JsonObject resultJson) {
                return super.onSysFail(resultJson);
            }

            @Override
            public boolean onFail(JsonObject resultJson) {
                // Returning true leaves fail_reason as the layout set it. onSysFail, by contrast,
                // keeps the base handler's behaviour.
                return true;
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
