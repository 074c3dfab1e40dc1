/*
 * Builds property delegates over SharedPreferences. Each read goes to the stored key on every
 * access and falls back to the default. Each write goes through the androidx edit block, which
 * applies the change without committing synchronously by default.
 */
package com.lansalor.devices.utils.preferences

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.reflect.KProperty

fun SharedPreferences.delegateBoolean(
    key: String,
    defaultValue: Boolean = false
): Delegate<Boolean> = object : Delegate<Boolean> {
    override operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean =
        getBoolean(key, defaultValue)

    override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) =
        edit {
            putBoolean(key, value)
        }
}

fun SharedPreferences.delegateString(
    key: String,
    defaultValue: String? = null
): Delegate<String?> = object : Delegate<String?> {
    override operator fun getValue(thisRef: Any?, property: KProperty<*>): String? =
        getString(key, defaultValue)

    // Writing null removes the key, so the next read returns defaultValue.
    override operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) =
        edit {
            putString(key, value)
        }
}
