package com.pelnetro.bigapp.component.accomponentitemhousesafedangercheckfzgwt.upload;

/**
 * Callback of FileUploadUtils / OkHttpUtils. Each method returns true when the caller handled the
 * result; false leaves the default handling (a toast of the message).
 */
public abstract class UploadResultHandler<T> {

    /**
     * @param json    the answer of the upload
     * @param fileIds the ids of the stored files, comma-joined
     */
    public abstract boolean onSuccess(T json, String fileIds);

    /** The server refused the upload; response is the answer or the exception that ended the call. */
    public boolean onFail(T response, String code, String msg) {
        return false;
    }

    /** No connection. */
    public boolean onSysFail(T response, String code, String msg) {
        return false;
    }
}
