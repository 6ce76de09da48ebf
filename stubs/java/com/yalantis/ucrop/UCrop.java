// Replacement for the uCrop image cropper (not served by any registry): only the result side the
// code calls. The photo chooser's CUT mode crops the image itself and puts the output Uri under
// EXTRA_OUTPUT_URI.
package com.yalantis.ucrop;

import android.content.Intent;
import android.net.Uri;

public class UCrop {

    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }
}
