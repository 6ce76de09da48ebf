/*
 * Reuses the set-code screen's layout, six-digit validation and success handler. It reveals the
 * old-code field and replaces save, so the request is a PUT carrying old and new hashes to the
 * same endpoint, instead of a POST with one value.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity.securitycode;

import android.os.Bundle;
import android.view.View;

import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.MD5;
import com.pelnetro.innochina.entity.params.user.ChangePwdParams;

/**
 * 修改安全密码: 原安全密码与两遍新安全密码, 以 MD5 提交.
 */
public class ChangeSecurityCodeActivity extends SetSecurityCodeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle("修改安全密码");
        // Must run after super.onCreate, which assigns inputOld and hides it.
        inputOld.setVisibility(View.VISIBLE);
    }

    @Override
    protected void save(String codeMd5) {
        ChangePwdParams params = new ChangePwdParams();
        // The old code gets no format check; whatever is typed, even nothing, is hashed and sent.
        params.setOldPwd(MD5.getMD5Code(inputOld.getEditText().getText().toString()));
        params.setNewPwd(codeMd5);
        AppHttpUtils.putJson(mCommonContext, CommonConfig.getUrl(URL_SAFE_PASSWORDS), params, saved(), getString(R.string.loading));
    }
}
