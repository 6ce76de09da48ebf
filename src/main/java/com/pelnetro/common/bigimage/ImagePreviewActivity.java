/*
 * Turns a list of local paths and URLs into the browser's imageUrls extra and opens the preview on
 * it.
 */
package com.pelnetro.common.bigimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

/**
 * Preview of local photos or picture URLs: the browser, given plain file paths as file URIs.
 */
public class ImagePreviewActivity extends ImageBrowserActivity {

    public static void startAction(Context context, int position, ArrayList<String> paths) {
        ArrayList<String> urls = new ArrayList<>();
        for (String path : paths) {
            urls.add(path.startsWith("/") ? Uri.fromFile(new File(path)).toString() : path);
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra("imagePosition", Math.max(position, 0));
        intent.putExtra("imageUrls", urls);
        // Started from a non-activity context, such as the application, an activity needs a new
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
