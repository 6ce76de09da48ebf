/*
 * Confirms a passed face authentication. onCreate sets the layout inside the normal toolbar.
 * bindViews makes the finish button close the screen and sets a fixed tip text. initData
 * broadcasts AUTH_ACTION with the id "ACComponentItemAuthFace" so that other parts of the app
 * learn of the result.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfaceyisuo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemauthfaceyisuo.R;
import com.pelnetro.common.activity.CommonActivity;

public class FaceLivenessSuccessActivity extends CommonActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_success, R.layout.layout_toolbar_normal);
        setCenterTitle("人脸认证");
        bindViews();
        initData();
    }

    private void bindViews() {
        // Finishing only closes this screen; the broadcast has already gone out from onCreate.
        findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.text_tips)).setText("您已通过实名二级认证");

    }

    private void initData() {
        // This is sent from onCreate, so it goes out again each time the activity is recreated.
        // Receivers of com.pelnetro.bigapp.AUTH_ACTION read the id extra.
        Intent intentLogin = new Intent("com.pelnetro.bigapp.AUTH_ACTION");
        intentLogin.putExtra("id", "ACComponentItemAuthFace");
        sendBroadcast(intentLogin);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
