@file:JvmName("HardwareUtils")

package com.lansalor.app.utils

import android.os.Build

/**
 * Compares the manufacturer case-insensitively.
 */
fun isAmazonDevice() = Build.MANUFACTURER.equals("Amazon", ignoreCase = true)
