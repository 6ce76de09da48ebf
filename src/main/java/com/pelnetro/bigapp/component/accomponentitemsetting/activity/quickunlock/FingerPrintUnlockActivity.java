/*
 * Listens for one fingerprint while the screen is open. A match finishes with RESULT_OK. A
 * non-matching finger or an error only updates the tip, and scanning is cancelled when the
 * activity is destroyed. Callers go through the static starter, which pairs a result listener with
 * the request code.
 */
package com.pelnetro.bigapp.component.accomponentitemsetting.activity.quickunlock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemsetting.R;
import com.pelnetro.common.activity.CommonActivity;

/**
 * 指纹验证: 系统认可指纹即 RESULT_OK; 返回键为 RESULT_CANCELED.
 */
public class FingerPrintUnlockActivity extends CommonActivity {
    /**
     * Created in onCreate and cancelled in onDestroy; it is the only handle for stopping the
     * pending authentication.
     */
    private CancellationSignal cancel;

    /**
     * Registers the listener on the caller under requestCode, then starts this screen for a result
     * with that same code, so both must match for the listener to see the outcome.
     */
    public static void startVerifyFingerPrintUnlockAction(CommonActivity activity, int requestCode, OnResultListener listener) {
        activity.addOnResultListener(requestCode, listener);
        activity.startActivityForResult(new Intent(activity, FingerPrintUnlockActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_unlock);
        setCenterTitle("验证指纹");
        final TextView tip = (TextView) findViewById(R.id.fingerprint_tip);
        tip.setText("请按压指纹");
        cancel = new CancellationSignal();
        // A null CryptoObject means the match isn't bound to a key, and flags are 0. A null
        // Handler makes callbacks arrive on the main thread, so the tip view can be updated
        // directly.
        FingerprintManagerCompat.from(this).authenticate(null, 0, cancel, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onAuthenticationFailed() {
                // The finger didn't match but the sensor keeps listening, so the user can simply
                // try again.
                tip.setText("指纹不匹配，请重试");
            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // Errors end this authentication session, and the sensor does not restart here.
                // The screen stays open showing the system message, which also happens after the
                // cancel in onDestroy.
                tip.setText(errString);
            }
        }, null);
    }

    @Override
    protected void onDestroy() {
        // Releases the sensor when the screen goes away, whether it finished on success or by the
        // back key.
        cancel.cancel();
        super.onDestroy();
    }
}
