/*
 * Reads a Serializable extra by its reified type on any Android version. It returns null when the
 * extra is missing, is of another type, or fails with InvalidClassException, which is logged.
 */
package com.lansalor.ui.content

import android.content.Intent
import android.os.Build
import com.lansalor.logger.ArloLog
import java.io.InvalidClassException
import java.io.Serializable

const val TAG = "IntentKtx"

inline fun <reified T : Serializable> Intent.getSerializableExtra(name: String): T? {
    return try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getSerializableExtra(name, T::class.java)
        } else {
            // Kotlin prefers members over extensions, so this one-argument call reaches Intent's
            // own method and does not recurse into this function.
            @Suppress("DEPRECATION")
            getSerializableExtra(name) as? T
        }
    } catch (e: InvalidClassException) {
        ArloLog.e(TAG, "Invalid class handled when deserialize", e, true)
        null
    }
}
