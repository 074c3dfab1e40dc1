/*
 * Open base class that holds a SharedPreferences instance and gives subclasses a string-set read
 * that never returns null.
 */
package com.lansalor.preferences

import android.content.SharedPreferences

/**
 * Base class for managing shared preferences
 *
 */
open class PreferencesManager(
    protected val sharedPreferences: SharedPreferences
) {
    protected fun SharedPreferences.getStringSetSafe(key: String): Set<String> {
        return getStringSet(key, emptySet()) ?: emptySet()
    }
}
