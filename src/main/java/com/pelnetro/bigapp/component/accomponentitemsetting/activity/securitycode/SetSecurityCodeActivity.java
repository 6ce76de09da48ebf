package com.pelnetro.bigapp.component.accomponentitemsetting.activity.securitycode;

import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.MD5;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.view.BaseInputLinearLayout;
import com.pelnetro.innochina.core.entity.params.base.EditFieldValueParams;

/**
 * 设置安全密码: 6 位数字输入两遍, 一致则以 MD5 提交.
 */
public class SetSecurityCodeActivity extends CommonActivity {
    /**
     * Path relative to the configured server, resolved by CommonConfig.getUrl. It is
     * package-private so the change-code subclass hits the same endpoint.
     */
    static final String URL_SAFE_PASSWORDS = "/tongplatform/base/user-info/v1/user/safe-passwords";

    /**
     * Protected so subclasses can show the old-code field and read it in their own save.
     */
    protected BaseInputLinearLayout inputOld;
    protected BaseInputLinearLayout inputNew;
    protected BaseInputLinearLayout inputAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_code);
        setCenterTitle("设置安全密码");
        inputOld = (BaseInputLinearLayout) findViewById(R.id.input_old_code);
        inputNew = (BaseInputLinearLayout) findViewById(R.id.input_new_code);
        inputAgain = (BaseInputLinearLayout) findViewById(R.id.input_new_code_again);
        // Hidden by default; only a subclass that needs the old code makes it visible.
        inputOld.setVisibility(View.GONE);
        findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = inputNew.getEditText().getText().toString();
                // String.matches needs the whole input to match, so "123456" passes while "12345"
                // or "12345a" are rejected with a toast.
                if (!code.matches("\\d{6}")) {
                    ToastUtils.show(mCommonContext, "安全密码为6位数字");
                } else if (!code.equals(inputAgain.getEditText().getText().toString())) {
                    ToastUtils.show(mCommonContext, "两次输入的安全密码不一致");
                } else {
                    // The code is hashed here, before the save hook, so no save implementation
                    // ever receives the typed digits.
                    save(MD5.getMD5Code(code));
                }
            }
        });
    }

    /**
     * Overridable request step. The base posts only the hashed new code as the value, and the
     * subclass replaces it with a PUT.
     */
    protected void save(String codeMd5) {
        EditFieldValueParams params = new EditFieldValueParams();
        params.setValue(codeMd5);
        AppHttpUtils.postJson(mCommonContext, CommonConfig.getUrl(URL_SAFE_PASSWORDS), params, saved(), getString(R.string.loading));
    }

    /**
     * Builds the success handler shared by both request variants. Only onSuccess is overridden
     * here, so the screen closes with RESULT_OK only after the server accepts.
     */
    protected AppHttpResultHandler<Object> saved() {
        return new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject json) {
                ToastUtils.show(mCommonContext, "保存成功");
                setResult(RESULT_OK);
                finish();
            }
        };
    }
}
