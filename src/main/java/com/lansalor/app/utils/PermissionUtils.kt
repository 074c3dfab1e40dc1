/*
 * Turns a permission or permission-group name into its user-visible label from the package
 * manager, falling back to the name itself when the system has no entry for it.
 */
package com.lansalor.app.utils

import android.content.pm.PackageManager
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

class PermissionUtils {

    companion object {

        fun getPermissionLabel(packageManager: PackageManager, permission: String): String {
            // Starts as the raw name, so a NameNotFoundException returns the given permission
            // string unchanged after logging; only that exception is caught, and others propagate.
            var label = permission
            try {
                val pInfo = packageManager.getPermissionInfo(permission, 0)
                label = pInfo.loadLabel(packageManager).toString()

            } catch (e: PackageManager.NameNotFoundException) {
                ArloLog.e(TAG, String.format("Can't find info for permission: %s", permission), e)
            }
            return label
        }

        @Suppress("MemberVisibilityCanBePrivate")
        fun getPermissionGroupLabel(packageManager: PackageManager, permissionGroup: String): String {
            // Same fallback as getPermissionLabel: an unknown group name is logged and returned as
            // is.
            var label = permissionGroup
            try {
                val pgInfo = packageManager.getPermissionGroupInfo(permissionGroup, 0)
                label = pgInfo.loadLabel(packageManager).toString()

            } catch (e: PackageManager.NameNotFoundException) {
                ArloLog.e(TAG, String.format("Can't find info for permission group : %s", permissionGroup), e)
            }
            return label
        }
    }
}
