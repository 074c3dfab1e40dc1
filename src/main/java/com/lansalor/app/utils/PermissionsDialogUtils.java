/*
 * Keeps a per-permission boolean in the default SharedPreferences, keyed by the permission string.
 * An unset key reads as true, so a permission counts as a first request until
 * setFirstPermissionRequest stores false.
 */
package com.lansalor.app.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class PermissionsDialogUtils {
    static boolean isFirstPermissionRequest(String permission){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppSingleton.getInstance());
        return preferences.getBoolean(permission,true);
    }

    static void setFirstPermissionRequest(String permission, boolean value){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppSingleton.getInstance());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(permission, value);
        editor.apply();
    }
}
