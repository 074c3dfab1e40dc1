package com.lansalor.app.utils.extension.string

import java.util.Locale

/**
 * Locale.ROOT keeps the mapping independent of the device language, so a case change such as "i"
 * to "I" is the same on every device.
 */
fun String.toUpperCaseLocaleInsensitive(): String = uppercase(Locale.ROOT)

fun String.toLowerCaseLocaleInsensitive(): String = lowercase(Locale.ROOT)

/**
 * @return Returns the given string or a null reference if the given string is
 *         empty.
 */
fun String.fromSafeString() = if (this.isNotEmpty()) this else null

/**
 * @return Returns this string if non-null or an empty string otherwise.
 */
fun String?.toSafeString() = this ?: ""
