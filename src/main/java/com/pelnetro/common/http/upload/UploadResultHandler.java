package com.pelnetro.common.http.upload;

import java.util.List;

/**
 * Callback of FileUploadUtils. Each method returns true when the caller handled the result;
 * false leaves the default handling (a toast of the message).
 */
public abstract class UploadResultHandler<T> {

    /**
     * @param resultData the answer's content
     * @param files      the stored files, in the order sent; null when the content is no list
     */
    public abstract boolean onSuccess(T resultData, List<FileResultDTO> files);

    /**
     * The server refused the upload.
     */
    public boolean onFail(T response, String code, String failMessage) {
        return false;
    }

    /**
     * No connection, or the server failed.
     */
    public boolean onSysFail(T response, String code, String failMessage) {
        return false;
    }
}
