/*
 * Shows a modal notice that the chat connection has ended and walks the user back through the
 * login flow. startAction launches it with a reason code. onCreate turns that code into a message
 * string and hides the cancel button, so OK is the only way out. The OK click first asks the login
 * component, through the router, to log out. Only if that succeeds does it ask the same component
 * to start a new login, and the screen closes once the logout callback returns.
 */
package com.pelnetro.bigapp.component.accomponentitemimhuanxin.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.appcan.router.ACRouter;
import com.appcan.router.RouterCallback;
import com.appcan.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemimhuanxin.R;

public class ExceptionDialogActivity extends Activity implements View.OnClickListener{


    /**
     * FLAG_ACTIVITY_NEW_TASK lets the Android framework start this screen from a non-Activity
     * context, such as an application or service context. The reason travels as the
     * "exceptionType" extra.
     */
    public static void startAction(Context context,String exceptionType){
        Intent intent = new Intent(context,ExceptionDialogActivity.class);
        intent.putExtra("exceptionType",exceptionType);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_dialog);

        TextView exceptionTitle = (TextView) findViewById(R.id.pop_dialog_title);
        TextView exceptionContent = (TextView) findViewById(R.id.pop_dialog_content);
        Button exceptionCancle = (Button) findViewById(R.id.pop_dialog_cancle);
        Button exceptionOk = (Button) findViewById(R.id.pop_dialog_ok);

        String exceptionType = getIntent().getStringExtra("exceptionType");

        exceptionTitle.setText(R.string.Logoff_notification);
        exceptionContent.setText(getExceptionMessageId(exceptionType));
        // The cancel button is hidden, so the user cannot dismiss the notice without going through
        // the logout path.
        exceptionCancle.setVisibility(View.GONE);
        exceptionOk.setOnClickListener(this);
    }

    @Override
    public void onBackPressed(){
        // 返回键不关闭对话框
    }

    /**
     * Maps a reason code to a message resource: "conflict", "account_removed" and "user_forbidden"
     * each get their own text, and any other code falls back to the network error text. The code
     * is dereferenced with equals, so startAction must be given a non-null type.
     */
    private int getExceptionMessageId(String exceptionType) {
        if(exceptionType.equals("conflict")) {
            return R.string.connect_conflict;
        } else if (exceptionType.equals("account_removed")) {
            return R.string.em_user_remove;
        } else if(exceptionType.equals("user_forbidden")){
            return R.string.user_forbidden;
        }
        return R.string.Network_error;
    }

    @Override
    public void onClick(View view) {
        // The nested callback chain fixes the order: the login request is sent only after the
        // logout call reports true. finish() runs after any logout result, whether or not a new
        // login was requested.
        ACRouter.getACRouter().getmClient().invoke(this, new ACUri("ACComponentLogin://method/loginOut"), new RouterCallback<Boolean>() {
            @Override
            public void callback(RouterCallback.Result<Boolean> result) {
                //退出登录
                if(result.getData()) {
                    //重新登录
                    ACRouter.getACRouter().getmClient().invoke(ExceptionDialogActivity.this, new ACUri("ACComponentLogin://method/login"), new RouterCallback<Boolean>() {
                        @Override
                        public void callback(RouterCallback.Result<Boolean> result) {

                        }
                    });
                }
                finish();
            }
        });

    }
}
