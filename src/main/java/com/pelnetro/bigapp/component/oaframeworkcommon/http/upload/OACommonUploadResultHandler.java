package com.pelnetro.bigapp.component.oaframeworkcommon.http.upload;

/**
 * Callback for the session-cookie upload. Unlike OAUploadResultHandler, onSuccess gets the parsed
 * response object instead of an AppFileDTO.
 */
public abstract class OACommonUploadResultHandler<T> {

    /**
     * 将数据返回客户端后数据返回
     *
     * @param content 如果该接口需要返回数据，则客户端通过content参数接收，否则直接为null;
     * @param result  请求端的请求返回结果
     * @return true为请求端处理了该回调，false为请求端做默认处理
     */
    public abstract boolean onSuccess(T content, Object result);


    /**
     * 后台出现异常，具体异常信息需要客户端对code和failmessage进行解析
     *
     * @param code        返回码
     * @param failMessage 返回的异常信息
     * @return true则客户端自己处理，否则走默认处理方案
     */
    public boolean onFail(T content, String code, String failMessage) {
        // By default the failure is left to the default handling.
        return false;
    }

    /**
     * 系统出现异常，需要重新登录或者重新刷新页面
     *
     * @param action        系统操作
     * @param failMessage   异常信息
     * @return 客户端自己处理，则返回true，否则回走默认处理
     */
    public boolean onSysFail(T content, String action, String failMessage) {
       // Returning false lets the caller show its default notice; in OkHttpUtils that is a
       // network-error toast when offline.
       return false;
    }
}
