/*
 * Typed Bundle reads that use the class-checked getter on Android 13 (TIRAMISU) and later. On
 * older versions they use the deprecated untyped getter and then cast the result to T.
 */
package com.lansalor.ui.utils

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import java.io.Serializable

inline fun <reified T : Serializable> Bundle.getSerializableExt(key: String) =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getSerializable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getSerializable(key) as T?
    }

inline fun <reified T : Parcelable> Bundle.getParcelableExt(key: String) =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelable(key) as T?
    }
