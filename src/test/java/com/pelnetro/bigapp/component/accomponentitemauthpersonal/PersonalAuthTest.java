/*
 * Tests the face photo step of personal authentication. PersonalAuthApi.openPersonalAuth is called
 * with a status code from either a caller activity or the application, and the intent it starts is
 * built into the upload page. choosePhotoAndSave taps the photo, answers the chooser with a copied
 * image file and saves. It then returns the fileId that the server stored under face.png. With
 * status FAIL, the saved record's facePicId travels in the KEY_DATA extra, and saving replaces it
 * in the same server row.
 */
package com.pelnetro.bigapp.component.accomponentitemauthpersonal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.SignedInTestBase;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.activity.FaceCertificationUploadPhotoActivity;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.api.PersonalAuthApi;
import com.pelnetro.common.type.AuthStatusType;
import com.pelnetro.innochina.entity.dto.user.auth.UserAuthDetailDTO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;

/** Personal authentication: the face photo collected on the upload page, first saved, then re-collected. */
public class PersonalAuthTest extends SignedInTestBase {

    /** Opens the upload page of the intent, picks a photo in the chooser and saves; returns the stored file id. */
    private String choosePhotoAndSave(Intent opened) throws Exception {
        FaceCertificationUploadPhotoActivity page = Robolectric.buildActivity(FaceCertificationUploadPhotoActivity.class, opened).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.findViewById(R.id.iv_face_photo).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        // The gallery image is copied into the app's cache as face.png, so the later server lookup
        // by fileName finds this upload. REPLACE_EXISTING lets repeated tests reuse the same path.
        Files.copy(Paths.get("stubs/server/stubserver/files/gallery.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The chooser's result is delivered by hand, with the file path in a one-element key_data
        // list, as the page expects from the picker.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("key_data", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        page.findViewById(R.id.btn_save).performClick();
        waitUntil(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        return server.row("files", "fileName", "face.png").get("fileId").getAsString();
    }

    @Test
    public void firstCollectionSavesTheChosenPhoto() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalAuthApi.openPersonalAuth(caller, AuthStatusType.NONE.getCode());
        String fileId = choosePhotoAndSave(shadowOf(caller).getNextStartedActivity());
        assertEquals(fileId, server.row("userAuths", "userId", "u1").get("facePicId").getAsString());
    }

    /** Keeps u1's record with the photo "old" on the server, as a failed authentication leaves it. */
    private JsonObject savedFailedAuth() {
        JsonObject saved = new JsonObject();
        saved.addProperty("userId", "u1");
        saved.addProperty("facePicId", "old");
        // The row object itself is added to the server's table, so the returned reference later
        // shows the changes the server makes to it.
        server.table("userAuths").add(saved);
        return saved;
    }

    @Test
    public void failedAuthReopensWithTheSavedPhotoAndUpdatesIt() throws Exception {
        JsonObject saved = savedFailedAuth();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalAuthApi.openPersonalAuth(caller, AuthStatusType.FAIL.getCode());
        // The test waits for the caller to finish before reading the intent it started.
        waitUntil(caller::isFinishing);
        Intent opened = shadowOf(caller).getNextStartedActivity();
        assertEquals("old", ((UserAuthDetailDTO) opened.getSerializableExtra("KEY_DATA")).getFacePicId());
        String fileId = choosePhotoAndSave(opened);
        // There is still one row, so the re-collection updated u1's record rather than adding a
        // second one.
        assertEquals(1, server.table("userAuths").size());
        assertEquals(fileId, saved.get("facePicId").getAsString());
    }

    @Test
    public void failedAuthFromTheApplicationReopensWithTheSavedPhoto() throws Exception {
        savedFailedAuth();
        // Here the starting context is the application, not an activity, so the started intent is
        // read from the application's shadow.
        PersonalAuthApi.openPersonalAuth(RuntimeEnvironment.getApplication(), AuthStatusType.FAIL.getCode());
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("old", ((UserAuthDetailDTO) opened.getSerializableExtra("KEY_DATA")).getFacePicId());
    }
}
