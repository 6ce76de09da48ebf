/*
 * Shows the failed face-auth screen, using the fail layout with a standard toolbar. It fetches the
 * failure reason from the server into the fail_reason text. Its retry button restarts
 * certification through FaceAuthApi.reAuth, which also finishes this screen.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfacesesame.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthfacesesame.R;
import com.pelnetro.bigapp.component.accomponentitemauthfacesesame.api.FaceAuthApi;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;

public class FaceAuthFailActivity extends CommonActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_certification_result_fail,R.layout.layout_toolbar_normal);
        setCenterTitle("人脸认证");

        findViewById(R.id.retry_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaceAuthApi.reAuth(mCommonActivity);
            }
        });

        initData();
    }

    private void initData() {
        // The number 2 becomes the last path segment of the fail-reasons endpoint, and the
        // response data is shown through toString.
        FaceAuthApi.getAuthFailReason(this,2, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object data, JsonObject allData) {
                super.onSuccess(data, allData);
                ((TextView)findViewById(R.id.fail_reason)).setText(data.toString());
            }

            @Override
            public boolean onSysFail(JsonObject failData) {
                return super.onSysFail(failData);
            }

            // Business failures return true without calling the base handler, unlike onSysFail,
            // which defers to it; the reason text then keeps its layout value.
            @Override
            public boolean onFail(JsonObject failData) {
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
