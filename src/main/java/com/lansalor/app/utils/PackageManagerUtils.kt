/*
 * Looks up this app's label through the package manager; a label that is not a String, such as a
 * styled CharSequence, yields an empty string.
 */
package com.lansalor.app.utils

import android.content.Context

fun getApplicationName(applicationContext: Context): String {
    val packageManager = applicationContext.packageManager
    val applicationInfo = packageManager.getApplicationInfo(applicationContext.packageName, 0)
    return packageManager.getApplicationLabel(applicationInfo) as? String ?: ""
}
