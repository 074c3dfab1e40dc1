@file:JvmName("AnyKt")

package com.lansalor.app.utils.extension.any

import kotlin.reflect.KProperty1

/**
 * Provides a convenient way to compare selected fields of two objects
 * when overriding the default equals method.
 */
fun <T : Any> T.equals(other: Any?, vararg fields: KProperty1<T, *>): Boolean {
    return when {
        this === other -> true
        // Both objects must be of exactly the same class
        this::class.java != other?.let { it::class.java } -> false
        else -> {
            // Reached only when other is non-null and of exactly this class.
            @Suppress("UNCHECKED_CAST") val castedOther = other as T
            // With no fields listed, all() is true for any two objects of the same class.
            fields.all { kProperty -> kProperty.get(this) == kProperty.get(castedOther) }
        }
    }
}

/**
 * Tag for logging: the name of the class of the receiving object, as [com.lansalor.base.utils.extension.any.TAG].
 */
val Any.tag: String get() = this::class.java.name
