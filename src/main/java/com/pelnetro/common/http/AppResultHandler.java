/*
 * Base callback for business-layer results such as login. Every method returns false, meaning
 * unhandled, unless a subclass overrides it.
 */
package com.pelnetro.common.http;

/**
 * 业务层回调 (登录等): 默认实现均未处理 (false)
 */
public abstract class AppResultHandler {

    public boolean onSuccess(Object result) {
        return false;
    }

    public boolean onFail(Object result) {
        return false;
    }

    public boolean onFail() {
        return false;
    }
}
