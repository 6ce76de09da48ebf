/*
 * Activity that sets activity_pictures_detail as its content view when it is created. It declares
 * fields for a current position, a select-mode flag and a list of EssFile pictures.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.filechoose.newfilechoose.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelnetro.bigapp.component.oaframeworkcommon.R;
import com.pelnetro.bigapp.component.oaframeworkcommon.filechoose.newfilechoose.model.EssFile;

import java.util.List;

public class PicturesViewActivity extends AppCompatActivity {
    private int mCurPosition;
    private boolean mIsViewForSelect;

    private List<EssFile> mViewPicturesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The AppCompat base setup has to run before the layout is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pictures_detail);
    }
}
