/*
 * Lets the user pick pictures from the device's image store, or take one with the camera, and
 * returns the chosen file paths to the caller as the activity result. onCreate reads the mode,
 * limit, camera flag and size cap from the intent, fills mPhotos once from the content resolver,
 * and wires up the grid. Each tap goes either to onPhotoClick or to the camera request, and every
 * result leaves through finishWith. mPhotos and mChecked are shared by the click handlers and
 * PhotoAdapter, so each change to mChecked is followed by notifyDataSetChanged to redraw the
 * checkboxes. In CUT mode, finishWith first writes a square JPEG of the first path into the cache
 * and returns that file instead.
 */
package com.pelnetro.bigapp.framework.frameworkphotoselector;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the device's pictures (newest first, read through the content resolver), with an optional
 * camera cell first. See {@link PhotoChooser} for the modes and results.
 */
public class PhotoChooserActivity extends CommonActivity {

    /**
     * Request code that onActivityResult matches to recognise the camera's reply.
     */
    private static final int REQUEST_CAMERA = 1;
    /**
     * Longest side, in px, of a cropped square; larger squares are scaled down to this size.
     */
    private static final int CROP_SIZE = 640;

    private PhotoChooser.Mode mMode;
    private int mMaxCount;
    private boolean mShowCamera;
    /**
     * Paths of the listed pictures, newest first; the adapter and the click listener both index
     * into this list.
     */
    private final List<String> mPhotos = new ArrayList<>();
    /**
     * Paths picked so far in MULTIPLE_PHOTO mode, in tap order; this is the list returned when the
     * user confirms.
     */
    private final ArrayList<String> mChecked = new ArrayList<>();
    private TextView mSureButton;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_chooser);
        setCenterTitle(R.string.photo_choose_title);
        Intent intent = getIntent();
        mMode = (PhotoChooser.Mode) intent.getSerializableExtra(PhotoChooser.KEY_MODE);
        // A missing mode falls back to single selection, which returns on the first tap.
        if (mMode == null) {
            mMode = PhotoChooser.Mode.SINGLE_PHOTO;
        }
        // Defaults to a cap of 9 picks, which is used only in MULTIPLE_PHOTO mode.
        mMaxCount = intent.getIntExtra(PhotoChooser.KEY_MAX_COUNT, 9);
        mShowCamera = intent.getBooleanExtra(PhotoChooser.KEY_SHOW_CAMERA, false);
        // Without a size extra the cap is Long.MAX_VALUE, so the size filter lets every picture
        // through.
        queryPhotos(intent.getLongExtra(PhotoChooser.KEY_MAX_SIZE, Long.MAX_VALUE));

        // The confirm button is set up only in MULTIPLE_PHOTO mode; showCheckedCount is called
        // only from that mode's paths, since mSureButton stays null otherwise.
        if (mMode == PhotoChooser.Mode.MULTIPLE_PHOTO) {
            mSureButton = (TextView) findViewById(R.id.right_fit);
            mSureButton.setVisibility(View.VISIBLE);
            mSureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming with nothing picked does nothing, so the screen stays open.
                    if (!mChecked.isEmpty()) {
                        finishWith(mChecked);
                    }
                }
            });
            showCheckedCount();
        }
        GridView grid = (GridView) findViewById(R.id.photo_grid);
        mAdapter = new PhotoAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When the camera cell is shown, grid position 0 is the camera and every photo
                // sits one place later: position 3 maps to mPhotos.get(2).
                if (mShowCamera && position == 0) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                } else {
                    onPhotoClick(mPhotos.get(mShowCamera ? position - 1 : position));
                }
            }
        });
    }

    private void queryPhotos(long maxSize) {
        // Asks for the path and size of pictures no larger than maxSize bytes, newest added first;
        // the cap is passed as a selection argument.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE},
                MediaStore.Images.Media.SIZE + " <= ?", new String[]{String.valueOf(maxSize)},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose path is null or no longer a file on disk are skipped.
                if (path != null && new File(path).isFile()) {
                    mPhotos.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void onPhotoClick(String path) {
        if (mMode == PhotoChooser.Mode.MULTIPLE_PHOTO) {
            // A second tap on a picked picture unpicks it, even at the limit; a new pick beyond
            // mMaxCount only shows a toast.
            if (mChecked.contains(path)) {
                mChecked.remove(path);
            } else if (mChecked.size() >= mMaxCount) {
                ToastUtils.show(this, getString(R.string.photo_max_count, mMaxCount));
            } else {
                mChecked.add(path);
            }
            showCheckedCount();
            // Redraws the grid so that each cell's checkbox matches mChecked.
            mAdapter.notifyDataSetChanged();
            return;
        }
        // Single and CUT modes finish on the first tap with a one-item list.
        ArrayList<String> one = new ArrayList<>();
        one.add(path);
        finishWith(one);
    }

    private void showCheckedCount() {
        mSureButton.setText(getString(R.string.picker_sure) + "(" + mChecked.size() + "/" + mMaxCount + ")");
    }

    private void finishWith(ArrayList<String> paths) {
        Intent result = new Intent();
        // In CUT mode the first path is replaced by the cropped copy; if cropping fails, a toast
        // shows and the screen stays open with no result set.
        if (mMode == PhotoChooser.Mode.CUT) {
            try {
                File out = crop(BitmapFactory.decodeFile(paths.get(0)));
                result.putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(out));
                // The result carries the crop twice: as a file URI under UCrop's output key, and
                // as the only path in KEY_DATA.
                paths = new ArrayList<>();
                paths.add(out.getPath());
            } catch (IOException e) {
                ToastUtils.show(this, R.string.photo_crop_failed);
                return;
            }
        }
        result.putStringArrayListExtra(PhotoChooser.KEY_DATA, paths);
        setResult(RESULT_OK, result);
        finish();
    }

    /** The centre square of the picture, at most CROP_SIZE px a side, as a JPEG in the cache. */
    private File crop(Bitmap source) throws IOException {
        // A failed decode of the file reaches finishWith as this IOException, which shows the
        // crop-failed toast.
        if (source == null) {
            throw new IOException("not a picture");
        }
        // Example: a 1200x800 picture gives side 800, a left offset of (1200-800)/2 = 200 and a
        // top offset of 0. The 800 square is then scaled to 640x640, while a 500x300 picture keeps
        // its 300 square unscaled.
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        if (side > CROP_SIZE) {
            square = Bitmap.createScaledBitmap(square, CROP_SIZE, CROP_SIZE, true);
        }
        // The millisecond timestamp in the name gives each crop its own cache file.
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        OutputStream os = new FileOutputStream(out);
        try {
            square.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } finally {
            os.close();
        }
        return out;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so listeners registered through CommonActivity.addOnResultListener
        // still receive this result.
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled capture and a reply without an intent.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The capture intent sets no output location, so the picture is read as a Bitmap from the
        // "data" extra and written to the cache as a JPEG, letting it be returned as a path like a
        // gallery pick.
        Bitmap photo = data.getParcelableExtra("data");
        if (photo == null) {
            return;
        }
        try {
            File out = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            OutputStream os = new FileOutputStream(out);
            try {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
            } finally {
                os.close();
            }
            ArrayList<String> one = new ArrayList<>();
            one.add(out.getPath());
            // The captured file goes through finishWith, so in CUT mode it is cropped too, and in
            // MULTIPLE_PHOTO mode it is returned alone, apart from mChecked.
            finishWith(one);
        } catch (IOException e) {
            ToastUtils.show(this, R.string.photo_crop_failed);
        }
    }

    /**
     * Grid adapter that uses the same camera-first position offset as the click listener.
     */
    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Adds one cell for the camera: 10 pictures with the camera shown give 11 cells.
            return mPhotos.size() + (mShowCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled, so visibility is reset for every cell and the checked state for
            // every picture cell rather than relying on a fresh layout.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_photo_chooser, parent, false);
            ImageView image = (ImageView) view.findViewById(R.id.photo_image);
            CheckBox check = (CheckBox) view.findViewById(R.id.photo_check);
            boolean camera = mShowCamera && position == 0;
            view.findViewById(R.id.photo_camera).setVisibility(camera ? View.VISIBLE : View.GONE);
            image.setVisibility(camera ? View.GONE : View.VISIBLE);
            // Checkboxes appear only on picture cells, and only in MULTIPLE_PHOTO mode.
            check.setVisibility(!camera && mMode == PhotoChooser.Mode.MULTIPLE_PHOTO ? View.VISIBLE : View.GONE);
            if (!camera) {
                String path = mPhotos.get(mShowCamera ? position - 1 : position);
                // Loads the picture from its file URI, passing img_default_1_1 as the default
                // image.
                UniversalImageLoaderUtils.displayImage(Uri.fromFile(new File(path)).toString(), image, R.drawable.img_default_1_1);
                check.setChecked(mChecked.contains(path));
            }
            return view;
        }
    }
}
