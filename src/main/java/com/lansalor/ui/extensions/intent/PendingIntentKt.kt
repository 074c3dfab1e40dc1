/*
 * Adds a PendingIntent mutability flag to an Int of flags only on API levels that define it; for
 * example, 0.withImmutability() is FLAG_IMMUTABLE on API 23+ and stays 0 below that.
 */
@file:JvmName("PendingIntentKt")

package com.lansalor.ui.extensions.intent

import android.app.PendingIntent
import android.os.Build

fun Int.withMutability(): Int =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        this or
            PendingIntent.FLAG_MUTABLE
    else this

fun Int.withImmutability(): Int =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        this or
            PendingIntent.FLAG_IMMUTABLE
    else this
