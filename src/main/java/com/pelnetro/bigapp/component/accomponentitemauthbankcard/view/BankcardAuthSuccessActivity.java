/*
 * Shows the confirmation screen after a bank card passes verification; BankcardAuthApi opens it
 * for a SUCCESS status. Its only action is the button that finishes the activity.
 */
package com.pelnetro.bigapp.component.accomponentitemauthbankcard.view;

import android.os.Bundle;
import android.view.View;

import com.pelnetro.bigapp.component.accomponentitemauthbankcard.R;
import com.pelnetro.common.activity.CommonActivity;

public class BankcardAuthSuccessActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike BankcardAuthActivity, no toolbar layout is passed to setContentView here.
        setContentView(R.layout.activity_bank_card_auth_success);

        setCenterTitle("银行卡认证");

        bindViews();
        initData();
    }

    private void bindViews() {

        findViewById(R.id.btn_success).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
