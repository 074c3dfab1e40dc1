/*
 * Guesses from Build fields whether the app runs on an emulator, and caches the answer in a
 * file-level nullable Boolean so later calls skip the checks.
 */
@file:JvmName("EmulatorUtilsKt")

package com.lansalor.app.utils.device

import android.os.Build

// Result is computed once and cached
private var sIsProbablyRunningOnEmulator: Boolean? = null
/**
 * The expression below relies on && binding tighter than ||, so the first five checks form one
 * group that must all hold, and any later clause alone yields true.
 */
fun isProbablyRunningOnEmulator(): Boolean {
    // Null means not yet computed; once set, true or false is returned at once.
    sIsProbablyRunningOnEmulator?.let { return it }
    
    // Android SDK emulator
    val isProbablyRunningOnEmulator = Build.FINGERPRINT.startsWith("google/sdk_gphone_") && 
            Build.MANUFACTURER == "Google" && 
            Build.PRODUCT.startsWith("sdk_gphone_") && 
            Build.BRAND == "google" && 
            Build.MODEL.startsWith("sdk_gphone_")
            || Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86")
            || Build.BOARD == "QC_Reference_Phone" && !Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)
            || Build.MANUFACTURER.contains("Genymotion")
            || Build.HOST.startsWith("Build")
            || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
            || "google_sdk" == Build.PRODUCT

    sIsProbablyRunningOnEmulator = isProbablyRunningOnEmulator
    return isProbablyRunningOnEmulator
}
