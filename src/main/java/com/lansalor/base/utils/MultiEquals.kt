package com.lansalor.base.utils

import kotlin.sequences.contains

/**
 * Returns whether the receiving string strictly equals to any of the string
 * among two strings [one] and [others].
 *
 * @param ignoreCase `true` if comparison ignores correct casing.
 *
 */
fun String.equalsAny(one: String?, vararg others: String, ignoreCase: Boolean = false): Boolean =
    sequenceOf(one, *others).any { equals(it, ignoreCase) }

/**
 * Returns whether the receiving string equals to none of the string
 * among two strings [one] and [others].
 *
 * @param ignoreCase `true` if comparison ignores correct casing.
 *
 */
fun String.equalsNone(one: String?, vararg others: String, ignoreCase: Boolean = false): Boolean =
    !equalsAny(one, *others, ignoreCase = ignoreCase)

/**
 * Returns the result of comparison between the receiving object and two strings
 * [one] and [others] using the equal sign.
 *
 */
fun <T> T.equalsAny(one: T, vararg others: T): Boolean = sequenceOf(one, *others).contains(this)
