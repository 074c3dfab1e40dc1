/*
 * Top-level helpers that decide which location permissions geofencing needs for the running API
 * level, check whether all of them are held, and pick the label and warning string resources shown
 * to the user.
 */
package com.lansalor.app.geofencing.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

import com.lansalor.app.utils.PermissionUtils
import com.lansalor.commonresources.R

/**
 * Fixed on first access: fine and coarse location, plus background location on API 29 and up.
 */
val GEOFENCING_PERMISSIONS = if (needsBackgroundLocationPermission) arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION")
else arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")

/**
 * Every permission must be held, so granting coarse alone yields false.
 */
fun isGeofencingPermissionsGranted(context: Context): Boolean = GEOFENCING_PERMISSIONS.all { it.isPermissionGranted(context) }

private fun String.isPermissionGranted(context: Context) = ContextCompat.checkSelfPermission(context, this) == PackageManager.PERMISSION_GRANTED

val needsBackgroundLocationPermission
    get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

/**
 * On API 29 and up this returns only the background permission's label, without checking which
 * permissions are actually missing.
 */
fun getMissingGeofencingPermissionsLabels(packageManager: PackageManager)
    =   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            PermissionUtils.getPermissionLabel(packageManager, "android.permission.ACCESS_BACKGROUND_LOCATION")
        else
            PermissionUtils.getPermissionGroupLabel(packageManager, "android.permission-group.LOCATION")

fun getGeofencingPermissionWarning() =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) R.string.a39fb8a960884c2d570dc47b9cbdb5f30
        else R.string.geo_setup_location_disabled_pg_label_must_enable_location
