package com.pelnetro.bigapp.component.accomponentitemimhuanxin.runtimepermissions;

/**
 * GRANTED:   动态权限 授权了
 * DENIED:    动态权限 拒绝了权限的获取啊
 * NOT_FOUND: AndroidManifest 找不到该权限
 */
enum Permissions {
    /**
     * NOT_FOUND differs from DENIED: the manifest lacks the permission entirely.
     */
    GRANTED, DENIED, NOT_FOUND
}
