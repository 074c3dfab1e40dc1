/*
 * Case conversion that ignores the device locale, plus converting between empty strings and null.
 */
@file:JvmName("StringKt")

package com.lansalor.ui.extensions.string

import java.util.Locale

fun String.toUpperCaseLocaleInsensitive(): String = uppercase(Locale.ROOT)

fun String.toLowerCaseLocaleInsensitive(): String = lowercase(Locale.ROOT)

/**
 * Only an empty string becomes null; whitespace is kept.
 */
fun String.fromSafeString(): String? =
    if (isNotEmpty()) {
        this
    } else {
        null
    }

/**
 * For example, "hello" becomes "Hello", and the rest is unchanged.
 */
fun String.titleCaseFirstChar(): String = if (isNotEmpty()) this[0].titlecase() + substring(1) else this

fun String?.toSafeString(): String = this ?: ""
