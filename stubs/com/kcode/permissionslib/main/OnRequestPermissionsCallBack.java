package com.kcode.permissionslib.main;

/**
 * Stand-in for PermissionsLib's callback (see PermissionCompat): the answer to a permission request.
 */
public interface OnRequestPermissionsCallBack {

    void onGrant();

    void onDenied(String permission);
}
