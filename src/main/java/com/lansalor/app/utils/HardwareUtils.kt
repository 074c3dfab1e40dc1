package com.lansalor.app.utils

import android.os.Build

/**
 * Compares the manufacturer case-insensitively.
 */
fun isAmazonDevice() = Build.MANUFACTURER.equals("Amazon", ignoreCase = true)

/**
 * Static forms of the functions above, for callers that write `HardwareUtils.isAmazonDevice()`.
 */
object HardwareUtils {
    @JvmStatic
    fun isAmazonDevice(): Boolean = com.lansalor.app.utils.isAmazonDevice()
}
