/*
 * The single static call builds an ACTION_VIEW intent for the file's content URI and grants the
 * receiving app read access. If no app matches, or the file lies outside the provider's paths, it
 * shows a toast instead.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.filechoose;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.pelnetro.common.utils.ToastUtils;

import java.io.File;

/** Opens a local file with another app chosen by its MIME type, through the app's FileProvider. */
public class CallOtherOpenFile {

    public static void openFile(Context context, File file) {
        String name = file.getName();
        // Takes the text after the last dot and lowercases it, so report.PDF gives pdf. A name
        // with no dot yields the whole name, which MimeTypeMap is then unlikely to recognise.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows starting from a non-Activity context. The read grant is what lets the
        // other app open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".oafileprovider", file),
                    type == null ? "*/*" : type);
            context.startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            // Reached both when no installed app handles the intent and when the URI cannot be
            // built, so the same message covers both failures.
            ToastUtils.show(context, "没有可以打开该文件的应用");
        }
    }
}
