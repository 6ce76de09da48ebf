package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.upload;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/** Opens the camera (request code 0) to take one photo into a new file of the app. */
public class TakePhotoHelper {

    /** @return the path the photo is written to */
    public String takePhoto(Activity activity) {
        File dir = new File(activity.getExternalFilesDir(null), "photos");
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".oafileprovider", file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 0);
        return file.getAbsolutePath();
    }
}
