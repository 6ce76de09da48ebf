package com.pelnetro.bigapp.framework.frameworkphotoselector;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the photo chooser (the target Activity) for a result: in MULTIPLE_PHOTO and SINGLE_PHOTO
 * mode the picked paths come back under "key_data"; in CUT mode a square crop of the picked photo
 * comes back as UCrop's output Uri. The default request code is 22.
 */
public class PhotoChooser {

    public enum Mode {
        CUT, SINGLE_PHOTO, MULTIPLE_PHOTO
    }

    static final String KEY_MODE = "key_mode";
    static final String KEY_MAX_COUNT = "key_max_count";
    static final String KEY_MAX_SIZE = "key_max_size";
    static final String KEY_SHOW_CAMERA = "key_show_camera";
    static final String KEY_DATA = "key_data";
    public static final int DEFAULT_REQUEST_CODE = 22;

    private final Activity activity;
    private Mode mode = Mode.SINGLE_PHOTO;
    private Class<? extends Activity> targetClass = PhotoChooserActivity.class;
    private long maxSingleSize = Long.MAX_VALUE;
    private int maxSelectCount = 9;
    private boolean showCamera;

    private PhotoChooser(Activity activity) {
        this.activity = activity;
    }

    public static PhotoChooser create(Activity activity) {
        return new PhotoChooser(activity);
    }

    public PhotoChooser setMode(Mode mode) {
        this.mode = mode;
        return this;
    }

    public PhotoChooser setTargetClass(Class<? extends Activity> targetClass) {
        this.targetClass = targetClass;
        return this;
    }

    /** Photos larger than this many bytes are left out. */
    public PhotoChooser setMaxSingleSize(long maxSingleSize) {
        this.maxSingleSize = maxSingleSize;
        return this;
    }

    public PhotoChooser setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
        return this;
    }

    /** Whether the first cell takes a photo with the camera. */
    public PhotoChooser showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public void show() {
        show(DEFAULT_REQUEST_CODE);
    }

    public void show(int requestCode) {
        Intent intent = new Intent(activity, targetClass);
        intent.putExtra(KEY_MODE, mode);
        intent.putExtra(KEY_MAX_COUNT, maxSelectCount);
        intent.putExtra(KEY_MAX_SIZE, maxSingleSize);
        intent.putExtra(KEY_SHOW_CAMERA, showCamera);
        activity.startActivityForResult(intent, requestCode);
    }
}
