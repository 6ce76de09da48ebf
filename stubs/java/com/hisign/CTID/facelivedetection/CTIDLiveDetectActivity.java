/*
 * Stand-in for the hisign CTID liveness-detection SDK (not served by any registry; a camera device,
 * not rebuilt). No camera here: the captured face is the system property "ctid.face" (Base64 of the
 * image bytes). Set, the check passes with those bytes; unset, it fails with the reason in
 * "ctid.badReason" ("001", no face in the screen, by default). See README "Stand-ins and replacements".
 */
package com.hisign.CTID.facelivedetection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

public class CTIDLiveDetectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String face = System.getProperty("ctid.face");
        Bundle result = new Bundle();
        result.putBoolean("check_pass", face != null);
        if (face != null) {
            byte[] image = Base64.decode(face, Base64.DEFAULT);
            result.putByteArray("pic_thumbnail", image);
            result.putByteArray("encryption", image);
        } else {
            result.putString("mBadReason", System.getProperty("ctid.badReason", "001"));
        }
        setResult(RESULT_OK, new Intent().putExtra("result", result));
        finish();
    }
}
