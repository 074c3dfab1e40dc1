/*
 * Checks one value against several candidates. The String forms accept null candidates and
 * optional case-insensitive matching, and equalsNone negates equalsAny.
 */
package com.lansalor.app.utils

fun String.equalsAny(one: String?, vararg others: String?, ignoreCase: Boolean = false): Boolean =
    sequenceOf(one, *others).any { this.equals(it, ignoreCase) }

fun String.equalsNone(one: String?, vararg others: String?, ignoreCase: Boolean = false): Boolean =
    !this.equalsAny(one, *others, ignoreCase = ignoreCase)

fun <T> T.equalsAny(one: T, vararg others: T): Boolean =
    sequenceOf(one, *others).contains(this)
