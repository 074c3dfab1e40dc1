/*
 * Picks which Wi-Fi scan permissions to check and request for the running SDK level. On O through
 * P, CHANGE_WIFI_STATE is required along with either location permission. On Q and later, all
 * three must be granted. A null context makes every permission count as not granted.
 */
@file:JvmName("WifiScanPermissionsManagerKt")

package com.lansalor.app.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

@JvmField
val WIFI_SCAN_PERMISSIONS_OREO_PIE = arrayOf(
        Manifest.permission.CHANGE_WIFI_STATE,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
)
@JvmField
val WIFI_SCAN_PERMISSIONS_Q_PLUS = arrayOf(
        Manifest.permission.CHANGE_WIFI_STATE,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
)

private const val TAG = "WifiScanPermissionsManager"

/**
 * Below O, the else branch returns true without checking anything.
 */
fun isPermissionRequirementsForBuildGranted(context: Context?): Boolean {
    return when (Build.VERSION.SDK_INT) {
        in (Build.VERSION_CODES.O..Build.VERSION_CODES.O_MR1) -> permissionRequirementValidaterOreoPie(context)

        Build.VERSION_CODES.P -> permissionRequirementValidaterOreoPie(context)

        in Build.VERSION_CODES.Q..Int.MAX_VALUE -> {
            WIFI_SCAN_PERMISSIONS_Q_PLUS.all { return@all isPermissionGranted(it, context) }
        }

        else -> true
    }
}

/**
 * O through P request only the first two OREO_PIE entries, CHANGE_WIFI_STATE and coarse location.
 * N_MR1 and below get an empty array.
 */
fun getRequiredPermissionsForBuild(): Array<String> {
    return when (Build.VERSION.SDK_INT) {
        in (Build.VERSION_CODES.O..Build.VERSION_CODES.O_MR1) -> WIFI_SCAN_PERMISSIONS_OREO_PIE.take(2).toTypedArray()

        Build.VERSION_CODES.P -> WIFI_SCAN_PERMISSIONS_OREO_PIE.take(2).toTypedArray()

        in Build.VERSION_CODES.Q..Int.MAX_VALUE -> WIFI_SCAN_PERMISSIONS_Q_PLUS
        in Int.MIN_VALUE..Build.VERSION_CODES.N_MR1 -> arrayOf()

        else -> {
            throw IllegalStateException("Build versions is unsupported, permissions still need to be checked.")
        }
    }
}

private fun permissionRequirementValidaterOreoPie(context: Context?): Boolean {
    // Index 2 (fine location) or index 1 (coarse location) is enough, but index 0
    // (CHANGE_WIFI_STATE) is always needed. Reordering the array therefore changes this check.
    return (isPermissionGranted(WIFI_SCAN_PERMISSIONS_OREO_PIE[2], context) || isPermissionGranted(WIFI_SCAN_PERMISSIONS_OREO_PIE[1], context)) &&
            isPermissionGranted(WIFI_SCAN_PERMISSIONS_OREO_PIE[0], context)
}

private fun isPermissionGranted(permission: String, context: Context?): Boolean {
    // A null context short-circuits to false before checkSelfPermission is called.
    return context != null && permission
            .let {
                ContextCompat.checkSelfPermission(context, it)
            } == PackageManager.PERMISSION_GRANTED
}
