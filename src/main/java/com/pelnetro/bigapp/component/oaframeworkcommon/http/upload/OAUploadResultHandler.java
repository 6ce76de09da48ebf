package com.pelnetro.bigapp.component.oaframeworkcommon.http.upload;

import com.pelnetro.bigapp.component.oaframeworkcommon.dto.upload.AppFileDTO;

/**
 * Callback for the standard uploads. For the params-based upload, onSuccess gets an AppFileDTO;
 * for the others it gets null.
 */
public abstract class OAUploadResultHandler<T> {

    /**
     * 将数据返回客户端后数据返回
     *
     * @param content 如果该接口需要返回数据，则客户端通过content参数接收，否则直接为null;
     * @return true为请求端处理了该回调，false为请求端做默认处理
     */
    public abstract boolean onSuccess(T content, AppFileDTO appFileDTO);


    /**
     * 后台出现异常，具体异常信息需要客户端对code和failmessage进行解析
     *
     * @param code        返回码
     * @param failMessage 返回的异常信息
     * @return true则客户端自己处理，否则走默认处理方案
     */
    public boolean onFail(T response, String code, String failMessage) {
        // response may be the raw OkHttp Response or the IOException that ended the call, and code
        // and failMessage may both be null.
        return false;
    }

    /**
     * 系统出现异常，需要重新登录或者重新刷新页面
     *
     * @param code          操作码
     * @param failMessage   异常信息
     * @return 客户端自己处理，则返回true，否则回走默认处理
     */
    public boolean onSysFail(T response, String code, String failMessage) {
       // Returning false on an offline check makes OkHttpUtils show its network-error toast.
       return false;
    }
}
