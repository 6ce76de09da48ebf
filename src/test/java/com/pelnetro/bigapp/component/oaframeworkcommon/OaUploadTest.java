/*
 * Uploads one small temporary text file through FileUploadUtils with a document id, a file type
 * and a creator, then waits for either callback. After that it checks the returned file record
 * against the first row the server keeps in its oaFiles table. The upload helper and the test
 * share only the result reference: the callbacks write it, the wait polls it, and the test reads
 * it afterwards.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.SignedInTestBase;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.upload.AppFileDTO;
import com.pelnetro.bigapp.component.oaframeworkcommon.dto.upload.UploadFileParams;
import com.pelnetro.bigapp.component.oaframeworkcommon.http.upload.FileUploadUtils;
import com.pelnetro.bigapp.component.oaframeworkcommon.http.upload.OAUploadResultHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** The OA attachment upload (FileUploadUtils -> OkHttpUtils) against the server stand-in. */
public class OaUploadTest extends SignedInTestBase {

    /**
     * This is an atomic reference so that the value the callback sets is visible to the polling
     * wait. Null means no answer yet, an AppFileDTO means success, and the string "fail" means
     * failure.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    private void upload() throws Exception {
        File file = File.createTempFile("report", ".txt");
        // These are four CJK characters at three bytes each in UTF-8, which gives the 12 bytes the
        // test later expects as the file size.
        Files.write(file.toPath(), "季度报告".getBytes("UTF-8"));
        UploadFileParams params = new UploadFileParams();
        params.setBelongTo("doc-7");
        params.setFile_type("attachment");
        params.setFile_creator("张三");
        FileUploadUtils.uploadFiles(RuntimeEnvironment.getApplication(), params, Collections.singletonList(file),
                new OAUploadResultHandler<Object>() {
                    @Override
                    public boolean onSuccess(Object content, AppFileDTO appFileDTO) {
                        result.set(appFileDTO);
                        return true;
                    }

                    @Override
                    public boolean onFail(Object response, String code, String failMessage) {
                        result.set("fail");
                        return true;
                    }
                });
        // Both callbacks store a non-null value, so the wait also ends when the upload fails.
        waitUntil(() -> result.get() != null);
    }

    @Test
    public void uploadedFileIsStoredForTheDocumentAndTheSignedInUser() throws Exception {
        upload();
        // After a failure the result holds the string "fail", so this cast throws
        // ClassCastException instead of the test waiting forever.
        AppFileDTO file = (AppFileDTO) result.get();
        assertEquals("12", file.getFile_size());
        // Only row 0 is read, so this upload is expected to be the table's first entry.
        JsonObject row = server.table("oaFiles").get(0).getAsJsonObject();
        assertEquals(file.getFile_unid(), row.get("file_unid").getAsString());
        assertEquals("doc-7", row.get("file_belongto").getAsString());
        // The params set no user id, so "u1" must come from the signed-in state the test class
        // runs under.
        assertEquals("u1", row.get("userunid").getAsString());
    }
}
