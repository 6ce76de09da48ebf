/*
 * Lets the user choose one face photo and stores it as their authentication picture. When saved
 * details are passed in, onCreate shows the saved picture. A tap on the photo asks for storage
 * permission and opens a single-photo chooser, and onActivityResult keeps the chosen file in
 * mPhotoFile and shows it. On save, the code either reuses the saved picture id or uploads the new
 * file first and takes the first returned file id. save(String) then sends that id through
 * PersonalAuthApi.save or update and closes the page with RESULT_OK once the call succeeds.
 */
package com.pelnetro.bigapp.component.accomponentitemauthpersonal.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.R;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.api.PersonalAuthApi;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooser;
import com.pelnetro.bigapp.framework.frameworkphotoselector.PhotoChooserActivity;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.upload.FileResultDTO;
import com.pelnetro.common.http.upload.FileUploadUtils;
import com.pelnetro.common.http.upload.UploadResultHandler;
import com.pelnetro.common.utils.PermissionUtils;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.innochina.entity.dto.user.auth.UserAuthDetailDTO;
import com.pelnetro.innochina.entity.params.user.auth.UserAuthenticationParams;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * 人脸信息采集/照片上传: the photo is picked with the app's photo chooser; saving uploads it and stores
 * the uploaded picture as the user's authentication. Opened with "KEY_DATA" (the saved details, see
 * PersonalAuthApi.reAuth) it shows the saved picture first and saving changes it.
 */
public class FaceCertificationUploadPhotoActivity extends CommonActivity {

    /**
     * Null on a first collection; whether it is set is all that picks update over save.
     */
    private UserAuthDetailDTO mDetail;
    private ImageView mPhoto;
    /** The saved picture, kept when no new photo is chosen. */
    private String mFacePicId;
    /** The chosen photo, uploaded on saving. */
    private File mPhotoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_certification_upload_photo, R.layout.layout_toolbar_normal);
        setCenterTitle("人脸信息采集");
        mPhoto = (ImageView) findViewById(R.id.iv_face_photo);
        // A missing extra leaves mDetail and mFacePicId null, so the page starts with no picture.
        mDetail = (UserAuthDetailDTO) getIntent().getSerializableExtra("KEY_DATA");
        if (mDetail != null) {
            mFacePicId = mDetail.getFacePicId();
            UniversalImageLoaderUtils.displayImage(mDetail.getFacePicUrl(), mPhoto, R.drawable.img_default_1_1);
        }
        mPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission is asked on every tap; if it is refused, onCancel does nothing and
                // the current photo stays.
                PermissionUtils.requestPermission(mCommonActivity, PermissionUtils.WRITE_EXTERNAL_STORAGE, new PermissionUtils.OnPermissionResultListener() {
                    @Override
                    public void onSuccess(int requestCode, @NonNull String[] permitSuccess) {
                        // onActivityResult accepts the chooser's answer only with
                        // PhotoChooser.DEFAULT_REQUEST_CODE and RESULT_OK.
                        PhotoChooser.create(mCommonActivity).setTargetClass(PhotoChooserActivity.class)
                                .setMode(PhotoChooser.Mode.SINGLE_PHOTO).show();
                    }

                    @Override
                    public void onCancel(int requestCode, @NonNull String[] permitFail) {

                    }
                });
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick or a null intent leave mPhotoFile and the shown
        // photo unchanged.
        if (requestCode != PhotoChooser.DEFAULT_REQUEST_CODE || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<String> paths = data.getStringArrayListExtra("key_data");
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // Only the first path is used, which fits single-photo mode; a second pick replaces the
        // earlier file.
        mPhotoFile = new File(paths.get(0));
        // The local file is turned into a file URI so the same image loader that shows the saved
        // picture can show it.
        UniversalImageLoaderUtils.displayImage(Uri.fromFile(mPhotoFile).toString(), mPhoto, R.drawable.img_default_1_1);
    }

    private void save() {
        // With no new photo the saved id is sent again; on a first collection with nothing picked,
        // that id is null.
        if (mPhotoFile == null) {
            save(mFacePicId);
            return;
        }
        // The upload is asynchronous, and the authentication record is written only from its
        // success callback.
        FileUploadUtils.uploadPics(this, Collections.singletonList(mPhotoFile), new UploadResultHandler<Object>() {
            @Override
            public boolean onSuccess(Object resultData, List<FileResultDTO> files) {
                // If the upload returns no files, nothing is saved and the page stays open.
                if (files != null && !files.isEmpty()) {
                    // The server's file id, not the local path, becomes the face picture id.
                    save(files.get(0).getFileId());
                }
                return true;
            }
        });
    }

    /** The first collection saves; a re-collection (opened with the saved details) updates. */
    private void save(String facePicId) {
        UserAuthenticationParams params = new UserAuthenticationParams();
        params.setFacePicId(facePicId);
        AppHttpResultHandler<Object> handler = new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object data, JsonObject result) {
                super.onSuccess(data, result);
                // RESULT_OK tells the opener that the picture was stored before this page closes.
                setResult(RESULT_OK);
                finish();
            }
        };
        if (mDetail == null) {
            PersonalAuthApi.save(this, params, handler);
        } else {
            PersonalAuthApi.update(this, params, handler);
        }
    }
}
