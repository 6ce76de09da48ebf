// Stand-in for the AppCan engine (not rebuilt): removes micro-app folders made by AcWeEngine.
package com.appcan.engine.ui.micro;

import com.appcan.engine.AcWeEngine;

import java.io.File;

public class UnInstallMicroAppUtil {
    private static final UnInstallMicroAppUtil instance = new UnInstallMicroAppUtil();

    public static UnInstallMicroAppUtil getInstance() {
        return instance;
    }

    public void unInstCurrentMicroApp(String appId, String versionId) {
        delete(new File(new File(AcWeEngine.microAppRoot(), appId), versionId));
    }

    public void unInstallMicroApp() {
        delete(AcWeEngine.microAppRoot());
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }
}
