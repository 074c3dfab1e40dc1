/*
 * Delegates bind one property to one SharedPreferences key, so a property declared with by
 * delegateBoolean(...) reads and writes that key directly. A read returns the default while the
 * key is absent.
 */
@file:JvmName("PreferencesUtilsKt")

package com.lansalor.app.utils.preferences

import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * Delegate to handle safely a [Boolean] from [SharedPreferences].
 */
fun SharedPreferences.delegateBoolean(key: String, defaultValue: Boolean = false) =
        object : Delegate<Boolean> {
            override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
                return getBoolean(key, defaultValue)
            }

            override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
                val editor: SharedPreferences.Editor = edit()
                editor.putBoolean(key, value)
                // apply updates memory at once and writes to disk in the background, so the next
                // getValue already sees the new value.
                editor.apply()
            }
        }

/**
 * Delegate to handle safely a [String] from [SharedPreferences].
 */
fun SharedPreferences.delegateString(key: String, defaultValue: String? = null) =
        object : Delegate<String?> {
            override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
                return getString(key, defaultValue)
            }

            override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
                val editor: SharedPreferences.Editor = edit()
                // Putting a null string removes the key, so the next read returns defaultValue.
                editor.putString(key, value)
                editor.apply()
            }
        }
