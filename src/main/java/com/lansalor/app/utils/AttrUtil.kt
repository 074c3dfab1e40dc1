/*
 * Resolves attributes of the context's theme, following references, into a resource id, a raw
 * color value or a boolean.
 */
@file:JvmName("AttrUtil")

package com.lansalor.app.utils

import android.content.Context
import android.util.TypedValue

fun Context.getResourceFromAttr(attributeId: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attributeId, typedValue, true)
    return typedValue.resourceId
}

fun Context.getColorFromAttr(attributeId: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(attributeId, typedValue, true)
    return typedValue.data
}

fun Context.getBooleanFromAttr(attributeId: Int): Boolean {
    val typedValue = TypedValue()
    theme.resolveAttribute(attributeId, typedValue, true)
    // Any nonzero data counts as true.
    return typedValue.data != 0
}
