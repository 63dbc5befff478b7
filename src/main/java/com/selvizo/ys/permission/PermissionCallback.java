/*
 * Result of a permission request: succeed when all are granted, Failure otherwise.
 */
package com.selvizo.ys.permission;

/**
 * @documentation 权限申请结果回调
 */
public interface PermissionCallback {

    void succeed();

    void Failure();
}
