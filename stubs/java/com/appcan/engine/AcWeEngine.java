// Stand-in for the AppCan engine (a whole web-app engine, not rebuilt): only the members the app
// calls. A micro app is a folder <external storage>/ACMicroApp/<appId>/<versionId>; launching opens
// its index.html with whatever the device offers for it.
package com.appcan.engine;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.appcan.data.ACDataCallBack;

import java.io.File;

public class AcWeEngine {
    private static final AcWeEngine instance = new AcWeEngine();

    public static AcWeEngine getInstance() {
        return instance;
    }

    /** Folder of all micro apps. */
    public static File microAppRoot() {
        return new File(Environment.getExternalStorageDirectory(), "ACMicroApp");
    }

    /** Makes the app's folder; update is true when it was not there yet. */
    public void prepareForLaunching(String appId, String appIcon, String downUrl, String version, String appName,
                                    String appInfo, String versionId, ACDataCallBack callBack) {
        File dir = new File(new File(microAppRoot(), appId), versionId == null ? "" : versionId);
        boolean update = !dir.exists();
        if (!dir.exists() && !dir.mkdirs()) {
            callBack.onFail("1");
            return;
        }
        callBack.onSuccess(dir.getAbsolutePath(), version, update);
    }

    public void startMicroApp(Context context, String appPath, String version, boolean update) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(appPath, "index.html")));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
