package com.lansalor.app.utils

import java.io.InputStreamReader

/**
 * Computed once on first access; true only when the property exists and is non-empty, so a failed
 * or blank read counts as not MIUI.
 */
val isMiui: Boolean by lazy {
    val systemProperty = getSystemProperty("ro.miui.ui.version.name")
    return@lazy systemProperty != null && !systemProperty.isEmpty()
}

// Returns the first output line of "getprop", or null if it can't be read
private fun getSystemProperty(propName: String): String? {
    return runCatching {
        val p = Runtime.getRuntime().exec("getprop $propName")
        // Empty output makes [0] throw, and runCatching turns that into null, just like a failed
        // exec.
        InputStreamReader(p.inputStream, Charsets.UTF_8).readLines()[0]
    }.getOrNull()
}
