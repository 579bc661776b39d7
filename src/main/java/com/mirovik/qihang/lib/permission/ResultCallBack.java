/*
 * Receives the outcome of PermissionUtil.request. onDenied by default does nothing and returns
 * false, so subclasses need not override it.
 */
package com.mirovik.qihang.lib.permission;

/**
 * Description: 权限申请结果回调
 */
public abstract class ResultCallBack {

    /**
     * 所有权限都已授予
     */
    public abstract void onGrantedAll();

    /**
     * 被拒绝，但系统还会再次说明的权限
     */
    public abstract void onRationalShow(String... permissions);

    /**
     * 被拒绝的其余权限
     */
    public boolean onDenied(String... permissions) {
        return false;
    }
}
