/*
 * Shows the passed face-auth screen with a finish button and a fixed tip text. On creation it
 * broadcasts the auth action tagged with the face-auth component id, the same broadcast
 * AuthFaceSesameActivity sends after a confirmed pending result.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfacesesame.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemauthfacesesame.R;
import com.pelnetro.common.activity.CommonActivity;

/**
 * 人脸认证成功页面
 */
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
        findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView)findViewById(R.id.text_tips)).setText("您已通过实名二级认证");
    }

    /**
     * Sent from onCreate, so a recreated activity (for example after a configuration change) sends
     * it again.
     */
    private void initData() {
        Intent intent = new Intent("com.pelnetro.bigapp.AUTH_ACTION");
        intent.putExtra("id","ACComponentItemAuthFace");
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
